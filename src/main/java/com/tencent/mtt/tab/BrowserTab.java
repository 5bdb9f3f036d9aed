package com.tencent.mtt.tab;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.bookmark.BookmarkUris;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.abnormalrecovery.RecoveryManager;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.engine.http.NetworkState;
import com.tencent.mtt.engine.http.RequestBody;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.engine.clipboard.ClipboardManagerImpl;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;
import com.tencent.mtt.engine.x5webview.PageType;
import com.tencent.mtt.engine.x5webview.ProgressTracker;
import com.tencent.mtt.engine.x5webview.ReadyCallback;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.toolbar.NavCallback;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.smtt.export.interfaces.IX5WebView;

/**
 * A tab hosting one TabPageView; tracks pending title and history work for the page it shows and
 * keeps TabState in step with loads.
 */
public class BrowserTab extends FrameLayout implements ReadyCallback, HostController
{
  private byte pageType;
  private int pageMode = 1;
  public int tabId;
  private HistoryItem pendingEntry;
  int parentTabId = -1;
  private String pendingTitleUrl = null;
  private String pendingUrl;
  private boolean titlePending = false;
  private boolean urlPending = false;
  private boolean useDefaultTitle;
  private ContentObserver bookmarkObserver;
  protected TabState tabState;
  protected AnimatedToolbarView webController;
  protected ProgressTracker webViewWrapper;
  TabPageView pageView;

  /**
   * The page type is applied before the tab id is taken and the page view built, so home-mode
   * setup runs before the view exists.
   */
  public BrowserTab(Context paramContext, HostCallback paramHostCallback, byte paramByte)
  {
    super(paramContext);
    this.tabId = -1;
    this.tabState = new TabState();
    this.bookmarkObserver = new BookmarkObserver(this, new Handler());
    setBackgroundColor(0);
    this.webController = AppEngine.getInstance().getPageManager().getPageView().getWebView();
    this.webViewWrapper = new ProgressTracker();
    this.tabState.webViewWrapper = this.webViewWrapper;
    this.webViewWrapper.setFinishListener(this);
    applyPageType(paramByte);
    // Ids come from a shared counter, so each tab gets the next unused value; -1 means the
    // constructor has not reached this point.
    this.tabId = PageManager.pageIdBase++;
    this.pageView = new TabPageView(this, AppEngine.getInstance().getContext(), paramHostCallback, paramByte);
    addView(this.pageView, new FrameLayout.LayoutParams(-1, -1));
    if (paramByte == HomePage.homeType)
      this.pageView.loadNativeOrHtml("qb://home", false, -1);
    // Registered for bookmark changes with descendants included; destroy() must unregister it or
    // the observer keeps this tab alive.
    AppEngine.getInstance().getContext().getContentResolver().registerContentObserver(BookmarkUris.BOOKMARK_URI, true, this.bookmarkObserver);
  }

  // Runs the task after a short delay, on the main handler when there is one.
  private void runDelayed(Runnable paramRunnable)
  {
    if (paramRunnable != null)
    {
      Handler localHandler = AppEngine.getInstance().getHandler();
      if (localHandler != null)
        localHandler.postDelayed(paramRunnable, 200L);
      else
        new Handler().postDelayed(paramRunnable, 200L);
    }
  }

  /**
   * Blank URLs count as internal, so they never trigger the offline title check.
   */
  private boolean isInternalUrl(String paramString)
  {
    return (TextUtils2.isBlank(paramString)) || (paramString.equalsIgnoreCase(ResourceUtils.getString(2131165924))) || (paramString.equalsIgnoreCase(ResourceUtils.getString(2131165925)));
  }

