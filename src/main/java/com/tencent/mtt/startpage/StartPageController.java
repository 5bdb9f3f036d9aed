/*
 * Builds and runs an app-center start page: one scrolling list per server column, holding either
 * app rows with install buttons or a two-per-row category grid, topped by a shared header (title
 * listener, search card, tab bar) and ended by one footer item. activate requests the start page.
 * Task callbacks reach onResponse, which caches results and hands them to uiHandler as Messages
 * rather than touching views. populateStartPage turns a response into PageTab objects,
 * appendPageList adds later pages, and showAdStats fills the first tab's ad list. onTabSelected
 * moves the header and footer from currentPage to the chosen tab's list.
 */
package com.tencent.mtt.startpage;

import MTT.AdvBlock;
import MTT.AdvStats;
import MTT.AdvStatsRsp;
import MTT.AppBasicInfo;
import MTT.AppGroupBasicInfo;
import MTT.AppPageList;
import MTT.AppPageListRsp;
import MTT.AppStartPageInfo;
import MTT.AppStartPageRsp;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.d.appinfo.AppInfoBinder;
import com.tencent.mtt.app.data.AppCenterTask;
import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.app.data.PageListArg;
import com.tencent.mtt.appcenter.view.AdvBlockItem;
import com.tencent.mtt.appcenter.view.AppItemView;
import com.tencent.mtt.appcenter.view.CategoryTitleItem;
import com.tencent.mtt.appcenter.view.DashedLineItem;
import com.tencent.mtt.appcenter.view.InstallButton;
import com.tencent.mtt.appcenter.view.SearchEntryCard;
import com.tencent.mtt.appcenter.view.SearchItemView;
import com.tencent.mtt.appcenter.view.SearchSuggestPanel;
import com.tencent.mtt.appcenter.view.SkinIconButton;
import com.tencent.mtt.appcenter.view.TextIconView;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.cache.CacheHandle;
import com.tencent.mtt.engine.snapshot.IconCallback;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.SnapshotStore;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask2;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.PagedContainer;
import com.tencent.mtt.ui.controls.ScrollEndListener;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.TabBar;
import com.tencent.mtt.ui.controls.TabSelectListener;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ZoomListener;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.Vector;

/**
 * One instance receives image-load callbacks, network task results, tab taps and category clicks.
 * It is also passed to its own app lists as their over-scroll listener.
 */
public class StartPageController extends AppTaskPage implements IconCallback, TaskListener, TabSelectListener, ZoomListener, ClickListener {
    /**
     * Resolved once when the class is initialized and kept for the life of the class.
     */
    static final String emptyHint  = ResourceUtils.getString(R.string.start_page_empty_hint);
    /**
     * Ad strip height used in landscape only; in portrait, showAdStats and updateChildren derive
     * the height from the screen width instead.
     */
    public static final int defaultAdvHeight = ResourceUtils.getDimen(R.dimen.start_page_controller_default_adv_height);
    /**
     * Height given to every category row and every category cell.
     */
    public  static final int itemMargin = ResourceUtils.getDimen(R.dimen.page_stack_view_title_res_id);
    /**
     * Static, so every instance shares it. showAdStats and updateChildren store the last computed
     * ad height here, and layoutChildren reads it back when it resizes ad lists.
     */
    private static int lastAdHeight = 0;
    // 各标签的点击统计编号
    private static final int[] tabIds = {258, 259, 260, 261, 262, 263};
    
    /**
     * Last start-page response accepted by onResponse; a later page-list response is paired with
     * it.
     */
    private AppStartPageRsp  startPageRsp;
    /**
     * The list currently added as this page's child. It also hosts the header controls, so only
     * one list holds them at a time.
     */
    private SearchSuggestPanel currentPage; 
    /**
     * Single footer status item shared by all lists. It is removed from a list before being
     * appended again, so it stays that list's last child.
     */
    SearchItemView footer;
    private SearchEntryCard topBar;
    private UiComponent contentLayout;      //包含顶部的子控件
    /**
     * Shared tab bar. Its children are placeholder tabs built from cached names until
     * populateStartPage adds one tab view per column.
     */
    TabBar tabBar;
    
    /**
     * Hold the last width and height passed to setSize, which skips its work when the same size
     * arrives again.
     */
    protected int scrollX, scrollY;
    private int cellPadX,cellPadY;   
    /**
     * A dimension that attachPage applies as the top padding of each list receiving the header.
     */
    private final int highlightColor = ResourceUtils.getDimen(R.dimen.card_flow_view_header_height);
    // 默认图标
    private Drawable defaultIcon = ResourceUtils.getDrawable(R.drawable.theme_popup_item_bkg_pressed);
    /**
     * Used as the icon gap of each tab view, and passed to measureLength when layoutChildren
     * places the new mark.
     */
    private final int paddingTop = ResourceUtils.getDimen(R.dimen.app_item_view_title_text_size);
    private final int paddingBottom = ResourceUtils.getDimen(R.dimen.app_item_view_icon_margin);
    /**
     * Pull distance that onPageEnd compares to pick the footer state, and that onPageReset
     * compares to decide whether a release loads the next page.
     */
    private int dragThreshold = ResourceUtils.getDimen(R.dimen.search_item_view_page_offset);
    /**
     * Height of the tab bar set in initViews; buildTabs reads the same dimension into a local of
     * the same name.
     */
    private final int tabHeight = ResourceUtils.getDimen(R.dimen.page_tab_full_width);
    
    /**
     * Column id parsed from a "columnid=" token in the address fragment; stays -1 when none was
     * parsed.
     */
    int selectedColumnId = -1;

    /**
     * Number of header children in front of the app rows when the title listener is shown;
     * getPageOffset uses one less when it is hidden.
     */
    private int visibleCount = 3;
    /**
     * The timer and its task are non-null exactly while rotation runs, between startRefreshTimer
     * and cancelRefreshTimer.
     */
    private Timer refreshTimer = null;
    private AutoScrollTask refreshTask = null;
    boolean needsRefresh3 = true;
    
    /**
     * Column id of the selected tab, set by onTabSelected and refreshCurrentPage.
     */
    int currentIndex = 1;
    
    /**
     * Lets layoutChildren schedule the delayed refresh message on its first call only.
     */
    private boolean hasScheduled = false;
    /**
     * True once a non-empty ad response has been shown. It gates the ad height in layoutChildren
     * and the timer restart in syncSelection.
     */
    private boolean hasAdStats = false;
    /**
     * Scroll offset of the list last taken down by saveCurrentPage. onTabSelected applies it to
     * the next list; it is one value for all tabs.
     */
    private int savedScroll = 0;
    /**
     * Set by activate, so that the next populateStartPage first clears the lists and tabs left
     * from the previous visit.
     */
    private boolean needReload = false;
    
    Handler uiHandler;              //显示数据在UI线程
    /**
     * Scroll-end listener given to app lists. onPageReset also calls it directly when a pull
     * passes the threshold.
     */
    private ScrollEndListener itemClickListener = new ItemUpdateListener(this);
    /**
     * Only the first start-page response after activate (or a mode-2 rebuild) is displayed; later
     * ones are dropped.
     */
    private boolean firstPage = true;
    /**
     * While true, onResponse accepts start-page and page-list responses. The first accepted
     * response, or any load failure, clears it.
     */
    public boolean expectingResponse = true;
    
