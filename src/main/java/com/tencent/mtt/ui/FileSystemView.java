/*
 * Full-screen file browser that starts in the download directory and replaces its list adapter on
 * every navigation. listDirectory supplies each listing: filtered, sorted, and with the parent
 * prepended as entry 0 below the storage root. Tapping a directory descends or ascends with a
 * slide animation; the scroll position is pushed and popped on paired stacks, so going back up
 * returns to where the user was. Tapping a file launches an ACTION_VIEW intent. After the first
 * navigation, a FileObserver watches the current directory while a media broadcast receiver is
 * registered; unregisterReceivers tears both down, and closeView and pause call it. Mode 0 adds
 * the free-space label and a long-press rename/properties/delete menu.
 */
package com.tencent.mtt.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.common.util.IconCache;
import com.tencent.mtt.common.util.MimeTypeMapper;
import com.tencent.mtt.common.util.StringUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.dialog.MttAlertDialog$MttAlertDlgBuilder;
import com.tencent.mtt.ui.dialog.MttCenterPopMenu;
import com.tencent.mtt.ui.window.WindowManager;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Stack;

public class FileSystemView extends RelativeLayout implements DialogInterface.OnDismissListener, Handler.Callback,
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Captured once when the class loads; every root comparison in this class uses this path.
     */
    private static File externalStorageDir = null;

    static {
        externalStorageDir = Environment.getExternalStorageDirectory();
    }

    private static int animationDuration = 150;
    Context context;
    private int windowType;
    private Stack dirHistory = new Stack();
    /**
     * Mode 0 enables the free-space label and the long-press menu; other values show neither.
     */
    private int mode = 0;
    private TextView availMemoryView = null;
    /**
     * Parallel stacks: savePosition pushes to both and restorePosition pops from both, so they
     * keep equal depth.
     */
    private Stack positionStack = new Stack();
    private Stack offsetStack = new Stack();
    private ImageView backButton;
    private ImageView clearButton;
    private TextView titleView;
    private String currentPath;
    private boolean receiverRegistered;
    MttListView fileList;
    Handler handler = null;
    private ViewRefresher refresher = null;
    private FileFilter fileFilter = null;
    private FileSystemView$SDCardListener sdCardListener;
    boolean dialogShowing = false;
    /**
     * Receives the CREATE notifications from FileSystemView$SDCardListener; unregisterReceivers
     * sets it to null.
     */
    RefreshHandler refreshHandler = new RefreshHandler(this);
    File currentDir;

    private BroadcastReceiver mediaReceiver;

    Dialog alertDialog;
    Dialog popupMenu;
    final static File appDir = IconCache.getAppDir();
    private final static File initialDir = IconCache.getDownloadDir();

    /**
     * initView must run before registerMediaReceiver, because initView creates mediaReceiver and
     * registration does nothing while that field is null.
     */
    public FileSystemView(Context context, int mode) {
        super(context);
        this.mode = mode;
        this.context = context;
        windowType = 13;
        fileFilter = new VisibleFileFilter(this);
        initView();
        handler = new Handler(this);
        registerMediaReceiver();
    }

    /**
     * Opens the info alert only when dialogShowing is false and alertDialog is still null, so this
     * method builds the dialog at most once.
     */
    private void showMessageDialog(int messageID) {
        if (dialogShowing == false) {
            dialogShowing = true;
            if (alertDialog == null) {
                alertDialog = new MttAlertDialog$MttAlertDlgBuilder(context).setMessageRes(messageID)
                        .setTitleAndIcon(R.string.info, R.drawable.dialog_select_icon)
                        .setOkButton(R.string.ok, new InfoOkListener(this)).create();
                alertDialog.setOnKeyListener(new DialogKeyListener(this));
                alertDialog.show();
            }
        }
    }


    private void setEmptyState(boolean emptyState) {
        if (emptyState) {
            fileList.setVisibility(View.GONE);
            findViewById(R.id.no_file_icon).setVisibility(View.VISIBLE);
        }
        else {
            fileList.setVisibility(View.VISIBLE);
            findViewById(R.id.no_file_icon).setVisibility(View.GONE);
        }
    }

    /**
     * True exactly when the tapped entry is the parent entry that listDirectory prepends. In
     * /mnt/sdcard/Download, position 0 is /mnt/sdcard, so it returns true. At the storage root no
     * parent is prepended, so position 0 is a real child and it returns false.
     */
    private boolean isRootLevel(File dir, int currentPos) {
        if (dir == null) return false;
        boolean root = !dir.getPath().equals(externalStorageDir.getPath()) && currentPos == 0;
        return root;
    }

    /**
     * Checks whether a child with that name exists by building its path under file; returns false
     * for a null or non-directory file.
     */
    private boolean hasChildNamed(File file, String name) {
        if (file == null || !file.isDirectory()) return false;
        File child = new File(file, name);
        boolean ok = child.exists();
        return ok;
    }

    /**
     * Returns null for a null or non-directory dir. At the storage root it also passes on null
     * when listFiles cannot read the directory; createAdapter turns that null into an empty list.
     */
    private File[] listDirectory(File dir) {
        if (dir == null || !dir.isDirectory()) return null;
        File[] files = dir.listFiles(fileFilter);
        if (files != null) {
            // Sorting happens before the parent is prepended, so the parent entry stays first
            // whatever the comparator does.
            Arrays.sort(files, new FileSortComparator(this));
        }
        // below the storage root the parent directory is listed as the first entry
        if (!dir.getPath().equals(externalStorageDir.getPath())) {
            File parent = dir.getParentFile();
            if (parent != null) {
                File[] tmpFiles = null;
                // With three children the new array has four slots: the children move to slots 1
                // to 3 and slot 0 receives the parent. If the listing failed, the result holds
                // only the parent, so the user can still go up.
                if (files != null) {
                    tmpFiles = new File[files.length + 1];
                    System.arraycopy(files, 0, tmpFiles, 1, files.length);
                    files = tmpFiles;
                }
                else {
                    tmpFiles = new File[1];
                    files = tmpFiles;
                }
                files[0] = parent;
            }
        }
        return files;
    }

    private void updatePathTitle(File dir) {
        String title = null;
        String fullPath = dir.getPath();
        // Drops the /mnt prefix but keeps the slash after it: /mnt/sdcard/Download is shown as
        // /sdcard/Download.
        if (fullPath.startsWith("/mnt/")) {
            title = fullPath.substring(4);
        }
        else {
            title = fullPath;
        }
        titleView.setText(title);
    }

    private void savePosition() {
        // Stores the pixel top of the first visible child with its index, so restorePosition
        // returns to the exact scroll and not just the row. The top is negative when that child is
        // partly scrolled off.
        int position = fileList.getFirstVisiblePosition();
        View topView = fileList.getChildAt(0);
        int offset = topView != null ? topView.getTop() : 0;
        positionStack.push(position);
        offsetStack.push(offset);
    }

    private void restorePosition() {
        // This is a no-op when nothing was saved, for example when going up from the initial
        // directory.
        if (positionStack.isEmpty() || offsetStack.isEmpty()) return;
        int position = (Integer) positionStack.pop();
        int offset = (Integer) offsetStack.pop();
        if (position >= 0) {
            fileList.setSelectionFromTop(position, offset);
        }
    }

    /**
     * Stops the receiver, the observer and the refresh handler before the window manager's
     * closeView(15) is called, then dismisses any open long-press menu.
     */
    final void closeView() {
        WindowManager windowManager = AppEngine.getInstance().getWindowManager();
        unregisterReceivers();
        windowManager.closeView(15);
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    private void showUnsupportedTypeDialog() {
        String message = StringUtils.getString(R.string.unsupport_file_type);
        new MttAlertDialog$MttAlertDlgBuilder(context).setMessage(message).setTitleAndIcon(R.string.info, R.drawable.dialog_select_icon)
                .setOkButton(R.string.ok, null).create().show();
    }


    /**
     * 更新显示剩余空间
     */
    final void updateFreeSpace() {
        // Only mode 0 shows the label; the view is looked up once and then cached.
        if (mode == 0) {
            if (availMemoryView == null) {
                availMemoryView = (TextView) findViewById(R.id.avail_sd_memory);
            }
            availMemoryView.setVisibility(View.VISIBLE);
            StatFs statF = new StatFs(externalStorageDir.getPath());
            String freeSpace = StringUtils.getString(R.string.free_space);
            // getFreeBlocks counts all free blocks, including the ones reserved for the system.
            float availBlocks = statF.getFreeBlocks();
            int blockSize = statF.getBlockSize();
            // multiply calculate use float-point arithmetic, can take huge value
            float availSize = blockSize * availBlocks;
            freeSpace += StringUtils.formatSize(availSize);
            availMemoryView.setText(freeSpace);
        }
    }

    /**
     * A null listing becomes an empty array, so the adapter never receives null.
     */
    public FileListAdapter createAdapter(Context context, File[] fileList) {
        if (fileList == null) fileList = new File[0];
        FileListAdapter adapter = new FileListAdapter(this, context, fileList);
        return adapter;
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.file_explorer, this);
        fileList = (MttListView) findViewById(R.id.filelist);
        backButton = (ImageView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.filelist_title);
        clearButton = (ImageView) findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(this);

        // Starts in IconCache's download directory; unless that is the storage root itself, its
        // parent sits at position 0.
        File externalStorageDirectory = initialDir;
        updatePathTitle(externalStorageDirectory);
        backButton.setOnClickListener(this);

        fileList.setDividerHeight(2);
        fileList.setDivider(this.getContext().getResources().getDrawable(R.drawable.favorite_divider_line));
        fileList.setFadingEdgeLength(0);
        fileList.setOnItemClickListener(this);
        if (mode == 0) {
            fileList.setOnItemLongClickListener(this);
        }
        mediaReceiver = new ViewMediaReceiver(this);
        File downloadDir = externalStorageDirectory;
        // Missing ancestors are created too; without this, listDirectory would return null and the
        // list would start empty.
        if (!downloadDir.exists()) downloadDir.mkdirs();
        FileListAdapter adapter = createAdapter(context, listDirectory(externalStorageDirectory));
        fileList.setAdapter(adapter);
        // Below the root the parent entry alone makes the count 1, so the empty icon appears only
        // when the listing yields nothing.
        setEmptyState(adapter.getCount() < 1);
        currentPath = externalStorageDirectory.getPath();
        currentDir = externalStorageDirectory;

        updateFreeSpace();

        // night_alpha is a theme float scaled to the 0..255 range that setAlpha takes; 0.5 gives
        // Math.round(127.5) = 128.
        TypedValue out = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.night_alpha, out, true);
        float alpha = out.getFloat();
        backButton.setAlpha(Math.round(255 * alpha));
        clearButton.setAlpha(Math.round(255 * alpha));
    }

    public void dismissPopupMenu() {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    protected void registerMediaReceiver() {
        // The flag prevents a second registration of the same receiver when resume runs while the
        // receiver is still registered.
        if (mediaReceiver != null && !receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
            // Media intents carry file: URIs, and a filter without a data scheme would not match
            // intents that have data.
            filter.addDataScheme("file");
            context.registerReceiver(mediaReceiver, filter);
            receiverRegistered = true;
        }
    }

    /**
     * Besides the receiver, it stops the directory observer and nulls refreshHandler; resume
     * re-registers only the media receiver.
     */
    protected void unregisterReceivers() {
        if (receiverRegistered) {
            context.unregisterReceiver(mediaReceiver);
            receiverRegistered = false;
        }
        if (sdCardListener != null) {
            sdCardListener.stopWatching();
            sdCardListener = null;
        }
        refreshHandler = null;
    }

    public void refreshList() {
        FileListAdapter adapter = createAdapter(context, listDirectory(currentDir));
        fileList.setAdapter(adapter);
    }


    public void resume() {
        registerMediaReceiver();
    }

    public void pause() {
        unregisterReceivers();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message 0 carries a TextView in obj and a byte count under "size". Integer division
        // gives whole kilobytes, so 5000 bytes is shown as 4K.
        if (msg.what == 0) {
            TextView temp = (TextView) msg.obj;
            temp.setText(msg.getData().getLong("size")/1024 + "K");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            closeView();
        }
        else if (v == clearButton) {
            MttAlertDialog$MttAlertDlgBuilder builder = new MttAlertDialog$MttAlertDlgBuilder(context);
            // The prompt ends with appDir's path and a question mark. ClearConfirmListener2 runs
            // on OK; Cancel only closes the dialog.
            String clearDirPath = StringUtils.getString(R.string.clear_dir_confirm) + appDir.getPath() + '?';
            builder.setMessage(clearDirPath);
            builder.setTitle(StringUtils.getString(R.string.clear_up));
            builder.setIcon(R.drawable.dialog_select_icon);
            builder.setOkButton(R.string.ok, new ClearConfirmListener2(this));
            builder.setCancelButton(R.string.cancel, null);
            builder.create().show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (refresher != null) refresher.setRefresh(true);
    }

    @Override
    public void onItemClick(AdapterView arg0, View container, int position, long id) {
        // 1. get file on container position
        File file = (File) fileList.getItemAtPosition(position);
        // 2. if file is directory do stuff else start activity
        // to handle the file type
        if (file.isDirectory()) {
            // isRootDir means the tap was on the parent entry. Going up slides the list in from
            // the left (startX -1, measured in list widths). Going down saves the scroll and
            // slides in from the right (startX 1).
            boolean isRootDir = isRootLevel(currentDir, position);
            float startX = 0;
            if (!isRootDir) {
                startX = 1;
                savePosition();
            }
            else {
                startX = -1;
            }
            fileList.setAdapter(createAdapter(context, listDirectory(new File(file.getPath()))));
            currentPath = file.getPath();
            // The old observer stops before a new one starts on the new path, so at most one
            // directory is watched.
            if (sdCardListener != null) {
                sdCardListener.stopWatching();
                sdCardListener = null;
            }
            sdCardListener = new FileSystemView$SDCardListener(this, currentPath);
            sdCardListener.startWatching();
            // prev is the directory the tap happened in, so the test below matches isRootDir.
            // Restoring after setAdapter applies the scroll saved on the way down to the parent's
            // new list.
            File prev = currentDir;
            dirHistory.push(currentDir);
            currentDir = file;
            updatePathTitle(currentDir);
            TranslateAnimation tanim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, startX,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            tanim.setDuration(animationDuration);
            fileList.startAnimation(tanim);

            // In mode 0 the free space is recomputed on every navigation.
            updateFreeSpace();
            if (isRootLevel(prev, position)) restorePosition();
        }
        else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The extension is the text after the last dot: report.pdf gives index 7 and ext pdf.
            // A name without a dot gives -1 + 1 = 0, so the whole name is looked up as the
            // extension.
            int index = file.getName().lastIndexOf('.') + 1;
            index = (index == -1 ? file.getName().length() : index);
            String ext = file.getName().substring(index);
            String mimeType = MimeTypeMapper.getInstance().getMimeType(ext);
            intent.setDataAndType(Uri.fromFile(file), mimeType);
            // ActivityNotFoundException means no installed activity accepts this type, and it
            // leads to the unsupported-type dialog.
            try {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException ex) {
                showUnsupportedTypeDialog();
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView arg0, View v, int position, long id) {
        // 1. get file on container position
        File file = (File) fileList.getItemAtPosition(position);
        // In mode 0 the parent entry gets no menu, and false leaves the long press unconsumed.
        if (mode != 0 || !isRootLevel(currentDir, position)) {
            ((MttListView) fileList).setPressedItem(position, v);
            MttCenterPopMenu menu = MttCenterPopMenu.show(context, MttCenterPopMenu.STYLE_NONE);
            PopMenuListener listener = new PopMenuListener(this, file, position);
            // The last argument (0, 1 or 2) tells the shared PopMenuListener, which was built with
            // the pressed file and position, whether rename, properties or delete was chosen.
            menu.addItem(R.drawable.center_pop_menu_rename, R.string.rename, listener, 0);
            menu.addItem(R.drawable.center_pop_menu_properties, R.string.property, listener, 1);
            menu.addItem(R.drawable.center_pop_menu_delete_normal, R.string.delete, listener, 2);
            // Kept so that closeView and dismissPopupMenu can dismiss it.
            popupMenu = menu;
            menu.show();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event acts, as a tap on the back button; auto-repeats from a held
        // key go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClick(backButton);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean isFocused) {
        ArrayAdapter<File> adapter = (ArrayAdapter<File>) fileList.getAdapter();
        boolean changed = false;
        if (adapter != null) {
            // Removes entries whose files no longer exist. A removal shifts later items down, so
            // i-- re-reads the same index: in [a, b, c] with b gone, c moves to index 1 and is
            // checked next.
            for (int i = 0; i < adapter.getCount(); i++) {
                File temp = (File) adapter.getItem(i);
                if (!temp.exists()) {
                    adapter.remove(temp);
                    i--;
                    changed = true;
                }
            }
            // The adapter is notified once, and only if something was removed.
            if (changed) {
                adapter.notifyDataSetChanged();
            }
        }
        super.onWindowFocusChanged(isFocused);
    }
}