  /**
   * True only when online, not in offline mode, the page type is one of the listed values and the
   * URL is not internal; all four must hold.
   */
  private boolean needsOfflineCheck(String paramString, byte paramByte)
  {
    return (!AppEngine.getInstance().getSettings().isOfflineMode()) && (NetworkState.isConnected()) && ((paramByte == 3) || (paramByte == 4) || (paramByte == 5) || (paramByte == 2) || (paramByte == 7) || (paramByte == 6) || (paramByte == 16) || (paramByte == 21)) && (!isInternalUrl(paramString));
  }

  /**
   * Home mode is always set; the rest runs only for the home type and builds the home page first
   * if none exists yet.
   */
  private void applyPageType(byte paramByte)
  {
    HomePage.setMode(paramByte);
    if (paramByte == HomePage.homeType)
    {
      if (!HomePage.hasInstance())
        HomePage.preload();
      this.webController.getController().setModeAndRefresh((byte) 1);
      HomePage localHomePage = HomePage.getInstance();
      // The refresh flag is cleared right after reloading so the next switch to home does not
      // reload again.
      if (localHomePage.isRefreshNeeded())
      {
        localHomePage.reload2();
        localHomePage.setRefreshNeeded(false);
      }
      localHomePage.refreshLayout();
    }
  }

  /**
   * Always clears pending state first. Internal title URLs are saved to history at once; other
   * URLs become a pending host entry for later load callbacks.
   */
  private void updateTitleFromUrl(String paramString)
  {
    clearPendingTitle();
    if (!TextUtils2.isBlank(paramString))
      if (UrlUtils.isQbUrl(paramString))
      {
        if (UrlUtils.isTitleUrl(paramString))
        {
          String str = UrlUtils.decodeText(UrlUtils.getQueryParam(paramString, "mtttitle"));
          // With no title in the query, the snapshot title for the URL is used; with neither,
          // nothing is saved.
          if (TextUtils2.isBlank(str))
          {
            IconItem localIconItem = AppEngine.getInstance().getSnapshotManager().findByUrl(paramString);
            if (localIconItem != null)
              str = localIconItem.getTitle();
            else
              str = null;
          }
          if (!TextUtils2.isBlank(str))
            AppEngine.getInstance().getHistoryManager().addRecent(str, paramString, null);
        }
      }
      else
      {
        // Pending key is the encoded host with its trailing slash stripped; both flags are set so
        // fetchTitle and saveHistoryEntry each act once.
        this.pendingTitleUrl = UrlUtils.encodeUrl(UrlUtils.stripTrailingSlash(CommonUtils.extractHost(paramString)));
        this.titlePending = true;
        this.urlPending = true;
      }
  }

  /**
   * Chooses the title text: home pages show empty, mode 0 with no URL shows the default title, and
   * an empty result falls back to the page title.
   */
  private void syncTitleBar()
  {
    BrowserCore localBrowserCore = getBrowserCore();
    if (localBrowserCore != null)
    {
      String str1 = localBrowserCore.getCurrentUrl();
      String str2 = localBrowserCore.getTitle6();
      if ((str2 != null) && (str2.startsWith("qb://home")))
        str1 = "";
      else if ((this.pageMode == 0) && (TextUtils.isEmpty(str1)))
        str1 = WebPageLayout.BLANK_TITLE;
      else if (TextUtils.isEmpty(str1))
        str1 = str2;
      if (this.pageView.getWindowCallback() != null)
        this.pageView.getWindowCallback().setPageTitle(this, str1);
      NavCallback localNavCallback = localBrowserCore.getPageView();
      if (localNavCallback != null)
        localNavCallback.onTitleChanged(str1);
    }
  }

  private void clearPendingTitle()
  {
    this.pendingTitleUrl = null;
    this.titlePending = false;
    this.urlPending = false;
  }

  @Override
  public byte getPageType()
  {
    return this.pageType;
  }

  @Override
  public int getMode()
  {
    return 0;
  }

