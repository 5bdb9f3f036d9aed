/*
 * Builds a search dialog with three parts: a paged strip of search-engine tabs, an input row, and
 * a suggestion list that merges saved input history with hot words for the selected engine.
 * showOverlay reloads hotWords from the history manager and the hot-word store, and rebuildItems
 * turns that list into rows filtered by the typed text; onTextChanged re-runs the filter on each
 * edit. Clicks from every control go to one HotWordClickListener, which uses the package-visible
 * fields and methods here, and HotWordHandler runs start-up steps that onStart posts with delays.
 * submitSearch sends the trimmed query to the app engine and dismisses. dismiss sets closed so
 * later submits do nothing, and onStop releases and nulls the views.
 */
package com.tencent.mtt.hotword;

import MTT.HotWordInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.engine.history.HistoryManager;
import com.tencent.mtt.suggest.DividerView;
import com.tencent.mtt.suggest.UnderlineView;
import com.tencent.mtt.ui.SearchEngineTypesTab;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.AnchoredMenuDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HotWordDialog extends BaseDialog implements com.tencent.mtt.ui.controls.RangeListener, com.tencent.mtt.ui.controls.EditTextListener, com.tencent.mtt.view.dialog.OptionListener
{
    private LinearFlowLayout tabBar;
    private ImageControl leftArrow;
    private ImageControl rightArrow;
    private int leftArrowWidth;
    private int rightArrowWidth;
    private ImageControl clearIcon;
    /**
     * Package-visible so that the click listener, handler, input box and result list can reach it.
     * It holds the HotWordInputBox built in initViews and is null after releaseViews.
     */
    EditField searchInput;
    private String defaultHint;
    private ScrollLoadList resultList;
    private UiComponent bottomBar;
    /**
     * The input row layout, also used as the anchor for the engine menu created by the click
     * listener.
     */
    UiComponent inputBar;
    ControlGroup contentLayout;
    SearchEngineTypesTab engineTab;
    private int rowHeight;
    private int topPadding;
    private int leftPadding;
    private int rightPadding;
    private Bitmap arrowBitmap;
    private Bitmap pressedBitmap;
    /**
     * Running sum, built up in initViews, of the widths of the input row's fixed controls.
     */
    private int reservedWidth;
    private ImageControl toolsButton;
    ImageControl engineIcon;
    private ImageControl engineArrow;
    
    /**
     * Together with landscapeTabIndex, this holds engineTab.getContentHeight() as saved by
     * onPageSelected under whether width exceeds height. updateDisplaySize scrolls the tab back to
     * the value saved for the new shape.
     */
    private int portraitTabIndex;
    
    private int landscapeTabIndex;
    /**
     * Every row view created by rebuildItems, kept so that onSkinChanged can reset their pressed
     * backgrounds.
     */
    private ArrayList itemViews;
    /**
     * Loaded from resources the first time a clear-history row is built; 0 means not loaded yet.
     */
    private int hintColor;
    private Handler hotWordHandler;
    AnchoredMenuDialog engineDialog;
    /**
     * HotWordItem list rebuilt by showOverlay. Its order is the matching history entries, then the
     * type-10 clear row, then the hot words.
     */
    ArrayList hotWords;
    /**
     * Set by dismiss so that submitSearch becomes a no-op afterwards.
     */
    private boolean closed;
    private HotWordClickListener clickListener;
    
    /**
     * Fields are set up before initViews because initViews attaches clickListener and ends in
     * showOverlay, whose rebuildItems appends to itemViews. The selected engine is reset to 0
     * first so that the icon and hot words chosen during initViews belong to the first engine.
     */
    public HotWordDialog(Context context)
    {
        super(context);
        itemViews = new ArrayList();
        hotWords = new ArrayList();
        closed = false;
        clickListener = new HotWordClickListener(this);
        dialogId = 105;
        com.tencent.mtt.engine.AppEngine.getInstance().getSearchEngineManager().setSelectedIndex(0);
        initViews(context);
        hotWordHandler = new HotWordHandler(this);
    }
    
    /**
     * Null-safe, so releaseViews can run even if some controls were never created.
     */
    private void disposeView(UiComponent c)
    {
        if (c != null)
        {
            c.release();
        }
    }
    
    /**
     * Wraps each HotWordInfo as a HotWordItem appended to hotWords; a null list adds nothing.
     */
    private void addHotWords(ArrayList hotWordsIn)
    {
        if ((hotWordsIn != null) && (hotWordsIn.size() >= 0))
        {
            Iterator iter = hotWordsIn.iterator();
            while (iter.hasNext())
            {
                HotWordInfo item = (HotWordInfo)iter.next();
                hotWords.add(new HotWordItem(this, item));
            }
        }
    }
    
    /**
     * Appends the history entries and then a single clear-history row: the default hint text with
     * type 10, which rebuildItems and the click listener treat specially. For example, 3 entries
     * give 4 items. showOverlay calls this only with a non-empty list, so the clear row never
     * appears without at least one history row.
     */
    private void addEngineItems(List entries)
    {
        if ((entries != null) && (entries.size() >= 0))
        {
            for (int i = 0; i < entries.size(); i++)
            {
                HistoryItem item = (HistoryItem)entries.get(i);
                hotWords.add(new HotWordItem(this, item));
            }
            if (defaultHint == null) {
                defaultHint = ResourceUtils.getString(R.string.hot_word_default_hint);
            }
            hotWords.add(new HotWordItem(this, defaultHint, 10));
        }
    }
    
    private void initViews(Context context)
    {
        setContentView(contentView);
        rowHeight = ResourceUtils.getDimen(R.dimen.hot_word_dialog_row_height);
        leftPadding = ResourceUtils.getDimen(R.dimen.hot_word_dialog_left_padding);
        rightPadding = leftPadding;
        ResourceUtils.getDimen(R.dimen.hot_word_dialog_dimen);
        topPadding = ResourceUtils.getDimen(R.dimen.hot_word_dialog_top_padding);
        reservedWidth = 0;
        if (getWindow() != null) {
            // FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }
        contentLayout = new ControlGroup();
        AppEngine.getInstance().getSkinManager().applyToControl(contentLayout);
        contentLayout.setFadingEdge(true);
        contentView.addControl(contentLayout);
        int tabBarHeight = ResourceUtils.getDimen(R.dimen.hot_word_dialog_tab_bar_height);
        tabBar = new LinearFlowLayout();
        // The tab bar holds, in order, the left arrow, the engine tab strip and the right arrow.
        tabBar.setSize(2147483646, tabBarHeight);
        tabBar.setMargins(leftPadding, 0, rightPadding, 0);
        leftArrow = new ImageControl();
        Drawable arrowDrawable = ResourceUtils.getDrawable(R.drawable.search_type_arraw_left);
        leftArrowWidth = arrowDrawable.getIntrinsicWidth();
        leftArrow.setDrawable(arrowDrawable);
        leftArrow.actionId = 184;
        leftArrow.setClickListener(clickListener);
        leftArrow.setSize(leftArrowWidth, 2147483646);
        tabBar.addChild(leftArrow);
        rightArrow = new ImageControl();
        rightArrow.setClickListener(clickListener);
        Drawable arrowDrawable2 = ResourceUtils.getDrawable(R.drawable.search_type_arraw_right);
        rightArrowWidth = arrowDrawable2.getIntrinsicWidth();
        rightArrow.setDrawable(arrowDrawable2);
        rightArrow.actionId = 185;
        rightArrow.setSize(rightArrowWidth, 2147483646);
        engineTab = new SearchEngineTypesTab(this, contentView);
        // The strip gets the screen width minus both paddings and both arrow widths. For example,
        // screen 720, paddings 20 each and arrows 30 each give 720 - 40 - 60 = 620.
        // updateDisplaySize repeats this formula.
        int tabWidth = AppEngine.getInstance().getScreenWidth() - leftPadding - rightPadding - arrowDrawable2.getIntrinsicWidth() - arrowDrawable.getIntrinsicWidth();
        engineTab.setSize(tabWidth, tabBarHeight);
        engineTab.setListener(clickListener);
        engineTab.setPageChangeListener(this);
        // The search engine manager reports to the tab strip while the dialog is open; dismiss
        // removes this listener.
        AppEngine.getInstance().getSearchEngineManager().setListener(engineTab);
        tabBar.addChild(engineTab);
        tabBar.addChild(rightArrow);
        // The input row holds, in order: engine icon, drop-down arrow, text field, tools button, a
        // 1-pixel divider and the search button.
        LinearFlowLayout linearflowlayout = new LinearFlowLayout();
        // The input row height is kept odd
        int rowHeightActual = rowHeight;
        if ((rowHeightActual & 1) == 0) {
            rowHeightActual++;
        }
        linearflowlayout.setSize(2147483646, rowHeightActual);
        linearflowlayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_adrbar_inputbox_bkg_pressed));
        linearflowlayout.setLayoutMarginLeft(leftPadding);
        linearflowlayout.setLayoutMarginRight(leftPadding);
        int iconSize = ResourceUtils.getDimen(R.dimen.hot_word_dialog_icon_size);
        int iconMargin = ResourceUtils.getDimen(R.dimen.hot_word_dialog_icon_margin);
        int engineIconWidth = ResourceUtils.getDimen(R.dimen.hot_word_dialog_engine_icon_width);
        int engineIconSize = ResourceUtils.getDimen(R.dimen.hot_word_dialog_engine_icon_size);
        int engineIconMargin = ResourceUtils.getDimen(R.dimen.hot_word_dialog_engine_icon_margin);
        // This local holds the selected engine index and hides the engineTab field for the rest of
        // the method.
        int engineTab = AppEngine.getInstance().getSearchEngineManager().getSelectedIndex();
        int typeId = AppEngine.getInstance().getSettingsStore().getSearchEngine(engineTab);
        engineIcon = new ImageControl();
        engineIcon.setImage(getEngineIcon(typeId));
        // The engine icon and its arrow share actionId 183, so tapping either one opens the engine
        // menu.
        engineIcon.actionId = 183;
        engineIcon.setSize(engineIconWidth, 2147483646);
        engineIcon.setImageSize(engineIconSize, engineIconSize);
        engineIcon.setMargins(engineIconMargin, 0, 0, 0);
        engineIcon.setClickListener(clickListener);
        linearflowlayout.addChild(engineIcon);
        reservedWidth = (reservedWidth + engineIconWidth + engineIconMargin);
        engineArrow = new ImageControl();
        Bitmap engineArrowIcon = ResourceUtils.getBitmap(R.drawable.theme_small_arrow_down_fg_normal);
        engineArrow.setImage(engineArrowIcon);
        engineArrow.actionId = 183;
        engineArrow.setClickListener(clickListener);
        engineArrow.setSize(engineArrowIcon.getWidth(), 2147483646);
        linearflowlayout.addChild(engineArrow);
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            engineIcon.setAlpha(128);
            engineArrow.setAlpha(128);
        }
        reservedWidth = (reservedWidth + engineArrow.getWidth());
        reservedWidth = (reservedWidth + engineArrowIcon.getWidth());
        searchInput = new HotWordInputBox(this, context, (ViewGroup)contentView.getParent());
        // Text changes call back into onTextChanged, which refilters the list.
        searchInput.setTextListener(this);
        searchInput.setHint(ResourceUtils.getString(R.string.hot_word_search_hint));
        searchInput.setHintTextColor(ResourceUtils.getColor(R.color.input_hint_text));
        searchInput.setSize(2147483646, rowHeight);
        searchInput.setTextSize((float)ResourceUtils.getDimen(R.dimen.theme_color_helper_dimen_id07));
        searchInput.setContentHeight(ResourceUtils.getDimen(R.dimen.theme_color_helper_dimen_id07));
        reservedWidth = (reservedWidth + iconMargin);
        searchInput.setImeOptions(3);
        searchInput.setInputType(524289);
        linearflowlayout.addChild(searchInput);
        Bitmap btnImage = ResourceUtils.getBitmap(R.drawable.common_icon_barcode);
        Bitmap crossBitmap = com.tencent.mtt.ui.drawing.CanvasUtils.createCenteredBitmap(btnImage, new com.tencent.mtt.image.model.Size(iconMargin, iconSize));
        toolsButton = new ImageControl();
        toolsButton.setImage(btnImage);
        toolsButton.setPressedImage(crossBitmap);
        // actionId 182 clears the input. onTextChanged hides this button once text is typed.
        toolsButton.actionId = 182;
        toolsButton.setSize(iconMargin, rowHeightActual);
        toolsButton.setClickListener(clickListener);
        linearflowlayout.addChild(toolsButton);
        DividerView vscrollbar = new DividerView();
        vscrollbar.setSize(1, rowHeightActual);
        linearflowlayout.addChild(vscrollbar);
        reservedWidth = (reservedWidth + 1);
        arrowBitmap = ResourceUtils.getBitmap(R.drawable.common_icon_go);
        pressedBitmap = com.tencent.mtt.ui.drawing.CanvasUtils.createCenteredBitmap(arrowBitmap, new com.tencent.mtt.image.model.Size(iconMargin, iconSize));
        // The search button at the row's end: no action until text is typed, then the arrow
        // (action 180) that onTextChanged gives it.
        clearIcon = new ImageControl();
        clearIcon.actionId = -1;
        clearIcon.setSize(iconMargin, rowHeightActual);
        clearIcon.setClickListener(clickListener);
        linearflowlayout.addChild(clearIcon);
        inputBar = linearflowlayout;
        bottomBar = new UiComponent();
        // The bottom bar stacks the tab bar above the input row, so its height is the sum of the
        // two.
        bottomBar.setSize(2147483646, tabBarHeight + rowHeightActual);
        bottomBar.addChild(tabBar);
        bottomBar.addChild(inputBar);
        bottomBar.setOrientation((byte)1);
        AppEngine.getInstance().getSkinManager().applyColorsToControl(bottomBar);
        contentLayout.addChild(bottomBar);
        resultList = new HotWordResultList(this, contentView);
        resultList.setSize(2147483646, 2147483646);
        // The first fill of hotWords and the result rows happens here, before the list is added to
        // the layout.
        showOverlay();
        contentLayout.addChild(resultList);
    }
    
    /**
     * Clears the result list and adds one row per item that passes the text filter, inserting a
     * separator before every row except the first. Items without a word show the history default
     * title instead.
     */
    void rebuildItems(ArrayList items)
    {
        ScrollLoadList linearterminator = resultList;
        linearterminator.clear();
        Drawable itemBackground = ResourceUtils.getDrawable(R.drawable.theme_list_item_bkg_pressed);
        int itemCount = 0;
        if (items != null) {
            itemCount = items.size();
        }
        String defaultName = ResourceUtils.getString(R.string.history_default_title);
        String editText = searchInput.getText();
        int itemHeight = ResourceUtils.getDimen(R.dimen.hot_word_dialog_item_height);
        ResourceUtils.getDimen(R.dimen.hot_word_dialog_dimen_2);
        ResourceUtils.getDimen(R.dimen.hot_word_dialog_dimen_3);
        int separatorIndent = ResourceUtils.getDimen(R.dimen.hot_word_dialog_separator_indent) + ResourceUtils.getDimen(R.dimen.hot_word_dialog_separator_indent_2) + ResourceUtils.getDimen(R.dimen.hot_word_dialog_separator_indent_3);
        boolean historyIconShown = false;
        boolean engineIconShown = false;
        for (int i = 0; i < itemCount; i++)
        {
            HotWordItem item = (HotWordItem)items.get(i);
            String name;
            if (TextUtils2.isBlank(item.word)) {
                name = defaultName;
            } else {
                name = item.word;
            }
            // With empty input every item is shown. Otherwise, only items whose name contains the
            // input are shown, and the type-10 clear row is dropped. For example, with input "ab",
            // "abc" stays, "xyz" goes, and the clear row goes even if its text contains "ab".
            if ((TextUtils.isEmpty(editText)) || (name.contains(editText))) {
                if ((TextUtils.isEmpty(editText)) || (item.type != 10)) {
                    // The list was cleared at the top, so a child count of 0 marks the first row
                    // being added.
                    boolean firstItemFlag = resultList.getChildCount() == 0;
                    MessageItemView itemView = new MessageItemView(firstItemFlag);
                    itemViews.add(itemView);
                    itemView.setSize(2147483646, itemHeight);
                    itemView.setText(name);
                    itemView.setIndex(item.type);
                    // The clear-history row gets hintColor and is shown unhighlighted.
                    if (item.type == 10)
                    {
                        if (hintColor == 0) {
                            hintColor = ResourceUtils.getColor(R.color.search_select_text_clear_history);
                        }
                        itemView.scheduleLongPress(hintColor);
                        itemView.setHighlighted(false);
                    }
                    itemView.setClickListener(clickListener);
                    Bitmap itemIcon = null;
                    // The separator above a section's first item is not indented
                    boolean indentSeparator = true;
                    // Only the first type-1 row gets the history icon, and only the first type-0
                    // or type-2 row gets the search icon. When such a row is not first in the
                    // list, the separator above it spans the full width.
                    if ((item.type == 1) && (!historyIconShown))
                    {
                        historyIconShown = true;
                        Bitmap image = ResourceUtils.getBitmap(R.drawable.history_icon_normal);
                        if (!firstItemFlag)
                        {
                            itemIcon = image;
                            historyIconShown = true;
                            indentSeparator = false;
                        }
                        else
                        {
                            itemIcon = image;
                        }
                    }
                    else if (((item.type == 0) || (item.type == 2)) && (!engineIconShown))
                    {
                        engineIconShown = true;
                        Bitmap image2 = ResourceUtils.getBitmap(R.drawable.theme_search_fg_normal);
                        if (!firstItemFlag)
                        {
                            itemIcon = image2;
                            engineIconShown = true;
                            indentSeparator = false;
                        }
                        else
                        {
                            itemIcon = image2;
                        }
                    }
                    if (itemIcon != null) {
                        itemView.setIcon(itemIcon);
                    }
                    // While filtering, the typed text is passed to each row as its subtitle.
                    if (!TextUtils.isEmpty(editText)) {
                        itemView.setSubtitle(editText);
                    }
                    itemView.setPressedBackground(itemBackground);
                    if (!firstItemFlag)
                    {
                        UnderlineView separator = new UnderlineView();
                        separator.setSize(2147483646, 2);
                        resultList.addChild(separator);
                        if (indentSeparator) {
                            // Separators inside a section are indented by the sum of the three
                            // indent dimensions.
                            separator.setMargins(separatorIndent, 0, 0, 0);
                        }
                    }
                    resultList.addChild(itemView);
                }
            }
        }
    }
    
    /**
     * Runs a 300 ms path loop animation, with range 1.0 to 1.4, on the engine icon. It does
     * nothing after releaseViews has nulled engineIcon, which is what keeps a late handler message
     * harmless.
     */
    final void hideOverlay()
    {
        if (engineIcon != null)
        {
            Animator loopAnimator = new Animator();
            com.tencent.mtt.ui.animation.PathLoopAnimation pathAnimation = new com.tencent.mtt.ui.animation.PathLoopAnimation();
            pathAnimation.setInterpolator((byte)0);
            pathAnimation.setRange(1.0F, 1.0F, 1.4F, 1.4F, true);
            loopAnimator.addAnimation(pathAnimation);
            loopAnimator.setDuration(300);
            
            engineIcon.startAnimation(loopAnimator);
            contentView.markDirty();
        }
    }
    
    /**
     * Rebuilds hotWords for the selected engine and then redraws the rows.
     */
    final void showOverlay()
    {
        if (hotWords == null) {
            hotWords = new ArrayList();
        } else {
            hotWords.clear();
        }
        AppEngine engine = AppEngine.getInstance();
        List historyList = null;
        if (engine.getHistoryManager() != null) {
            historyList = engine.getHistoryManager().getInputHistoryList();
        }
        int engineIndex = engine.getSearchEngineManager().getEngineTypeAt(engine.getSearchEngineManager().getSelectedIndex());
        // An engine type of 0 or below is replaced by 1 before hot words are requested.
        if (engineIndex <= 0) {
            engineIndex = 1;
        }
        ArrayList hotItems = AppEngine.getInstance().getHotWordStore().getHotWords(engineIndex);
        String defaultName = HistoryManager.defaultName;
        if (historyList != null)
        {
            List filteredHistory = new ArrayList();
            Iterator iter = historyList.iterator();
            while (iter.hasNext())
            {
                HistoryItem item = (HistoryItem)iter.next();
                // Only history entries named HistoryManager.defaultName are candidates. An entry
                // is dropped when any hot word's name equals its name or its URL, so the same word
                // is not listed twice.
                if (defaultName.equals(item.getName()))
                {
                    boolean found = false;
                    if (hotItems != null)
                    {
                        Iterator hotIter = hotItems.iterator();
                        while (hotIter.hasNext())
                        {
                            HotWordInfo hotItem = (HotWordInfo)hotIter.next();
                            if (hotItem != null)
                            {
                                String hotName = hotItem.getHotWordName();
                                if ((hotName.equals(item.getName())) || (hotName.equals(item.getUrl())))
                                {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (!found) {
                        filteredHistory.add(item);
                    }
                }
            }
            if (filteredHistory.size() > 0) {
                addEngineItems(filteredHistory);
            }
        }
        // Hot words are appended after the history rows, so they come last in the list.
        if (hotItems != null) {
            addHotWords(hotItems);
        }
        rebuildItems(hotWords);
    }
    
    private void updateBackground()
    {
        // Offsets the layout's background image horizontally by the page view's current scroll
        // offset.
        contentLayout.setImageOffset(com.tencent.mtt.engine.AppEngine.getInstance().getPageManager().getPageView().getScrollOffset(), 0);
    }
    
    /**
     * Releases the controls and nulls their fields. Code that runs later, such as handler messages
     * and the input box's focus handling, checks these fields for null.
     */
    private void releaseViews()
    {
        disposeView(tabBar);
        disposeView(leftArrow);
        disposeView(rightArrow);
        disposeView(engineIcon);
        disposeView(toolsButton);
        disposeView(clearIcon);
        disposeView(resultList);
        disposeView(engineTab);
        disposeView(searchInput);
        tabBar = null;
        leftArrow = null;
        rightArrow = null;
        engineIcon = null;
        engineTab = null;
        toolsButton = null;
        clearIcon = null;
        resultList = null;
        searchInput = null;
    }
    
    /**
     * A query that trims to empty does nothing. Otherwise the query is counted by the type of the
     * first hotWords item whose word equals it, sent to the app engine, cleared from the input,
     * and the dialog is dismissed.
     */
    final void submitSearch()
    {
        if (closed) {
            return;
        }
        String query = searchInput.getText();
        query = query.trim();
        if (!TextUtils.isEmpty(query))
        {
            HotWordItem matchedItem = null;
            if (hotWords != null)
            {
                Iterator iter = hotWords.iterator();
                while (iter.hasNext())
                {
                    HotWordItem item = (HotWordItem)iter.next();
                    // Matching is exact and case-sensitive against the trimmed query, and the
                    // first match wins.
                    if (item.word.equals(query))
                    {
                        matchedItem = item;
                        break;
                    }
                }
            }
            if (matchedItem != null) {
                if (matchedItem.type == 1) {
                    EngineManager.getInstance().getStatCollector().countBehavior(158);
                } else if (matchedItem.type == 0) {
                    EngineManager.getInstance().getStatCollector().countBehavior(159);
                }
            }
            AppEngine.getInstance().search(query, (byte)20, 33);
            searchInput.setText("");
            dismiss();
        }
    }
    
    /**
     * Linear scan of the manager's engines by search-type id; returns null when no engine matches.
     */
    public Bitmap getEngineIcon(int searchTypeId)
    {
        com.tencent.mtt.engine.settings.SearchEngine[] engineList = AppEngine.getInstance().getSearchEngineManager().getEngines();
        for (int i = 0; i < engineList.length; i++) {
            if (engineList[i].getSearchTypeId() == searchTypeId) {
                return engineList[i].getIconBitmap();
            }
        }
        return null;
    }
    
    /**
     * Hides and disables the left arrow on the first page and the right arrow on the last page,
     * and shows and enables them elsewhere. A full invalidate happens only if at least one arrow's
     * enabled state actually changed.
     */
    @Override
    public void onPageSelected(int page, int totalPages)
    {
        if ((leftArrow != null) && (rightArrow != null) && (engineTab != null))
        {
            // Relayout only when an arrow's enabled state changes
            boolean needResize = false;
            if (page == 0)
            {
                leftArrow.setDrawable((Drawable)null);
                needResize = leftArrow.isClickableEnabled();
                leftArrow.setClickableEnabled(false);
            }
            else
            {
                Drawable leftDrawable = ResourceUtils.getDrawable(R.drawable.search_type_arraw_left);
                leftArrow.setDrawable(leftDrawable);
                needResize = !leftArrow.isClickableEnabled();
                leftArrow.setClickableEnabled(true);
            }
            // With one page, both arrows are hidden and disabled, since page 0 is also the last
            // page.
            if (page == engineTab.getPageCount2() - 1)
            {
                rightArrow.setDrawable((Drawable)null);
                needResize = rightArrow.isClickableEnabled() || needResize;
                rightArrow.setClickableEnabled(false);
            }
            else
            {
                Drawable rightDrawable = ResourceUtils.getDrawable(R.drawable.search_type_arraw_right);
                rightArrow.setDrawable(rightDrawable);
                needResize = !rightArrow.isClickableEnabled() || needResize;
                rightArrow.setClickableEnabled(true);
            }
            // The content height is saved under whether width exceeds height; updateDisplaySize
            // reads back the one that matches the new display shape.
            if (com.tencent.mtt.engine.AppEngine.getInstance().getScreenWidth() > com.tencent.mtt.engine.AppEngine.getInstance().getScreenHeight()) {
                portraitTabIndex = engineTab.getContentHeight();
            } else {
                landscapeTabIndex = engineTab.getContentHeight();
            }
            if (needResize) {
                contentLayout.invalidateFull();
            }
        }
    }
    
    /**
     * Re-sizes the tab strip with the same formula as initViews, restores its saved position, and
     * closes an open engine menu without animation, since that menu was placed for the old size.
     */
    @Override
    public void updateDisplaySize(int newWidth, int newHeight)
    {
        super.updateDisplaySize(newWidth, newHeight);
        engineTab.setSize(com.tencent.mtt.engine.AppEngine.getInstance().getScreenWidth() - leftPadding - rightPadding - rightArrowWidth - leftArrowWidth, 2147483646);
        if (com.tencent.mtt.engine.AppEngine.getInstance().getScreenWidth() > com.tencent.mtt.engine.AppEngine.getInstance().getScreenHeight()) {
            engineTab.scrollToPageInstant(portraitTabIndex);
        } else {
            engineTab.scrollToPageInstant(landscapeTabIndex);
        }
        tabBar.setSize(2147483646, tabBar.getHeight());
        if ((engineDialog != null) && (engineDialog.isShowing()))
        {
            engineDialog.getWindow().setWindowAnimations(0);
            engineDialog.dismiss();
        }
        com.tencent.mtt.fullscreen.FullScreenController.getInstance().adjustWindowLayout(getWindow());
        contentView.invalidate();
    }
    
    @Override
    public void onRangeEnd(int range, int extra) {}
    
    /**
     * The first non-empty text hides the tools button and arms the search button with action 180
     * and the arrow images. Every change, including one back to empty, rebuilds the rows so the
     * filter follows the input.
     */
    @Override
    public void onTextChanged(String input)
    {
        if ((input.length() > 0) && (clearIcon.actionId != 180))
        {
            toolsButton.setVisible(false);
            clearIcon.actionId = 180;
            clearIcon.setImage(arrowBitmap);
            clearIcon.setPressedImage(pressedBitmap);
        }
        rebuildItems(hotWords);
        contentView.layoutControls();
        contentView.drawNow();
    }
    
    /**
     * Re-applies skin resources to the existing controls. rightArrowWidth is refreshed here
     * because updateDisplaySize uses it.
     */
    @Override
    public void onSkinChanged(int mode)
    {
        super.onSkinChanged(mode);
        AppEngine.getInstance().getSkinManager().applyToControl(contentLayout);
        AppEngine.getInstance().getSkinManager().applyColorsToControl(bottomBar);
        searchInput.setTextColor(ResourceUtils.getColor(R.color.common_input_text_color));
        searchInput.setHintTextColor(ResourceUtils.getColor(R.color.input_hint_text));
        Drawable leftDrawable = ResourceUtils.getDrawable(R.drawable.search_type_arraw_left);
        leftArrow.setDrawable(leftDrawable);
        rightArrowWidth = ResourceUtils.getDrawable(R.drawable.search_type_arraw_right).getIntrinsicWidth();
        rightArrow.setDrawable(ResourceUtils.getDrawable(R.drawable.search_type_arraw_right));
        inputBar.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_adrbar_inputbox_bkg_pressed));
        int iconMargin = ResourceUtils.getDimen(R.dimen.hot_word_dialog_icon_margin);
        int iconSize = ResourceUtils.getDimen(R.dimen.hot_word_dialog_icon_size);
        Bitmap btnImage = ResourceUtils.getBitmap(R.drawable.common_icon_barcode);
        Bitmap crossBitmap = com.tencent.mtt.ui.drawing.CanvasUtils.createCenteredBitmap(btnImage, new com.tencent.mtt.image.model.Size(iconMargin, iconSize));
        toolsButton.setImage(btnImage);
        toolsButton.setPressedImage(crossBitmap);
        arrowBitmap = ResourceUtils.getBitmap(R.drawable.common_icon_go);
        // Night mode draws the engine icon and arrow at alpha 128 out of 255; day mode restores
        // full opacity.
        if (AppEngine.getInstance().getSettings().isNightMode())
        {
            engineIcon.setAlpha(128);
            engineArrow.setAlpha(128);
        }
        else
        {
            engineIcon.setAlpha(255);
            engineArrow.setAlpha(255);
        }
        if (engineDialog != null) {
            engineDialog.onSkinChanged(mode);
        }
        for (int i = 0; i < itemViews.size(); i++)
        {
            MessageItemView item = (MessageItemView)itemViews.get(i);
            if (item != null) {
                item.setPressedBackground(ResourceUtils.getDrawable(R.drawable.theme_list_item_bkg_pressed));
            }
        }
    }
    
    /**
     * Undoes what the dialog set on shared engine state: the tab strip listener and the selected
     * index, which goes back to 0 as in the constructor. Setting closed makes later submitSearch
     * calls return at once.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        AppEngine.getInstance().getSearchEngineManager().setListener(null);
        AppEngine.getInstance().getPageManager().removeDialog(this);
        AppEngine.getInstance().getSearchEngineManager().setSelectedIndex(0);
        AppEngine.getInstance().getSearchEngineManager().clearCache();
        closed = true;
    }
    
    /**
     * Called by the engine menu after a choice; it reloads the engine icon for the now-selected
     * index.
     */
    @Override
    public void onOptionSelected()
    {
        if (engineIcon != null)
        {
            int engineTab = AppEngine.getInstance().getSearchEngineManager().getSelectedIndex();
            int typeId = AppEngine.getInstance().getSettingsStore().getSearchEngine(engineTab);
            engineIcon.setImage(getEngineIcon(typeId));
            contentLayout.invalidateFull();
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();
        updateBackground();
        // HotWordHandler sets up the input after 100 ms (message 222) and runs hideOverlay after
        // 400 ms (message 223).
        hotWordHandler.sendEmptyMessageDelayed(222, 100L);
        hotWordHandler.sendEmptyMessageDelayed(223, 400L);
        EngineManager.getInstance().getStatCollector().countBehavior(154);
    }
    
    /**
     * Closes the engine menu, detaches and empties the content layout, then releases every
     * control. After this the dialog's view fields are null.
     */
    @Override
    protected void onStop()
    {
        super.onStop();
        if ((engineDialog != null) && (engineDialog.isShowing())) {
            engineDialog.cancel();
        }
        if (contentView != null) {
            contentView.removeControl(contentLayout);
        }
        if (contentLayout != null)
        {
            contentLayout.removeAllChildren();
            contentLayout = null;
        }
        if (contentView != null) {
            contentView = null;
        }
        releaseViews();
    }
}
