/*
 * Tab switcher content: a full-size clickable backdrop that dismisses, a title row holding a
 * PageFlipView of tab thumbnails, and a PageFooter whose toolbar opens a new tab. loadItems builds
 * one PageItem per open page; covers are captured for the current tab, the rest of its pager page,
 * and, through ViewRefreshHandler and ThumbLoadTask, the remaining tabs. The flags mBusy, mLoading
 * and mStopped, shared with the dialog, handlers and ThumbLoadTask, block input during loads and
 * deletions and end capture loops.
 */
package com.tencent.mtt.preview;

import android.content.Context;
import android.os.Handler;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.abnormalrecovery.RecoveryManager;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.m.pageflip.FlipListener;
import com.tencent.mtt.m.pageflip.PageActionListener;
import com.tencent.mtt.m.pageflip.PageFlipView;
import com.tencent.mtt.m.pageflip.PageFooter;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.m.pageflip.PageItem;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

import java.util.ArrayList;
import java.util.Vector;

public class TabSwitchView extends MttCtrlNormalView
  implements FlipListener, PageActionListener, ClickListener
{
  private UiComponent mTopView;
  private UiComponent mLeftView;
  private UiComponent mRightView;
  private UiComponent mBottomView;
  private TextControl mToolbar;
  public PageFlipView mPager;
  private LinearFlowLayout mHolder;
  public PageFooter mList;
  public boolean mLoading = false;
  ArrayList mItems;
  /**
   * Set by clearItems to end capture loops and ignore clicks; loadItems and markLoading reset it.
   */
  boolean mStopped = false;
  /**
   * Set while a load, deletion or close is in progress; cleared by BusyResetHandler,
   * onFlipFinished, setKeepOpen and clearItems. Clicks, opens and deletes are ignored while it is
   * set.
   */
  boolean mBusy = false;
  /**
   * mNeedRefresh, mNeedReload and mNeedLayout are set together by loadItems and each is consumed
   * once by refreshIfNeeded or applyPendingUpdates.
   */
  private boolean mNeedRefresh = false;
  private boolean mNeedReload = false;
  public boolean mNeedLayout = false;
  /**
   * Becomes true at the first onLayout; until then refreshIfNeeded leaves pending updates for
   * onLayout to apply.
   */
  private boolean mLaidOut = false;
  /**
   * Set by markLoading and cleared by cancelKeepOpen or setKeepOpen(false); it stops markLoading
   * from running twice.
   */
  private boolean mDismissPending = false;
  private TabSwitchDialog mDialog;
  public Handler mMainHandler = new ViewRefreshHandler(this);
  public Handler mResetHandler = new BusyResetHandler(this);
  
  public boolean canDismiss(){
    return !this.mStopped;
  }
  private static final int TOOLBAR_HEIGHT = ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height);
  
  private static final int TITLE_HEIGHT = ResourceUtils.getDimen(R.dimen.tab_switch_view_title_height);
  
  private static final int THUMB_WIDTH = ResourceUtils.getDimen(R.dimen.tab_switch_view_thumb_width);
  
  private static final int THUMB_HEIGHT = ResourceUtils.getDimen(R.dimen.tab_switch_view_thumb_height);
  
  private static final int THUMB_PADDING = ResourceUtils.getDimen(R.dimen.tab_switch_view_thumb_padding);
  
  public TabSwitchView(Context context)
  {
    super(context);
    initViews();
  }
  
  final void scheduleRefresh()
  {
    ThumbLoadTask thumbLoadTask = new ThumbLoadTask(this);
    mMainHandler.post(thumbLoadTask);
  }
  
  /**
   * Null, empty or whitespace-only titles, e.g. "  ", fall back to the default title string.
   */
  private String textOrDefault(String s)
  {
    if ((s != null) && (!"".equals(s.trim()))) {
      return s;
    }
    return ResourceUtils.getString(R.string.history_default_title);
  }
  
  /**
   * newTab true opens a nav-mode home page; false applies page mode 0 and counts behaviour 9.
   * Either way the dialog then closes at once through closeAll.
   */
  private void navigate(boolean newTab)
  {
    PageManager pageManager = AppEngine.getInstance().getPageManager();
    if (newTab)
    {
      pageManager.addPageAndShow(pageManager.createPageOfType(HomePage.MODE_NAV), true);
    }
    else
    {
      AppEngine.getInstance().postApplyPageMode((byte)0);
      EngineManager.getInstance().getStatCollector().countBehavior(9);
    }
    if (mDialog != null) {
      mDialog.closeAll();
    }
  }
  
  private void initViews()
  {
    setDefaultBackground();
    
    ControlGroup controlgroup = new ControlGroup();
    controlgroup.setSize(2147483646, 2147483646);
    addControl(controlgroup);
    
    ClickableControl clickablecontrol = new ClickableControl();
    // Full-size clickable backdrop added first in the group; its clicks reach onClick with action
    // 1, which dismisses the dialog.
    clickablecontrol.actionId = 1;
    clickablecontrol.setClickListener(this);
    clickablecontrol.setSize(2147483646, 2147483646);
    controlgroup.addChild(clickablecontrol);
    
    mHolder = new LinearFlowLayout();
    mHolder.setOrientation((byte)0);
    mHolder.setSize(2147483646, TITLE_HEIGHT);
    
    controlgroup.addChild(mHolder);
    

    mPager = new PageFlipView(this);
    
    mPager.setSize(2147483646, TITLE_HEIGHT);
    mPager.setFlipListener(this);
    mPager.setItemWidth(THUMB_WIDTH);
    
    mHolder.addChild(mPager);
    
    mList = new PageFooter();
    mList.setSize(2147483646, TOOLBAR_HEIGHT);
    mList.setChildClickListener(this);
    controlgroup.addChild(mList);
    

    int toolbarMargin = ResourceUtils.getDimen(R.dimen.action_dialog_margin);
    mToolbar = new TextControl();
    mToolbar.setEllipsize(true);
    mToolbar.setText(ResourceUtils.getString(R.string.tab_switch_title));
    mToolbar.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size));
    
    mToolbar.setClickListener(this);
    mToolbar.setSize(2147483647, 2147483646);
    mToolbar.setMargins(0, toolbarMargin, 0, 0);
    mToolbar.setPositionY(toolbarMargin);
    mToolbar.setTextColor(ResourceUtils.getColor(R.color.theme_toolbar_btn_text_normal));
    
    mToolbar.setPressedBackground(ResourceUtils.getDrawable(R.drawable.theme_toolbar_item_bkg_pressed));
    mToolbar.setPressedColor(ResourceUtils.getColor(R.color.theme_toolbar_item_bkg_pressed));
    mToolbar.setDisabledAlpha(80);
    // Action 2 in onClick opens a new tab; the footer also uses this control as its progress bar.
    mToolbar.actionId = 2;
    mList.setProgressBar(mToolbar);
    
    mTopView = new UiComponent();
    mTopView.setSize(2147483646, 2147483646);
    mLeftView = new UiComponent();
    mLeftView.setSize(2147483646, 2147483646);
    mRightView = new UiComponent();
    mRightView.setSize(2147483646, 2147483646);
    mBottomView = new UiComponent();
    mBottomView.setSize(2147483646, 2147483646);
    
    resetToolbar();
    
    mItems = new ArrayList();
  }
  
  /**
   * Marks the current tab's item as desktop mode and captures its cover only if it has none and a
   * host; indexes outside mItems are ignored.
   */
  private void loadCurrentThumb()
  {
    int pageIndex = AppEngine.getInstance().getPageManager().getCurrentPageIndex();
    if ((pageIndex < mItems.size()) && (pageIndex >= 0)) {
      PageItem pageItem = (PageItem)mItems.get(pageIndex);
      if (pageItem != null)
      {
        pageItem.setDesktopMode(true);
        if ((!pageItem.hasCover()) && 
          (pageItem.getHost() != null)) {
          pageItem.getHost().captureScreenshot(
            new PageThumbListener(this, pageItem), 
            PageItem.coverBoxWidth, PageItem.coverBoxHeight);
        }
      }
    }
  }
  
  /**
   * Captures covers for the other items on the pager page holding the current tab. Example with
   * columnCount 3, current index 4 and 5 items: currentPage 1, start 3, end 6 clipped to 5, so
   * item 3 is captured and item 4 is skipped. Any exception ends the pass silently.
   */
  private void loadNearbyThumbs()
  {
    try
    {
      int currentIndex = AppEngine.getInstance().getPageManager().getCurrentPageIndex();
      mPager.currentPage = (currentIndex / mPager.columnCount);
      int start = mPager.currentPage * mPager.columnCount;
      int end = (mPager.currentPage + 1) * mPager.columnCount;
      if (end > mItems.size()) {
        end = mItems.size();
      }
      for (int page = start; 
        (page < end) && (mItems.size() > 0); page++)
      {
        PageItem item = (PageItem)mItems.get(page);
        if ((currentIndex != page) && (!item.hasCover()))
        {
          item.getHost().captureScreenshot(
              new TabThumbListener(this, item), 
              PageItem.coverBoxWidth, PageItem.coverBoxHeight);
        }
        if (mStopped) {
          break;
        }
      }
    }
    catch (Exception e) {}
  }
  
  /**
   * Runs once per loadItems: applies pending pager updates if layout has happened, then captures
   * the current and nearby covers.
   */
  final void refreshIfNeeded()
  {
    if (mNeedRefresh)
    {
      if (mLaidOut) {
        applyPendingUpdates();
      }
      loadCurrentThumb();
      loadNearbyThumbs();
      mNeedRefresh = false;
    }
  }
  
  public void relayoutIfSizeChanged()
  {
    if (mList.getPageNumberView() != null) {
      mList.addChild(mList.getPageNumberView());
    }
  }
  
  @Override
  public void onPageOpened(PageItem item)
  {
    // Ignored while busy; the item's page index holds the tab id set in loadItems, which
    // switchToPage receives before the switcher closes.
    if (!mBusy)
    {
      int index = item.getPageIndex();
      AppEngine.getInstance().getPageManager().switchToPage(index);
      if (mDialog != null) {
        mDialog.closeAll();
      }
    }
  }
  
  public void setDialog(TabSwitchDialog dialog)
  {
    mDialog = dialog;
  }
  
  /**
   * Removes every footer child except the last, then inserts five controls at index 0, so the
   * order becomes toolbar, bottom, right, left, top, then the kept child.
   */
  public void setupControls(boolean enableAnimation)
  {
    int btnCount = mList.getChildCount();
    for (int i = 0; i < btnCount - 1; i++) {
      mList.removeChildAt(0);
    }
    mList.addChild(mTopView, 0);
    mList.addChild(mLeftView, 0);
    mList.addChild(mRightView, 0);
    mList.addChild(mBottomView, 0);
    mList.addChild(mToolbar, 0);
    mList.layoutChildren();
  }
  
  public boolean isBusy()
  {
    return mBusy || this.mLoading;
  }
  
  @Override
  public void layoutControls()
  {
    super.layoutControls();
  }
  
  @Override
  public void onPageDeleted(PageItem trashed)
  {
    // The first delete sets mBusy, so further deletes are ignored until something such as
    // onFlipFinished clears it. An item not in the list dismisses the dialog instead.
    if (!mBusy)
    {
      mBusy = true;
      int i = mItems.indexOf(trashed);
      if (i == -1)
      {
        if (mDialog != null) {
          mDialog.dismiss();
        }
      }
      else
      {
        mItems.remove(i);
        // Closes the page by the tab id stored in the item, then updates the footer's page number
        // and the pager for index i.
        AppEngine.getInstance().getPageManager()
          .closePageById(trashed.getPageIndex());
        if (mItems.size() > 0) {
          mToolbar.setTextColor(ResourceUtils.getColor(R.color.toolbar_ctrl_bg_color));
        }
        mList.setProgressEnabled(true);
        mList.setPageNumber(mItems.size());
        mPager.updatePageForOffset(i);
      }
    }
  }
  
  public void setKeepOpen(boolean dismissPending)
  {
    mDismissPending = dismissPending;
    mBusy = false;
    mLoading = false;
  }
  
  public void loadItems()
  {
    mPager.setColumnCount(AppEngine.getInstance().getScreenWidth());
    
    mStopped = false;
    mNeedRefresh = true;
    mNeedReload = true;
    mNeedLayout = true;
    mPager.clearFlipState();
    mItems.clear();
    PageManager pm = AppEngine.getInstance().getPageManager();
    Vector pages = pm.getPageList();
    int size = pages.size();
    if (size > 0)
    {
      for (int i = 0; i < size; i++)
      {
        PageItem item = new PageItem();
        item.setMargins(0, THUMB_PADDING, 0, 0);
        item.setPageListener(this);
        HostController page = (HostController)pages.get(i);
        item.setSize(THUMB_WIDTH, THUMB_HEIGHT);
        // A page without a current view gets no title and a null host; loadCurrentThumb skips such
        // items.
        if (page.getCurrentView() != null) {
          item.setTitle(textOrDefault(page.getCurrentView().getTitle()));
        }
        item.setHost(page.getCurrentView());
        item.setPageIndex(page.getTabId());
        mItems.add(item);
        mPager.appendItem(item);
      }
      // Progress is enabled in the footer only while the page manager has not reached its page
      // limit.
      if (pm.isPageLimitReached()) {
        mList.setProgressEnabled(false);
      } else {
        mList.setProgressEnabled(true);
      }
      mToolbar.setTextColor(ResourceUtils.getColor(R.color.toolbar_ctrl_bg_color));
      mList.setPageNumber(size);
      refreshIfNeeded();
    }
  }
  
  public void applyPendingUpdates()
  {
    mPager.layoutChildren();
    if (mNeedReload)
    {
      syncPageIndex();
      mNeedReload = false;
    }
    if (mNeedLayout)
    {
      markLoading();
      mNeedLayout = false;
    }
  }
  
  /**
   * Example: current index 7 with columnCount 3 gives pager page 2; 8 items need 2 full pages plus
   * 1 for the remainder, so 3, and pageCount is only lowered here.
   */
  public void syncPageIndex()
  {
    int index = AppEngine.getInstance().getPageManager().getCurrentPageIndex();
    
    mPager.currentPage = (index / mPager.columnCount);
    mPager.scrollToPageInstant(mPager.currentPage);
    
    int size = mItems.size();
    
    int pageCount = size / mPager.columnCount;
    if (size % mPager.columnCount != 0) {
      pageCount++;
    }
    if (mPager.pageCount > pageCount) {
      mPager.pageCount = pageCount;
    }
  }
  
  /**
   * Starts the opening sequence once, setting busy and loading; DialogHandler clears mLoading when
   * the back dialog hides, and BusyResetHandler clears mBusy 100 ms later.
   */
  public void markLoading()
  {
    if ((!mDismissPending) && (!mBusy))
    {
      mStopped = false;
      mBusy = true;
      mLoading = true;
      mDismissPending = true;
    }
  }
  
  public void cancelKeepOpen()
  {
    // Acts only after markLoading has run and the view is idle; it sets mBusy and rebuilds the
    // footer controls.
    if ((!mBusy) && (mDismissPending))
    {
      mBusy = true;
      mDismissPending = false;
      setupControls(false);
    }
  }
  
  public void clearItems()
  {
    mPager.release();
    mItems.clear();
    // mStopped makes loadNearbyThumbs and ThumbLoadTask end their loops, and onClick ignores
    // clicks until the next loadItems.
    mStopped = true;
    mBusy = false;
  }
  
  @Override
  public void onFlipFinished()
  {
    int index = AppEngine.getInstance().getPageManager().getCurrentPageIndex();
    if ((mItems.size() > 0) && (index >= 0) && (index <= mItems.size() - 1)) {
      ((PageItem)mItems.get(index)).setDesktopMode(true);
    }
    mBusy = false;
    // When every tab has been deleted, navigate(false) returns to a page and closes the dialog,
    // and a recovery clean is requested.
    if (mItems.size() == 0)
    {
      navigate(false);
      RecoveryManager.getInstance().requestClean();
    }
    else
    {
      scheduleDraw();
    }
  }
  
  public void releaseViews()
  {
    mList.clearResources();
    mPager.recycleIndicators();
  }
  
  public void resetToolbar()
  {
    mToolbar.setIcon(ResourceUtils.getBitmap(R.drawable.theme_multi_windows_toolbar_add_fg_normal));
    mList.isBookmarked();
    mPager.reloadIndicators();
  }
  
  @Override
  public void updateDensity()
  {
    super.updateDensity();
    releaseViews();
    resetToolbar();
  }
  
  @Override
  public void onClick(ClickableControl ctrl)
  {
    if ((mBusy) || (mStopped)) {
      return;
    }
    if (ctrl == null) {
      return;
    }
    switch (ctrl.actionId)
    {
    case 2: 
      // Action 2 adds a new tab only when at least one item exists; actions 1 and 3 dismiss
      // through the deferred path.
      if (mItems.size() > 0)
      {
        AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().exitSelection();
        navigate(true);
        EngineManager.getInstance().getStatCollector().countBehavior(223);
      }
      break;
    case 1: 
    case 3: 
      if (mDialog != null) {
        mDialog.dismiss();
      }
      EngineManager.getInstance().getStatCollector().countBehavior(224);
      
      break;
    }
  }
  
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b)
  {
    super.onLayout(changed, l, t, r, b);
    mLaidOut = true;
    applyPendingUpdates();
  }
  
  @Override
  protected void onMeasure(int widthSpec, int heightSpec)
  {
    // Measures with the raw screen width and the screen height less PageManager.defaultPageId
    // unless full screen, ignoring the given specs.
    super.onMeasure(AppEngine.getInstance().getScreenWidth(), 
      AppEngine.getInstance().getScreenHeight() - (
      !FullScreenController.getInstance().isFullScreen() ? PageManager.defaultPageId : 0));
  }
}