  /**
   * Returns null when there is no page view or capture fails; the full-size frame is recycled once
   * the thumbnail is made.
   */
  public Bitmap captureThumbnail()
  {
    BrowserCore localBrowserCore = getBrowserCore();
    Bitmap localBitmap1;
    if (localBrowserCore == null)
    {
      localBitmap1 = null;
    }
    else
    {
      Bitmap localBitmap2;
      if ((localBrowserCore instanceof TabPageView))
        localBitmap2 = ((TabPageView)localBrowserCore).captureScaled(SnapshotManager.thumbWidth, SnapshotManager.thumbHeight, 0.45F);
      else
        localBitmap2 = localBrowserCore.captureScaled(SnapshotManager.thumbWidth, SnapshotManager.thumbHeight, 0.45F);
      if (localBitmap2 != null)
      {
        localBitmap1 = SnapshotManager.makeThumbnail(localBitmap2);
        localBitmap2.recycle();
      }
      else
      {
        localBitmap1 = null;
      }
    }
    return localBitmap1;
  }

  @Override
  public BrowserCore getBrowserCore()
  {
    return this.pageView;
  }

  @Override
  public AnimatedToolbarView getToolbarView()
  {
    return this.webController;
  }

  @Override
  public TabState getTabState()
  {
    return this.tabState;
  }

  @Override
  public void onReady()
  {
    if (!isInactive())
      this.webController.dismiss();
  }

  /**
   * A system web view with no native page is closed and replaced by the home tab; otherwise home
   * loads in place with the type appended.
   */
  @Override
  public void applyPageMode(byte paramByte)
  {
    this.pageView.clearCache();
    clearSavedEntry();
    this.pageView.setCurrentUrl(null);
    this.tabState.currentUrl = "";
    this.tabState.navType = 1;
    this.tabState.notifyChanged(this);
    if ((this.pageView.isSystemWebView()) && (this.pageView.nativePage == null))
    {
      AppEngine.getInstance().getPageManager().closePageById(getTabId());
      HostController localHostController = AppEngine.getInstance().getPageManager().createPageOfType(HomePage.homeType);
      AppEngine.getInstance().getPageManager().addPageAndShow(localHostController, false);
      AppEngine.getInstance().getPageManager().getPageView().reloadLater();
    }
    else
    {
      this.pageView.loadUrl2("qb://home/" + (int)paramByte);
    }
    if (this.pageType == 6)
      this.pendingUrl = null;
  }

  @Override
  public void setPageMode(int paramInt)
  {
    this.pageMode = paramInt;
  }

  public void restoreState(Bundle paramBundle)
  {
    this.pageView.restoreInstanceState(paramBundle);
  }

