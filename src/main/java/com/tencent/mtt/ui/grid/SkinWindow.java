/*
 * Builds and drives the skin picker. A paged container holds, on its first page, a three-column
 * grid with header rows of up to ten preset skins (five per row), followed by a grid of downloaded
 * skins; a toolbar swaps between an edit bar, a back-only bar and a cancel bar. The skin manager
 * reports new skins through logInfo, and the listener classes route clicks into openPage,
 * selectPage and the edit-mode methods. currentPage holds the applied skin index and is kept in
 * step with settings when a skin is deleted, while editMode and viewMode together decide the
 * toolbar in updateButtons.
 */
package com.tencent.mtt.ui.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog.download.DualTextItem;
import com.tencent.mtt.dialog.download.HistoryListView;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.engine.settings.UnderlinedTextItem;
import com.tencent.mtt.engine.skin.SkinManager;
import com.tencent.mtt.engine.skin.SkinRecord;
import com.tencent.mtt.engine.skin.StatusCallback;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.PagedContainer;
import com.tencent.mtt.ui.controls.RangeListener;
import com.tencent.mtt.ui.controls.TabSelectListener;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ValueListener2;
import com.tencent.mtt.ui.controls.ComponentFilter;
import com.tencent.mtt.ui.controls.movable.MovableGrids;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class SkinWindow implements StatusCallback, TabSelectListener, RangeListener, ValueListener2
{
    /**
     * Applied skin index. It is compared with preset positions when setting check marks and is
     * lowered when an earlier skin is deleted.
     */
    public int currentPage;
    /**
     * Paged container whose page 0 holds the grid; tab 1 moves it to page 1.
     */
    PagedContainer contentView;
    /**
     * Item kept last in the grid: logInfo takes it out and adds it back after each new skin item.
     */
    private SelectableItem pendingItem;
    private Bitmap placeholderBitmap;
    /**
     * 0 for the grid page and 1 for the second page. Together with editMode it picks the toolbar
     * in updateButtons.
     */
    int viewMode;
    /**
     * Skin manager that supplies the preset list, downloaded skin records, thumbnails and
     * deletion.
     */
    SkinManager pageStore;
    private Paint paint;
    private ClickListener mainClickListener;
    private ClickListener editClickListener;
    private ClickListener cancelClickListener;
    private ComponentFilter itemFilter;
    /**
     * Shown outside edit mode on page 0. It is wired to mainClickListener.
     */
    private HistoryListView editButton;
    /**
     * Shown outside edit mode on page 1. It is wired to editClickListener.
     */
    private HistoryListView manageButton;
    /**
     * Shown while in edit mode. It is wired to cancelClickListener.
     */
    private HistoryListView cancelButton;
    private UnderlinedTextItem titleItem;
    private UnderlinedTextItem emptyItem;
    private MovableGrids pageList;
    private DualTextItem tabBar;
    private ControlGroup listContainer;
    private ControlGroup footerContainer;
    private ControlGroup rootView;
    /**
     * Checked between items by loadPages and refreshBitmaps so a cancel, set through
     * setLoadCancelled, stops loading early.
     */
    private boolean loadCancelled;
    /**
     * 1 means edit mode and 0 means normal. isEditMode compares against 1.
     */
    private byte editMode = 0;
    /**
     * currentPage captured by startRefresh when it lies in 0 to 9, otherwise -1. reportPageChange
     * compares it with the current page.
     */
    private int pendingPage = -1;
    private ControlHost host;
    private final String logTag = "SkinWindow";

    public SkinWindow(ControlHost host)
    {
        this.currentPage = 0;
        this.placeholderBitmap = null;
        this.viewMode = 0;

        this.editMode = 0;
        this.pendingPage = -1;

        this.host = host;

        // Listeners must exist before initViews, which hands them to the toolbars and the grid
        // items.
        createListeners();

        initViews(AppEngine.getInstance().getContext());
    }

    /**
     * Makes a bitmap of the item content size filled with one solid color, or returns null when
     * allocation fails; callers then leave the item without an icon.
     */
    private Bitmap createPlaceholderBitmap()
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = Bitmap.createBitmap(ResourceUtils.getDimension(R.dimen.selectable_item_content_width), ResourceUtils.getDimension(R.dimen.selectable_item_content_height), Bitmap.Config.ARGB_8888);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            bitmap = null;
        }
        catch (OutOfMemoryError oom)
        {
            oom.printStackTrace();
            bitmap = null;
        }

        if (bitmap != null)
        {
            Canvas canvas = new Canvas(bitmap);
            // Uses the shared paint, which initViews creates before the grid is loaded; a
            // placeholder made earlier would meet a null paint.
            this.paint.setColor(-855310);
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawRect(rect, this.paint);
        }

        return bitmap;
    }

    /**
     * Scans the grid items in order and returns the first SelectableItem whose record id equals
     * id, or null. Items without a record and other controls are skipped.
     */
    private SelectableItem findItemByPage(int id)
    {
        SelectableItem item = null;
        ArrayList<ClickableControl> items = (ArrayList<ClickableControl>) this.pageList.getItems();
        for (ClickableControl control : items) {

            if ((control instanceof SelectableItem))
            {
                item = (SelectableItem)control;
                SkinRecord pageData = item.getItem();
                if (pageData != null && pageData.id == id){
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Adds the grid item for the skin at position. When loadThumbnail is true the stored bitmap
     * is used, otherwise a placeholder is shown. A null record still adds an empty item.
     */
    private void addPageItem(int position, boolean loadThumbnail)
    {
        SelectableItem item =  new SelectableItem();

        // A long press goes to the filter, which may switch the window into edit mode.
        item.setLongPressAction(this.itemFilter);

        // A skin added while editing starts in the same desktop mode as the existing items.
        if (isEditMode()) {
            item.setDesktopMode(true);
        }

        item.setClickListener(new PageClickListener(this,item));

        item.setSize(2147483646, 2147483646);

        SkinRecord record = this.pageStore.getSkinItem(position);
        if (record != null)
        {
            item.setItem(record);
            Bitmap bitmap;
            if (loadThumbnail)
                bitmap = this.pageStore.getSkinThumbnail(position);
            else
                bitmap = createPlaceholderBitmap();

            // A null bitmap, from a failed placeholder allocation or a missing thumbnail, leaves
            // the item without an icon.
            if (bitmap != null)
                item.setIconBitmap(bitmap);

            // The first two skins are built in and cannot be removed
            if ((position == 0) || (position == 1))
                item.setLocked(true);
        }

        this.pageList.addItem(item);
    }

    private void initViews(Context context)
    {
        this.rootView = new ControlGroup();
        this.rootView.setOrientation((byte)1);
        this.rootView.setFadingEdge(true);

        // The three paddings are summed into the container's top clip padding.
        int padding1 = ResourceUtils.getDimension(R.dimen.bookmark_dialog_top_padding1);

        int padding2 = ResourceUtils.getDimension(R.dimen.bookmark_dialog_top_padding2);

        int padding3 = ResourceUtils.getDimension(R.dimen.bookmark_dialog_top_padding3);

        this.tabBar = new DualTextItem();
        this.tabBar.setWidths(0, 1);

        this.tabBar.setTexts(ResourceUtils.getString(R.string.skin_tab_builtin), ResourceUtils.getString(R.string.skin_tab_wallpaper));

        // Tab selections from this bar come back to this window.
        this.tabBar.setSelectListener(this);

        this.contentView = new PagedContainer(this.host);
        this.contentView.setSize(2147483646, 2147483646);
        this.contentView.setClipPadding(0, padding1 + padding3 + padding2, 0, 0);

        this.listContainer = new ControlGroup();
        this.footerContainer = new ControlGroup();

        this.contentView.addEmptyItems(1);

        // The window receives this container's scroll and page-change callbacks.
        this.contentView.setScrollListener(this);
        this.contentView.setPageChangeListener(this);

        this.editButton = new HistoryListView();
        this.editButton.setClickListener(this.mainClickListener);

        this.editButton.loadEntries(R.array.skin_edit_bar_entries);

        // Entries 0 and 2 match the two action ids that MainClickListener handles.
        this.editButton.enableItem(0);
        this.editButton.enableItem(2);

        this.editButton.setSize(2147483646, ResourceUtils.getDimension(R.dimen.bookmark_dialog_toolbar_height));

        this.manageButton = new HistoryListView();
        this.manageButton.setClickListener(this.editClickListener);

        this.manageButton.loadEntries(R.array.back_only_bar_entries);

        // Only entry 2 is enabled, the one id EditClickListener acts on.
        this.manageButton.enableItem(2);

        this.manageButton.setSize(2147483646, ResourceUtils.getDimension(R.dimen.bookmark_dialog_toolbar_height));

        this.cancelButton = new HistoryListView();
        this.cancelButton.setClickListener(this.cancelClickListener);

        this.cancelButton.loadEntries(R.array.skin_cancel_bar_entries);

        // CancelClickListener reacts to any click, so enabling entry 0 is enough.
        this.cancelButton.enableItem(0);

        this.cancelButton.setSize(2147483646, ResourceUtils.getDimension(R.dimen.bookmark_dialog_toolbar_height));

        this.contentView.setOrientation((byte)1);

        this.contentView.setGravity((byte)1);

        this.contentView.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_mask_normal));

        this.contentView.setItemAt(this.listContainer, 0, false);

        this.rootView.addChild(this.contentView);

        // The starting skin index is the one stored in settings.
        this.currentPage = AppEngine.getInstance().getSettingsStore().getSkinIndex();

        this.pageStore = AppEngine.getInstance().getSkinManager();
        // Registering this window lets the manager report new skins through logInfo. The manager
        // must be set before updateButtons and loading, which read its item count.
        this.pageStore.setListener(this);

        this.loadCancelled = false;

        this.paint = new Paint();

        // viewMode is 0 and edit mode is off here, so this puts the edit bar in place.
        updateButtons();

        AppEngine.getInstance().getSkinManager().applyToControl(this.rootView);

        // Order matters: the grid is created and filled first, then headers are added in this
        // order: preset title, preset rows, downloaded title, spacer.
        initPageList(this.host);
        initPageButtons();
        initFooter();

        this.pageList.handleTouchUp();
    }

    // In edit mode a click deletes the skin, otherwise it applies it
    void openPage(SelectableItem item, ClickableControl control)
    {
        SkinRecord record = item.getItem();
        String skinDir;
        if (isEditMode())
        {
            // Deleting the currently applied skin first selects skin index 10 with source 2.
            if (record.skinIndex == AppEngine.getInstance().getSettingsStore().getSkinIndex()) {
                selectPage(10, 2);
            }
            this.pageList.insertItemAnimated(control);
            // Indices are shifted, the item list is rebuilt and the folder is removed only when
            // the manager reports that the deletion succeeded.
            if (this.pageStore.deleteSkin(record.id, record.skinIndex, record.name))
            {
                onPageRemoved(record.skinIndex);

                this.pageStore.rebuildSkinItems();

                // The folder is the skins directory plus the record name; a skin named "ocean"
                // gives "<skinsDir>/ocean". It is deleted on a background thread.
                skinDir = FileUtils.getSkinsDir().getAbsolutePath() + "/" + record.name;

                new FileDeleteThread(this, skinDir).start();
            }
        }
        else
        {
            // Outside edit mode, a click applies the item's skin index, reported with source 2.
            selectPage(record.skinIndex, 2);
        }
    }

    private void initPageList(ControlHost host)
    {
        this.pageList = new MovableGrids(host);

        this.pageList.setRowHeight(ResourceUtils.getDimen(R.dimen.skin_window_page_list_row_height));


        this.pageList.setSize(2147483646, 2147483646);

        this.pageList.setOrientation((byte)1);

        this.pageList.setStretchMode((byte)1);

        this.pageList.setColumns(3);

        this.listContainer.addChild(this.pageList);

        // Items get placeholder icons here; real thumbnails arrive later from refreshBitmaps, run
        // by ReloadThread.
        loadPages();
    }

    /**
     * Switches every SelectableItem in the grid into or out of desktop mode and leaves other
     * controls untouched.
     */
    private void setItemsEditable(boolean editable)
    {
        ArrayList<ClickableControl> items = (ArrayList<ClickableControl>) this.pageList.getItems();
        for (ClickableControl control : items) {

            if ((control instanceof SelectableItem))
            {
                SelectableItem item = (SelectableItem)control;
                item.setDesktopMode(editable);
            }
        }
    }

    // Shifts the stored skin indices down after the skin at removedIndex was removed
    private void onPageRemoved(int removedIndex)
    {
        ArrayList items = this.pageList.getItems();
        Object localObject = items.iterator();

        while (((Iterator)localObject).hasNext())
        {
            ClickableControl control = (ClickableControl)((Iterator)localObject).next();
            if ((control instanceof SelectableItem))
            {
                SelectableItem item = (SelectableItem)control;

                SkinRecord record = item.getItem();
                // Only records above the removed index whose skin the manager says can be applied
                // are shifted. For example, removing index 4 turns 5 into 4 and 6 into 5, while 3
                // stays.
                if ((record != null) && (record.skinIndex > removedIndex) && (this.pageStore.canApplySkin(record.id, record.skinIndex)))
                    record.skinIndex -= 1;
            }
        }

        // The stored current and last skin indices follow the same rule, so settings keep pointing
        // at the same skins after the shift.
        localObject = AppEngine.getInstance().getSettings();
        int i = ((SettingsStore)localObject).getSkinIndex();
        if (i > removedIndex)
        {
            ((SettingsStore)localObject).setSkinIndex(i - 1);
        }
        i = ((SettingsStore)localObject).getLastSkinIndex();
        if (i > removedIndex)
        {
            ((SettingsStore)localObject).setLastSkinIndex(i - 1);
        }

        if (this.currentPage > removedIndex)
            this.currentPage -= 1;
    }

    /**
     * Updates the check marks on every preset row so that only the current skin is checked.
     * mode is passed on to each row as the mode value.
     */
    final void refreshPageStates(int mode)
    {
        // Only ButtonBar children, the preset rows, are updated; other children are skipped.
        Vector children_buttomBar = this.pageList.getChildren();
        if (children_buttomBar != null)
        {
            Iterator iterator = children_buttomBar.iterator();
            while (iterator.hasNext())
            {
                UiComponent component = (UiComponent)iterator.next();
                if ((component instanceof ButtonBar))
                {
                    ButtonBar bar = (ButtonBar)component;

                    int base;
                    int index;

                    base=bar.getSelectedIndex();
                    // The current skin is looked up as a preset position first; when that gives
                    // -1, indexOfSkinKey is tried instead.
                    index=this.pageStore.findSkinIndex(this.currentPage);

                    if(index==-1){
                        index=this.pageStore.indexOfSkinKey(this.currentPage);
                    }

                    // A bar with group index 1 takes five flags, others take three. With base 5
                    // and position 7, only the base + 2 flag is true. Flags go in the order base,
                    // base+2, base+1, base+3, base+4, matching initPageButtons.
                    if (bar.getGroupIndex() == 1)
                    {
                        boolean first = index == base;
                        boolean third = index == base + 2;
                        boolean second = index == base + 1;
                        boolean fourth = index == base + 3;
                        boolean fifth = index == base + 4;

                        bar.setCheckStates(first, third, second, fourth, fifth, mode);

                    }
                    else
                    {
                        boolean first = index == base;
                        boolean third = index == base + 2;
                        boolean second = index == base + 1;
                        bar.setCheckStates( first, third, second, mode);
                    }
                }
            }
        }

        // ReloadThread calls this method off the main thread, as do selectPage and applySkin on
        // theirs.
        this.pageList.layoutChildren();
        this.pageList.postInvalidate();
    }

    private void loadPages()
    {
        // Adds one placeholder item per downloaded skin in order. loadCancelled is checked before
        // and after each add, so a cancel stops the loop within one item.
        int i = this.pageStore.getSkinItemCount();
        for (int j = 0; j < i; j++)
        {
            if (this.loadCancelled) {
                break;
            }

            addPageItem(j, false);
            if (this.loadCancelled) {
                break;
            }
        }
    }

    private void selectTab(int index)
    {
        this.tabBar.setSelectedIndex(index);
    }

    private void createListeners()
    {
        this.itemFilter = new ItemLimitChecker(this);
        this.mainClickListener = new MainClickListener(this);
        this.editClickListener = new EditClickListener(this);
        this.cancelClickListener = new CancelClickListener(this);
    }

    // Adds the title and the rows of up to ten preset skins, five per row
    private void initPageButtons()
    {
        UnderlinedTextItem title = new UnderlinedTextItem();
        title.setItemText(ResourceUtils.getString(R.string.skin_item_builtin));

        title.setDividerRes(R.drawable.theme_setting_title_line_bkg_normal);
        this.titleItem = title;
        this.pageList.addHeader(this.titleItem);
        int count = this.pageStore.getSkinListSize();

        // At most ten presets are shown.
        if (count > 10) {
            count = 10;
        }
        int selected = this.pageStore.findSkinIndex(this.currentPage);
        // Rows round up: 7 presets give 7 / 5 = 1, plus one for the remainder, so 2 rows, the
        // second with two live slots.
        int rows = count / 5;
        if (count % 5 != 0) {
            rows++;
        }

        for (int row = 0; row < rows; row++)
        {
            int first = row * 5;
            int second = row * 5 + 1;
            int third = row * 5 + 2;
            int fourth = row * 5 + 3;
            int fifth = row * 5 + 4;

            // Flags are passed as first, third, second, fourth, fifth both here and to
            // setCheckStates. Group index 1 marks a five-slot row, which refreshPageStates checks.
            ButtonBar bar = new ButtonBar(selected == first, selected == third, selected == second, selected == fourth, selected == fifth, 1);

            bar.setCheckStates(selected == first, selected == third, selected == second, selected == fourth, selected == fifth, AppEngine.getInstance().getSkinManager().getMode());

            // Rows alternate alignment: even rows get 2 and odd rows 0.
            bar.setAlignment(row % 2 == 0 ? (byte)2 : (byte) 0);

            this.pageList.addHeader(bar);

            // Slots past count get id -2. With 7 presets, row 1 gets ids for positions 5 and 6 and
            // -2 for 7, 8 and 9. The first argument is the row's starting position.
            bar.setItemWidths(first, first < count ? this.pageStore.getSkinItemId(first) : -2,
                                third < count ? this.pageStore.getSkinItemId(third) : -2,
                                second < count ? this.pageStore.getSkinItemId(second) : -2,
                                fourth < count ? this.pageStore.getSkinItemId(fourth) : -2,
                                fifth < count ? this.pageStore.getSkinItemId(fifth) : -2);

        }
    }

    final void refreshPlugin()
    {
        // Shows the overlay only when dialog 108 is a SettingsPage; any other result, including no
        // dialog, does nothing.
        SyncListener listener = AppEngine.getInstance().getPageManager().getDialogById(108);


        if ((listener instanceof SettingsPage)){
            ((SettingsPage)listener).showOverlay();
        }

    }

    /**
     * For each downloaded skin record, finds its grid item by record id and replaces the
     * placeholder with the stored thumbnail. Skins without an item or thumbnail keep their current
     * icon, and loadCancelled ends the loop after the current index.
     */
    final void refreshBitmaps()
    {
        int count = this.pageStore.getSkinItemCount();
        for (int index = 0; index < count; index++)
        {
            SkinRecord record = this.pageStore.getSkinItem(index);
            if (record != null)
            {
                SelectableItem item = findItemByPage(record.id);
                if (item != null)
                {
                    Bitmap bitmap = this.pageStore.getSkinThumbnail(index);
                    if (bitmap != null)
                    {
                        item.setIconBitmap(bitmap);
                        this.pageList.postInvalidate();
                    }
                }
            }
            if (this.loadCancelled)
                break;
        }
    }

    /**
     * Adds the downloaded-skins title and a fixed-height empty spacer as the last headers, below
     * the preset rows.
     */
    private void initFooter()
    {
        Object localObject = new UnderlinedTextItem();
        ((UnderlinedTextItem)localObject).setItemText(ResourceUtils.getString(R.string.skin_item_downloaded));

        ((UnderlinedTextItem)localObject).setDividerRes(R.drawable.theme_setting_title_line_bkg_normal);
        this.emptyItem = ((UnderlinedTextItem)localObject);

        localObject = new UiComponent();
        ((UiComponent)localObject).setSize(2147483646, ResourceUtils.getDimen(R.dimen.skin_window_height));

        this.pageList.addHeader(this.emptyItem);
        this.pageList.addHeader((UiComponent)localObject);
    }

    /**
     * Empty hook, called after logInfo and logWarn.
     */
    private void onDataChanged()
    {
    }

    public MovableGrids getPageList()
    {
        return this.pageList;
    }

    public ControlGroup getRootView()
    {
        return this.rootView;
    }

    /**
     * Picks one toolbar to add and removes the other two, then relays out and repaints. Outside
     * edit mode, a viewMode other than 0 or 1 leaves the bars as they are.
     */
    public void updateButtons()
    {
        if (!isEditMode())
        {
            if (this.viewMode == 0)
            {
                this.rootView.removeChild(this.cancelButton);
                this.rootView.removeChild(this.manageButton);

                this.rootView.addChild(this.editButton);

                // With two or fewer skins the edit entry is disabled, the same limit
                // ItemLimitChecker applies to long press.
                if ((this.pageStore != null) && (this.pageStore.getSkinItemCount() <= 2)){
                    this.editButton.disableItem(0);
                }else{
                    this.editButton.enableItem(0);
                }
            }
            else
            if (this.viewMode == 1)
            {
                this.rootView.removeChild(this.cancelButton);
                this.rootView.removeChild(this.editButton);

                this.rootView.addChild(this.manageButton);
            }
        }
        else
        {
            this.rootView.addChild(this.cancelButton);

            this.rootView.removeChild(this.editButton);
            this.rootView.removeChild(this.manageButton);
        }

        this.rootView.layoutChildren();
        this.rootView.postInvalidate();
    }

    /**
     * mode is stored as currentPage and passed to every control's onSkinChanged. Check marks are
     * refreshed only when it differs from the current value, but colors are always reapplied.
     */
    public void applySkin(int mode)
    {
        if (mode != this.currentPage)
        {
            this.currentPage = mode;
            refreshPageStates(AppEngine.getInstance().getSettingsStore().getSkinBgType());
        }

        this.rootView.onSkinChanged(mode);

        if (this.editButton != null)
        {
            this.editButton.onSkinChanged(mode);

        }

        if (this.manageButton != null)
        {
            this.manageButton.onSkinChanged(mode);
        }

        if (this.cancelButton != null)
        {
            this.cancelButton.onSkinChanged(mode);
        }

        // Title colors are read again from resources after the skin change.
        this.titleItem.setTextColor(ResourceUtils.getColor(R.color.setting_item_title));

        this.emptyItem.setTextColor(ResourceUtils.getColor(R.color.setting_item_title));

        AppEngine.getInstance().getSkinManager().applyToControl(this.rootView);

        this.contentView.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_mask_normal));

        this.rootView.invalidateFull();
    }

    @Override
    public void onPageSelected(int page, int previousPage)
    {
        // Only moving to page 1 records a statistic.
        if (page == 1)
        {
            EngineManager.getInstance().getStatCollector().countBehavior(513);
        }
    }

    /**
     * Callback for a newly available skin. The item index is index minus the preset count.
     */
    @Override
    public void logInfo(int index,String message)
    {
        // With 10 presets, index 12 adds the downloaded item at position 2.
        int itemIndex = index-this.pageStore.getSkinListSize();

        // A newly reported skin loads its real thumbnail at once instead of a placeholder.
        addPageItem(itemIndex, true);

        // pendingItem, when set, is removed and then added again so it stays last in the grid,
        // after the new item.
        if (this.pendingItem != null)
            this.pageList.removeItem(this.pendingItem);

        // Placeholders are cleared before pendingItem is added back, so it ends last.
        this.pageList.removePlaceholders();
        if (this.pendingItem != null)
            this.pageList.addItem(this.pendingItem);

        this.pageList.handleTouchUp();

        this.pageList.layoutChildren();

        this.pageList.postInvalidate();

        onDataChanged();
    }

    @Override
    public void onTabSelected(ClickableControl control)
    {
        if (control instanceof ClickableControl)
        {
            // actionId 0 goes to page 0 and 1 to page 1; other ids keep the page. Moving to page 1
            // ends edit mode, and exitEditMode itself calls updateButtons, so each path refreshes
            // the toolbar once.
            if (control.actionId == 0)
            {
                this.contentView.goToPage(0);
                this.viewMode = 0;
            }
            else if (control.actionId == 1)
            {
                this.viewMode = 1;
                this.contentView.goToPage(1);
            }
            if ((this.viewMode == 1) && (isEditMode()))
                exitEditMode();
            else
                updateButtons();
            this.host.layoutControls();
            this.host.drawNow();
        }
    }

    public void onToggle(boolean on)
    {
    }

    public boolean isEditMode()
    {
        return this.editMode == 1;
    }

    public void enterEditMode()
    {
        // Does nothing when already editing; otherwise marks all items and swaps in the cancel
        // bar.
        if (this.editMode != 1)
        {
            this.editMode = 1;
            setItemsEditable(true);
            updateButtons();
        }
    }

    @Override
    public void onIndexChanged(int offset)
    {
    }

    @Override
    public void onRangeEnd(int page, int previousPage)
    {
        // When scrolling ends, the tab bar and viewMode follow the page. Ending on page 1 leaves
        // edit mode, as in onTabSelected.
        this.tabBar.setSelectedIndex(page);
        this.viewMode = page;
        if ((page == 1) && (isEditMode()))
            exitEditMode();
        else
            updateButtons();
    }

    @Override
    public void logWarn(int index, String msg)
    {
        onDataChanged();
    }

    public void setLoadCancelled(boolean cancelled)
    {
        this.loadCancelled = cancelled;
    }

    public void exitEditMode()
    {
        // Unlike enterEditMode there is no guard, so every call clears item states and refreshes
        // the toolbar.
        setItemsEditable(false);
        this.editMode = 0;
        updateButtons();
    }

    @Override
    public void onSelect(int index)
    {
        selectTab(index);
    }

    @Override
    public void onSelectRange(int start, int end)
    {
    }

    @Override
    public void logError(int index, String message)
    {
        // Stores index as currentPage without refreshing check marks.
        this.currentPage = index;
    }

    public void startRefresh()
    {
        // currentPage 3 gives pendingPage 3, while 12 or -1 gives -1. Thumbnails and check marks
        // then reload on a new thread.
        if ((this.currentPage >= 0) && (this.currentPage < 10))
            this.pendingPage = this.currentPage;
        else
            this.pendingPage = -1;

        new ReloadThread(this).start();
    }

    @Override
    public void onRemoveItem(int index)
    {
        selectTab(index);
    }

    /**
     * source is the source of the selection. With value 1 nothing happens during editing, and
     * the action is reported with the index plus 9. An index of -1 is ignored.
     */
    public void selectPage(int page, int source)
    {
        if ((isEditMode()) && (source == 1))
            return;

        if (page == -1)
        {
            return;
        }

        if (source == 1)
        {
            EngineManager.getInstance().getStatCollector().setBehaviorCount(  227, page + 9);
        }

        // A change is counted only when the page differs from currentPage.
        if (page != this.currentPage)
        {
            EngineManager.getInstance().getStatCollector().countBehavior(226);
        }
        this.currentPage = page;
        // Check marks are updated with source as the mode before the manager applies the skin.
        refreshPageStates(source);

        this.pageStore.applySkin(this.currentPage, source);
        this.host.drawNow();
    }

    public void resetView()
    {
        if (isEditMode()){
            exitEditMode();
        }
        // Returns to the grid page, outside edit mode, with the edit bar shown.
        this.contentView.goToPage(0);
        this.viewMode = 0;
        updateButtons();
        this.host.layoutControls();
        this.host.drawNow();
    }

    /**
     * Tab changes only for a page that exists, after delayMs milliseconds. The Handler is bound
     * to the calling thread's looper.
     */
    public void scheduleSelectTab(int tab, int delayMs)
    {
        if (tab < this.contentView.getItemCount())
        {
            // With two pages, tab 1 is posted and tab 2 is dropped.
            new Handler().postDelayed(new SelectTabRunnable(this, tab), delayMs);
        }
    }

    public void reportPageChange()
    {
        // Reports only when startRefresh captured a page and currentPage is in 0 to 9 and differs
        // from it; pendingPage 2 with currentPage 5 reports 14.
        if (!((this.pendingPage == -1) || (this.currentPage < 0) || (this.currentPage >= 10) || (this.pendingPage == this.currentPage)))
        {
            EngineManager.getInstance().getStatCollector().setBehaviorCount(
                    335, this.currentPage + 9);
        }
    }

}
