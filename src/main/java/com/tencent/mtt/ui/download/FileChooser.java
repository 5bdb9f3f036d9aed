/*
 * Browses a directory and shows its entries in an EmptyStateList, either as rows (a FilePathView
 * for the parent followed by DownloadPanelView rows) or, for the picture directory, as a grid of
 * ThumbnailGroup rows that hold ThumbnailView cells. openEntry moves into a chosen directory, or
 * opens or returns the chosen file. reload, refreshItems, refresh(boolean) and refreshGrid rebuild
 * or rewrite the list from listEntries, which puts the parent first. openMode 1 also keeps a path
 * label up to date and hands the picked file to FilePicker. register/unregister, driven by
 * resume/pause, attach the media listener and stop the directory watcher. selectedItems is a
 * thumbnail queue shared under its own lock, and cancelScan clears pendingRefresh and wakes it.
 */
package com.tencent.mtt.ui.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.tencent.mtt.R;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.dialog.download.CollapsibleItem;
import com.tencent.mtt.dialog.download.ThumbnailGroup;
import com.tencent.mtt.dialog.download.ThumbnailView;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.PackageAddListener;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.ui.FilePicker;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.PathPointAnimation;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.EmptyStateList;
import com.tencent.mtt.ui.controls.ItemChangeListener;
import com.tencent.mtt.ui.controls.ItemTapListener;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ComponentFilter;
import com.tencent.mtt.ui.imageviewer.ImageViewerDialog;
import com.tencent.mtt.ui.view.ControlHost;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Stack;
import java.util.Vector;