  /**
   * Runs only for a type-6 load in tab type 1 with a saved URL and the preference on; the URL is
   * consumed so this happens once per load.
   */
  public void restoreFromHistory(BrowserCore paramBrowserCore)
  {
    if ((paramBrowserCore != null) && (getTabType() == 1) && (this.pageType == 6) && (!TextUtils2.isBlank(this.pendingUrl)) && (AppEngine.getInstance().getSettings().isOftenVisitedEnabled()))
    {
      String str1 = this.pendingUrl;
      this.pendingUrl = null;
      if (str1.startsWith("webkit://"))
        str1 = str1.substring("webkit://".length());
      SnapshotManager localSnapshotManager = AppEngine.getInstance().getSnapshotManager();
      IconItem localIconItem1 = localSnapshotManager.findBookmarkByUrl(str1);
      if (localIconItem1 == null)
      {
        if (str1.startsWith("http://"))
          str1 = str1.substring("http://".length());
        localIconItem1 = localSnapshotManager.findBookmarkByUrl(str1);
      }
      if (localIconItem1 == null)
      {
        localIconItem1 = localSnapshotManager.findBookmarkByUrl(str1.startsWith("http://") ? str1.substring("http://".length()) : str1);
      }
      if (localIconItem1 != null)
      {
        String str2 = null;
        if (!TextUtils2.isBlank(paramBrowserCore.getCurrentUrl()))
          str2 = paramBrowserCore.getCurrentUrl();
        // A title equal to this resource string is treated as no title.
        String str3 = ResourceUtils.getString(2131165208);
        if (str3.equals(str2))
          str2 = null;
        Bitmap localBitmap = null;
        if (!getBrowserCore().hasVideo())
          localBitmap = captureThumbnail();
        // Only type -1 items without a cached thumbnail are updated.
        if ((localIconItem1.getType() == -1) && (!localSnapshotManager.hasCachedThumb(localIconItem1)))
        {
          boolean bool1 = false;
          boolean bool2 = false;
          if (!TextUtils2.isBlank(str2))
          {
            String str4 = localIconItem1.getTitle();
            // The title is replaced only when it is blank, derived from the URL, or the
            // placeholder string, so user-set titles stay.
            if ((TextUtils2.isBlank(str4)) || (str4.equals(UrlUtils.getDisplayUrl(localIconItem1.getUrl()))) || (str4.equals(str3)))
            {
              localIconItem1.setTitle(str2);
              bool1 = true;
              bool2 = true;
            }
          }
          if (localBitmap != null)
          {
            localIconItem1.setBitmap(localBitmap);
            localSnapshotManager.saveThumbnail(localIconItem1, localBitmap);
            bool2 = true;
          }
          if (bool1)
            localSnapshotManager.insertSnapshot(localIconItem1.uuid, localIconItem1.type, localIconItem1.title, localIconItem1.url, localIconItem1.index, 0, localBitmap, null, null, (byte)3, localIconItem1.localPath, localIconItem1.priority, localIconItem1.version, localIconItem1.flags, localIconItem1.enabled);
          // A title change is written with insertSnapshot; a bitmap-only change just refreshes the
          // start page item.
          if ((!bool1) && (bool2) && (HomePage.hasInstance()))
          {
            StartPageView localStartPageView = StartPageView.getInstance();
            if (localStartPageView != null)
              AppEngine.getInstance().getSnapshotManager().notifyItemModified(localIconItem1);
          }
        }
      }
    }
  }

  /**
   * State changes only for the visible view, but history is committed and saved for any view.
   */
  public void updateUrl(BrowserCore paramBrowserCore, String paramString)
  {
    if (paramBrowserCore == getCurrentPageView())
    {
      this.tabState.currentUrl = paramString;
      this.tabState.notifyChanged(this);
    }
    commitHistory();
    saveHistoryEntry(paramString);
  }

  /**
   * Mode 0 is set before updating state because updateTabState reads loadMode.
   */
  public void onPageLoaded(BrowserCore paramBrowserCore, String paramString, Bitmap paramBitmap)
  {
    setPageMode(0);
    updateTabState(paramBrowserCore, paramString);
    if ((this.webViewWrapper != null) && (this.webViewWrapper.getState() != 0))
      this.webViewWrapper.transition((byte)0);
    fetchTitle("");
  }

  /**
   * Schedules the delayed history save once: titlePending is cleared while the key stays for
   * saveHistoryEntry and refreshTitle.
   */
  public void fetchTitle(String paramString)
  {
    String str = this.pendingTitleUrl;
    if (this.titlePending)
    {
      if (TextUtils2.isBlank(str))
      {
        clearPendingTitle();
      }
      else
      {
        str = UrlUtils.encodeUrl(UrlUtils.stripTrailingSlash(CommonUtils.extractHost(str)));
        runDelayed(new OpenUrlTask(this, paramString, str));
        this.titlePending = false;
      }
    }
  }

