/*
 * A browser tab view that wraps one TabPageView and forwards navigation, key and lifecycle calls
 * to it. It keeps a TabState (shown URL, query, page kind, bookmark flag) and tells that state's
 * listener after each rebuild. Loading goes through loadUrl and then the callbacks onPageStarted,
 * updateUrl and onPageLoaded. Along that path the tab keeps two pending history records: a
 * host-derived key with titlePending/urlPending flags for recent history, and a pendingEntry
 * HistoryItem for typed-URL history. Both are written later by small Runnables posted with a 200
 * ms delay. The bookmark observer registered in the constructor stays registered until destroy.
 */
package com.tencent.mtt.tab;

import android.content.Context;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.R;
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

public class BrowserTab extends FrameLayout implements ReadyCallback, HostController
{
  /**
   * Set by loadUrl and setPageType; several branches below test it against specific values (6, 18,
   * the home type) as they stand.
   */
  private byte pageType;
  /**
   * 1 while a page is loading (onPageStarted) and 0 once it has loaded (onPageLoaded).
   * updateTabState copies it into the page kind, and syncTitleBar uses it to pick the empty-title
   * fallback.
   */
  private int pageMode = 1;
  public int tabId;
  /**
   * Built by loadUrl for type 4 loads when offline mode is off. commitHistory saves it at most
   * once, and back, forward, hide and the start page discard it.
   */
  private HistoryItem pendingEntry;
  /**
   * -1 means no parent; onCreateWindow sets it on the tabs it opens so back can return to the
   * opener.
   */
  int parentTabId = -1;
  /**
   * Encoded host key for the recent-history record. titlePending means fetchTitle has not yet
   * posted the add; urlPending means saveHistoryEntry has not yet posted the update.
   */
  private String pendingTitleUrl = null;
  /**
   * URL of the last type 6 load; restoreFromHistory consumes it once.
   */
  private String pendingUrl;
  private boolean titlePending = false;
  private boolean urlPending = false;
  /**
   * True when the loaded URL had no host and pendingEntry uses the default history name;
   * commitHistory then skips saving.
   */
  private boolean useDefaultTitle;
  private ContentObserver bookmarkObserver;
  protected TabState tabState;
  protected AnimatedToolbarView webController;
  protected ProgressTracker webViewWrapper;
  TabPageView pageView;