public class FileChooser extends ToggleFlag implements DialogInterface.OnDismissListener,
    Handler.Callback, PackageAddListener, ItemChangeListener, ItemTapListener, ComponentFilter,
    ClickListener, Refreshable
{
    /**
     * External storage root, set once in the static block. When the current directory has this
     * path, listEntries adds no parent entry and isParentEntry is false.
     */
    private static File     sdCardRoot       = null;
    /**
     * Directory shown on start in openMode 0, and in openMode 1 only when no path was saved to
     * settings.
     */
    private static final File defaultDirectory;
    private Context         context;

    private EmptyStateList  listView;
    private TextControl     pathView;
    /**
     * Index of the row navigateTo highlighted, or -1 when none; onTouch resets it on the next
     * ACTION_DOWN.
     */
    private int             selectedIndex;
    private String          currentPath;
    private File            currentDir;
    /**
     * Listing last built by listEntries. When a parent exists, index 0 is that parent and the
     * children follow, so a list or grid position maps straight onto this array.
     */
    private File[]          currentFiles;
    /**
     * Files whose rows were checked when refresh() last ran; refreshItems uses it to put the check
     * marks back after it rewrites rows. It stays null until refresh() runs.
     */
    ArrayList               checkedFiles;

    /**
     * openEntry pushes the directory it leaves here each time it moves to another directory.
     */
    private Stack           dirHistory       = new Stack();
    /**
     * 0 or 1. The value sets navState in the constructor, sets whether long presses are wired,
     * sets whether a path label is updated, and sets whether picking a file returns it through
     * FilePicker.
     */
    private int             openMode         = 0;
    /**
     * Scroll offsets saved on the way into a child directory; restoreScrollPosition pops one when
     * the user goes back through the parent entry.
     */
    private Stack           scrollPositions  = new Stack();
    private Handler         uiHandler        = null;
    private DirSizeThread   scanTask         = null;
    private FileFilter      fileFilter       = null;
    boolean                 errorShown       = false;
    Dialog                  errorDialog;
    RefreshHandler          stateListener    = new RefreshHandler(this);
    /**
     * navigateUp only acts when this is not 1. openEntry sets it to 0; the constructor (in
     * openMode 0) and navigateTo set it to 1.
     */
    private int             navState         = 1;
    private SelectionListener selectionListener = null;
    /**
     * Thumbnails of the picture grid in grid order. reload gives it a fresh list only in the
     * picture directory and sets it to null otherwise.
     */
    private ArrayList       gridItems        = null;
    /**
     * Cleared by cancelScan before it wakes the selectedItems monitor.
     */
    boolean                 pendingRefresh   = true;
    /**
     * Queue of thumbnails. onItemChanged, queueVisibleThumbnails and addRowToSelection add to it,
     * and onItemTap removes from it. onItemChanged and cancelScan call notify on it while holding
     * its lock.
     */
    LinkedList              selectedItems    = new LinkedList();
    Runnable                refreshRunnable  = new TaskQueueWorker(this);
    private DirChangeObserver directoryWatcher;
    private Handler         renameHandler;
    private boolean         registered;
    /**
     * Length, passed to Animator.setDuration, of the slide animation openEntry plays on each
     * directory change.
     */
    private static int      scrollDuration   = 150;
    /**
     * Dialog opened last by showRenameDialog or showFileInfo, which close() dismisses when it is
     * still showing.
     */
    private Dialog          activeDialog;

    static
    {
        sdCardRoot = Environment.getExternalStorageDirectory();
        defaultDirectory = FileUtils.getOneBrowserDir();
    }

    /**
     * openMode 0 starts with navState 1, so navigateUp returns false until openEntry has run. The
     * list gets this object as both its recycle and its attach listener before initDirectory picks
     * the start directory. The Handler built without a Looper binds to the constructing thread's
     * Looper, and handleMessage runs there.
     */
    public FileChooser(Context ac, int om, EmptyStateList cw, TextControl te)
    {
        openMode = om;
        if (openMode == 0)
        {
            navState = 1;
        }
        else
        {
            navState = 0;
        }

        context = ac;
        listView = cw;
        listView.setItemRecycleListener(this);
        listView.setItemAttachListener(this);
        pathView = te;
        selectedIndex = -1;
        registered = false;
        fileFilter = new VisibleFileFilter(this);
        initDirectory();
        uiHandler = new Handler(this);
    }

    /**
     * Stores currentPath in settings, where initDirectory reads it back in openMode 1 to reopen
     * the same folder next time, then closes page 109. An empty path is not stored, so the saved
     * one stays.
     */
    private void returnResult(Bundle b)
    {
        if (!TextUtils.isEmpty(currentPath))
            AppEngine.getInstance().getSettings().setCurrentPath(currentPath);

        AppEngine.getInstance().getPageManager().closePageById(109);
    }

    /**
     * Treats characters of the CJK ideograph, CJK symbol, general punctuation and half/full-width
     * blocks as double width for getDisplayWidth.
     */
    private static final boolean isCjkChar(char c)
    {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        return ((ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS)
                || (ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS)
                || (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A)
                || (ub == Character.UnicodeBlock.GENERAL_PUNCTUATION)
                || (ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION) 
                || (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS));
    }

    /**
     * True only for position 0 of a listing whose directory is not the storage root, which matches
     * where listEntries puts the parent entry.
     */
    private boolean isParentEntry(File f, int i)
    {

        return ((f != null) && !f.getPath().equals(sdCardRoot.getPath()) && (i == 0));
    }

    /**
     * False for a null or non-directory f; otherwise reports whether a child called name exists on
     * disk.
     */
    boolean hasChildNamed(File f, String name)
    {

        return ((f != null) && f.isDirectory() ? new File(f, name).exists() : false);
    }

    /**
     * Lists the visible children, sorted with ModifiedTimeComparator in the picture directory and
     * with FileNameComparator elsewhere. Unless rootFile is the storage root and as long as it has
     * a parent, the parent is put at index 0 and the children shift by one, so 3 children give a
     * 4-entry array. A null listFiles result, from an unreadable folder, still yields just the
     * parent. It returns null for a null or non-directory root.
     */
    private File[] listEntries(File rootFile)
    {
        File[] entries = null;

        if ((rootFile != null) && rootFile.isDirectory())
        {
            File[] children = rootFile.listFiles(fileFilter);

            if (children != null)
            {
                if (isRootDirectory())
                {
                    Arrays.sort(children, new ModifiedTimeComparator(this));
                }
                else
                {
                    Arrays.sort(children, new FileNameComparator(this));
                }
            }

            if (!rootFile.getPath().equals(sdCardRoot.getPath()))
            {
                File parent = rootFile.getParentFile();

                if (parent != null)
                {
                    // the parent directory is always listed first
                    if (children != null)
                    {
                        entries = new File[children.length + 1];
                        System.arraycopy(children, 0, entries, 1, children.length);
                    }
                    else
                    {
                        entries = new File[1];
                    }
                    entries[0] = parent;
                    return entries;
                }
            }

            entries = children;
        }

        return entries;
    }

    /**
     * Width in columns, counting CJK-block characters twice: "a/中b" gives 1+1+2+1 = 5.
     */
    static int getDisplayWidth(String absPath)
    {
        int length = 0;

        for (int i = 0; (i < absPath.length()); i++)
        {
            length += (isCjkChar(absPath.charAt(i)) ? 2 : 1);
        }

        return length;
    }

    /**
     * Re-lists the directory and rewrites each DownloadPanelView child at position i with
     * currentFiles[i], setting its name, file, folder or type icon and, when refresh() has filled
     * checkedFiles, its check mark. It then lays out the host and draws at once only when render
     * is true. No rows are added or removed here; refresh(boolean) first removes rows whose files
     * are gone.
     */
    void refreshItems(boolean render)
    {
        currentFiles = listEntries(currentDir);

        if (currentFiles != null)
        {
            for (int i = 0; i < listView.getChildCount(); i++)
            {
                final UiComponent comp = listView.getChildAt(i); 
                if ((comp != null) && (comp instanceof DownloadPanelView))
                {
                    final File file = currentFiles[i];

                    if (file != null)
                    {
                        final DownloadPanelView item = (DownloadPanelView) comp;
                        item.setPath(currentFiles[i].getName());
                        item.setFile(currentFiles[i]);

                        int icon;
                        int overlay; 
                        if (file.isDirectory())
                        {
                            icon = R.drawable.icon_folder;
                            overlay = R.drawable.icon_arrow_thinner;
                        }
                        else
                        {
                            icon = FileUtils.getIconIdOrDefault(file.getName());
                            overlay = 0;
                        }

                        item.setOrigin(icon, overlay);
                        if (checkedFiles != null)
                        {
                            if (checkedFiles.contains(file))
                            {
                                item.setCheckVisible(true);
                            }
                            else
                            {
                                item.setCheckVisible(false);
                            }
                        }
                    }
                }
            }

            ControlHost host = listView.getControlHost();

            if (host != null)
            {
                host.layoutControls();
                if (render)
                    host.drawNow();
            }
        }
    }

    private void updatePathView(File d)
    {
        String path = d.getPath();
        // Hides the "/mnt" prefix: "/mnt/sdcard/Download" is shown as "/sdcard/Download".
        path = path.startsWith("/mnt/") ? path.substring(4) : path;
        pathView.setText(path);
    }

    /**
     * Clears the pressed highlight that navigateTo puts on a row.
     */
    private void resetSelectionState()
    {
        for (int i = 0; i < listView.getChildCount(); i++)
        {
            final UiComponent child = listView.getChildAt(i);
            if (child instanceof DownloadPanelView)
            {
                ((DownloadPanelView) child).setPressedState(false);
            }
        }
    }

    private void saveScrollPosition()
    {
        int scrollY = listView.getScrollY();
        scrollPositions.push(Integer.valueOf(scrollY));
    }

    private void restoreScrollPosition()
    {
        if (!scrollPositions.isEmpty())
        {
            final Integer pos = (Integer) scrollPositions.pop();
            listView.setScrollY(pos);
        }
    }

    /**
     * unregister runs before page 106 closes, which drops the media listener and stops the
     * directory watcher. A rename or info dialog that is still open is dismissed so it does not
     * outlive the page.
     */
    final void close()
    {
        PageManager pageMgr = AppEngine.getInstance().getPageManager();
        unregister();
        pageMgr.closePageById(106);

        if ((activeDialog != null) && activeDialog.isShowing())
        {
            activeDialog.dismiss();
            activeDialog = null;
        }
    }

    /**
     * Lays out the picture directory as rows of square thumbnails, skipping the parent at
     * currentFiles[0].
     */
    private void buildGrid()
    {
        // Example: 11 entries give 10 pictures. With a screen 720 wide and a thumbnail dimension
        // of 158, thumbWidth is 160, there are 4 columns, the gap is (720-640)/5 = 16, and there
        // are 10/4 = 2 rows plus 1 for the remainder, so 3.
        int length = (currentFiles.length - 1);
        int width = (AppEngine.getInstance().getScreenWidth());
        int thumbWidth = (ResourceUtils.getDimension(R.dimen.download_thumbnail_width) + 2);
        int columnCount = (width / thumbWidth);
        int gap = ((width - (columnCount * thumbWidth)) / (1 + columnCount));
        int rowCount = length / columnCount;
        if (0 != (length % columnCount))
            rowCount++;

        ArrayList groups = new ArrayList();

        for (int i = 0; i < rowCount; i++)
        {
            ThumbnailGroup group = new ThumbnailGroup();
            group.setColumns(i);
            group.setLayoutMarginTop(gap);
            group.setSize(0x7ffffffe, thumbWidth);
            groups.add(group);
            listView.addChild(group);
        }

        // Cells are only created into an empty gridItems. Picture i goes into row i/columnCount
        // and gets restX 1+i, so picture 5 goes into row 1 with restX 6, and onClick passes that
        // back to openEntry as its currentFiles index.
        if (gridItems.size() == 0)
        {
            int orientation = ResourceUtils.getColor(R.color.download_thumbnail_text_color);
            final Bitmap mediaBadge = ResourceUtils.getBitmap(R.drawable.icon_video_badge);
            int borderWidth = ResourceUtils.getDimension(R.dimen.download_thumbnail_border);
            final boolean highlight = AppEngine.getInstance().getSettings().isNightMode();
            final int borderColor  = ResourceUtils.getColor(R.color.download_thumbnail_border_color);
            for (int i = 0; i < length; i++)
            {
                int gIndex = i / columnCount;
                ThumbnailView view = new ThumbnailView();
                view.setSize(thumbWidth, thumbWidth);
                view.setLayoutMarginLeft(gap);
                view.setOrientation(orientation);
                view.setBorderColor(borderColor);
                view.setBorderWidth(borderWidth);
                view.setHighlighted(highlight);
                view.setBadge(mediaBadge);
                view.setFile(currentFiles[1 + i]);
                view.setRestX(1 + i);
                view.setListener(this.listView);
                view.setLongPressAction(this);
                view.setClickListener(this);
                view.setCheckVisible(true);
                ((UiComponent)groups.get(gIndex)).addChild(view);
                gridItems.add(view);
            }
        }
    }

    /**
     * Queues every thumbnail of every visible row, then the row before the first visible item and
     * the row after the last, so neighbours are ready before they scroll in. With a single visible
     * item, only the previous row is added. A visible item whose flattenChildren is null ends the
     * method at once, and neither neighbour row is added then.
     */
    final void queueVisibleThumbnails()
    {
        Vector items = this.listView.getVisibleItems();

        if (items != null)
        {
            Iterator iterator = items.iterator();
            for (; iterator.hasNext();)
            {
                UiComponent component = (UiComponent) iterator.next();
                Vector children = component.flattenChildren();

                if (children == null)
                    return;
                for (Iterator it = children.iterator(); it.hasNext();)
                {
                    Object obj = it.next();
                    if ((obj != null) && (obj instanceof ThumbnailView))
                    {
                        ThumbnailView thumbnail = (ThumbnailView) obj;
                        this.selectedItems.add(thumbnail);
                    }
                }
            }

            for (int index = 0; index < items.size(); index++)
            {
                if (index == 0)
                {
                    this.addRowToSelection(this.listView.getPreviousSibling((UiComponent) items.get(index)));
                    continue;
                }
                if (index == (items.size() - 1))
                    this.addRowToSelection(this.listView.getNextSibling((UiComponent) items.get(index)));
            }
        }
    }

    /**
     * Turns on the chooser state: each list row gets the chooser width, the checked icon and the
     * dialog text color, and expands its content.
     */
    @Override
    public void enable()
    {
        super.enable();
        if (listView != null)
        {
            int width = (ResourceUtils.getDimension(R.dimen.download_panel_chooser_width));
            Bitmap bitmap = (ResourceUtils.getBitmap(R.drawable.icon_dropdown_checked_normal));
            int color = (ResourceUtils.getColor(R.color.dialog_text_color));

            for (int i = 0; i < listView.getChildCount(); i++)
            {
                final UiComponent child = listView.getChildAt(i);
                if (child instanceof DownloadPanelView)
                {
                    ((DownloadPanelView) child).setChooserWidth(width);
                    ((DownloadPanelView) child).setIcon(bitmap);
                    ((DownloadPanelView) child).setFontSize(color);
                    ((DownloadPanelView) child).expandContent();
                }
            }
        }
    }

    /**
     * Reapplies theme resources. Row icons and colors are set only while the chooser is enabled,
     * but grid thumbnails are always updated, with highlight following night mode. The list itself
     * is then told of the change.
     */
    public void updateItemStyles(int flags)
    {
        if (isEnabled() && (listView != null))
        {
            Bitmap icon = ResourceUtils.getBitmap(R.drawable.icon_dropdown_checked_normal);
            int color = ResourceUtils.getColor(R.color.dialog_text_color);

            for (int i = 0; i < listView.getChildCount(); i++)
            {
                final UiComponent comp = listView.getChildAt(i);
                if (comp instanceof DownloadPanelView)
                {
                    ((DownloadPanelView) comp).setIcon(icon);
                    ((DownloadPanelView) comp).setFontSize(color);
                }
            }
        }

        if ((gridItems != null) && (gridItems.size() > 0))
        {
            int orientation = ResourceUtils.getColor(R.color.download_thumbnail_text_color);
            final Bitmap mediaBadge = ResourceUtils.getBitmap(R.drawable.icon_video_badge);
            final boolean highlight = AppEngine.getInstance().getSettings().isNightMode();
            final int borderColor  = ResourceUtils.getColor(R.color.download_thumbnail_border_color);
            for (final Iterator iter = gridItems.iterator(); iter.hasNext();)
            {
                ThumbnailView view = (ThumbnailView) iter.next();
                view.setBorderColor(borderColor);
                view.setOrientation(orientation);
                view.setHighlighted(highlight);
                view.setBadge(mediaBadge);
            }
        }

        if (listView != null)
        {
            listView.onSkinChanged(flags);
        }
    }

    /**
     * Any new touch-down clears the highlight left by navigateTo.
     */
    public void onTouch(MotionEvent evt)
    {
        if ((selectedIndex != -1) && (evt.getAction() == MotionEvent.ACTION_DOWN))
        {
            resetSelectionState();
            selectedIndex = -1;
        }
    }

    @Override
    public void onItemChanged(UiComponent item)
    {
        if ((item != null) && (item instanceof ThumbnailGroup))
        {
            UiComponent next = ((item.getWidth() > (AppEngine.getInstance().getScreenHeight() / 2))
                                ? listView.getNextSibling(item) : listView.getPreviousSibling(item));

            if ((next != null) && (next instanceof ThumbnailGroup))
            {
                Vector children = next.flattenChildren();

                if (children != null)
                {
                    synchronized (selectedItems)
                    {
                        for (Iterator it = children.iterator(); it.hasNext();)
                        {
                            Object elem = it.next();
                            if (elem instanceof ThumbnailView)
                            {
                                selectedItems.add((ThumbnailView) elem);
                                selectedItems.notify();
                            }
                        }
                    }
                }
            }
        }
    }

    public void setSelectionListener(SelectionListener listener)
    {
        selectionListener = listener;
    }

    /**
     * Opens a rename dialog with the edit field prefilled with the current name, plus a text line
     * for messages from RenameConfirmListener and EditDoneListener. dirFlag is 1 for a folder.
     * SOFT_INPUT_STATE_VISIBLE makes the keyboard open with the window, and renameHandler gets
     * message 111 100 ms later. activeDialog is set before show so close() can dismiss it.
     */
    public void showRenameDialog(final File file)
    {
        DialogBuilder builder = new DialogBuilder(context);
        builder.setCaption(ResourceUtils.getString(R.string.modify_file_name));
        builder.setTitleRes(R.string.ok, ButtonStyle.GREEN);
        builder.setMessageResOnly(R.string.modify_folder_name);

        ActionDialog dialog = builder.build();
        int dirFlag = file.isDirectory() ? 1 : 0;

        EditField field = dialog.addEditFieldWithLabel(
            "",
            ResourceUtils.getString(R.string.required_file_name),
                    ResourceUtils.getDimension(R.dimen.download_dialog_edit_width),
            100, dirFlag);

        LinearFlowLayout layout = dialog.addTextItemWithResources(
            "", ResourceUtils.getColor(R.color.dialog_caption_color),
                ResourceUtils.getDimen(R.dimen.download_dialog_text_height));
        dialog.setClickListener(new RenameConfirmListener(this, field, file, layout, dialog));
        dialog.getWindow().getAttributes().softInputMode =
            (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        String fileName = file.getName();
        renameHandler = new RenameHandler(this, field, file);
        field.setText(fileName);
        field.setTextListener(new EditDoneListener(this, dialog, layout));
        renameHandler.sendEmptyMessageDelayed(111, 100);
        activeDialog = dialog;
        dialog.show();
    }

    /**
     * Shows dirPath and, if an entry is named fileName, scrolls its row to the top and highlights
     * it, saving that index for onTouch. A missing or empty fileName leaves selectedIndex at -1.
     * navState becomes 1, so navigateUp returns false until the next openEntry.
     */
    public void navigateTo(String dirPath, String fileName)
    {
        File target = new File(dirPath);
        currentPath = target.getPath();
        currentDir = target;
        reload(true);
        int selectedIndex = -1;

        if (currentFiles != null)
        {
            for (int i = 0; i < currentFiles.length; i++)
            {
                File file = currentFiles[i];

                if (!TextUtils.isEmpty(fileName) && (file != null) && fileName.equals(file.getName()))
                {
                    selectedIndex = i;
                    UiComponent item = listView.getChildAt(i);

                    if (item instanceof DownloadPanelView)
                    {
                        listView.scrollBy(-item.getTop(), false);
                        listView.layoutChildren();
                        ((DownloadPanelView) item).setPressedState(true);
                    }

                    break;
                }
            }

            this.selectedIndex = selectedIndex;
            listView.invalidateFull();
        }

        navState = 1;
    }

    /**
     * Rebuilds the whole list from a fresh listing. Any pending thumbnail work is cancelled and
     * gridItems is recreated only for the picture directory. The parent entry becomes a
     * FilePathView whose score is its index. In the picture directory, the first non-parent entry
     * hands over to buildGrid and stops the loop. Elsewhere each file becomes a DownloadPanelView
     * with its index as score, and the known download folders get their own icons.
     */
    public void reload(boolean refresh)
    {
        currentFiles = listEntries(currentDir);
        cancelScan();
        boolean bRoot = isRootDirectory();
        if (null != gridItems)
        {
            gridItems.clear();
            gridItems = null;
        }
        if (bRoot)
            gridItems = new ArrayList();

        if (currentFiles != null)
        {
            listView.release();

            for (int i = 0; i < currentFiles.length; i++)
            {
                File file = currentFiles[i];

                if (isParentEntry(currentDir, i))
                {
                    FilePathView item = new FilePathView();
                    item.setPath(ResourceUtils.getString(R.string.downloadnew_parent_dir));
                    item.setIconResources(R.drawable.file_back_bg, 0);
                    item.setSize(0x7ffffffe, ResourceUtils.getDimension(R.dimen.menu_item_height));
                    item.setClickListener(this);
                    item.setScore(i);
                    item.setFile(file);

                    if (openMode == 0)
                    {
                        item.setLongPressAction(this);
                    }

                    listView.addChild(item);
                }
                else 
                {
                    if (bRoot)
                    {
                        buildGrid();
                        break;
                    }
                    DownloadPanelView item = new DownloadPanelView();
                    item.setListener((Refreshable) this);
                    int icon;
                    int overlay; 

                    if (file.isDirectory())
                    {
                        icon = R.drawable.icon_folder;
                        overlay = R.drawable.icon_arrow_thinner;
                        String filePath = file.getAbsolutePath();

                        if (filePath.equals(FileUtils.getApkDirPath()))
                            icon = R.drawable.icon_file_apk;
                        else if (filePath.equals(FileUtils.getMediaDirPath()))
                            icon = R.drawable.icon_file_media;
                        else if (filePath.equals(FileUtils.getPictureDirPath()))
                            icon = R.drawable.icon_file_picture;
                        else if (filePath.equals(FileUtils.getQbsDirPath()))
                            icon = R.drawable.icon_file_qbs;
                    }
                    else
                    {
                        icon = FileUtils.getIconIdOrDefault(file.getName());
                        overlay = 0;
                    }

                    item.setOrigin(icon, overlay);
                    item.setPath(file.getName());
                    item.setSize(0x7ffffffe, ResourceUtils.getDimension(R.dimen.menu_item_height));
                    item.setClickListener(this);
                    item.setScore(i);
                    item.setFile(file);

                    if (openMode == 0)
                        item.setLongPressAction(this);
                    listView.addChild(item);
                }
            }

            ControlHost host = listView.getControlHost();

            // Layout has to run before StartUpdateTask, posted 100 ms later in the grid case, and
            // before drawNow when refresh is true.
            if (host != null)
            {
                host.layoutControls();
                if (bRoot)
                    uiHandler.postDelayed(new StartUpdateTask(this), 100);
                if (refresh)
                    host.drawNow();
            }
        }
    }

    /**
     * Always reports the intent as handled. Unmounting shows a one-time error. Mounting hides the
     * download manager page when the chooser is enabled and its listener is that dialog, then
     * picks the start directory again and registers, which reloads the list.
     */
    @Override
    public boolean onMediaIntent(Intent msg)
    {
        String action = msg.getAction();

        if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action))
        {
            showErrorDialog(R.string.sdcard_not_detected);
        }
        else if (Intent.ACTION_MEDIA_MOUNTED.equals(action))
        {
            if (isEnabled() && (selectionListener != null) &&
                (selectionListener instanceof DownloadManagerDialog))
            {
                ((DownloadManagerDialog) selectionListener).onPageHidden();
            }

            initDirectory();
            register();
        }

        return true;
    }

    /**
     * Returns false only for a null source. A long press on a file row or thumbnail, but never on
     * the parent entry, goes to selectionListener while the chooser is disabled.
     */
    @Override
    public boolean onItemLongClick(UiComponent source)
    {
        boolean handled = true;

        if (source == null)
        {
            handled = false;
        }
        else
        {
            boolean isPathEntry = (source instanceof FilePathView);

            if (!isEnabled() && !isPathEntry && (selectionListener != null))
            {
                selectionListener.onItemChanged(source);
            }
        }

        return handled;
    }

    /**
     * Leaves the chooser state, collapsing every DownloadPanelView and ThumbnailView in the list
     * tree.
     */
    @Override
    public void disable()
    {
        super.disable();

        if (listView != null)
        {
            Vector items = listView.flattenChildren();

            if (items != null)
            {
                for (Iterator i = items.iterator(); i.hasNext();)
                {
                    Object child = i.next();

                    if (child instanceof DownloadPanelView)
                    {
                        ((DownloadPanelView) child).collapseContent();
                    }
                    else if (child instanceof ThumbnailView)
                    {
                        ((ThumbnailView) child).collapseContent();
                    }
                }
            }
        }
    }

    /**
     * Opens currentFiles[index]. A directory becomes the current one: a new watcher follows it,
     * the old directory is pushed, scroll is saved on the way down and restored on the way up, the
     * list is reloaded and slides in. A file is returned through FilePicker in openMode 1, opened
     * in the image viewer in the picture directory, and otherwise opened with
     * FileUtils.openLocalFile.
     */
    public void openEntry(int index)
    {
        if (currentFiles != null)
        {
            navState = 0;
            File target = currentFiles[index];
            
            if (target.isDirectory())
            {
                // -1 for a child and 1 for the parent. With left 0 and width 720 the list starts
                // at x 720 going into a child and at x -720 going back up, so it slides in from
                // the side that matches the move.
                int scrollOffset = -1;

                if (!isParentEntry(currentDir, index))
                {
                    saveScrollPosition();
                    listView.setScrollY(0);
                }
                else
                {
                    scrollOffset = 1;
                }

                currentPath = target.getPath();
                // The previous watcher is stopped before a new one is created for the new path.
                if (null != directoryWatcher)
                {
                    directoryWatcher.stopWatching();
                    directoryWatcher = null;
                }
                directoryWatcher = new DirChangeObserver(this, currentPath);
                directoryWatcher.startWatching();
                File previous = currentDir;
                dirHistory.push(currentDir);
                currentDir = target;

                if (openMode == 1)
                {
                    updatePathView(currentDir);
                }

                // previous is the directory just left, so this is true exactly when the move went
                // through its parent entry.
                if (isParentEntry(previous, index))
                {
                    restoreScrollPosition();
                }

                reload(false);
                Animator animator = new Animator();
                PathPointAnimation anim = new PathPointAnimation();
                anim.setInterpolator((byte) 2);
                anim.setPoints(scrollOffset * (listView.getLeft() - listView.getWidth()),
                    listView.getTop(), listView.getLeft(), listView.getTop());
                animator.addAnimation(anim);
                animator.setDuration(scrollDuration);
                listView.startAnimation(animator);

                if (listView.getControlHost() != null)
                {
                    listView.getControlHost().markDirty();
                }
            }
            else if (openMode == 1)
            {
                File file = currentFiles[index];
                String filePath = file.getPath();

                if (filePath != null)
                {
                    FilePicker filePicker = AppEngine.getInstance().getFilePicker();

                    if (filePicker != null)
                    {
                        filePicker.notifyResult("file:///" + filePath);
                    }
                }

                final Bundle performance = new Bundle();
                // Built as a file: URI, though returnResult only stores the path and closes the
                // page.
                performance
                    .putString("file", Uri.fromFile(file).toString());
                returnResult(performance);
            }
            else if (isRootDirectory())
            {
                ImageViewerDialog dialog = new ImageViewerDialog(EngineManager.getInstance().getContext());
                dialog.showLocalFile((target.getAbsolutePath()));
            }
            else
            {
                File parent = target.getParentFile();
                FileUtils.openLocalFile(context, parent.getAbsolutePath(), target.getName());
            }
        }
    }

    /**
     * Uses the same neighbour rule as onItemChanged, but frees that row's bitmaps and removes its
     * thumbnails from the queue under its lock.
     */
    @Override
    public void onItemTap(UiComponent item)
    {
        if ((item != null) && (item instanceof ThumbnailGroup))
        {
            UiComponent next = ((item.getWidth() > (AppEngine.getInstance().getScreenHeight() / 2))
                                ? listView.getNextSibling(item) : listView.getPreviousSibling(item));

            if ((next != null) && (next instanceof ThumbnailGroup))
            {
                ((ThumbnailGroup) next).releaseBitmaps();
                Vector children = next.flattenChildren();

                if (children != null)
                {
                    synchronized (selectedItems)
                    {
                        for (Iterator it = children.iterator(); it.hasNext();)
                        {
                            Object elem = it.next();
                            if (elem instanceof ThumbnailView)
                            {
                                selectedItems.remove((ThumbnailView) elem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the info dialog (page 120) with name, folder, date and "0K" as the first size. A
     * DirSizeThread gets the size panel and uiHandler, and handleMessage's what 1 case is the code
     * that writes a size into a TextPanel. For "/sdcard/a/b.txt" the folder shown is "/sdcard/a/".
     */
    public void showFileInfo(File target)
    {
        PageManager pageMgr = AppEngine.getInstance().getPageManager();
        FileInfoDialog dialog = (FileInfoDialog) pageMgr.getOrCreatePage(120);
        dialog.setFile(target);
        TextPanel sizePanel = dialog.getSizeRow();
        new DirSizeThread(sizePanel, target, uiHandler).start();
        String absPath = target.getPath();
        absPath = absPath.substring(0, absPath.lastIndexOf(File.separator) + 1);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String timeStr = formatter.format(new Date(target.lastModified()));

        dialog.fillValues(target.getName(), "0K", absPath, timeStr);
        dialog.showDialog();
        activeDialog = dialog;
        dialog.setOnDismissListener(this);
    }

    public boolean hasSelection()
    {
        return (selectedIndex != -1);
    }

    /**
     * openMode 1 reopens the path saved by returnResult, falling back to external storage, and
     * updates the path label. The folder is created if it does not exist.
     */
    public void initDirectory()
    {
        File file = defaultDirectory;

        if (openMode == 1)
        {
            String savedPath = AppEngine.getInstance().getSettings().getCurrentPath();

            if (!TextUtils.isEmpty(savedPath))
                file = new File(savedPath);
            else
                file = Environment.getExternalStorageDirectory();
        }

        if (!file.exists())
        {
            file.mkdirs();
        }

        if (openMode == 1)
            updatePathView(file);
        currentPath = file.getPath();
        currentDir = file;
    }

    /**
     * errorShown keeps a second call from building another dialog. The dialog is built only while
     * errorDialog is null.
     */
    public void showErrorDialog(int message)
    {
        if (!errorShown)
        {
            errorShown = true;

            if (errorDialog == null)
            {
                DialogBuilder builder = new DialogBuilder(context);
                builder.setSubtextRes(message);
                builder.setCaption(null);
                builder.setTitleRes(R.string.ok, ButtonStyle.GREEN);
                builder.setListener(new CancelClickListener(this));

                errorDialog = builder.build();
                errorDialog.setOnKeyListener(new BackKeyListener(this));
                errorDialog.show();
            }
        }
    }

    /**
     * Queues every thumbnail found in a row; a null row is ignored.
     */
    public void addRowToSelection(UiComponent row)
    {
        if (row != null)
        {
            Vector items = row.flattenChildren();

            if (items != null)
            {
                for (Iterator it = items.iterator(); it.hasNext();)
                {
                    Object elem = it.next();

                    if ((elem != null) && (elem instanceof ThumbnailView))
                    {
                        selectedItems.add((ThumbnailView) elem);
                    }
                }
            }
        }
    }

    /**
     * what 1 carries a TextPanel in obj and a "size" long in its data, which is written as
     * formatted text. Other messages return false, so Handler's own handleMessage still gets them.
     */
    @Override
    public boolean handleMessage(Message msg)
    {
        boolean handled = false;

        if (msg.what == 1)
        {
            TextPanel item = (TextPanel) msg.obj;
            Bundle bundle = msg.getData();
            item.setText(TextUtils2.formatSize(bundle.getLong("size")));
            item.layoutChildren();
            item.invalidateFull();
            handled = true;
        }

        return handled;
    }

    /**
     * Goes to the parent through openEntry(0) only after the user has entered a folder, when a
     * parent entry exists and storage is mounted. It returns false otherwise so the caller can
     * handle back itself.
     */
    public boolean navigateUp()
    {
        boolean back = false;

        if (navState != 1)
        {
            if (isParentEntry(currentDir, 0) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            {
                openEntry(0);
                back = true;
            }
        }

        return back;
    }

    /**
     * Always reloads, but adds the media listener only once until unregister.
     */
    public void register()
    {
        reload(true);

        if (!registered)
        {
            AppEngine.getInstance().getBroadcastReceiver().addMediaListener(this);
            registered = true;
        }
    }

    /**
     * True for the picture download folder, matched by path or by the localized name. An
     * exception, such as a null currentDir, is printed and treated as false.
     */
    public boolean isRootDirectory()
    {
        boolean bRoot = false;
        try
        {
            if (currentDir.getAbsolutePath().equals(FileUtils.getPictureDirPath()) || 
                    currentDir.getName().equals(ResourceUtils.getString(R.string.picture_download)))
            {
                bRoot = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bRoot;
    }

    /**
     * Drops the media listener only if it was added, stops the directory watcher, and sets
     * stateListener to null.
     */
    protected void unregister()
    {
        if (registered)
        {
            AppEngine.getInstance().getBroadcastReceiver().removeMediaListener(this);
            registered = false;
        }

        if (null != directoryWatcher)
        {
            directoryWatcher.stopWatching();
            directoryWatcher = null;
        }

        stateListener = null;
    }

    /**
     * Reloads when any listed entry, the parent included, no longer exists on disk.
     */
    public void refreshIfMissing()
    {
        boolean refreshDir = false;
        if (currentFiles != null)
        {
            for (int i = 0; i < currentFiles.length; i++)
            {
                if (!currentFiles[i].exists())
                {
                    refreshDir = true;
                    break;
                }
            }

            if (refreshDir)
            {
                reload(true);
            }
        }
    }

    public void resume()
    {
        register();
    }

    public void pause()
    {
        unregister();
    }

    /**
     * Copies the files of all checked rows into checkedFiles, so refreshItems can restore the
     * marks after rows are rewritten.
     */
    @Override
    public void refresh()
    {
        if (checkedFiles == null)
            checkedFiles = new ArrayList();
        checkedFiles.clear();
        for (int i = 0; i < listView.getChildCount(); i++)
        {
            UiComponent child = listView.getChildAt(i);
            if ((child != null) && (child instanceof DownloadPanelView))
            {
                if (((DownloadPanelView) child).isChecked())
                {
                    checkedFiles.add(((DownloadPanelView) child).getSelectedFile());
                }
            }
        }
    }

    /**
     * True when the current directory now lists no file; the parent entry does not count.
     */
    public boolean isEmpty()
    {
        File[] entries = listEntries(currentDir);
        // In a subfolder, a listing of just the parent has length 1, so it counts as empty.
        return (entries == null) || (entries.length == (isParentEntry(currentDir, 0) ? 1 : 0));
    }

    public void reload()
    {
        reload(true);
    }

    /**
     * Shows the directory after entries were deleted: the picture grid is rebuilt, a list drops the
     * rows whose file is gone, gives the others their new index and rewrites them in place.
     */
    public void refresh(boolean render)
    {
        if (isRootDirectory())
        {
            reload(render);
            return;
        }
        // i-- after a removal makes the row that shifted into slot i get checked next. With
        // [parent, a, b, c] and b gone, c moves to 2, is checked, and gets score 2.
        for (int i = 0; i < listView.getChildCount(); i++)
        {
            UiComponent child = listView.getChildAt(i);
            if (child instanceof DownloadPanelView)
            {
                DownloadPanelView row = (DownloadPanelView) child;
                if (!row.getSelectedFile().exists())
                {
                    listView.removeChildAt(i--);
                    continue;
                }
                row.setScore(i);
            }
        }
        refreshItems(render);
    }

    /**
     * Rebuilds the picture grid after deletions while keeping the surviving ThumbnailView objects
     * and the scroll spot.
     */
    public void refreshGrid()
    {
        cancelScan();
        currentFiles = listEntries(currentDir);

        if (null != currentFiles)
        {
            // Goes backwards so that removing an item does not skip the one after it. A thumbnail
            // is kept only if a file with its name is still listed.
            for (int i = gridItems.size() - 1; i >= 0; i--)
            {
                String filename = ((ThumbnailView) gridItems.get(i)).getFile().getName();
                boolean found = false;

                for (int j = 0; j < currentFiles.length; j++)
                {
                    if (filename.equals(currentFiles[j].getName()))
                    {
                        found = true;
                        break;
                    }
                }
                if (!found)
                {
                    gridItems.remove(i);
                }
            }
            // Remembers the first thumbnail of the first visible row so that same row can be
            // scrolled back into view after the rebuild.
            Vector items = this.listView.getVisibleItems();
            UiComponent first = null;
            UiComponent firstVisible = null;
            if ((items != null) && (items.size() > 0))
            {
                first = (UiComponent) items.get(0);
                if (null != first)
                {
                    if ((first instanceof ThumbnailGroup))
                    {
                        Vector itemgrid = first.flattenChildren();
                        if ((itemgrid != null) && (itemgrid.size() > 0))
                        {
                            firstVisible = (UiComponent) itemgrid.get(0);
                        }
                    }
                }
            }
            listView.clear();

            // Only the parent entry is added before the grid, and only position 0 can be one.
            for (int i = 0; i < currentFiles.length; i++)
            {
                File file = currentFiles[i];

                if (isParentEntry(currentDir, i))
                {
                    FilePathView item = new FilePathView();
                    item.setPath(ResourceUtils.getString(R.string.downloadnew_parent_dir));
                    item.setIconResources(R.drawable.file_back_bg, 0);
                    item.setSize(0x7ffffffe, ResourceUtils.getDimension(R.dimen.menu_item_height));
                    item.setClickListener(this);
                    item.setScore(i);
                    item.setFile(file);
                    if (openMode == 0)
                    {
                        item.setLongPressAction(this);
                    }
                    listView.addChild(item);
                    break;
                }
            }

            int width = (AppEngine.getInstance().getScreenWidth());
            int thumbWidth = (ResourceUtils.getDimension(R.dimen.download_thumbnail_width) + 2);
            int columnCount = (width / thumbWidth);
            int gap = ((width - (columnCount * thumbWidth)) / (1 + columnCount));
            int length = (currentFiles.length - 1);
            int rowCount = length / columnCount;
            if (0 != (length % columnCount))
                rowCount++;

            ArrayList groups = new ArrayList();
            for (int i = 0; i < rowCount; i++)
            {
                ThumbnailGroup group = new ThumbnailGroup();
                group.setColumns(i);
                group.setLayoutMarginTop(gap);
                group.setSize(0x7ffffffe, thumbWidth);
                groups.add(group);
                listView.addChild(group);
            }

            // The grid is sized from the new listing, but cells come from the kept thumbnails, so
            // the loop stops when they run out. Each gets the new gap and restX i+1 for openEntry.
            for (int i = 0; i < length; i++)
            {
                int gIndex = i / columnCount;

                if (i >= gridItems.size())
                    break;
                ThumbnailView view = (ThumbnailView) gridItems.get(i);
                view.setLayoutMarginLeft(gap);
                view.setRestX(i + 1);
                ((UiComponent)groups.get(gIndex)).addChild(view);
            }

            ControlHost host = listView.getControlHost();
            if (host != null)
            {
                host.layoutControls();
                Vector items2 = listView.flattenChildren();
                int top = 0;

                if (null != items2)
                {
                    for (Iterator iterator = items2.iterator(); iterator.hasNext();)
                    {
                        UiComponent item = (UiComponent) iterator.next();
                        // Scrolls by minus the top of the row that now holds the remembered
                        // thumbnail, so that row is back at the top. If that thumbnail was
                        // removed, top stays 0.
                        if ((null != item) && (item instanceof ThumbnailView) && (item == firstVisible))
                        {
                            if ((null != item.getParent())&& (item.getParent() instanceof ThumbnailGroup))
                            {
                                top = -item.getParent().getTop();
                            }
                            break;
                        }
                    }
                }

                listView.scrollBy(top, false);
                uiHandler.post(new ResumeUpdateTask(this));
                host.drawNow();
            }
        }
    }

    /**
     * Clears pendingRefresh, then wakes one waiter on selectedItems. The lock must be held for
     * notify, or Java throws IllegalMonitorStateException.
     */
    public void cancelScan()
    {
        pendingRefresh = false;
        synchronized (selectedItems)
        {
            selectedItems.notify();
        }
    }

    @Override
    public void onClick(ClickableControl control)
    {
        if (isEnabled())
        {
            if (control instanceof CollapsibleItem)
            {
                ((CollapsibleItem) control).toggleExpanded();
            }
        }
        else
        {
            if (control instanceof DownloadPanelView)
            {
                DownloadPanelView view = (DownloadPanelView) control;
                if (null != view)
                    openEntry(view.getPanelHeight());
            }
            else if (control instanceof FilePathView)
            {
                FilePathView view = (FilePathView) control;
                if (null != view)
                    openEntry(view.getScore());
            }
            else if (control instanceof ThumbnailView)
            {
                ThumbnailView view = (ThumbnailView) control;
                if (null != view)
                    openEntry(view.getRestX());
            }
        }
    }

    /**
     * When a dialog this class listens to is dismissed, scanTask is cancelled if one is set.
     */
    @Override
    public void onDismiss(DialogInterface i)
    {
        if (scanTask != null)
        {
            scanTask.cancel(true);
        }
    }
}