  /**
   * Null or empty URLs are ignored and leave the page type unchanged.
   */
  @Override
  public void loadUrl(String paramString, byte paramByte, boolean paramBoolean)
  {
    if ((paramString != null) && (paramString.length() != 0))
    {
      this.pageType = paramByte;
      if (paramByte == 6)
        this.pendingUrl = paramString;
      else
        this.pendingUrl = null;
      String str2 = UrlUtils.normalizeUrl(paramString);
      if (needsOfflineCheck(str2, paramByte))
        updateTitleFromUrl(str2);
      else
        clearPendingTitle();
      this.pageView.loadUrl2(str2);
      // For type 4 online, a pending history entry is made from the host, or a default-titled
      // entry when there is no host; the default one is never committed.
      if ((!AppEngine.getInstance().getSettings().isOfflineMode()) && (paramByte == 4))
      {
        clearSavedEntry();
        String str1 = CommonUtils.extractHost(str2);
        if (str1 == null)
        {
          this.useDefaultTitle = true;
          this.pendingEntry = new HistoryItem(ResourceUtils.getString(2131165601), str2);
        }
        else
        {
          this.pendingEntry = new HistoryItem(str1, str1);
          this.useDefaultTitle = false;
        }
      }
    }
  }

  /**
   * Local URLs are skipped; "&amp;" is unescaped first. Out of memory shows a message instead of
   * crashing.
   */
  public void loadHtmlContent(String paramString, RequestBody paramRequestBody)
  {
    try
    {
      if (!UrlUtils.isLocalUrl(paramString))
      {
        String str = UrlUtils.normalizeUrl(paramString.replaceAll("&amp;", "&"));
        getBrowserCore().loadUrlWithListener(str, paramRequestBody);
      }
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      ToastUtils.show(2131165476, 0);
    }
  }

  /**
   * Tries in-page back, then closing to a live parent, then per-type handling; pending title and
   * entry are always cleared at the end.
   */
  @Override
  public void goBack(boolean paramBoolean)
  {
    if (this.pageView.canGoBack2())
    {
      if (this.pageType == 6)
        this.pendingUrl = null;
      this.pageView.navigateBack(paramBoolean);
    }
    else if (getParentTabId() != -1)
    {
      if (AppEngine.getInstance().getPageManager().getPageById(getParentTabId()) != null)
      {
        closeToParent();
        return;
      }
      // The parent tab is gone, so the link is dropped.
      setParentTabId(-1);
      AppEngine.getInstance().ensureHomePage();
    }
    else if (MainPresenter.isTypeEighteen(getPageType()))
    {
      AppEngine.getInstance().getPageManager().closePageById(getTabId());
    }
    else if (MainPresenter.isTypeNineOrTwelve(getPageType()))
    {
      moveToBack();
    }
    else if ((MainPresenter.isTypeMediaSet(getPageType())) && (this.pageView.isSystemWebView()))
    {
      AppEngine.getInstance().getPageManager().closePageById(getTabId());
      HostController localHostController = AppEngine.getInstance().getPageManager().createPageOfType(HomePage.homeType);
      AppEngine.getInstance().getPageManager().addPageAndShow(localHostController, false);
      AppEngine.getInstance().getPageManager().getPageView().reloadLater();
    }
    clearPendingTitle();
    clearSavedEntry();
  }

  public void setCanScroll(boolean paramBoolean, int paramInt1, int paramInt2)
  {
    this.pageView.setTextSize(paramBoolean, paramInt1, paramInt2);
  }

  /**
   * Must match the branches of goBack so the back key is only consumed when goBack acts.
   */
  @Override
  public boolean canGoBack()
  {
    return (this.pageView.canGoBack2()) || (getParentTabId() != -1) || (MainPresenter.isTypeNineOrTwelve(getPageType())) || ((MainPresenter.isTypeMediaSet(getPageType())) && (this.pageView.isSystemWebView()) && (this.pageView.nativePage == null));
  }