    /**
     * One PageTab per displayed column, in response order; findItemById looks tabs up by column
     * id.
     */
    private Vector<PageTab> pageItems;
    
    /**
     * Page id of the first column's tab, which hosts the ad list; it is -1 until populateStartPage
     * builds that tab.
     */
    int firstItemId;   
    
    /**
     * Shows a placeholder page at once: initViews creates the header, shows cached tab names and
     * sets the start-page address, while the real lists arrive later through onResponse. The type
     * field is assigned before initViews runs.
     */
    public StartPageController(ControlHost ctrlHost, PageStackView layer, int type) {
        super(ctrlHost,layer);
        
        pageItems = new Vector<PageTab>();
        uiHandler = new PageHandler(this);
        firstItemId = -1;
        initDimens();
        
        this.type = type;
        setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
        
        // 初始化启动页
        initViews(ctrlHost, layer, type);   
    }
    
    /**
     * 统计可显示的分类数目 
     */
    private int countVisibleGroups(AppStartPageInfo info) {
        // Returns 0 for a null info. Null groups and groups with displayInTypeList false are not
        // counted, matching the groups populateStartPage places, so the count tells it when the
        // last visible group has been added.
        int count = 0;
        if (info != null) {
            count = 0;
            for (AppGroupBasicInfo group : (ArrayList<AppGroupBasicInfo>) info.groupBasicInfos) {                
                if (( group != null ) && group.displayInTypeList) {
                    count++;
                }
            }
        }
        return count;
    }
    
    private Bitmap getTabIcon(int type) {
        return null;
    }
    