  public BrowserTab(Context context, HostCallback callback, byte type)
  {
    super(context);
    this.tabId = -1;
    this.tabState = new TabState();
    this.bookmarkObserver = new BookmarkObserver(this, new Handler());
    setBackgroundColor(Color.TRANSPARENT);
    // Must be assigned before applyPageType, which calls its controller for the home type.
    this.webController = AppEngine.getInstance().getPageManager().getPageView().getWebView();
    this.webViewWrapper = new ProgressTracker();
    this.tabState.webViewWrapper = this.webViewWrapper;
    this.webViewWrapper.setFinishListener(this);
    applyPageType(type);
    // Each new tab takes the next value of the shared counter, replacing the -1 set above.
    this.tabId = PageManager.pageIdBase++;
    this.pageView = new TabPageView(this, AppEngine.getInstance().getContext(), callback, type);
    addView(this.pageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    if (type == HomePage.homeType)
      this.pageView.loadNativeOrHtml("qb://home", false, -1);
    // Registered for the bookmark URI and its descendants. Until destroy unregisters it, every
    // bookmark change runs BookmarkObserver.onChange.
    AppEngine.getInstance().getContext().getContentResolver().registerContentObserver(BookmarkUris.BOOKMARK_URI, true, this.bookmarkObserver);
  }

  // Runs the task after a short delay, on the main handler when there is one.
  private void runDelayed(Runnable task)
  {
    if (task != null)
    {
      Handler handler = AppEngine.getInstance().getHandler();
      if (handler != null)
        handler.postDelayed(task, 200L);
      else
        new Handler().postDelayed(task, 200L);
    }
  }

  /**
   * A blank URL counts as internal, and so does one equal, ignoring case, to the localized
   * blank-page or loading-page title.
   */
  private boolean isInternalUrl(String url)
  {
    return (TextUtils2.isBlank(url)) || (url.equalsIgnoreCase(ResourceUtils.getString(R.string.blank_page_title))) || (url.equalsIgnoreCase(ResourceUtils.getString(R.string.loading_page_title)));
  }

  /**
   * True only when offline mode is off, the network is connected, the type is one of the listed
   * codes and the URL is not internal. loadUrl then prepares a recent-history key; otherwise it
   * clears any pending key.
   */
  private boolean needsOfflineCheck(String url, byte type)
  {
    return (!AppEngine.getInstance().getSettings().isOfflineMode()) && (NetworkState.isConnected()) && ((type == 3) || (type == 4) || (type == 5) || (type == 2) || (type == 7) || (type == 6) || (type == 16) || (type == 21)) && (!isInternalUrl(url));
  }

  /**
   * Sets the home page mode for every type. For the home type it also preloads the home page if
   * none exists, switches the toolbar controller to mode 1, refreshes the skin only when flagged,
   * and then refreshes the layout.
   */
  private void applyPageType(byte type)
  {
    HomePage.setMode(type);
    if (type == HomePage.homeType)
    {
      if (!HomePage.hasInstance())
        HomePage.preload();
      this.webController.getController().setModeAndRefresh((byte) 1);
      HomePage homePage = HomePage.getInstance();
      if (homePage.isRefreshNeeded())
      {
        homePage.refreshSkin();
        homePage.setRefreshNeeded(false);
      }
      homePage.refreshLayout();
    }
  }

  /**
   * Always clears pending state first, and a blank URL stops there. A qb URL that carries a title
   * records a recent entry at once; other qb URLs record nothing. Any other URL stores its encoded
   * host, trailing slash stripped, as the pending key and sets both flags. fetchTitle and
   * saveHistoryEntry then write the record.
   */
  private void updateTitleFromUrl(String url)
  {
    clearPendingTitle();
    if (!TextUtils2.isBlank(url))
      if (UrlUtils.isQbUrl(url))
      {
        if (UrlUtils.isTitleUrl(url))
        {
          String title = UrlUtils.decodeText(UrlUtils.getQueryParam(url, "mtttitle"));
          // The title parameter may be missing, so the title stored on the snapshot item for this
          // URL is used instead; with neither, no entry is added.
          if (TextUtils2.isBlank(title))
          {
            IconItem icon = AppEngine.getInstance().getSnapshotManager().findByUrl(url);
            if (icon != null)
              title = icon.getTitle();
            else
              title = null;
          }
          if (!TextUtils2.isBlank(title))
            AppEngine.getInstance().getHistoryManager().addRecent(title, url, null);
        }
      }
      else
      {
        this.pendingTitleUrl = UrlUtils.encodeUrl(UrlUtils.stripTrailingSlash(CommonUtils.extractHost(url)));
        this.titlePending = true;
        this.urlPending = true;
      }
  }

  private void syncTitleBar()
  {
    BrowserCore core = getBrowserCore();
    if (core != null)
    {
      String title = core.getTitle();
      String url = core.getUrl();
      if ((url != null) && (url.startsWith("qb://home")))
        title = "";
      else if ((this.pageMode == 0) && (TextUtils.isEmpty(title)))
        title = WebPageLayout.BLANK_TITLE;
      else if (TextUtils.isEmpty(title))
        title = url;
      if (this.pageView.getWindowCallback() != null)
        this.pageView.getWindowCallback().setPageTitle(this, title);
      NavCallback navCallback = core.getNavCallback();
      if (navCallback != null)
        navCallback.onTitleChanged(title);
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
   * Captures the page at the snapshot thumbnail size with scale factor 0.45 and converts it with
   * makeThumbnail. Returns null when there is no core or the capture returns nothing.
   */
  public Bitmap captureThumbnail()
  {
    BrowserCore core = getBrowserCore();
    Bitmap thumbnail;
    if (core == null)
    {
      thumbnail = null;
    }
    else
    {
      Bitmap frame;
      if ((core instanceof TabPageView))
        frame = ((TabPageView)core).captureScaled(SnapshotManager.thumbWidth, SnapshotManager.thumbHeight, 0.45F);
      else
        frame = core.captureScaled(SnapshotManager.thumbWidth, SnapshotManager.thumbHeight, 0.45F);
      if (frame != null)
      {
        thumbnail = SnapshotManager.makeThumbnail(frame);
        // The intermediate frame is recycled right after conversion, so only the converted
        // thumbnail may be used afterwards.
        frame.recycle();
      }
      else
      {
        thumbnail = null;
      }
    }
    return thumbnail;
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

  /**
   * Dismisses the shared toolbar view only when this tab is the one shown, so a background tab
   * becoming ready leaves the visible tab's toolbar alone.
   */
  @Override
  public void onReady()
  {
    if (!isInactive())
      this.webController.dismiss();
  }

  @Override
  public void openStartPage(byte type)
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
      HostController homeTab = AppEngine.getInstance().getPageManager().createPageOfType(HomePage.homeType);
      AppEngine.getInstance().getPageManager().addPageAndShow(homeTab, false);
      AppEngine.getInstance().getPageManager().getPageView().reloadLater();
    }
    else
    {
      this.pageView.loadUrl("qb://home/" + (int)type);
    }
    // Dropping the type 6 URL keeps restoreFromHistory from applying the old page's title or
    // thumbnail to the start page.
    if (this.pageType == 6)
      this.pendingUrl = null;
  }

  @Override
  public void setPageMode(int mode)
  {
    this.pageMode = mode;
  }

  public void restoreState(Bundle state)
  {
    this.pageView.restoreInstanceState(state);
  }

  public void restoreFromHistory(BrowserCore core)
  {
    if ((core != null) && (getPageMode() == 1) && (this.pageType == 6) && (!TextUtils2.isBlank(this.pendingUrl)) && (AppEngine.getInstance().getSettings().isOftenVisitedEnabled()))
    {
      String url = this.pendingUrl;
      this.pendingUrl = null;
      if (url.startsWith("webkit://"))
        url = url.substring("webkit://".length());
      SnapshotManager snapshots = AppEngine.getInstance().getSnapshotManager();
      IconItem item = snapshots.findBookmarkByUrl(url);
      if (item == null)
      {
        if (url.startsWith("http://"))
          url = url.substring("http://".length());
        item = snapshots.findBookmarkByUrl(url);
      }
      if (item == null)
      {
        item = snapshots.findBookmarkByUrl(url.startsWith("http://") ? url.substring("http://".length()) : url);
      }
      if (item != null)
      {
        String title = null;
        if (!TextUtils2.isBlank(core.getTitle()))
          title = core.getTitle();
        String placeholder = ResourceUtils.getString(R.string.tab_untitled_page);
        // The untitled placeholder counts as having no title.
        if (placeholder.equals(title))
          title = null;
        Bitmap thumbnail = null;
        // No thumbnail is captured while the page has video.
        if (!getBrowserCore().hasVideo())
          thumbnail = captureThumbnail();
        // Only items of type -1 without a cached thumbnail are updated. A real title replaces the
        // item's title only when the old one is blank, equals the display form of the item URL, or
        // is the placeholder. A captured thumbnail is set on the item and saved.
        if ((item.getType() == -1) && (!snapshots.hasCachedThumb(item)))
        {
          boolean titleChanged = false;
          boolean changed = false;
          if (!TextUtils2.isBlank(title))
          {
            String oldTitle = item.getTitle();
            if ((TextUtils2.isBlank(oldTitle)) || (oldTitle.equals(UrlUtils.getDisplayUrl(item.getUrl()))) || (oldTitle.equals(placeholder)))
            {
              item.setTitle(title);
              titleChanged = true;
              changed = true;
            }
          }
          if (thumbnail != null)
          {
            item.setBitmap(thumbnail);
            snapshots.saveThumbnail(item, thumbnail);
            changed = true;
          }
          // A title change is persisted with insertSnapshot, which carries the thumbnail too. A
          // thumbnail-only change instead reports the item as modified, and only when the home
          // page and start page view exist.
          if (titleChanged)
            snapshots.insertSnapshot(item.uuid, item.type, item.title, item.url, item.index, 0, thumbnail, null, null, (byte)3, item.localPath, item.priority, item.version, item.flags, item.enabled);
          if ((!titleChanged) && (changed) && (HomePage.hasInstance()))
          {
            StartPageView startPageView = StartPageView.getInstance();
            if (startPageView != null)
              AppEngine.getInstance().getSnapshotManager().notifyItemModified(item);
          }
        }
      }
    }
  }

  /**
   * Updates the shown URL only when the calling core is the view currently shown. It always
   * commits the pending typed-URL entry and posts the recent-history update for the new URL.
   */
  public void updateUrl(BrowserCore core, String url)
  {
    if (core == getCurrentPageView())
    {
      this.tabState.currentUrl = url;
      this.tabState.notifyChanged(this);
    }
    commitHistory();
    saveHistoryEntry(url);
  }

  /**
   * Marks the page loaded (mode 0) and rebuilds the state. It moves the progress tracker to state
   * 0 if it is elsewhere, then posts the pending recent-history add with an empty title.
   */
  public void onPageLoaded(BrowserCore core, String url, Bitmap favicon)
  {
    setPageMode(0);
    updateTabState(core, url);
    if ((this.webViewWrapper != null) && (this.webViewWrapper.getState() != 0))
      this.webViewWrapper.transition((byte)0);
    fetchTitle("");
  }

  /**
   * Acts only while titlePending is set. A blank key clears all pending state; otherwise the key's
   * host is re-encoded and an OpenUrlTask is posted. Clearing titlePending makes the add post once
   * per load, while the key and urlPending stay for saveHistoryEntry and refreshTitle.
   */
  public void fetchTitle(String title)
  {
    String key = this.pendingTitleUrl;
    if (this.titlePending)
    {
      if (TextUtils2.isBlank(key))
      {
        clearPendingTitle();
      }
      else
      {
        key = UrlUtils.encodeUrl(UrlUtils.stripTrailingSlash(CommonUtils.extractHost(key)));
        runDelayed(new OpenUrlTask(this, title, key));
        this.titlePending = false;
      }
    }
  }

  @Override
  public void loadUrl(String url, byte type, boolean flag)
  {
    // A null or empty URL is ignored entirely, and the previous type and pending state are kept.
    if ((url != null) && (url.length() != 0))
    {
      this.pageType = type;
      if (type == 6)
        this.pendingUrl = url;
      else
        this.pendingUrl = null;
      // Both the history check and the load use the normalized URL, so pending keys come from the
      // normalized form.
      String normalizedUrl = UrlUtils.normalizeUrl(url);
      if (needsOfflineCheck(normalizedUrl, type))
        updateTitleFromUrl(normalizedUrl);
      else
        clearPendingTitle();
      this.pageView.loadUrl(normalizedUrl);
      // For type 4 loads with offline mode off, a new history entry replaces any pending one. It
      // is built from the host when one can be extracted; otherwise it gets the default history
      // name and useDefaultTitle is set, so commitHistory will not save it.
      if ((!AppEngine.getInstance().getSettings().isOfflineMode()) && (type == 4))
      {
        clearSavedEntry();
        String host = CommonUtils.extractHost(normalizedUrl);
        if (host == null)
        {
          this.useDefaultTitle = true;
          this.pendingEntry = new HistoryItem(ResourceUtils.getString(R.string.history_default_name), normalizedUrl);
        }
        else
        {
          this.pendingEntry = new HistoryItem(host, host);
          this.useDefaultTitle = false;
        }
      }
    }
  }

  /**
   * Local URLs are skipped; "&amp;" is unescaped first. Out of memory shows a message instead of
   * crashing.
   */
  public void loadHtmlContent(String url, RequestBody body)
  {
    try
    {
      if (!UrlUtils.isLocalUrl(url))
      {
        String normalizedUrl = UrlUtils.normalizeUrl(url.replaceAll("&amp;", "&"));
        getBrowserCore().loadUrlWithListener(normalizedUrl, body);
      }
    }
    catch (OutOfMemoryError e)
    {
      ToastUtils.show(R.string.tab_open_failed, 0);
    }
  }

  @Override
  public void goBack(boolean exitSelection)
  {
    // Tries each case in turn. First comes in-page back, which drops a type 6 pending URL. Then
    // comes the parent tab: return to it, or, if it no longer exists, forget it and ensure a home
    // page. Then type 18 tabs close, isTypeNineOrTwelve types send the app task to the back, and
    // media-set types in a system web view are replaced by a new home tab.
    if (this.pageView.canGoBack())
    {
      if (this.pageType == 6)
        this.pendingUrl = null;
      this.pageView.navigateBack(exitSelection);
    }
    else if (getParentTabId() != -1)
    {
      if (AppEngine.getInstance().getPageManager().getPageById(getParentTabId()) != null)
      {
        closeToParent();
        // Returns early, so the pending-state clearing at the end is skipped on this path.
        return;
      }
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
      HostController homeTab = AppEngine.getInstance().getPageManager().createPageOfType(HomePage.homeType);
      AppEngine.getInstance().getPageManager().addPageAndShow(homeTab, false);
      AppEngine.getInstance().getPageManager().getPageView().reloadLater();
    }
    // Every other path ends by dropping both pending history records.
    clearPendingTitle();
    clearSavedEntry();
  }

  public void setCanScroll(boolean notify, int oldSize, int newSize)
  {
    this.pageView.setTextSize(notify, oldSize, newSize);
  }

  /**
   * True when there is in-page history or a recorded parent, for isTypeNineOrTwelve types, or for
   * a media-set type in a system web view with no native page. onKeyDown consumes the back key
   * only when this is true.
   */
  @Override
  public boolean canGoBack()
  {
    return (this.pageView.canGoBack()) || (getParentTabId() != -1) || (MainPresenter.isTypeNineOrTwelve(getPageType())) || ((MainPresenter.isTypeMediaSet(getPageType())) && (this.pageView.isSystemWebView()) && (this.pageView.nativePage == null));
  }

  /**
   * Handles a page's request for a new window. It creates and adds a blank tab, points the
   * request's transport at that tab's web view, and sends the result message. If no tab can be
   * created, it returns false without sending the message. The new tab gets type 18 and this tab
   * as its parent, so back in it returns here through closeToParent.
   */
  public boolean onCreateWindow(IX5WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
  {
    PageManager pageManager = AppEngine.getInstance().getPageManager();
    showHomeTab();
    HostController newTab = pageManager.createBlankPage();
    if (newTab == null)
    {
      isDialog = false;
      return isDialog;
    }
    pageManager.addPage(newTab);
    EngineManager.getInstance().getStatCollector().countBehavior(9);
    BrowserCore current = pageManager.getPageView().getCurrentContent();
    if ((current instanceof TabPageView))
    {
      ((TabPageView)current).onDestroyInternal();
      ((TabPageView)current).onTabActivated();
    }
    int newTabId = newTab.getTabId();
    BrowserTab newBrowserTab = (BrowserTab)newTab;
    TabPageView newPageView = (TabPageView)newBrowserTab.getBrowserCore();
    newPageView.setPageType(PageType.HTML_PAGE);
    // Posted, so the switch to the new tab runs after this callback returns and the transport
    // message has been sent.
    post(new SelectTabTask(this, pageManager, newTabId));
    IX5WebView newWebView = newPageView.getWebView();
    IX5WebView.WebViewTransport transport = (IX5WebView.WebViewTransport)resultMsg.obj;
    newBrowserTab.setPageType((byte)18);
    newTab.setParentTabId(this.tabId);
    transport.setWebView(newWebView);
    resultMsg.sendToTarget();
    isDialog = true;
    return isDialog;
  }

  @Override
  public int getTabId()
  {
    return this.tabId;
  }

  /**
   * Prefers the native page inside the page view when one exists.
   */
  @Override
  public BrowserCore getCurrentView()
  {
    return this.pageView.nativePage != null ? this.pageView.nativePage : this.pageView;
  }

  @Override
  public void hideKeyboard()
  {
    IX5WebView webView = this.pageView.getWebView();
    if ((webView != null) && (webView.isEditingMode()))
      webView.hideSoftKeyboard();
  }

  @Override
  public void setPageType(byte type)
  {
    this.pageType = type;
  }

  @Override
  public void setParentTabId(int id)
  {
    this.parentTabId = id;
  }

  /**
   * With video: nav type 1, empty query, page kind 1 and no bookmark. The URL is the blank title
   * if the previous page kind was 0, else the given URL, but while loading (mode 1) the core URL
   * wins. Without video, the page kind copies pageMode and the shown value is the given URL when
   * loaded or the core title while loading. A blank value falls back to the core URL. lastQuery
   * holds the core URL, which is also checked against bookmarks.
   */
  protected void updateTabState(BrowserCore core, String url)
  {
    boolean bookmarked = true;
    if (core.hasVideo())
    {
      this.tabState.navType = 1;
      this.tabState.currentUrl = this.tabState.pageKind == 0 ? WebPageLayout.BLANK_TITLE : url;
      if (this.pageMode == 1)
        this.tabState.currentUrl = core.getUrl();
      this.tabState.lastQuery = "";
      this.tabState.pageKind = 1;
      this.tabState.hasBookmark = false;
    }
    else
    {
      this.tabState.pageKind = (byte)this.pageMode;
      this.tabState.navType = 0;
      if (this.tabState.pageKind != 0)
        url = core.getTitle();
      String currentUrl = TextUtils2.isBlank(url) ? core.getUrl() : url;
      this.tabState.currentUrl = currentUrl;
      String pageUrl = core.getUrl();
      this.tabState.lastQuery = pageUrl;
      AppEngine engine = AppEngine.getInstance();
      this.tabState.hasBookmark = engine.getBookmarkManager().findBookmarkByUrl(pageUrl) == null ? false : bookmarked;
    }
    this.tabState.notifyChanged(this);
  }

  public void saveHistoryEntry(String url)
  {
    if (TextUtils2.isBlank(this.pendingTitleUrl))
    {
      clearPendingTitle();
    }
    else if ((this.urlPending) && (!this.pageView.hasVideo()) && (!TextUtils2.isBlank(url)))
    {
      String refUrl = getBrowserCore() == null ? "http://" + this.pendingTitleUrl : getBrowserCore().getUrl();
      String key = this.pendingTitleUrl;
      runDelayed(new UpdateEntryTask(this, key, url, refUrl));
      this.urlPending = false;
    }
  }

  @Override
  public void setAutoHide(boolean enabled)
  {
  }

  @Override
  public boolean canGoForward()
  {
    return this.pageView.canGoForward();
  }

  @Override
  public int getPageMode()
  {
    return this.pageMode;
  }

  public BrowserCore getCurrentPageView()
  {
    return getCurrentView();
  }

  /**
   * Unregisters the bookmark observer before the web view is destroyed, so a later bookmark change
   * does not query a destroyed page view. Then it drops the toolbar reference. The last segment of
   * the page view's string form is handed to the clipboard manager to schedule a clear.
   */
  @Override
  public void destroy()
  {
    AppEngine.getInstance().getContext().getContentResolver().unregisterContentObserver(this.bookmarkObserver);
    this.pageView.destroyWebView();
    this.webController = null;
    String cacheKey = ClipboardManagerImpl.lastSegment(this.pageView.toString());
    AppEngine.getInstance().getClipboardManager().scheduleExtendClear(cacheKey);
  }

  /**
   * Setting mode 1 first makes updateTabState use the loading rules. It moves this tab's tracker,
   * and the layout's pending tab's tracker if any, to state 1, then lets restoreFromHistory update
   * the often-visited item.
   */
  public void onPageStarted(BrowserCore core, String url)
  {
    setPageMode(1);
    updateTabState(core, url);
    if (this.webViewWrapper != null)
      this.webViewWrapper.transition((byte)1);
    WebPageLayout layout = AppEngine.getInstance().getPageManager().getPageView();
    if (layout.hasPendingTab())
      layout.getPendingTab().webViewWrapper.transition((byte)1);
    restoreFromHistory(core);
  }

  @Override
  public void setZoomEnabled(boolean enabled)
  {
    this.pageView.setEnabled(enabled);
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
  public void goForward()
  {
    this.pageView.goForward();
    clearPendingTitle();
    clearSavedEntry();
  }

  @Override
  public void applyFullScreen(boolean fullScreen)
  {
    this.pageView.maybeClearView(fullScreen);
  }

  /**
   * Inactive means any tab other than the one the page layout currently shows, compared by
   * identity.
   */
  public boolean isInactive()
  {
    return AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() != this;
  }

  /**
   * Hiding drops the typed-URL entry but keeps the recent-history key and flags.
   */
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
  public void exitSelection()
  {
    if (!this.pageView.isSystemWebView())
    {
      if (this.pageView.isSelectionActive())
        this.pageView.exitSelection();
    }
    else
      this.pageView.finishSelection();
  }

  /**
   * Acts only for isTypeNineOrTwelve types or home mode 4. It switches this tab to type 4, sets
   * the navigation home mode, resets and refreshes the toolbar, and redraws the layout.
   */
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

  /**
   * Resumes the page, reports the tab through detachFromView's window callback, re-syncs the title
   * and records this tab's id as the recovery index.
   */
  @Override
  public void onResume()
  {
    this.pageView.onResume();
    detachFromView();
    syncTitleBar();
    RecoveryManager.getInstance().setCurrentIndex(getTabId());
  }

  @Override
  public void onPause()
  {
    exitSelection();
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
   * The local named url holds the page title, and a missing title counts as the blank-page title.
   * The entry is saved after the delay only when that value is non-blank, differs from the entry's
   * current value and the entry was not built with the default name. It is then set to the raw
   * page title. The entry is dropped in every case, so it is saved at most once.
   */
  public void commitHistory()
  {
    if (this.pendingEntry != null)
    {
      String url = this.pageView.getTitle();
      if (TextUtils.isEmpty(url))
        url = WebPageLayout.BLANK_TITLE;
      if ((!this.useDefaultTitle) && (!TextUtils2.isBlank(url)) && (!url.equals(this.pendingEntry.getUrl())))
      {
        this.pendingEntry.setUrl(this.pageView.getTitle());
        HistoryItem entry = this.pendingEntry;
        runDelayed(new EntrySaveTask(this, entry));
      }
      clearSavedEntry();
    }
  }

  public void clearSavedEntry()
  {
    this.pendingEntry = null;
  }

  /**
   * The core gets the first chance at the key; for a TabPageView, the native page inside it does.
   * An unhandled back key then goes to goBack(true) when canGoBack allows, and any other key goes
   * to the frame layout.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    BrowserCore core = getBrowserCore();
    if (core != null)
    {
      if ((core instanceof UiComponent))
      {
        if (((UiComponent)core).dispatchKeyDown(keyCode, event))
          return true;
      }
      else if ((core instanceof TabPageView))
      {
        BrowserCore nativePage = ((TabPageView)core).nativePage;
        if (((nativePage instanceof UiComponent)) && (((UiComponent)nativePage).dispatchKeyDown(keyCode, event)))
          return true;
      }
    }
    boolean handled;
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (canGoBack()))
    {
      goBack(true);
      handled = true;
    }
    else
    {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  /**
   * Unlike key down, a TabPageView core receives key up itself rather than through its native
   * page.
   */
  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    BrowserCore core = getBrowserCore();
    boolean handled;
    if ((core != null) && ((core instanceof UiComponent)))
      handled = ((UiComponent)core).dispatchKeyUp(keyCode, event);
    else if ((core != null) && ((core instanceof TabPageView)))
      handled = ((TabPageView)core).onKeyUp(keyCode, event);
    else
      handled = super.onKeyUp(keyCode, event);
    return handled;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    syncTitleBar();
  }

  @Override
  public boolean onTrackballEvent(MotionEvent event)
  {
    return this.pageView.onTrackballEvent(event);
  }

  /**
   * Calls stopPageAnimation, then posts RestoreTabTask so that switching to the parent and closing
   * this tab run after the current call chain.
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
   * When a key exists and its add was already posted (titlePending cleared), posts a
   * DeleteEntryTask that lowers the visit count for that key. Pending state is cleared either way.
   */
  public void refreshTitle()
  {
    if ((!TextUtils2.isBlank(this.pendingTitleUrl)) && (!this.titlePending))
    {
      String key = this.pendingTitleUrl;
      runDelayed(new DeleteEntryTask(this, key));
    }
    clearPendingTitle();
  }

  public void stopPageAnimation()
  {
    if (this.pageView != null)
      this.pageView.onTabActivated();
  }
}