  /**
   * Builds a new child tab for a page-opened window, passes its web view back through the message
   * transport and selects it after this event.
   */
  public boolean onCreateWindow(IX5WebView paramIX5WebView, boolean paramBoolean1, boolean paramBoolean2, Message paramMessage)
  {
    PageManager localPageManager = AppEngine.getInstance().getPageManager();
    showHomeTab();
    HostController localHostController = localPageManager.createBlankPage();
    // Returns false when no page can be made, so the window request is refused.
    if (localHostController == null)
    {
      paramBoolean1 = false;
      return paramBoolean1;
    }
    localPageManager.addPage(localHostController);
    EngineManager.getInstance().getNetworkHandler().countBehavior(9);
    BrowserCore localBrowserCore = localPageManager.getPageView().getCurrentContent();
    if ((localBrowserCore instanceof TabPageView))
    {
      ((TabPageView)localBrowserCore).onDestroyInternal();
      ((TabPageView)localBrowserCore).onTabActivated();
    }
    int i = localHostController.getTabId();
    BrowserTab localBrowserTab = (BrowserTab)localHostController;
    TabPageView localTabPageView = (TabPageView)localBrowserTab.getBrowserCore();
    localTabPageView.setPageType(PageType.HTML_PAGE);
    // Selection is posted so it runs after the transport message is sent.
    post(new SelectTabTask(this, localPageManager, i));
    IX5WebView localIX5WebView = localTabPageView.getWebView();
    IX5WebView.WebViewTransport localWebViewTransport = (IX5WebView.WebViewTransport)paramMessage.obj;
    localBrowserTab.setPageType((byte)18);
    localHostController.setParentTabId(this.tabId);
    localWebViewTransport.setWebView(localIX5WebView);
    paramMessage.sendToTarget();
    paramBoolean1 = true;
    return paramBoolean1;
  }

  @Override
  public int getTabId()
  {
    return this.tabId;
  }

  @Override
  public BrowserCore getCurrentView()
  {
    return this.pageView.nativePage != null ? this.pageView.nativePage : this.pageView;
  }

  @Override
  public void hideKeyboard()
  {
    IX5WebView localIX5WebView = this.pageView.getWebView();
    if ((localIX5WebView != null) && (localIX5WebView.isEditingMode()))
      localIX5WebView.hideSoftKeyboard();
  }

  @Override
  public void setPageType(byte paramByte)
  {
    this.pageType = paramByte;
  }

  @Override
  public void setParentTabId(int paramInt)
  {
    this.parentTabId = paramInt;
  }

  /**
   * Video pages reset the query and bookmark flag; otherwise state comes from load mode, the URL
   * or title, and a favourite lookup by title.
   */
  protected void updateTabState(BrowserCore paramBrowserCore, String paramString)
  {
    boolean bool = true;
    if (paramBrowserCore.hasVideo())
    {
      this.tabState.navType = 1;
      this.tabState.currentUrl = this.tabState.pageKind == 0 ? WebPageLayout.BLANK_TITLE : paramString;
      if (this.pageMode == 1)
        this.tabState.currentUrl = paramBrowserCore.getTitle6();
      this.tabState.lastQuery = "";
      this.tabState.pageKind = 1;
      this.tabState.hasBookmark = false;
    }
    else
    {
      this.tabState.pageKind = (byte)this.pageMode;
      this.tabState.navType = 0;
      if (this.tabState.pageKind != 0)
        paramString = paramBrowserCore.getCurrentUrl();
      String str1 = TextUtils2.isBlank(paramString) ? paramBrowserCore.getTitle6() : paramString;
      this.tabState.currentUrl = str1;
      String str2 = paramBrowserCore.getTitle6();
      this.tabState.lastQuery = str2;
      AppEngine localAppEngine = AppEngine.getInstance();
      this.tabState.hasBookmark = localAppEngine.getBookmarkManager().findBookmarkByUrl(str2) == null ? false : bool;
    }
    this.tabState.notifyChanged(this);
  }