    // 构造分类项
    private CategoryTitleItem buildGroupItem(AppStartPageInfo target, AppGroupBasicInfo entry, int index) {
        // Returns null when either argument is null. The first background set below is always
        // replaced: index%4 of 0 or 1 picks the second color, and 2 or 3 picks the first. With two
        // cells per row, indices 0 and 1 share one color, 2 and 3 the other, and 4 and 5 the first
        // again, so rows alternate. The index is the position in the raw group list, hidden groups
        // included.
        CategoryTitleItem item = null;
        if ((target != null) && (entry != null)) {
            item = new CategoryTitleItem();
            item.setClickListener(this);
            item.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
            item.setSize(2147483646,itemMargin);            
            item.setTitle(entry.groupName);
            item.setIconUrl(entry.icon);
            item.setSubTitle(entry.subTitle);
            item.setColumnId(target.getColumnId());
            item.setGroupId(entry.getGroupId());
            if (0 == (index % 4) || 1 == (index % 4)) {
                item.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_catergory_second_item_bkg));
            } else {
                item.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_catergory_first_item_bkg));
            }
        }
        return item;
    }
    
    // 产生顶部图片按钮
    private SkinIconButton buildTopAdItem(AppStartPageInfo pageInfo) {
        // Returns null for a null info. The icon name is set even when no bitmap exists yet.
        SkinIconButton btn = null;
        if(pageInfo != null) {
            btn = new SkinIconButton();

            // A cached bitmap makes the button active right away. Otherwise a download starts only
            // when the request cache has no pending entry for that address, and the address is
            // marked pending straight after. Several buttons with the same icon therefore start
            // one download. DownloadTaskListener receives the image cache and this button.
            CacheHandle cache = AppEngine.getInstance().getImageCache();
            btn.setIconName(pageInfo.columnIcon);            
            if (TextUtils2.isBlank(pageInfo.columnIcon) == false && cache != null) {
                ImageData data = cache.get(pageInfo.columnIcon);
                Bitmap icon = (data == null) ? null : data.getBitmap();
                if (icon == null) {
                    if(!AppEngine.getInstance().getAppRequestManager().getCache().containsPendingKey(pageInfo.columnIcon)) {
                        DownloadTask2 task = new DownloadTask2(pageInfo.columnIcon, new DownloadTaskListener(this, cache, btn));
                        EngineManager.getInstance().getTaskManager().addTask((BaseTask) task);
                        AppEngine.getInstance().getAppRequestManager().getCache().markPending(task.getUrl());
                    }
                } else {
                    btn.setActive(true);
                    btn.setBackgroundBitmap(icon);
                }
            }
            // The image scale mode is set only for an active button, one that got its bitmap from
            // the cache above. Portrait and landscape use different modes.
            if ( AppEngine.getInstance().getScreenWidth() < AppEngine.getInstance().getScreenHeight() ) {
                // In portrait the height is the screen width divided by 6.6667, roughly 15 percent.
                // For example, a width of 1000 gives 149.
                btn.setSize(2147483646, (int) (AppEngine.getInstance().getScreenWidth()/6.6667f));
                if (btn.isActive()) {
                    btn.setImageScaleMode((byte) 5);
                }
            } else {
                // Landscape uses a fixed dimension instead of the screen-width ratio.
                btn.setSize(2147483646, ResourceUtils.getDimen(R.dimen.start_page_controller_btn_height));
                if (btn.isActive()) {
                    btn.setImageScaleMode((byte) 4);
                }
            }
        }
        return btn;
    }
    
    /**
     * Walks up the parent chain and returns the first PageStackView ancestor, or null when the
     * chain ends without one.
     */
    private PageStackView findParentPageView() {
        UiComponent page = this.getParent();
        
        while (page != null) {
            if (page instanceof PageStackView) {
                break;
            }            
            page = page.getParent();
        }
        return (PageStackView) page;
    }
    
    /**
     * A negative id returns null without searching, so the -1 in firstItemId never matches.
     * Otherwise the first tab with that page id is returned.
     */
    final PageTab findItemById(int id) {
        if (id >= 0) {
            for (PageTab item: pageItems) {
                if (item.getPageId() == id) {
                    return item;
                }
            }
        }
        return null;
    }
    
    // 返回指定项的广告列表
    final PagedContainer getCurrentItemList(int itemId) {
        // Null when no tab has that id, for example before the first response is shown.
        PageTab item = findItemById(itemId);
        return item != null ? item.getAdList() : null;
    }
    
    // 显示所有的分类项目
    void populateStartPage(int mode, AppStartPageRsp rsp) {
        // A null response changes nothing.
        if (rsp != null) {
            // activate sets this flag; clearing it first keeps the reset to one per visit.
            if (needReload) {
                needReload = false;
                resetPageState();
            }            
            // Takes the header controls out of the placeholder layout built by buildTabs, so
            // attachPage can put them into the first list.
            detachTabs();
            
            // Mode 2 repeats the reset done by resetPageState, except for setting the address, and
            // also re-arms firstPage and expectingResponse.
            if (2 == mode) {
                removeChild(currentPage);
                footer.setState(1);
                firstPage = true;
                expectingResponse = true;
                pageItems.clear();
                tabBar.release();
                tabBar.setSelectedIndex(0);
                tabBar.setSelectListener(this);
            }
            
            // A column with apps becomes an app list; otherwise a column with groups becomes a
            // category grid. A column with neither gets no tab.
            for ( int i = 0; i < rsp.pageInfos.size(); i++ ) {
                AppStartPageInfo pageInfo = (AppStartPageInfo) rsp.pageInfos.get(i);   //第i项
                if (pageInfo.pageList.appBasicInfos.size() > 0) {
                    AppStartPageInfo info = (AppStartPageInfo) rsp.pageInfos.get(i);
                    if (info == null)
                        return;
                    int totalSize = info.pageList.totalCount;
                    int lineSize = info.pageList.appBasicInfos.size();
                    // Tab ids are column ids, which is how appendPageList, onClick and showAdStats
                    // find tabs later.
                    PageTab page = new PageTab(this, getControlHost());
                    page.setId(info.columnId);
                    
                    pageItems.add(page);                    
                    page.setName(info.columnName);
                    // Stores the column name in the request cache. initViews loads these names,
                    // and buildTabs shows them as placeholder tabs before the next response
                    // arrives.
                    AppEngine.getInstance().getAppRequestManager().getCache().addPrompt(getType(), info.columnName);
                    configurePageView((ScrollLoadList) page.list, true);
                    page.list.clear();
                    tabBar.addChild(page.getTabView(), tabBar.getChildCount());
                    page.getTabView().setIconGap(paddingTop);
                    page.setTabIndex(tabBar.getChildCount());                                                              
                    // The first column is attached at once together with the header, and becomes
                    // the ad host through firstItemId. Other columns are attached only when their
                    // tab is selected.
                    if ( 0 == i ) {
                        firstItemId = page.getPageId();
                        this.attachPage(page.list, false);                        
                        currentPage = page.list;
                    }
                    page.list.getResultInfo().columnId = info.getColumnId();
                    // Next page to request for this column; appendPageList increases it for each
                    // page it appends.
                    page.list.getResultInfo().pageNum = info.pageList.curPageNum + 1;
                    
                    for (int k = 0; k < lineSize; ++k) {
                        AppBasicInfo item = (AppBasicInfo) info.pageList.appBasicInfos.get(k);
                        if (item != null) {
                            AppItemView newItem = new AppItemView();
                            // 缩略图的缓存键为TAB ID
                            newItem.setThumbnailUrl(page.getPageId() + "");
                            AppInfoBinder.bindAppInfo(item, newItem);
                            InstallButton btn = new InstallButton();
                            AppInfoBinder.bindAppInfoItem(item, newItem, btn, cellPadX, cellPadY);
                            bindItemView(item.appId, btn, newItem);
                            // 动作按钮
                            newItem.addChild(btn);
                            // 加入列表项
                            page.list.addChild(newItem);
                        }
                    }                    
                    // More loading is turned on only when the server total exceeds the app rows
                    // already shown and this page was not empty. Only the first tab holds header
                    // children at this point, so only its count is reduced. Example: the title
                    // listener is visible, and 20 apps plus 3 header children give 23 children; 23
                    // - 3 = 20, and a total of 50 is larger, so loading more is turned on. With
                    // owner null, this branch is never taken.
                    if ((owner != null) && (totalSize > (page.list.getChildCount() - (i == 0 ? (owner.getPageListener().isVisible() ? visibleCount : visibleCount - 1) : 0))) && (lineSize != 0)) {
                        page.list.setLoadingMore(true);
                        footer.setState(1);
                    } else {
                        page.list.setLoadingMore(false);
                    }
                    
                } else if(pageInfo.groupBasicInfos.size() > 0) {
                    // Category columns get no over-scroll or scroll-end listener, so they never
                    // load further pages.
                    PageTab page = new PageTab(this, getControlHost());
                    page.setName(pageInfo.columnName);                    
                    AppEngine.getInstance().getAppRequestManager().getCache().addPrompt(getType(), pageInfo.columnName);
                    page.setId(pageInfo.getColumnId());
                    pageItems.add(page);
                    page.list.clear();
                    this.configurePageView((ScrollLoadList) page.list, false);

                    tabBar.addChild(page.getTabView(), tabBar.getChildCount());                    
                    page.setTabIndex(tabBar.getChildCount());
                    if ( 0 == i ) {
                        firstItemId    = page.getPageId();
                        this.attachPage(page.list, false);                        
                        currentPage = page.list;
                    }

                    page.getTabView().setIconGap(paddingTop);
                    // 显示顶部广告图片
                    if (1 == pageInfo.columnStyle) {
                        SkinIconButton newItem = buildTopAdItem(pageInfo);
                        page.list.addChild(newItem);
                    }                    
                    int lineSize = pageInfo.groupBasicInfos.size();
                    DashedLineItem title = null;
                    int visibleGroup = countVisibleGroups(pageInfo);
                    // group counts visible groups only, so a new row container starts at every
                    // even count, and title stays the row being filled.
                    int group = 0;
                    for (int k = 0; k < lineSize; ++k) {                        
                        AppGroupBasicInfo groupInfo = (AppGroupBasicInfo) pageInfo.groupBasicInfos.get(k);
                        if (( groupInfo != null ) && groupInfo.displayInTypeList) {
                            // 每行放两个分类
                            if (group % 2 == 0) {
                                title = new DashedLineItem();                                
                                title.setSize(2147483646,itemMargin);
                                title.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_catergory_first_item_bkg));                                
                                page.list.addChild(title);
                            } 
                            CategoryTitleItem newItem = buildGroupItem(pageInfo, groupInfo, k);
                            title.addChild(newItem);
                            group ++;
                            // 最后一行只有一项时补一个占位项
                            if((group == visibleGroup) && (title.getChildCount() == 1)) {
                                CategoryTitleItem dummy = new CategoryTitleItem();     
                                dummy.setSize(2147483646,itemMargin);
                                dummy.setClickableEnabled(false);
                                title.addChild(dummy);
                                if(0 == (k % 4) || 1 == (k%4)) {
                                    dummy.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_catergory_second_item_bkg));                                    
                                } else {
                                    dummy.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_catergory_first_item_bkg));
                                }
                            }
                        }
                    }
                    // A category list is complete in a single response.
                    page.list.setLoadingMore(false);
                }
            }
        }
    }
    
    /**
     * Shared by both list builders and syncSelection. It hands the app id, the action button and
     * the row to AppPluginPage.updateItemState.
     */
    private void bindItemView(int appId, TextControl btn, AppItemView appItem) {
        AppPluginPage.updateItemState(appId, btn, appItem, false);
    }
    
    // 显示广告 
    void showAdStats(AdvStatsRsp stats) {
        // A null or empty response only clears hasAdStats; ad items already in the list stay where
        // they are.
        if ((stats == null) || (stats.stats == null) || (stats.stats.size() == 0)) {
            hasAdStats = false;
        } else {
            hasAdStats = true;
            // Starts the rotation timer once; later calls find it already running.
            startRefreshTimer();
            int advHeight = 0;
            if ( AppEngine.getInstance().getScreenWidth() < AppEngine.getInstance().getScreenHeight() ) {
                // In portrait the ad height is 0.3125 of the screen width, so 1000 gives 312.
                advHeight = (int) (AppEngine.getInstance().getScreenWidth() * 0.3125f);
            } else {
                advHeight = StartPageController.defaultAdvHeight;                
            }            
            PagedContainer targetList = getCurrentItemList(firstItemId);     // 宿主列表
            if (targetList != null) {
                // When pages are locked, the ad list gets the full height; otherwise it gets
                // height 0 and keeps its items.
                if (PageStackView.isPageLocked()) {
                    targetList.setSize(2147483646,advHeight);
                } else {
                    targetList.setSize(2147483646,0);
                }
                
                lastAdHeight  = advHeight;                
                // Old ad items are removed before the new ones are appended, so repeated responses
                // do not stack.
                targetList.removeAllItems();
                //显示每一条广告
                for (int k = 0; k < stats.stats.size(); ++k) {
                    AdvStats advStats = (AdvStats) stats.stats.get(k);                    
                    // Only the first block of each stat is shown. Stats without blocks are skipped
                    // but still use up their index k, so ad indexes can have gaps.
                    if ((advStats.getBlocks() != null) && (advStats.getBlocks().size() > 0)) {                        
                        AdvBlock advBlock = (AdvBlock) advStats.getBlocks().get(0);                        
                        if (advBlock != null) {
                            AdvBlockItem item = new AdvBlockItem();
                            item.setSize(2147483646,advHeight);
                            item.setAdIndex(k);
                            item.setBlock(advBlock);
                            item.setPosition(getType());
                            targetList.appendItem(item);
                            // The image address is set after the item has joined the list.
                            item.setUrl(advBlock.getImgUrl());
                        }
                    }
                }
            }
        }
    }
    
    // 显示某一页的列表
    void appendPageList(AppPageListRsp pageList, int pageId) {
        // Null responses, unknown page ids and null page lists are ignored.
        if (pageList != null) {
            PageTab tab = findItemById(pageId);
            if (tab != null) {
                AppPageList list = pageList.pageList;
                if (list != null) {
                    ArrayList<AppBasicInfo> pageTop = list.getAppBasicInfos();
                    int totalSize = list.totalCount;
                    int lineSize = pageTop.size();
                    // Increased first, so the next request for this column asks for the following
                    // page.
                    tab.list.getResultInfo().pageNum++;
                    // The footer is taken out so the new rows go above it; it is appended again at
                    // the end.
                    if((tab.list.getChildCount() > 0) && tab.list.getChildren().contains(footer)) {
                        tab.list.removeChild(footer);
                    }
                    
                    for (int k = 0; k < lineSize; k++) {
                        AppBasicInfo item = pageTop.get(k);
                        if (null != item) {
                            AppItemView newItem = new AppItemView();

                            // 缩略图的缓存键为TAB ID
                            newItem.setThumbnailUrl(tab.getPageId() + "");
                            AppInfoBinder.bindAppInfo(item, newItem);
                            InstallButton btn = new InstallButton();
                            AppInfoBinder.bindAppInfoItem(item, newItem, btn, cellPadX, cellPadY);
                            btn.setTextColor(-1);
                            bindItemView(item.appId, btn, newItem);

                            // 动作按钮
                            newItem.addChild(btn);
                            // 加入列表项
                            tab.list.addChild(newItem);
                        }
                    }
                    
                    // Same rule as populateStartPage, with the header offset taken from
                    // getPageOffset. Example: offset 3 and 40 children after appending give 37
                    // rows. A total of 60 is larger, so the footer shows state 1 and loading stays
                    // on. With a total of 37 or an empty page, loading stops and the footer packs
                    // state 5 with the count 37.
                    if ((totalSize > (tab.list.getChildCount() - getPageOffset())) && (lineSize != 0)) {
                        footer.setState(1);
                        tab.list.setLoadingMore(true);
                    } else {
                        footer.setState(SearchItemView.packTwoBytes(5,tab.list.getChildCount() - getPageOffset()));
                        tab.list.setLoadingMore(false);
                    }
                    if (!tab.list.getChildren().contains(footer)) {
                        tab.list.addChild(footer);
                    }
                    // Completion is posted before the list is laid out and repainted.
                    postCompletion();
                    // 布局
                    tab.list.layoutChildren();
                    invalidateFull();
                }
            }
        }
    }    
    
    // 设置列表的基本属性与事件响应
    private void configurePageView(ScrollLoadList page, boolean listen) {
        // Null lists are skipped. listen is true for app lists only, giving them this controller
        // for over-scroll and itemClickListener for scroll end.
        if ( page != null) {
            page.setScrollbarVisible(false);
            page.setSize(2147483646,2147483646);        
            page.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
            if ( listen ) {
                page.setOverScrollListener(this);
                page.setScrollEndListener(itemClickListener);
            }
        }
    }      
    
    static void populateTab(TextControl tab, int type) {
    }
    
    private void initViews(ControlHost ctrlHost, PageStackView owner, int type) {
       // this.owner is the inherited owner field. The owner parameter, the layer from the
       // constructor, is what the search card receives.
       this.owner.getPageListener().setGravity((byte)1);
        // 顶部条
        this.topBar = new SearchEntryCard(owner, type);
        
        // 顶部导航条
        this.tabBar = new TabBar();
        this.tabBar.setSelectListener(this);   
        this.tabBar.setSize(2147483646, this.tabHeight);
        this.tabBar.setStretchMode((byte)0);
        this.tabBar.setVisible(true);
        // 分页标记
        this.footer = new SearchItemView();
        this.footer.setState(1);
        this.footer.setSize(2147483646,ResourceUtils.getDimen(R.dimen.app_search_page_status_item_height));
        
        // Cached column names are loaded before buildTabs reads them.
        AppEngine.getInstance().getAppRequestManager().getCache().loadPrompts(getType());
        
        // buildTabs adds tabBar and footer to its layout, so both are created above first.
        buildTabs();
        
        setSize(2147483646, 2147483646);
        // Sets this type's start-page key as the address; setUrl parses its fragment and reports
        // it.
        reloadUrl(AppDataManager.getStartPageKey(AppDataManager.getReportPath(type)));
    }
    
    static void applyRecommendTabColors(TextControl item, int type) {
        // Only type 0 gets these colors; other types keep the control defaults.
        if ((item != null) && (type == 0)) {
            item.setSelectedTextColor(ResourceUtils.getColor(R.color.mttapp_tab_text_webapp_pressed));
            item.setTextColor(ResourceUtils.getColor(R.color.mttapp_tab_text_webapp));
            item.setPressedTextColor(ResourceUtils.getColor(R.color.mttapp_tab_text_webapp_pressed));
        }
    }    
    
    // 解析地址中 # 之后的参数
    private void parseUrlParams(String url) {  
        // The fragment is read only when the first '#' sits right after the start-page key, that
        // is, when the address is the key followed by "#...". Any other address collapses the
        // search card.
        if(url.indexOf('#') == AppDataManager.getStartPageKey(AppDataManager.getReportPath(getType())).length()) {
            StringTokenizer urlTokens = new StringTokenizer(url, "#");
            // Skips the key itself.
            urlTokens.nextToken();
            while(urlTokens.hasMoreTokens()) {
                String key = urlTokens.nextToken();
                if (key.equalsIgnoreCase("installed")) {
                    topBar.setExpanded(true);
                } else if(key.toLowerCase().contains("columnid")) {
                    topBar.setExpanded(false);
                    StringTokenizer keyTokens = new StringTokenizer(key, "=");
                    while(keyTokens.hasMoreTokens()) {
                        try {
                            selectedColumnId = Integer.parseInt(keyTokens.nextToken());
                        } catch(Exception e) {                         
                        }
                    }
                }
            }
        } else{
            topBar.setExpanded(false);
        }
    }
    
    // 计算偏移量，有标题栏时多预留一项
    private int getPageOffset() {
        // Gives 3 when the title listener is visible and 2 otherwise, the number of controls
        // attachPage inserts ahead of the rows. With owner null, the smaller value is used.
        return ((owner != null) && owner.getPageListener().isVisible()) ? visibleCount
                : visibleCount - 1;
    }
    
    private void onLoadFailed(String queryKey) {        
        // Any failure clears the flag, so start-page and page-list responses are no longer
        // accepted. A failed start-page request ends here; for other keys, a DelayedSelectTask
        // with the failed key is posted to the UI thread.
        expectingResponse = false;        
        if (!queryKey.equalsIgnoreCase(AppDataManager.getStartPageKey(AppDataManager.getReportPath(getType())))) {
            uiHandler.post(new DelayedSelectTask(this, queryKey));
        }
    }       
    
    // 读取尺寸数据
    private void initDimens() {
        // Cell padding passed to bindAppInfoItem for every app row.
        this.cellPadX = ResourceUtils.getDimen(R.dimen.app_item_view_size_space_width);
        this.cellPadY = ResourceUtils.getDimen(R.dimen.app_search_page_item_height);
    }
    
    private void resetPageState() {
        // Same reset as mode 2 in populateStartPage, plus setting the address back to the
        // start-page key, which parses the fragment again. firstPage is left unchanged.
        removeChild(currentPage);
        this.footer.setState(1);
        setUrl(AppDataManager.getStartPageKey(AppDataManager.getReportPath(getType())));
        
        this.expectingResponse = true;
        this.pageItems.clear();
        this.tabBar.release();
        this.tabBar.setSelectedIndex(0);
        this.tabBar.setSelectListener(this);
    }
    
    // 启动广告轮播定时器
    private void startRefreshTimer() {        
        // Only one timer runs at a time: its first run comes after 3.5 seconds, then it repeats
        // every 1.75 seconds on the timer's own thread. cancelRefreshTimer nulls both fields so
        // the timer can start again.
        if (this.refreshTimer == null) {
            this.refreshTimer = new Timer();
            this.refreshTask = new AutoScrollTask(this);
            this.refreshTimer.schedule(refreshTask, 3500L, 1750L);
        }
    }
    
    // 构建顶部标签
    private void buildTabs() {
        // Placeholder shown before any data: a vertical column with the title listener when
        // visible, the search card, the tab bar and the footer, plus one tab per cached column
        // name.
        contentLayout = new UiComponent();
        contentLayout.setSize(2147483646,2147483646);
        contentLayout.setOrientation((byte)1);
        
        if((owner != null) && owner.getPageListener().isVisible()) {
            contentLayout.addChild(owner.getPageListener());
        }        
        contentLayout.addChild(topBar);
        contentLayout.addChild(tabBar);
        contentLayout.addChild(footer);
        
        List<String> tabTitles = AppEngine.getInstance().getAppRequestManager().getCache().getPrompts(getType());
        int tabPadV = ResourceUtils.getDimen(R.dimen.page_tab_small_gap);
        int tabHeight = ResourceUtils.getDimen(R.dimen.page_tab_full_width);
        int tabPadH = ResourceUtils.getDimen(R.dimen.page_tab_top_gap);
        int tabPadB = ResourceUtils.getDimen(R.dimen.page_tab_bottom_gap);
        for (int k = 0; k < tabTitles.size(); ++k) {            //增加多个标签
            TextControl newItem = new TextControl();
            newItem.setIconGap(ResourceUtils.getDimen(R.dimen.app_item_view_title_text_size));
            newItem.setSize(2147483646,tabHeight - tabPadV * 2);
            newItem.setMargins(tabPadH, tabPadV, tabPadB, tabPadV);
            newItem.setText(tabTitles.get(k));
            this.populateTab(newItem, this.getType());
            this.applyRecommendTabColors(newItem, this.getType());
            tabBar.addChild(newItem);
        }
        // None of the placeholder tabs is selected.
        tabBar.setSelectedIndex(-1);
        addChild(contentLayout);
    }
    
    /**
     * 移除顶部标签页
     */
    private void detachTabs() {
        // The header controls leave the layout here, so they have no parent when attachPage adds
        // them to a list. The tab bar is then released, reset to index 0 and given this listener
        // again.
        removeChild(contentLayout);
        if ((owner != null) && owner.getPageListener().isVisible()) {
            contentLayout.removeChild(owner.getPageListener());           
        }        
        contentLayout.removeChild(topBar);
        contentLayout.removeChild(tabBar);
        contentLayout.removeChild(footer);
        tabBar.release();
        tabBar.setSelectedIndex(0);
        tabBar.setSelectListener(this);
    }
    
    // 保存当前的页面  
    private void saveCurrentPage() {
        // The header controls come out of the old list so attachPage can insert them into the next
        // one, and the scroll offset is read before currentPage is cleared. A null currentPage
        // makes this a no-op.
        if (currentPage != null) {
            removeChild( currentPage);
            currentPage.removeChild(tabBar);
            currentPage.removeChild(topBar);
            if((owner != null) && owner.getPageListener().isVisible()) {
                currentPage.removeChild(owner.getPageListener());
            }
            savedScroll = currentPage.getScrollY();
            this.currentPage = null;
        }
    }
    
    private void scheduleRefreshMessage() {
        // Message code 0 with no object and arg1 1, delivered after 200 ms; layoutChildren sends
        // it once.
        Message msg = new Message();
        msg.what = 0;
        msg.obj = null;
        msg.arg1 = 1;
        this.uiHandler.sendMessageDelayed(msg, 200L);
    }
    
    final void refreshCurrentPage() {
        // Does nothing until the first tab exists. The footer is moved to the end, and the ad list
        // is inserted at getPageOffset. With the header at indexes 0 to 2, that puts it right
        // after the tab bar. Cached ad stats are then shown again.
        if(firstItemId != -1) {
            this.currentIndex = firstItemId;
            PageTab currentItem = findItemById(firstItemId);
            if ((currentItem != null) && (currentItem.list != null)) {
                currentItem.list.removeChild(footer);
                if (currentItem.list.isLoadingMore()) {
                    footer.setState(1);
                } else  {
                    footer.setState(SearchItemView.packTwoBytes(5,currentItem.list.getChildCount() - getPageOffset()));
                }
                currentItem.list.addChild(footer);
                currentItem.list.addChild(currentItem.getAdList(), getPageOffset());
                AdvStatsRsp advRsp = AppEngine.getInstance().getAppRequestManager().getCache().getAdvStats(AppDataManager.getPageFileName(getType()));
                showAdStats(advRsp);
            }
        }
    }
    
    private void cancelRefreshTimer() {
        // Does nothing when no timer is running.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
            this.refreshTask = null;
        }
    }
    
    final void notifyNoData() {
        // Message code 3 with no payload, sent when the start page has no columns.
        Message msg = new Message();
        msg.what = 3;
        this.uiHandler.sendMessage(msg);
    }     
    
    @Override
    public TouchScrollContainer getFirstItem() {
        return this.currentPage;
    }
    
    @Override
    public String getDescription() {
        // Built from canGoBack2, which returns 1 here, and the column id of the shown list.
        String address = SnapshotStore.makeKey(canGoBack2(), getColumnId());
        return address;
    }
    
    @Override
    public void layoutChildren() {
        if (this.currentPage != null) {
            // Uses status-bar padding when the title listener is shown, replacing the padding that
            // attachPage set.
            this.currentPage.setPaddingTop(owner.getPageListener().isVisible() ? AppEngine.getInstance().getStatusBarHeight() : 0);
        }
        super.layoutChildren();
        if (hasScheduled == false) {
            hasScheduled = true;
            scheduleRefreshMessage();
        }   
        
        for (PageTab page : pageItems) {
            if (page != null) {
                // A tab view with exactly one visible TextIconView child shows it as a new mark,
                // placed relative to the centered name. Example: tab width 200 and name width 50
                // give 50*6/5 = 60. The right margin is then 200/2 - 60 = 40, and x is 200 - 40 -
                // mark width.
                if ((page.getTabView() != null) && (page.getTabView().getChildCount() == 1)) {
                    UiComponent scrollerMark = (UiComponent) page.getTabView().getChildren().get(0);
                    if (scrollerMark instanceof TextIconView && scrollerMark.isVisible()) {
                        short nameWidth = TextUtils2.measureLength(page.getName(), this.paddingTop);
                        int tabWidth = page.getTabView().width;
                        scrollerMark.setPosition(page.getTabView().width - (tabWidth/2 - nameWidth*6/5) - scrollerMark.width, 1);
                        scrollerMark.setMargins(0,1, tabWidth/2 - nameWidth*6/5,0);
                    }
                }
                if ((page != null) && (page.getAdList() != null)) {
                    // Ad lists get lastAdHeight only when pages are locked and ads have been
                    // shown; otherwise they get height 0.
                    if (PageStackView.isPageLocked() && hasAdStats) {
                        page.getAdList().setSize(2147483646,lastAdHeight);
                    } else {
                        page.getAdList().setSize(2147483646,0);
                    }
                }
            }
        }
        // A second pass lays the page out again with the sizes changed in the loop.
        super.layoutChildren();
    }
    
    public void attachPage(SearchSuggestPanel newPage, boolean relayout) {
        // Each control is inserted at index 0, so the final order is title listener, search card,
        // tab bar, then the list's own items; getPageOffset counts these. Passing relayout false
        // lets the batch builders defer layout.
        newPage.addChild(this.tabBar, 0);
        newPage.addChild(this.topBar, 0);
        
        if ((owner != null) && owner.getPageListener().isVisible()) {
            newPage.addChild(owner.getPageListener(), 0);             
        }        
        newPage.setPaddingTop(this.highlightColor);
        this.currentPage = newPage;
        this.addChild(this.currentPage);
        if ( relayout ) {
            this.layoutChildren();
            this.invalidateFull();
        }
    }
    
    @Override
    public void onLoadStarted(IconItem item) {
        // Repaints when an icon starts loading; null items are ignored.
        if (item != null) {
            this.invalidateFull();
        }
    }
    
    @Override
    public void onItemReplaced(IconItem replaced, IconItem newItem) {
    }
        
    @Override
    public void onTabSelected(ClickableControl target) {
        if (target == null) {
            return;
        }
        UiComponent page = getParent();
        if (page instanceof PageStackView) {
            ((PageStackView) page).onSkinChanged(AppEngine.getInstance().getSkinManager().getMode());
        }
        // The tab's tag carries its page id. A missing or non-Integer tag gives -1 and no list
        // swap, only the relayout below.
        int tabId = (target.getTag() instanceof Integer) ? ((Integer) target.getTag()).intValue() : -1;
        if (tabId >= 0) {
            PageTab item = findItemById(tabId);
            if (item != null) {
                this.currentIndex = tabId;
                // Selecting page id 3 turns off the badge setting and hides that tab's new mark.
                if (tabId == 3) {
                    AppEngine.getInstance().getSettings().setBadgeEnabled(false);
                    TextIconView title = item.getNewMark();
                    if (title != null) {
                        title.setVisible(false);
                    }
                }
                // Order matters here: the header leaves the old list before attachPage adds it to
                // the new one, and the saved scroll offset is applied before attaching.
                this.saveCurrentPage();
                this.currentPage = item.list;
                if (currentPage != null) {
                    this.currentPage.setScrollY(savedScroll);
                }
                this.attachPage(this.currentPage, false);
                // The footer state follows the new list: state 1 while more can load, otherwise
                // state 5 packed with the app row count.
                if (currentPage.isLoadingMore()) {
                    this.footer.setState(1);
                } else {
                    footer.setState(SearchItemView.packTwoBytes(5, (currentPage.getChildCount() - getPageOffset())));
                }
                this.currentPage.addChild(footer);
            }
        }
        if (this.currentPage != null) {
            this.layoutChildren();
            if (this.needsRefresh3) {                
                this.invalidateFull();
                needsRefresh3 = true;
            } else {
                this.tabBar.selectChild(target);
            }
        }
        // After the swap, the parent page refreshes its navigator and address.
        PageStackView parent = (PageStackView) this.getParent();
        if (parent != null) {
            parent.updateNavigator();
            parent.syncPageUrl();
        }

        // Statistics use the tab bar's selected index; indexes past the six entries of tabIds are
        // not counted.
        if ((tabBar != null) && (tabBar.getSelectedIndex() >= 0) && (tabBar.getSelectedIndex() < tabIds.length)) {
            EngineManager.getInstance().getStatCollector().countBehavior(tabIds[tabBar.getSelectedIndex()]);
        } 
     }     
    
    @Override
    public void setUrl(String url) {
        // Blank addresses are ignored entirely: they are not stored, parsed or reported.
        if (TextUtils2.isBlank(url) == false) {
            super.setUrl(url);
            parseUrlParams(url);
            AppDataManager.reportStat(key, url);
        }
    }    
    
    public void onResponse(String queryKey, Object responseObject) {
        // Ad responses are checked first and are accepted whether or not expectingResponse is set.
        // Only return code 0 is cached, saved under this type's file name and posted as message
        // code 5.
        if (queryKey.equalsIgnoreCase(AppDataManager.getAdvKey(AppDataManager.getReportPath(getType()))) && (responseObject instanceof AdvStatsRsp)) {
            AdvStatsRsp stats = (AdvStatsRsp) responseObject;
            if (stats != null) {
                if (0 == stats.rtnCode) {
                    AppEngine.getInstance().getAppRequestManager().getCache().setAdvStats(stats);
                    AppEngine.getInstance().getAppRequestManager().getCache().saveAdvStats(AppDataManager.getPageFileName(getType()));
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = stats;
                    msg.arg1 = 2;
                    uiHandler.sendMessage(msg);                                        
                }
            }            
        } else if ( expectingResponse){
            if ((responseObject instanceof AppStartPageRsp) || (responseObject instanceof AppPageListRsp) ) {
                expectingResponse = false;
                AppStartPageRsp pageRsp = null;
                if (responseObject instanceof AppStartPageRsp) {
                    pageRsp = (AppStartPageRsp) responseObject;
                    startPageRsp = pageRsp;
                } else {
                    // A page-list response is paired with the stored start-page response.
                    pageRsp = startPageRsp;
                }
                
                AppPageListRsp listRsp = null;
                if (responseObject instanceof AppPageListRsp) {
                    listRsp = (AppPageListRsp) responseObject;
                }            
                if (responseObject instanceof AppStartPageRsp) {
                    // Only the first start-page response after re-arming is shown.
                    if (firstPage) {
                        firstPage = false;
                        // With no columns, completion is posted, the task is dropped and
                        // notifyNoData is sent.
                        if (pageRsp.pageInfos.size() < 1) {
                            postCompletion();
                            task = null;
                            notifyNoData();
                        } else {
                            // The badge is turned off, and message code 0 carries the response
                            // with arg1 2 to the UI thread. The response is also cached and saved
                            // for the next activate.
                            AppEngine.getInstance().getSettings().setBadgeEnabled(false);
                            Message msg = new Message();
                            msg.what = 0;
                            msg.obj = pageRsp;
                            msg.arg1 = 2;
                            uiHandler.sendMessage(msg);
                            
                            AppEngine.getInstance().getAppRequestManager().getCache().setStartPage(pageRsp);
                            AppEngine.getInstance().getAppRequestManager().getCache().saveStartPage(AppDataManager.getPageFileName(getType()));
                            task = null;
                        }
                    } else {
                        // A second start page response after the first one is ignored.
                    }
                } else {
                    if (listRsp != null) {
                        // The page argument is looked up from the request key; without it, the
                        // response is dropped after posting completion. Otherwise message code 2
                        // carries the response, with the column id in arg1.
                        PageListArg pageArg = AppDataManager.getPageArg(getType(), queryKey);
                        if ((pageArg == null) || (listRsp == null)) {
                            postCompletion();
                            return;
                        }
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = listRsp;
                        msg.arg1 = pageArg.columnId;
                        uiHandler.sendMessage(msg);
                        PageTab target = findItemById(pageArg.columnId);
                        if (target != null) {
                        }
                    }
                    postCompletion();
                }
            }
        }
    }
    
    public int getColumnId() {
        // Returns 0 when no list is shown or the list has no result info; instanceof also rejects
        // null.
        int columnId = 0;
        if (currentPage instanceof SearchSuggestPanel) {
            PageListArg pageArg = currentPage.getResultInfo();
            if (pageArg != null) {
                columnId = pageArg.columnId;
            }
        }
        return columnId;
    }
    
    @Override
    public void onLoadSucceeded(IconItem item) {        
        if (item != null) {
            this.invalidateFull();
        }
    }
    
    @Override
    public int canGoBack2() {
        return 1;
    }
    
    @Override
    public void syncSelection() {
        // Registers as a snapshot observer, which deactivate removes again, and re-parses the
        // address fragment from key.
        super.syncSelection();    
        AppEngine.getInstance().getSnapshotManager().addDbObserver(this);        
        this.reloadUrl(key);
        if (this.topBar != null) {
        }
        // 刷新当前列表中各应用的安装状态
        if (currentPage != null) {
            // Rebinds each app row's action button. The third child, when it is a TextControl,
            // goes to bindItemView with the row's position as the app id.
            Vector items = currentPage.getChildren();
            if (items.isEmpty() == false) {
                for (UiComponent item : (Vector<UiComponent>) items) {
                    if (item instanceof AppItemView) {
                        AppItemView target = (AppItemView) item;
                        Vector subItems = target.getChildren();
                        if (subItems.isEmpty() == false && subItems.get(2) instanceof TextControl) {
                            TextControl btn = (TextControl) subItems.get(2);
                            bindItemView(target.getPosition(), btn, target);
                        }
                    }
                }
            }
        }
        if (topBar != null) {
            topBar.updateChildren();
        }        
        // Restarts the rotation timer that deactivate cancelled.
        if (hasAdStats) {
            startRefreshTimer();
        }
    }
    
    @Override
    public void onPageStart(int id) {}
    
    @Override
    public void onItemRemoved(IconItem item) {
    }    
    
    @Override
    public void setSize(int width, int height) {
        // A repeated identical size skips the super call.
        if (this.scrollX != width || scrollY != height) {
            this.scrollX = width;
            scrollY = height;
            super.setSize(width, height);
            for (int k = 0; pageItems != null && k < pageItems.size(); k++) {
                PageTab page = pageItems.get(k);
                if (tabBar.getSelectedIndex() != page.getTabIndex()) {
                }
            }
        }
    }
    
    @Override
    public void onItemUpdated(IconItem item) {
    }

    @Override
    public void updateChildren() {
        super.updateChildren();      
                
        // Same portrait/landscape ad height as showAdStats, with the screen width held in
        // memoryUsage. Example: width 720 in portrait gives 225.
        int memoryUsage = AppEngine.getInstance().getScreenWidth();
        int advHeight = 0;
        if ( memoryUsage < AppEngine.getInstance().getScreenHeight() ) {
            advHeight = (int) (memoryUsage * 0.3125f);
        } else {
            advHeight = StartPageController.defaultAdvHeight;                
        }  
        for (PageTab page : pageItems) {
            PagedContainer adList = page.getAdList();
            // Only ad lists that have items are resized. The list and each of its items get the
            // new height, and the list is set to 0 when pages are not locked.
            if ((adList != null) && (adList.getPagedItems() != null) && (adList.getPagedItems().size() > 0)) {
                if (PageStackView.isPageLocked()) {
                    adList.setSize(2147483646,advHeight); 
                } else {
                    adList.setSize(2147483646,0); 
                }                    
                lastAdHeight = advHeight;
                Vector advItems = adList.getPagedItems();                    
                for (int k = 0; k < advItems.size(); ++k) {
                    UiComponent advItem = (UiComponent) advItems.get(k);
                    if (advItem != null) {
                        advItem.setSize(2147483646,advHeight);
                    }                        
                }                    
            }
        }
        // Lays the page out with the new ad heights.
        this.layoutChildren();
    }
    
    @Override
    public void onPageEnd(int distance) {  
        // Acts only while the current list can load more and the footer is not already in state 1.
        // A pull past dragThreshold shows state 3; a shorter pull shows state 2.
        if(currentPage.isLoadingMore() && (footer.getState() != 1)) {
            if (distance > dragThreshold) {
                this.footer.setState(3);
            } else {
                this.footer.setState(2);
            }
        }
    }
    
    @Override
    public void onItemAdded(IconItem item) {
    }

    @Override
    public void onLoadFailed(IconItem item) {
    }

    @Override
    public void deactivate() {
        super.deactivate();
        // Undone by syncSelection, which registers again and restarts the timer when ads exist.
        AppEngine.getInstance().getSnapshotManager().removeDbObserver(this);
        cancelRefreshTimer();
    }
    
    @Override
    public void onPageChanged(int mode) {}
    
    @Override
    public void onSkinChanged(int mode) {
        super.onSkinChanged(mode);
         
        Bitmap icon = getTabIcon(getType());
        // The background and default icon are re-read for the new skin. Tab colors are reapplied
        // to every tab bar child, each cast to TextControl.
        setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
        this.defaultIcon = ResourceUtils.getDrawable(R.drawable.theme_popup_item_bkg_pressed);
        if(0 == getType()) {
        }
        
        Vector tabs = tabBar.getChildren();
        for(UiComponent child : (Vector<UiComponent>) tabs) {
            TextControl item = (TextControl) child;
            this.applyRecommendTabColors(item, this.getType());
            populateTab(item, this.getType());
        }        
        
        for (PageTab page : pageItems) {
            // Each tab gets the new mode, and its list background is re-read.
            page.onSkinChanged(mode);
            TouchScrollContainer scroller = page.list; 
            if(scroller != null) {
                scroller.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
                int itemCount = scroller.getChildCount();
                int groupIdx = 0;
                // Rows are recolored by their number among DashedLineItem children: even rows get
                // the second color and odd rows the first. With no hidden groups this matches
                // buildGroupItem, since row r holds k = 2r and 2r+1, and k%4 is 0 or 1 exactly
                // when r is even.
                for(int i = 0; i< itemCount; ++i) {
                    UiComponent item =  scroller.getChildAt(i);
                    if(item instanceof DashedLineItem) {
                        DashedLineItem frame = (DashedLineItem) item;
                        if(groupIdx % 2 == 0) {
                            frame.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_catergory_second_item_bkg));
                        } else {
                            frame.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_catergory_first_item_bkg));
                        }
                        Vector groupItems = frame.getChildren();
                        for(UiComponent child : (Vector<UiComponent>) groupItems) {
                            if(child instanceof CategoryTitleItem) {
                                CategoryTitleItem group = (CategoryTitleItem) child;
                                if (groupIdx % 2 == 0) {
                                    group.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_catergory_second_item_bkg));
                                } else {
                                    group.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_catergory_first_item_bkg));
                                }
                                if(frame.getChildCount() == 1) {
                                    CategoryTitleItem dummy = (CategoryTitleItem) frame.getChildAt(0);
                                    if(dummy != null) {
                                        if(groupIdx%2 == 0) {
                                            dummy.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_catergory_second_item_bkg));
                                            continue;
                                        }
                                        dummy.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_catergory_first_item_bkg));
                                    }
                                }
                            }
                        }
                        groupIdx++;
                    }
                }
            }
        }
    }
    
    // Sets the address only: the start page is asked for once, by the refresh onScrollStart schedules.
    private void reloadUrl(String url) {
        setUrl(url);
    }

    public void activate() {
        // Re-arms the flags for a fresh visit; needReload makes the next populateStartPage clear
        // the old lists first.
        needReload = true;
        firstPage = true;
        expectingResponse = true;
        AppStartPageRsp cachedRsp = AppEngine.getInstance().getAppRequestManager().getCache().getStartPage(AppDataManager.getPageFileName(getType()));
        // The cached response's versionMD5 is sent with the request, or an empty string when
        // nothing is cached. The returned task is kept, and stopLoading checks it.
        String version = cachedRsp != null ? cachedRsp.versionMD5 : "";
        task = AppEngine.getInstance().getAppRequestManager().requestStartPage(getType(), version, this);
        postCompletion();
    }
    
    @Override
    public void onPageReset(int movement) {
        // A release past dragThreshold while more can load fires the scroll-end listener directly
        // to request the next page, and the footer returns to state 1.
        if (currentPage.isLoadingMore() && (movement > dragThreshold)) {
            itemClickListener.onScrollEnd(currentPage);
            this.footer.setState(1);
            this.footer.refreshLayout();
        }
    }   
    
    public void stopLoading() {
        // The footer changes to state 6 only while a task is held.
        if(task != null) {
            footer.setState(6);
        }
    }    
    
    @Override
    protected void postCompletion() {
        // onResponse calls this on the network callback thread, so the address bar is changed on the UI thread.
        uiHandler.post(new Runnable() {
            public void run() {
                // The title shows the current address in key, and the gravity changes from the 1
                // set in initViews to 0.
                owner.getPageListener().onTitleChanged(key);
                owner.getPageListener().setGravity((byte)0);
            }
        });
        super.postCompletion();
    }    
    
    // 启动当前列表中的广告
    @Override
    public void onAttach() {
        super.onAttach();        
        // Only the first tab's ad list is asked for images, through each AdvBlockItem among its
        // paged items.
        PagedContainer targetList = getCurrentItemList(firstItemId);     // 宿主列表
        if (targetList != null) {
             Vector screenItems = targetList.getPagedItems();
             if (screenItems != null) {
                 for (UiComponent component : (Vector<UiComponent>) screenItems) {
                     if (component instanceof AdvBlockItem) {
                         ((AdvBlockItem) component).requestImage();
                     }
                 }
             }
        }
    }  
    
    @Override
    public void onClick(ClickableControl v) {
        // Only category cells react; a click opens that group's app list in the enclosing
        // PageStackView.
        if (v != null && v instanceof CategoryTitleItem) {
            CategoryTitleItem target = (CategoryTitleItem) v;
            PageTab item = findItemById(target.getColumnId());
            if(item != null) {
                // The address is built from the report path, column id, group id and page number,
                // and a stat is reported with the cell title before loading. Without an enclosing
                // PageStackView, only the stat is reported.
                String url =  AppDataManager.getAppItemsUrl(AppDataManager.getReportPath(getType()), target.getColumnId(), target.getGroupId(), target.getPageNum());
                PageStackView newPage = findParentPageView();
                AppDataManager.reportStat(target.getTitle(), url);
                if(newPage != null) {
                    newPage.onSkinChanged(AppEngine.getInstance().getSkinManager().getMode());
                    newPage.loadUrl(url);
                    newPage.updateNavigator();
                    newPage.syncPageUrl();
                    newPage.layoutChildren();
                    newPage.invalidateFull();
                }
            }
        }
    }
    
    @Override
    public void onTaskCompleted(BaseTask task) {
        // handleResponse fills the inherited packet. A missing or non-zero status, or a missing
        // "rsp" entry, takes the same failure path as onTaskFailed, using the task's key.
        if (handleResponse(task)) {
            Integer status = (Integer)packet.get("");
            if ((status == null) || (status.intValue() !=0) || (packet.containsKey("rsp") == false)) {
                onLoadFailed(((AppCenterTask)task).getKey());
                return;
            }
            Object response = packet.get("rsp");
            onResponse(((AppCenterTask)task).getKey(), response);
        }
    }
    
    @Override
    public void onTaskCreated(BaseTask t) {
    }

    @Override
    public void onTaskFailed(BaseTask task) {
        super.onTaskFailed(task);
        // The key comes from casting the task to AppCenterTask.
        onLoadFailed(((AppCenterTask)task).getKey());
    }

    @Override
    public void onTaskProgress(BaseTask t) {
    }
    
    @Override
    public void onTaskStarted(BaseTask t) {
    }    
}