  /**
   * Needs a pending key, a URL still pending, no video and a non-blank URL; the URL flag is
   * cleared so it runs once per load.
   */
  public void saveHistoryEntry(String paramString)
  {
    if (TextUtils2.isBlank(this.pendingTitleUrl))
    {
      clearPendingTitle();
    }
    else if ((this.urlPending) && (!this.pageView.hasVideo()) && (!TextUtils2.isBlank(paramString)))
    {
      String str1 = getBrowserCore() == null ? "http://" + this.pendingTitleUrl : getBrowserCore().getTitle6();
      String str2 = this.pendingTitleUrl;
      runDelayed(new UpdateEntryTask(this, str2, paramString, str1));
      this.urlPending = false;
    }
  }

  @Override
  public void setAutoHide(boolean paramBoolean)
  {
  }

  @Override
  public boolean isLoading()
  {
    return this.pageView.canGoForward2();
  }

  @Override
  public int getTabType()
  {
    return this.pageMode;
  }

  public BrowserCore getCurrentPageView()
  {
    return getCurrentView();
  }

  /**
   * Observer removal comes first; the page cache key is built from the view before release.
   */
  @Override
  public void destroy()
  {
    AppEngine.getInstance().getContext().getContentResolver().unregisterContentObserver(this.bookmarkObserver);
    this.pageView.destroyWebView();
    this.webController = null;
    String str = ClipboardManagerImpl.lastSegment(this.pageView.toString());
    AppEngine.getInstance().getClipboardManager().scheduleExtendClear(str);
  }

  /**
   * Mode 1 is set before updating state; the active tab's tracker also moves to state 1.
   */
  public void onPageStarted(BrowserCore paramBrowserCore, String paramString)
  {
    setPageMode(1);
    updateTabState(paramBrowserCore, paramString);
    if (this.webViewWrapper != null)
      this.webViewWrapper.transition((byte)1);
    WebPageLayout localWebPageLayout = AppEngine.getInstance().getPageManager().getPageView();
    if (localWebPageLayout.hasPendingTab())
      localWebPageLayout.getPendingTab().webViewWrapper.transition((byte)1);
    restoreFromHistory(paramBrowserCore);
  }

  @Override
  public void setZoomEnabled(boolean paramBoolean)
  {
    this.pageView.setEnabled(paramBoolean);
  }

  @Override
  public boolean isSelectable()
  {
    return true;
  }

  @Override
  public int getParentTabId()
  {
    return this.parentTabId;
  }

  @Override
  public void onPause()
  {
    this.pageView.goBack2();
    clearPendingTitle();
    clearSavedEntry();
  }

  @Override
  public void applyFullScreen(boolean paramBoolean)
  {
    this.pageView.maybeClearView(paramBoolean);
  }

  public boolean isInactive()
  {
    return AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() != this;
  }

  @Override
  public void onHide()
  {
    this.pageView.clearCache();
    clearSavedEntry();
  }

  @Override
  public void onPageShown()
  {
    this.pageView.onTabActivated();
  }

  @Override
  public void dismissMenu()
  {
    if ((this.pageView != null) && (this.pageView.getSelectionInfo() != null))
      this.pageView.getSelectionInfo().exitSelectionMode();
  }

  @Override
  public void refresh()
  {
    if (!this.pageView.isSystemWebView())
    {
      if (this.pageView.isSelectionActive())
        this.pageView.exitSelection();
    }
    else
      this.pageView.finishSelection();
  }

  @Override
  public void showHomeTab()
  {
    if ((MainPresenter.isTypeNineOrTwelve(getPageType())) || (HomePage.getMode() == 4))
    {
      this.pageType = 4;
      HomePage.setMode(HomePage.MODE_NAV);
      AppEngine.getInstance().getPageManager().getPageView().setToolbarMode((byte)0);
      AppEngine.getInstance().getPageManager().getPageView().refreshToolbar();
      AppEngine.getInstance().getPageManager().getPageView().invalidate();
    }
  }

  @Override
  public void saveRecoveryState()
  {
    this.pageView.goForward2();
    detachFromView();
    syncTitleBar();
    RecoveryManager.getInstance().setCurrentIndex(getTabId());
  }

  @Override
  public void onResumeView()
  {
    refresh();
    this.pageView.stopLoading();
  }

  public void releasePageContent()
  {
    if (this.pageView != null)
      this.pageView.prepareRestore();
  }

  public void detachFromView()
  {
    if (this.pageView.getWindowCallback() != null)
      this.pageView.getWindowCallback().onTabHidden(this);
  }

  /**
   * Saved only when the current URL is non-blank and differs from the entry's URL; the entry is
   * cleared either way.
   */
  public void commitHistory()
  {
    if (this.pendingEntry != null)
    {
      String str = this.pageView.getCurrentUrl();
      if (TextUtils.isEmpty(str))
        str = WebPageLayout.BLANK_TITLE;
      if ((!this.useDefaultTitle) && (!TextUtils2.isBlank(str)) && (!str.equals(this.pendingEntry.getUrl())))
      {
        this.pendingEntry.setUrl(this.pageView.getCurrentUrl());
        HistoryItem localHistoryItem = this.pendingEntry;
        runDelayed(new EntrySaveTask(this, localHistoryItem));
      }
      clearSavedEntry();
    }
  }

  public void clearSavedEntry()
  {
    this.pendingEntry = null;
  }

  /**
   * Native UI pages get the key first; back is taken only when canGoBack is true.
   */
  @Override
  public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
  {
    BrowserCore localBrowserCore = getBrowserCore();
    if (localBrowserCore != null)
    {
      if ((localBrowserCore instanceof UiComponent))
      {
        if (((UiComponent)localBrowserCore).dispatchKeyDown(paramInt, paramKeyEvent))
          return true;
      }
      else if ((localBrowserCore instanceof TabPageView))
      {
        BrowserCore localBrowserCore2 = ((TabPageView)localBrowserCore).nativePage;
        if (((localBrowserCore2 instanceof UiComponent)) && (((UiComponent)localBrowserCore2).dispatchKeyDown(paramInt, paramKeyEvent)))
          return true;
      }
    }
    boolean bool;
    if ((paramInt == 4) && (canGoBack()))
    {
      goBack(true);
      bool = true;
    }
    else
    {
      bool = super.onKeyDown(paramInt, paramKeyEvent);
    }
    return bool;
  }

  @Override
  public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
  {
    BrowserCore localBrowserCore = getBrowserCore();
    boolean bool;
    if ((localBrowserCore != null) && ((localBrowserCore instanceof UiComponent)))
      bool = ((UiComponent)localBrowserCore).dispatchKeyUp(paramInt, paramKeyEvent);
    else if ((localBrowserCore != null) && ((localBrowserCore instanceof TabPageView)))
      bool = ((TabPageView)localBrowserCore).onKeyUp(paramInt, paramKeyEvent);
    else
      bool = super.onKeyUp(paramInt, paramKeyEvent);
    return bool;
  }

  @Override
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    syncTitleBar();
  }

  @Override
  public boolean onTrackballEvent(MotionEvent paramMotionEvent)
  {
    return this.pageView.onTrackballEvent(paramMotionEvent);
  }

  /**
   * The close is posted so it runs after the current event finishes.
   */
  public void closeToParent()
  {
    stopPageAnimation();
    new Handler().post(new RestoreTabTask(this));
  }

  public void moveToBack()
  {
    AppEngine.getInstance().getActivity().moveTaskToBack(true);
  }

  /**
   * A key whose title save already ran is deleted from history after a delay; pending state is
   * always cleared.
   */
  public void refreshTitle()
  {
    if ((!TextUtils2.isBlank(this.pendingTitleUrl)) && (!this.titlePending))
    {
      String str = this.pendingTitleUrl;
      runDelayed(new DeleteEntryTask(this, str));
    }
    clearPendingTitle();
  }

  public void stopPageAnimation()
  {
    if (this.pageView != null)
      this.pageView.onTabActivated();
  }
}
