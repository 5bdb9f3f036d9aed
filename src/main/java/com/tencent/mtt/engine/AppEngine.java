/*
 * Acts as the process-wide hub of the browser. It lazily creates and caches the managers the rest
 * of the program reaches through getInstance, such as settings, downloads, bookmarks, push,
 * plugins, skin and the web view wizard, and it forwards actions to the current tab of the page
 * manager's page view. Many actions are not run directly but are sent as numbered messages to the
 * MessageHandler made by getHandler; those post methods do nothing while that handler is still
 * null. Start-up expects setContext first, then initFields, which creates the handler and image
 * cache and sets up the web view, then initServices, which relies on fields that initFields
 * filled.
 */
package com.tencent.mtt.engine;

import MTT.ReadOpInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.VideoView;

import com.tencent.mtt.R;
import com.tencent.mtt.fullscreen.DisplayModeManager;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.app.data.AppRequestManager;
import com.tencent.mtt.engine.bookmark.BookmarkManager;
import com.tencent.mtt.engine.cache.CacheHandle;
import com.tencent.mtt.engine.download.DownloadManager;
import com.tencent.mtt.engine.http.FormField;
import com.tencent.mtt.engine.http.RequestBody;
import com.tencent.mtt.engine.settings.SearchEngineList;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.engine.skin.ListenerRegistry;
import com.tencent.mtt.engine.skin.SkinManager;
import com.tencent.mtt.engine.push.pushchannel.PushAppInfoManager;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;
import com.tencent.mtt.extension.MttPackageManager;
import com.tencent.mtt.extension.MttPluginEngine;
import com.tencent.mtt.extension.PluginDownloadMoniter;
import com.tencent.mtt.extension.QbUrlUtility;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.tab.BrowserTab;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.preview.TabSwitchDialog;
import com.tencent.mtt.share.ShareParams;
import com.tencent.mtt.toolbar.AddressBar;
import com.tencent.mtt.userdata.UserSettingManager;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.mtt.ui.FilePicker;
import com.tencent.qbx.MainActivity;
import com.tencent.qbx.RoutineDaemon;
import com.tencent.smtt.export.WebViewWizard;
import com.tencent.smtt.export.interfaces.IX5WebChromeClient;
import com.tencent.smtt.image.webp.libwebp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class AppEngine
{
  /**
   * The single engine, created by the first getInstance call and then kept for the rest of the
   * process.
   */
  private static AppEngine instance = null;
  /**
   * Half the screen width in pixels, set by initFields; a 1080-pixel-wide display gives 540.
   */
  private int halfWidth;
  /**
   * Set by setContext; getPageManager casts it to Activity and getActivity casts it to
   * MainActivity, so it has to be the main activity rather than an application context.
   */
  Context context;
  private ConnectivityManager connectivityManager;
  /**
   * Given to the SoftKeyboardWatcher when that watcher is first created, so setAnchorView must run
   * before the first getKeyboardWatcher call.
   */
  private ViewGroup anchorView;
  private VideoView videoView;
  private com.tencent.mtt.fullscreen.ScreenOnHelper screenOnHelper;
  private com.tencent.mtt.fullscreen.NavBar navBar;
  private DisplayModeManager displayModeManager;
  private FullScreenController fullScreenController;
  private com.tencent.mtt.fullscreen.ViewRefreshManager viewRefreshManager;
  private com.tencent.mtt.fullscreen.OrientationManager orientationManager;
  private com.tencent.mtt.MainPresenter mainPresenter;
  private com.tencent.mtt.ShutdownManager shutdownManager;
  private AppRequestManager appRequestManager;
  private AppBroadcastReceiver broadcastReceiver;
  private BookmarkManager bookmarkManager;
  private NetworkTaskMonitor networkTaskMonitor;
  private CacheHandle cacheHandle;
  private DownloadManager downloadManager;
  private com.tencent.mtt.engine.history.HistoryManager historyManager;
  private com.tencent.mtt.engine.hotword.HotWordStore hotWordStore;
  private com.tencent.mtt.engine.intent.IntentHandler intentHandler;
  private com.tencent.mtt.engine.intent.ShortcutHelper shortcutHelper;
  /**
   * Null until getHandler runs; every post method checks it and silently skips its message while
   * it is null.
   */
  MessageHandler messageHandler;
  private com.tencent.mtt.engine.connection.NetworkMonitor networkMonitor;
  private com.tencent.mtt.engine.settings.SettingsStore settingsStore;
  private SearchEngineList searchEngineList;
  private com.tencent.mtt.engine.settings.AppPreferences appPreferences;
  private SkinManager skinManager;
  private ListenerRegistry listenerRegistry;
  private com.tencent.mtt.engine.push.cache.PushListenerHub pushListenerHub;
  private com.tencent.mtt.engine.push.cache.PushManager pushManager;
  private com.tencent.mtt.engine.snapshot.SnapshotManager snapshotManager;
  private MttPluginEngine pluginEngine;
  private PluginDownloadMoniter pluginDownloadMonitor;
  private ToastUtils toastUtils;
  private UserSettingManager userSettingManager;
  private com.tencent.mtt.controller.PageManager pageManager;
  private FilePicker filePicker;
  private com.tencent.mtt.ui.splash.SplashManager splashManager;
  private WebViewWizard webViewWizard;
  private IX5WebChromeClient.CustomViewCallback customViewCallback;
  /**
   * Set by setContainer; addToContainer and removeFromContainer use it without a null check, so it
   * must be set before they are called.
   */
  private ViewGroup container;
  /**
   * The value -1 means the status bar height has not been read yet; a failed reflective lookup
   * leaves it at -1, so the lookup is tried again on the next call.
   */
  private int cachedStatusBarHeight = -1;
  /**
   * The value -1 means the dimension has not been read yet; these two fields let each resource
   * lookup happen once.
   */
  private int cachedDimenA = -1;
  private int cachedDimenB = -1;
  private PushAppInfoManager pushAppInfoManager = new PushAppInfoManager();
  private SoftKeyboardWatcher softKeyboardWatcher = null;
  private com.tencent.mtt.engine.clipboard.ClipboardManagerImpl clipboardManager = null;
  private X5CoreUpgrader x5CoreUpgrader = null;
  /**
   * Set from outside; initServices starts the download service only while this flag is false.
   */
  private boolean x5Flag = false;
  private boolean sdkFlag = false;
  private int counter = 0;
  /**
   * The memory check that is currently scheduled, kept so that scheduling a new one can first
   * remove it from the daemon.
   */
  private Runnable delayedMemoryCheck = null;
  private com.tencent.qube.browser.history.HistoryRecorder historyRecorder = null;
  private com.tencent.qube.display.ScreenMetrics screenMetrics = null;
  private Resources resources = null;
  private AssetManager assetManager = null;
  /**
   * Becomes true after initWebView has done the one-time X5 setup (webp library, smtt service,
   * cookie module), so later calls skip that setup.
   */
  public boolean wizardReady = false;
  public boolean publicFlag = false;
  /**
   * Stored by setPendingUrl.
   */
  String pendingUrl = null;

  /**
   * Ends text selection on the current tab, if one is open; it uses the pageManager field
   * directly, so getPageManager must already have created it.
   */
  final void reloadCurrentTab()
  {
    HostController hostController = this.pageManager.getPageView().getCurrentTab();
    if (hostController != null)
      hostController.exitSelection();
  }

  /**
   * Counts the starts recorded in SettingsStore and shows tip 512 from the second start onward. A
   * stored 0 becomes 1 and shows no tip; a stored 1 becomes 2 and shows it, as does every later
   * start. It is called from handleIntent for result code 4.
   */
  private void incrementStartCount()
  {
    SettingsStore settingsStore = getInstance().getSettingsStore();
    int i = 1 + settingsStore.getStartExternalTimes();
    settingsStore.setStartExternalTimes(i);
    if (i >= 2)
      getInstance().getPageManager().getPageView().showTip512();
  }

  /**
   * Chooses which address bar opens its menu. While the page has video, the browser core's
   * navigation callback is used as the AddressBar. Otherwise the toolbar view's controller is
   * used, and that toolbar's visibility hint is cleared first. Nothing happens when no tab is
   * open.
   */
  final void openToolbarMenu()
  {
    HostController hostController = getPageManager().getPageView().getCurrentTab();
    if (hostController != null)
    {
      BrowserCore browserCore = hostController.getBrowserCore();
      AddressBar addressBar;
      if (browserCore.hasVideo())
      {
        addressBar = (AddressBar)browserCore.getNavCallback();
      }
      else
      {
        AnimatedToolbarView animatedToolbarView = hostController.getToolbarView();
        addressBar = animatedToolbarView.getController();
        animatedToolbarView.onVisibilityHint(false);
      }
      addressBar.openMenu();
    }
  }

  /**
   * Closes the main menu before the current tab opens its start page in the given mode;
   * postApplyPageMode sends the same mode as message 4.
   */
  final void applyPageMode(byte mode)
  {
    MenuDialog.getInstance().dismissWithCleanup();
    HostController hostController = this.pageManager.getPageView().getCurrentTab();
    if (hostController != null)
      hostController.openStartPage(mode);
  }

  /**
   * Passes the full-screen state to the current tab, if there is one.
   */
  final void applyFullScreen(boolean fullScreen)
  {
    HostController hostController = this.pageManager.getPageView().getCurrentTab();
    if (hostController != null)
      hostController.applyFullScreen(fullScreen);
  }

  /**
   * Checks each link of the chain, so it does nothing until the page manager, its page view and a
   * current tab all exist; setFullScreen forwards to it.
   */
  public void setMenuVisible(boolean visible)
  {
    if ((this.pageManager == null) || (this.pageManager.getPageView() == null) || (this.pageManager.getPageView().getCurrentTab() == null))
      return;
    this.pageManager.getPageView().showMenu(visible);
  }

  /**
   * The main menu's shown state: false, once one of its items is chosen, closes the menu.
   */
  public void setMenuState(boolean shown)
  {
    if (!shown)
      MenuDialog.getInstance().dismissWithCleanup();
  }

  /**
   * Closes the current tab; after the last one a start page tab is shown, as ensureHomePage does
   * when no tab is open.
   */
  public void closeWindow()
  {
    HostController hostController = getPageManager().getPageView().getCurrentTab();
    if (hostController != null)
      getPageManager().closePageById(hostController.getTabId());
    if (getPageManager().getPageView().getCurrentTab() == null)
      ensureHomePage();
  }

  /**
   * Ends text selection on the current tab, as reloadCurrentTab does; postRefreshHost posts
   * message 7 instead of calling it directly.
   */
  final void refreshHost()
  {
    HostController hostController = this.pageManager.getPageView().getCurrentTab();
    if (hostController != null)
      hostController.exitSelection();
  }

  /**
   * Does nothing while the switcher content is already showing; otherwise it closes an open main
   * menu first, so the two dialogs are never shown together.
   */
  public void showTabSwitcher()
  {
    if (!TabSwitchDialog.getInstance().isContentShowing())
    {
      if (MenuDialog.getInstance().isShowing())
        MenuDialog.getInstance().dismissWithCleanup();
      TabSwitchDialog.getInstance().show();
    }
  }

  /**
   * Closes the main menu and then the current tab's own menu; resetHostState forwards here.
   */
  final void dismissHostMenu()
  {
    MenuDialog.getInstance().dismissWithCleanup();
    HostController hostController = this.pageManager.getPageView().getCurrentTab();
    if (hostController != null)
      hostController.dismissMenu();
  }

  /**
   * Lazily creates the single engine on first use; this method has no locking.
   */
  public static AppEngine getInstance()
  {
    if (instance == null)
      instance = new AppEngine();
    return instance;
  }

  /**
   * Reads the card flow header height once and returns the cached pixel value on later calls.
   */
  public int getCachedDimenA()
  {
    if (-1 == this.cachedDimenA)
      this.cachedDimenA = ResourceUtils.getDimen(R.dimen.card_flow_view_header_height);
    return this.cachedDimenA;
  }

  public Context getContext()
  {
    return this.context;
  }

  /**
   * Caches the context's Resources on first use, so setContext must have been called before.
   */
  public Resources getResources()
  {
    if (this.resources == null)
      this.resources = this.context.getResources();
    return this.resources;
  }

  /**
   * Returns null while no context is set, and leaves the field unset so that a later call, made
   * after setContext, can create it.
   */
  public ConnectivityManager getConnectivityManager()
  {
    if ((this.connectivityManager == null) && (this.context != null))
      this.connectivityManager = ((ConnectivityManager)this.context.getSystemService("connectivity"));
    return this.connectivityManager;
  }

  /**
   * Creates the MessageHandler bound to this engine on first call; it is the only place the
   * handler is made, and initFields calls it so that the post methods start working.
   */
  public Handler getHandler()
  {
    if (this.messageHandler == null)
      this.messageHandler = new MessageHandler(this);
    return this.messageHandler;
  }

  public ViewGroup getContainer()
  {
    return this.container;
  }

  public VideoView getVideoView()
  {
    return this.videoView;
  }

  /**
   * The full-screen helpers here and below are process singletons from their own getInstance
   * methods, cached on first use.
   */
  public com.tencent.mtt.fullscreen.ScreenOnHelper getScreenOnHelper()
  {
    if (this.screenOnHelper == null)
      this.screenOnHelper = com.tencent.mtt.fullscreen.ScreenOnHelper.getInstance();
    return this.screenOnHelper;
  }

  public com.tencent.mtt.fullscreen.NavBar getNavBar()
  {
    if (this.navBar == null)
      this.navBar = com.tencent.mtt.fullscreen.NavBar.getInstance();
    return this.navBar;
  }

  public DisplayModeManager getDisplayModeManager()
  {
    if (this.displayModeManager == null)
      this.displayModeManager = DisplayModeManager.getInstance();
    return this.displayModeManager;
  }

  public FullScreenController getFullScreenController()
  {
    if (this.fullScreenController == null)
      this.fullScreenController = FullScreenController.getInstance();
    return this.fullScreenController;
  }

  public com.tencent.mtt.fullscreen.ViewRefreshManager getViewRefreshManager()
  {
    if (this.viewRefreshManager == null)
      this.viewRefreshManager = com.tencent.mtt.fullscreen.ViewRefreshManager.getInstance();
    return this.viewRefreshManager;
  }

  public com.tencent.mtt.fullscreen.OrientationManager getOrientationManager()
  {
    if (this.orientationManager == null)
      this.orientationManager = com.tencent.mtt.fullscreen.OrientationManager.getInstance();
    return this.orientationManager;
  }

  public com.tencent.mtt.MainPresenter getMainPresenter()
  {
    if (this.mainPresenter == null)
      this.mainPresenter = new com.tencent.mtt.MainPresenter();
    return this.mainPresenter;
  }

  public com.tencent.mtt.ShutdownManager getShutdownManager()
  {
    if (this.shutdownManager == null)
      this.shutdownManager = new com.tencent.mtt.ShutdownManager();
    return this.shutdownManager;
  }

  public AppRequestManager getAppRequestManager()
  {
    if (this.appRequestManager == null)
      this.appRequestManager = new AppRequestManager();
    return this.appRequestManager;
  }

  /**
   * When the receiver is first created, a push message receiver is added once as its state
   * listener; later calls return the same receiver without adding another.
   */
  public AppBroadcastReceiver getBroadcastReceiver()
  {
    if (this.broadcastReceiver == null)
    {
      this.broadcastReceiver = new AppBroadcastReceiver();
      this.broadcastReceiver.addStateListener(new com.tencent.mtt.engine.push.pushchannel.PushMessageReceiver());
    }
    return this.broadcastReceiver;
  }

  public BookmarkManager getBookmarkManager()
  {
    if (this.bookmarkManager == null)
      this.bookmarkManager = new BookmarkManager();
    return this.bookmarkManager;
  }

  public NetworkTaskMonitor getNetworkTaskMonitor()
  {
    if (this.networkTaskMonitor == null)
      this.networkTaskMonitor = new NetworkTaskMonitor();
    return this.networkTaskMonitor;
  }

  public X5CoreUpgrader getX5CoreUpgrader()
  {
    if (this.x5CoreUpgrader == null)
      this.x5CoreUpgrader = new X5CoreUpgrader();
    return this.x5CoreUpgrader;
  }

  /**
   * Returns null until initFields has created the cache handle.
   */
  public CacheHandle getImageCache()
  {
    return this.cacheHandle;
  }

  public com.tencent.mtt.engine.clipboard.ClipboardManagerImpl getClipboardManager()
  {
    if (this.clipboardManager == null)
      this.clipboardManager = new com.tencent.mtt.engine.clipboard.ClipboardManagerImpl(getContext());
    return this.clipboardManager;
  }

  public DownloadManager getDownloadManager()
  {
    if (this.downloadManager == null)
      this.downloadManager = new DownloadManager();
    return this.downloadManager;
  }

  public com.tencent.mtt.engine.history.HistoryManager getHistoryManager()
  {
    if (this.historyManager == null)
      this.historyManager = new com.tencent.mtt.engine.history.HistoryManager();
    return this.historyManager;
  }

  public com.tencent.mtt.engine.hotword.HotWordStore getHotWordStore()
  {
    if (this.hotWordStore == null)
      this.hotWordStore = new com.tencent.mtt.engine.hotword.HotWordStore();
    return this.hotWordStore;
  }

  public com.tencent.mtt.engine.intent.IntentHandler getIntentHandler()
  {
    if (this.intentHandler == null)
      this.intentHandler = new com.tencent.mtt.engine.intent.IntentHandler(this.context);
    return this.intentHandler;
  }

  /**
   * Synchronized so that two threads cannot each create a helper; the helper is built with the
   * context as it was at that time.
   */
  public synchronized com.tencent.mtt.engine.intent.ShortcutHelper getShortcutHelper()
  {
    if (this.shortcutHelper == null)
      this.shortcutHelper = new com.tencent.mtt.engine.intent.ShortcutHelper(this.context);
    return this.shortcutHelper;
  }

  public com.tencent.mtt.engine.connection.NetworkMonitor getNetworkMonitor()
  {
    if (this.networkMonitor == null)
      this.networkMonitor = new com.tencent.mtt.engine.connection.NetworkMonitor();
    return this.networkMonitor;
  }

  /**
   * Returns null and creates nothing while no context is set; a call made after setContext then
   * creates the store.
   */
  public synchronized com.tencent.mtt.engine.settings.SettingsStore getSettingsStore()
  {
    if ((this.settingsStore == null) && (this.context != null))
      this.settingsStore = new com.tencent.mtt.engine.settings.SettingsStore(this.context);
    return this.settingsStore;
  }

  /**
   * For callers that have a context before setContext runs. It shares the field with the other
   * overload, so whichever call creates the store first decides which context it uses; later
   * context arguments are ignored.
   */
  public com.tencent.mtt.engine.settings.SettingsStore getSettingsStore(Context context)
  {
    if ((this.settingsStore == null) && (context != null))
      this.settingsStore = new com.tencent.mtt.engine.settings.SettingsStore(context);
    return this.settingsStore;
  }

  public SearchEngineList getSearchEngineManager()
  {
    if (this.searchEngineList == null)
      this.searchEngineList = new SearchEngineList();
    return this.searchEngineList;
  }

  /**
   * The preferences object is null until a context is set; toggleDownloadService reads the field
   * directly and depends on this getter having run first.
   */
  public com.tencent.mtt.engine.settings.AppPreferences getSettings()
  {
    if ((this.appPreferences == null) && (this.context != null))
      this.appPreferences = new com.tencent.mtt.engine.settings.AppPreferences(this.context);
    return this.appPreferences;
  }

  public SkinManager getSkinManager()
  {
    if (this.skinManager == null)
      this.skinManager = new SkinManager();
    return this.skinManager;
  }

  public ListenerRegistry getListenerRegistry()
  {
    if (this.listenerRegistry == null)
      this.listenerRegistry = new ListenerRegistry();
    return this.listenerRegistry;
  }

  public com.tencent.mtt.engine.push.cache.PushListenerHub getPushListenerHub()
  {
    if (this.pushListenerHub == null)
      this.pushListenerHub = new com.tencent.mtt.engine.push.cache.PushListenerHub();
    return this.pushListenerHub;
  }

  /**
   * Like the settings store, it is not created while the context is null.
   */
  public com.tencent.mtt.engine.push.cache.PushManager getPushManager()
  {
    if ((this.pushManager == null) && (this.context != null))
      this.pushManager = new com.tencent.mtt.engine.push.cache.PushManager(this.context);
    return this.pushManager;
  }

  public PushAppInfoManager getPushAppInfoManager()
  {
    if (this.pushAppInfoManager == null)
      this.pushAppInfoManager = new PushAppInfoManager();
    return this.pushAppInfoManager;
  }

  private com.tencent.mtt.engine.push.pushchannel.AppPushPolicy appPushPolicy;

  public com.tencent.mtt.engine.push.pushchannel.AppPushPolicy getAppPushPolicy()
  {
    if (this.appPushPolicy == null)
      this.appPushPolicy = new com.tencent.mtt.engine.push.pushchannel.AppPushPolicy();
    return this.appPushPolicy;
  }

  /**
   * The snapshot manager is initialised with true once, right when it is created.
   */
  public com.tencent.mtt.engine.snapshot.SnapshotManager getSnapshotManager()
  {
    if (this.snapshotManager == null)
    {
      this.snapshotManager = new com.tencent.mtt.engine.snapshot.SnapshotManager();
      this.snapshotManager.initialize(true);
    }
    return this.snapshotManager;
  }

  /**
   * The anchor view is captured when the watcher is created; a later setAnchorView does not change
   * an existing watcher.
   */
  public SoftKeyboardWatcher getKeyboardWatcher()
  {
    if (this.softKeyboardWatcher == null)
      this.softKeyboardWatcher = new SoftKeyboardWatcher(this.anchorView);
    return this.softKeyboardWatcher;
  }

  private UiExecutor uiExecutor;

  public UiExecutor getUiExecutor()
  {
    if (this.uiExecutor == null)
      this.uiExecutor = new UiExecutor();
    return this.uiExecutor;
  }

  public AnimatedToolbarView getAnimatedToolbarView()
  {
    return getPageManager().getPageView().getWebViewForJs();
  }

  /**
   * Comes from the plugin engine, which getPluginEngine does not create while the context is null.
   */
  public MttPackageManager getPackageManager()
  {
    return getPluginEngine().getPackageManager();
  }

  public MttPluginEngine getPluginEngine()
  {
    if ((this.pluginEngine == null) && (this.context != null))
      this.pluginEngine = new MttPluginEngine();
    return this.pluginEngine;
  }

  public PluginDownloadMoniter getPluginDownloadMonitor()
  {
    if (this.pluginDownloadMonitor == null)
      this.pluginDownloadMonitor = new PluginDownloadMoniter();
    return this.pluginDownloadMonitor;
  }

  public ToastUtils getToastUtils()
  {
    if (this.toastUtils == null)
      this.toastUtils = new ToastUtils(this.context);
    return this.toastUtils;
  }

  public com.tencent.mtt.toolbar.ToolBar getToolBar()
  {
    return getPageManager().getPageView().getToolbar();
  }

  /**
   * The manager is created and init is called once; later calls return the same initialised
   * instance.
   */
  public UserSettingManager getUserManager()
  {
    if (this.userSettingManager == null)
    {
      this.userSettingManager = new UserSettingManager();
      this.userSettingManager.init();
    }
    return this.userSettingManager;
  }

  /**
   * Returns the same store as getSettingsStore; there is no separate start-up config object.
   */
  public com.tencent.mtt.engine.settings.SettingsStore getStartupConfig()
  {
    return getSettingsStore();
  }

  /**
   * On first call, wraps the context as an Activity and runs init once; most tab and page methods
   * in this class go through here.
   */
  public com.tencent.mtt.controller.PageManager getPageManager()
  {
    if (this.pageManager == null)
    {
      this.pageManager = new com.tencent.mtt.controller.PageManager((Activity)this.context);
      this.pageManager.init();
    }
    return this.pageManager;
  }

  public FilePicker getFilePicker()
  {
    if (this.filePicker == null)
      this.filePicker = new FilePicker();
    return this.filePicker;
  }

  public com.tencent.mtt.ui.splash.SplashManager getSplashManager()
  {
    if (this.splashManager == null)
      this.splashManager = new com.tencent.mtt.ui.splash.SplashManager();
    return this.splashManager;
  }

  /**
   * Returns null before setContext; afterwards it casts the context to MainActivity.
   */
  public MainActivity getActivity()
  {
    if (this.context == null)
      return null;
    return (MainActivity)this.context;
  }

  public com.tencent.qube.display.ScreenMetrics getScreenMetrics()
  {
    if (this.screenMetrics == null)
      this.screenMetrics = new com.tencent.qube.display.ScreenMetrics();
    return this.screenMetrics;
  }

  public com.tencent.qube.browser.history.HistoryRecorder getHistoryRecorder()
  {
    if (this.historyRecorder == null)
      this.historyRecorder = new com.tencent.qube.browser.history.HistoryRecorder();
    return this.historyRecorder;
  }

  /**
   * Reads the X5 preference on every call but applies it only when the wizard is first created. In
   * X5 mode that first creation points the dex loader at webview_dex.jar inside the X5 library
   * directory. It is synchronized so that only one wizard is built.
   */
  public synchronized WebViewWizard getWebViewWizard()
  {
    boolean x5Enabled = isX5Enabled();
    if (this.webViewWizard == null)
    {
      this.webViewWizard = new WebViewWizard();
      this.webViewWizard.setWizardMode(x5Enabled, true);
      if (x5Enabled)
      {
        File file = new File(FileUtils.getX5LibDir().getPath() + "/webview_dex.jar");
        if (!file.exists());
        this.webViewWizard.setDexLoader(this.context, file.getPath(), FileUtils.getX5LibDir().getPath());
      }
    }
    return this.webViewWizard;
  }

  public IX5WebChromeClient.CustomViewCallback getCustomViewCallback()
  {
    return this.customViewCallback;
  }

  public File getFilesDir()
  {
    return getContext().getFilesDir();
  }

  /**
   * Raises the navigation bar, the reader panel and then the tip view, each only if it is attached
   * to a parent, so the tip view ends up on top. The add and remove helpers call this so that
   * newly added views do not cover these overlays. It does nothing before the page manager or its
   * page view exists.
   */
  public void bringOverlaysToFront()
  {
    if (this.pageManager == null)
      return;
    com.tencent.mtt.controller.WebPageLayout pageView = this.pageManager.getPageView();
    if (pageView == null)
      return;
    View navBarView = getNavBar().getView();
    if ((navBarView != null) && (navBarView.getParent() != null))
      ((ViewGroup)navBarView.getParent()).bringChildToFront(navBarView);
    View readerPanel = pageView.getReaderPanel();
    if ((readerPanel != null) && (readerPanel.getParent() != null))
      ((ViewGroup)readerPanel.getParent()).bringChildToFront(readerPanel);
    View tipView = pageView.getTipView();
    if ((tipView != null) && (tipView.getParent() != null))
      ((ViewGroup)tipView.getParent()).bringChildToFront(tipView);
  }

  /**
   * Sends the mode boxed as a Byte in message 4; the presenter state is reset only when the
   * message was actually sent.
   */
  public void postApplyPageMode(byte mode)
  {
    if (this.messageHandler != null)
    {
      this.messageHandler.obtainMessage(4, Byte.valueOf(mode)).sendToTarget();
      getMainPresenter().resetState();
    }
  }

  /**
   * Recycles all bitmaps in BitmapCache, trims the image cache and asks the VM to collect garbage;
   * a toastResId of 0 means that no toast is shown.
   */
  public void releaseMemory(int toastResId)
  {
    BitmapCache.getInstance().recycleAll();
    getInstance().getImageCache().trim();
    System.gc();
    if (toastResId != 0)
      ToastUtils.show(toastResId, 0);
  }

  /**
   * Posts message 997 after the given delay; without a handler nothing is scheduled.
   */
  public void scheduleProcessKill(long delayMillis)
  {
    if (this.messageHandler != null)
    {
      Message message = this.messageHandler.obtainMessage(997);
      this.messageHandler.sendMessageDelayed(message, delayMillis);
    }
  }

  /**
   * A pending forced update shows its progress after the delay; without a handler nothing is
   * scheduled.
   */
  public void scheduleUpdate(long delayMillis)
  {
    if (this.messageHandler == null)
      return;
    this.messageHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        EngineManager.getInstance().getUpdateManager().showUpdateProgress();
      }
    }, delayMillis);
  }

  /**
   * Called once the start data is ready: a shown startup dialog finishes itself (its dismissal
   * enters stage 3), otherwise stage 3 is entered directly.
   */
  public void startMainPage()
  {
    if (this.messageHandler == null)
      return;
    // Posted rather than run inline, so the dialog check happens on the handler's looper after the
    // work that is already queued.
    this.messageHandler.post(new Runnable()
    {
      public void run()
      {
        if (AppEngine.this.getMainPresenter().getStartupDialog() != null)
          AppEngine.this.getMainPresenter().getStartupDialog().finishAfterDelay();
        else
          AppEngine.this.getMainPresenter().restartIfNeeded();
      }
    });
  }

  /**
   * Waits the delay and then calls startMainPage, which posts once more; the main page step
   * therefore runs after the delay plus one more trip through the queue.
   */
  public void startDelayed(long delayMillis)
  {
    if (this.messageHandler == null)
      return;
    this.messageHandler.postDelayed(new Runnable()
    {
      public void run()
      {
        AppEngine.this.startMainPage();
      }
    }, delayMillis);
  }

  /**
   * Uses the smallest screen width in dp, so rotation does not change the answer; a 600 dp device
   * counts as a tablet and a 360 dp phone does not.
   */
  public boolean isTablet()
  {
    return getResources().getConfiguration().smallestScreenWidthDp >= 600;
  }

  public void setContext(Context context)
  {
    this.context = context;
  }

  /**
   * Ignores intents until the presenter's start stage reaches 2, then acts on the presenter's
   * result code; codes that are not listed do nothing.
   */
  public void handleIntent(Intent intent)
  {
    if (com.tencent.mtt.MainPresenter.getStartStage() < 2)
      return;
    int i = getMainPresenter().getResultCode();
    switch (i)
    {
    case 0:
      ensureHomePage();
      break;
    case 1:
    {
      // Notification type from the extra, 0 when it is missing. Types 1 and 3 pass 0 to the
      // download dialog and every other type passes 1, so type 2 gives 1. Each of types 1 to 3
      // counts its own behavior plus 7003, and type 0 counts none.
      int j = intent.getIntExtra("noti_type", 0);
      postOpenDownloadDialog(((j != 1) && (j != 3)) ? 1 : 0);
      ensureHomePage();
      if (j == 1)
      {
        EngineManager.getInstance().getStatCollector().countBehavior(7004);
        EngineManager.getInstance().getStatCollector().countBehavior(7003);
        break;
      }
      if (j == 2)
      {
        EngineManager.getInstance().getStatCollector().countBehavior(7005);
        EngineManager.getInstance().getStatCollector().countBehavior(7003);
        break;
      }
      if (j == 3)
      {
        EngineManager.getInstance().getStatCollector().countBehavior(7006);
        EngineManager.getInstance().getStatCollector().countBehavior(7003);
      }
      break;
    }
    case 3:
      // The intent handler first processes the intent and then browses it with true; code 4 below
      // browses with false.
      getIntentHandler().handleIntent(intent);
      getIntentHandler().handleBrowseIntent(intent, true);
      break;
    case 4:
      incrementStartCount();
      // Opening through any of the three shortcut actions is counted as behavior 133.
      if (("com.tencent.OneBrowser.action.SHORTCUT".equals(intent.getAction())) || ("com.tencent.action.ibibo.SHORTCUT".equals(intent.getAction())) || ("com.tencent.qbx5.action.SHORTCUT".equals(intent.getAction())))
        EngineManager.getInstance().getStatCollector().countBehavior(133);
      // Only an intent whose flags are exactly this value sets the result code back to 0 before
      // browsing.
      if ((intent != null) && (intent.getFlags() == 268369921))
        getMainPresenter().setResultCode(0);
      getIntentHandler().handleBrowseIntent(intent, false);
      break;
    case 10:
    {
      // Opens a page of type 150 and records a read operation with op 42.
      getPageManager().createPageWithBundle(150, null);
      ReadOpInfo readOpInfo = new ReadOpInfo();
      readOpInfo.setOp(42);
      EngineManager.getInstance().getStatCollector().recordReadOp(readOpInfo);
      break;
    }
    default:
      break;
    }
  }

  /**
   * Removes the view from the page view, then restores the overlay order.
   */
  public void removeFromPage(View view)
  {
    getPageManager().getPageView().removeView(view);
    bringOverlaysToFront();
  }

  /**
   * Adds the view to the page view, then raises the overlays above it.
   */
  public void addToPage(View view, ViewGroup.LayoutParams layoutParams)
  {
    getPageManager().getPageView().addView(view, layoutParams);
    bringOverlaysToFront();
  }

  public void setContainer(ViewGroup viewGroup)
  {
    this.container = viewGroup;
  }

  public void setVideoView(VideoView videoView)
  {
    this.videoView = videoView;
  }

  public void share(ShareParams shareInfo)
  {
    // Before any share, the toolbar is dimmed and the deferred init task is posted with a 500 ms
    // delay. Type 0 shares title and URL, type 1 shares an image and type 2 shares the title as
    // text; other types share nothing.
    delayInit(500);
    switch (shareInfo.getType())
    {
    case 0:
      getInstance().shareUrl(shareInfo.getTitle(), shareInfo.getUrl(), true);
      break;
    case 1:
      getInstance().shareImage(shareInfo);
      break;
    case 2:
      getInstance().shareText(shareInfo.getTitle());
      break;
    default:
      break;
    }
  }

  public void setCustomViewCallback(IX5WebChromeClient.CustomViewCallback customViewCallback)
  {
    this.customViewCallback = customViewCallback;
  }

  /**
   * Sends message 49 with the URL as its object.
   */
  public void postOpenUrl(String url)
  {
    if (this.messageHandler != null)
    {
      Message message = this.messageHandler.obtainMessage(49);
      message.obj = url;
      message.sendToTarget();
    }
  }

  /**
   * Any type other than 8 clears the page view's current URL first. The URL and type then travel
   * in the message with the caller's what code, the type in arg1.
   */
  public void openUrl(String url, byte type, int what)
  {
    if (8 != type)
      getPageManager().getPageView().setCurrentUrl(null);
    if (this.messageHandler != null)
    {
      Message message = this.messageHandler.obtainMessage(what);
      message.obj = url;
      message.arg1 = type;
      message.sendToTarget();
    }
  }

  /**
   * Blank text or a missing handler sends nothing; the bundle goes in as the message data next to
   * the text and type.
   */
  public void sendBundleMessage(String text, int what, byte type, Bundle bundle)
  {
    if (TextUtils2.isBlank(text))
      return;
    if (this.messageHandler == null)
      return;
    Message message = this.messageHandler.obtainMessage(what);
    message.obj = text;
    message.arg1 = type;
    message.setData(bundle);
    this.messageHandler.sendMessage(message);
  }

  /**
   * A negative page id on a request that is not passive first stops the current tab's loading, but
   * only when that tab is a BrowserTab. URL, body, page id and the passive flag then travel
   * together as a FormField.
   */
  public void sendRequest(String url, RequestBody requestBody, int pageId, boolean passive, int what)
  {
    if (this.messageHandler == null)
      return;
    if ((pageId < 0) && (!passive))
    {
      HostController hostController = getPageManager().getPageView().getCurrentTab();
      if ((hostController != null) && ((hostController instanceof BrowserTab)))
        ((BrowserTab)hostController).getBrowserCore().stopLoading();
    }
    Message message = this.messageHandler.obtainMessage(what);
    message.obj = new FormField(url, requestBody, pageId, passive);
    message.sendToTarget();
  }

  /**
   * Builds the text as the title, a space, the URL, CRLF and "(from <app name>)", and puts it in
   * both sms_body and EXTRA_TEXT so that SMS apps and other apps receive it. If no chooser can be
   * started, a share-failed toast is shown instead.
   */
  public void shareUrl(String title, String url, boolean unused)
  {
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    String str = title + " " + url + "\r\n" + "(from " + this.context.getString(R.string.share_from_app_name) + ")";
    intent.putExtra("sms_body", str);
    intent.putExtra("android.intent.extra.TEXT", str);
    try
    {
      this.context.startActivity(Intent.createChooser(intent, this.context.getString(R.string.share_chooser_title)));
      return;
    }
    catch (Exception e)
    {
      ToastUtils.show(ResourceUtils.getString(R.string.share_failed), 0);
    }
  }

  /**
   * Turning full screen on sends message 133; turning it off sends 118.
   */
  public void postApplyFullScreen(boolean fullScreen)
  {
    if (this.messageHandler != null)
    {
      Message message = fullScreen ? this.messageHandler.obtainMessage(133) : this.messageHandler.obtainMessage(118);
      message.sendToTarget();
    }
  }

  /**
   * Forwards both flags unchanged to the page manager.
   */
  public void refreshPages(boolean reload, boolean all)
  {
    getPageManager().refreshPages(reload, all);
  }

  public boolean isNotFullScreen()
  {
    return !FullScreenController.getInstance().isFullScreen();
  }

  /**
   * Returns false when there is no page view; otherwise it returns whatever the page view's key
   * handler reports.
   */
  public boolean dispatchKeyDown(int keyCode, KeyEvent keyEvent)
  {
    com.tencent.mtt.controller.WebPageLayout pageView = getPageManager().getPageView();
    return (pageView != null) && (pageView.onKeyDown(keyCode, keyEvent));
  }

  public boolean handleQbUrl(String url)
  {
    return com.tencent.mtt.engine.urlrouter.QbUrlRouter.routeQbUrl(url);
  }

  /**
   * Adds a home-screen shortcut with no icon, returning the helper's result.
   */
  public boolean createShortcut(String url, String title)
  {
    return getInstance().getShortcutHelper().addShortcutFromUrl(url, title, null);
  }

  public int getCachedDimenB()
  {
    if (-1 == this.cachedDimenB)
      this.cachedDimenB = ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height);
    return this.cachedDimenB;
  }

  /**
   * The menu is closed and message 5 is sent only when the handler exists; without it, neither
   * happens.
   */
  public void dismissMenuAndPostHideMenu()
  {
    if (this.messageHandler != null)
    {
      MenuDialog.getInstance().dismissWithCleanup();
      this.messageHandler.obtainMessage(5).sendToTarget();
    }
  }

  /**
   * The value travels in arg1 of message 37; handleIntent passes 0 or 1 here.
   */
  public void postOpenDownloadDialog(int value)
  {
    if (this.messageHandler != null)
      this.messageHandler.obtainMessage(37, value, 0).sendToTarget();
  }

  public void initWebView(Context context)
  {
    boolean x5Enabled = isX5Enabled();
    // When X5 is preferred but BrowserPrefs does not yet record it as initialised, the bundled
    // core archive is installed first, before the wizard is configured.
    if ((!com.tencent.qube.browser.BrowserPrefs.isX5Init(getInstance().getContext())) && (x5Enabled))
      getX5CoreUpgrader().installFromPath("OB_X5_Core_001.zip", x5Enabled);
    // getWebViewWizard creates the wizard if needed and sets its mode once; this call sets the
    // mode again from the current preference.
    getWebViewWizard().setWizardMode(x5Enabled, true);
    if (x5Enabled)
    {
      File file = new File(FileUtils.getX5LibDir().getPath() + "/webview_dex.jar");
      if (!file.exists());
      getWebViewWizard().setDexLoader(getInstance().getContext(), file.getPath(), FileUtils.getX5LibDir().getPath());
    }
    // The one-time X5 setup: the webp library and the context holder use the X5 library directory,
    // one DefaultSmttService serves both the request queue and the JNI side, and the cookie module
    // is set up. wizardReady keeps it from running twice.
    if ((x5Enabled) && (!this.wizardReady))
    {
      libwebp.getInstance(context, FileUtils.getX5LibDir().getPath());
      com.tencent.qube.browser.DefaultSmttService defaultSmttService = new com.tencent.qube.browser.DefaultSmttService();
      getWebViewWizard().setContextHolderParams(context, FileUtils.getX5LibDir().getPath());
      getWebViewWizard().requestQueueSetExtendHttpSerivceManager(defaultSmttService);
      getWebViewWizard().setJNISmttService(defaultSmttService);
      getWebViewWizard().initCookieModule(context);
      this.wizardReady = true;
    }
  }

  /**
   * Removes the view from the container and restores the overlay order.
   */
  public void removeFromContainer(View view)
  {
    this.container.removeView(view);
    bringOverlaysToFront();
  }

  public void addToContainer(View view, ViewGroup.LayoutParams layoutParams)
  {
    // Android throws IllegalStateException when a view that still has a parent is added, so the
    // view is first detached from any current parent.
    if ((view != null) && (view.getParent() != null))
      ((ViewGroup)view.getParent()).removeView(view);
    this.container.addView(view, layoutParams);
    bringOverlaysToFront();
  }

  public void setAnchorView(ViewGroup viewGroup)
  {
    this.anchorView = viewGroup;
  }

  public void shareImage(ShareParams shareInfo)
  {
    // Without mounted external storage, a toast is shown and nothing is shared.
    if (!FileUtils.isExternalStorageMounted())
    {
      ToastUtils.show(R.string.no_storage_card, 0);
      return;
    }
    Intent intent = new Intent("android.intent.action.SEND");
    File file;
    // Three image sources, tried in order. A summary of "local" with a thumbnail is written as a
    // PNG; otherwise the image URL is used as a file path; otherwise no stream is attached.
    if ((shareInfo.getSummary() != null) && ("local".equalsIgnoreCase(shareInfo.getSummary())) && (shareInfo.getThumbnail() != null))
    {
      // Write the in-memory thumbnail to a temporary PNG so it can be attached
      try
      {
        // The file is named by the current time in milliseconds, so each share writes a new file
        // in the temp share directory, for example 1700000000000.png. If writing fails, no file is
        // attached.
        String str = FileUtils.getTempShareDir().getPath() + "/" + System.currentTimeMillis() + ".png";
        file = new File(str);
        file.createNewFile();
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(file));
        shareInfo.getThumbnail().compress(Bitmap.CompressFormat.PNG, 100, out);
        out.flush();
        out.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
        file = null;
      }
    }
    else if (shareInfo.getImageUrl() != null)
    {
      file = new File(shareInfo.getImageUrl());
    }
    else
    {
      file = null;
    }
    if (file != null)
    {
      // The media scanner broadcast makes the file known to other apps before its file Uri is
      // attached as EXTRA_STREAM.
      Uri uri = Uri.fromFile(file);
      getInstance().getContext().getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
      intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
    }
    intent.setType("image/*");
    // NO_HISTORY keeps the chosen share activity out of the back stack once the user leaves it.
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    String str = this.context.getString(R.string.share_app_recommend_text) + "\r\n" + "(from " + this.context.getString(R.string.share_from_app_name) + ")";
    intent.putExtra("android.intent.extra.TEXT", str);
    intent.putExtra("sms_body", str);
    try
    {
      this.context.startActivity(Intent.createChooser(intent, this.context.getString(R.string.share_image_chooser_title)));
    }
    catch (Exception e)
    {
      ToastUtils.show(ResourceUtils.getString(R.string.share_failed), 0);
    }
  }

  /**
   * Only handles URLs that contain the plugin scheme, and acts only when the plugin type is player
   * and both the mime type and the data bundle can be read.
   */
  public void handlePluginUrl(String url)
  {
    if (TextUtils2.isBlank(url))
      return;
    int i = url.indexOf("mrvp://");
    if (i == -1)
      return;
    String pluginUrl = url.substring(i);
    String pluginType = QbUrlUtility.getPluginTypeByUrl(pluginUrl);
    if ((TextUtils2.isBlank(pluginType)) || (!pluginType.equalsIgnoreCase("player")))
      return;
    String mimeType = QbUrlUtility.getPluginMimeTypeByUrl(pluginUrl);
    Bundle data = QbUrlUtility.getPluginDataByUrl(pluginUrl);
    if ((mimeType != null) && (data != null))
      getPluginEngine().invokePlayerByAction(mimeType, data);
  }

  public void search(String text, byte method, int type)
  {
    // Passes the text, method and type unchanged to the search engine list.
    getSearchEngineManager().search(text, method, type);
  }

  /**
   * Text a tab was given to load that is not an address (UrlUtils.isEngineUrl): searched with the
   * selected engine as the program's search type 8, the results opening in the current tab.
   */
  public void openEngineUrl(String text)
  {
    search(text, (byte) 8, 33);
  }

  /**
   * Forwards the flag as the page view's menu visibility; it does nothing while no tab is open.
   */
  public void setFullScreen(boolean fullScreen)
  {
    setMenuVisible(fullScreen);
  }

  /**
   * Compares the current display width and height, so a square display counts as not landscape.
   */
  public boolean isLandscape()
  {
    return getScreenWidth() > getScreenHeight();
  }

  public boolean dispatchKeyUp(int keyCode, KeyEvent keyEvent)
  {
    com.tencent.mtt.controller.WebPageLayout pageView = getPageManager().getPageView();
    return (pageView != null) && (pageView.onKeyUp(keyCode, keyEvent));
  }

  /**
   * Reads the hidden status_bar_height id from the platform's internal R$dimen class by reflection
   * and converts it to pixels. The result is cached, and any failure returns -1.
   */
  public int getStatusBarHeight()
  {
    if (this.cachedStatusBarHeight == -1)
    {
      // Looks up the hidden status_bar_height dimension id by reflection
      try
      {
        Class dimenClass = Class.forName("com.android.internal.R$dimen");
        Object dimens = dimenClass.newInstance();
        int i = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimens).toString());
        this.cachedStatusBarHeight = this.context.getResources().getDimensionPixelSize(i);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return this.cachedStatusBarHeight;
  }

  public void resetHostState()
  {
    dismissHostMenu();
  }

  public void delayInit(int delayMillis)
  {
    // Needs both a toolbar and a handler; the toolbar is dimmed at once, and DeferredInitTask runs
    // only after the delay.
    if ((getToolBar() == null) || (this.messageHandler == null))
      return;
    getToolBar().dim();
    this.messageHandler.postDelayed(new DeferredInitTask(this), delayMillis);
  }

  /**
   * Uses the given context when there is one, otherwise the engine's context; stopDownloadService
   * chooses the same way.
   */
  public void startDownloadService(Context context)
  {
    if (context != null)
    {
      context.startService(new Intent(context, com.tencent.mtt.engine.download.DownloadService.class));
      return;
    }
    this.context.startService(new Intent(this.context, com.tencent.mtt.engine.download.DownloadService.class));
  }

  public void postSendSms(String text)
  {
    // Sends the text as the object of message 40.
    if (this.messageHandler != null)
    {
      Message message = this.messageHandler.obtainMessage(40);
      message.obj = text;
      message.sendToTarget();
    }
  }

  public void postSetConfigFlag(boolean enabled)
  {
    if (this.messageHandler != null)
    {
      // An enabled flag puts 1 in arg1; otherwise arg1 stays at the 0 that an obtained message
      // starts with.
      Message message = this.messageHandler.obtainMessage(39);
      if (enabled)
        message.arg1 = 1;
      else
        message.arg2 = 0;
      message.sendToTarget();
    }
  }

  /**
   * True only when start-up is enabled in the preferences and the download manager has pending
   * tasks.
   */
  public boolean isStartupAllowed()
  {
    return (getInstance().getSettings().isStartupEnabled()) && (getInstance().getDownloadManager().hasPendingTasks());
  }

  /**
   * Reads the default display's width in pixels on each call; it needs the context to be set.
   */
  public int getScreenWidth()
  {
    return ((WindowManager)this.context.getSystemService("window")).getDefaultDisplay().getWidth();
  }

  public void dismissMenuAndPostShowTabSwitcher()
  {
    // Closes the main menu at once and sends message 6; neither happens without a handler.
    if (this.messageHandler != null)
    {
      MenuDialog.getInstance().dismissWithCleanup();
      this.messageHandler.obtainMessage(6).sendToTarget();
    }
  }

  public void stopDownloadService(Context context)
  {
    if (context != null)
    {
      context.stopService(new Intent(context, com.tencent.mtt.engine.download.DownloadService.class));
      return;
    }
    this.context.stopService(new Intent(this.context, com.tencent.mtt.engine.download.DownloadService.class));
  }

  public void shareText(String text)
  {
    Intent intent = new Intent("android.intent.action.SEND");
    intent.setType("text/plain");
    String str = text + "\r\n" + "(from " + this.context.getString(R.string.share_from_app_name) + ")";
    intent.putExtra("sms_body", str);
    intent.putExtra("android.intent.extra.TEXT", str);
    try
    {
      this.context.startActivity(Intent.createChooser(intent, this.context.getString(R.string.share_chooser_title)));
      return;
    }
    catch (Exception e)
    {
      ToastUtils.show(ResourceUtils.getString(R.string.share_failed), 0);
    }
  }

  public void setX5Enabled(boolean enabled)
  {
    // Stores the engine choice in BrowserPrefs; isX5Enabled and getWebViewWizard read it back from
    // there.
    com.tencent.qube.browser.BrowserPrefs.setUseX5Engine(this.context, enabled);
  }

  /**
   * Returns false when there is no activity to move; otherwise it sends the whole task to the back
   * and returns true.
   */
  public boolean moveToBackground()
  {
    boolean moved = true;
    if (getActivity() != null)
      getActivity().moveTaskToBack(true);
    else
      moved = false;
    return moved;
  }

  public int getScreenHeight()
  {
    return ((WindowManager)this.context.getSystemService("window")).getDefaultDisplay().getHeight();
  }

  public void postOpenToolbarMenu()
  {
    if (this.messageHandler != null)
      this.messageHandler.obtainMessage(9).sendToTarget();
  }

  public void setPendingUrl(String url)
  {
    this.pendingUrl = url;
  }

  public void setX5Flag(boolean x5Flag)
  {
    this.x5Flag = x5Flag;
  }

  /**
   * Read from BrowserPrefs on every call rather than cached, so it reflects the latest
   * setX5Enabled.
   */
  public boolean isX5Enabled()
  {
    return com.tencent.qube.browser.BrowserPrefs.getUseX5Engine(this.context);
  }

  public int getFullWidth()
  {
    return getScreenWidth();
  }

  public void postRefreshHost()
  {
    // Sends message 7; see refreshHost.
    if (this.messageHandler != null)
      this.messageHandler.obtainMessage(7).sendToTarget();
  }

  public void setSdkFlag(boolean sdkFlag)
  {
    this.sdkFlag = sdkFlag;
  }

  public boolean isX5Flag()
  {
    return this.x5Flag;
  }

  /**
   * Uses the pageManager field directly, so getPageManager must already have run; the same holds
   * for the width, height and toolbar helpers below.
   */
  public int getPageHeight()
  {
    return this.pageManager.getPageView().getHeight();
  }

  public void resetToolbar()
  {
    // Posts toolbar message 0 through the page view, if one exists.
    if (this.pageManager.getPageView() != null)
      this.pageManager.getPageView().postToolbarMessage(0);
  }

  public boolean isSdkFlag()
  {
    return this.sdkFlag;
  }

  public int getPageViewWidth()
  {
    return this.pageManager.getPageView().getViewWidth();
  }

  /**
   * Does nothing without a context. The toast, user, skin and download objects come from their
   * getters, so existing ones are kept. The search engine list, network monitor and hot word store
   * are always built anew, replacing any earlier ones.
   */
  public void initFields()
  {
    if (this.context == null)
      return;
    this.halfWidth = (getScreenWidth() / 2);
    this.toastUtils = getToastUtils();
    this.userSettingManager = getUserManager();
    this.skinManager = getSkinManager();
    this.searchEngineList = new SearchEngineList();
    this.networkMonitor = new com.tencent.mtt.engine.connection.NetworkMonitor();
    this.downloadManager = getDownloadManager();
    this.hotWordStore = new com.tencent.mtt.engine.hotword.HotWordStore();
    // Creates the message handler before the web view setup, so that messages posted from then on
    // are not dropped.
    getHandler();
    // The image cache handle is only created here; getImageCache returns null until initFields
    // has run.
    this.cacheHandle = new CacheHandle("qimage");
    // Uses the application context for the web view setup, not the activity itself.
    initWebView(this.context.getApplicationContext());
  }

  public int getPageViewHeight()
  {
    return this.pageManager.getPageView().getViewHeight();
  }

  public void initServices()
  {
    // Gives both database instances the context; the legacy one then observes user settings, and
    // the bookmark manager listens for them. userSettingManager must already have been set by
    // initFields.
    com.tencent.mtt.database.BaseDatabase.getInstance().setContext(this.context);
    com.tencent.mtt.database.BaseDatabase.getLegacyInstance().setContext(this.context);
    this.userSettingManager.addObserver(com.tencent.mtt.database.BaseDatabase.getLegacyInstance());
    this.userSettingManager.addListener(this.bookmarkManager);
    // The download service is started at launch only when the X5 flag is off and start-up is
    // enabled in the preferences.
    if ((!getInstance().isX5Flag()) && (getInstance().getSettings().isStartupEnabled()))
      getInstance().startDownloadService(null);
  }

  public void postApplyHomeUrl()
  {
    // The handler applies the home URL on message 19; save-password and user-agent below use 113
    // and 114.
    if (this.messageHandler != null)
      this.messageHandler.obtainMessage(19).sendToTarget();
  }

  public void postApplySavePassword()
  {
    if (this.messageHandler != null)
      this.messageHandler.obtainMessage(113).sendToTarget();
  }

  public void postApplyUserAgent()
  {
    if (this.messageHandler != null)
      this.messageHandler.obtainMessage(114).sendToTarget();
  }

  /**
   * Gives the web page of every open tab the stored text size, as a new page gets it when its web
   * view is bound; the earlier size is passed as -1, so the size is applied on every page.
   */
  public void applyFontSize()
  {
    java.util.List<HostController> pages = getPageManager().getPageList();
    for (int i = 0; i < pages.size(); i++)
    {
      // Tabs whose browser core is not a TabPageView are skipped.
      BrowserCore tab = pages.get(i).getBrowserCore();
      if (tab instanceof com.tencent.mtt.engine.x5webview.TabPageView)
        ((com.tencent.mtt.engine.x5webview.TabPageView) tab).setTextSize(false, -1, getSettings().getFontSize());
    }
  }

  public void postApplySettings()
  {
    // Message 132 asks the handler to apply the settings.
    if (this.messageHandler != null)
      this.messageHandler.obtainMessage(132).sendToTarget();
  }

  public void exit()
  {
    if (this.messageHandler != null)
    {
      // The shutdown stage is reset to 0 before message 999 is sent; neither happens without a
      // handler.
      com.tencent.mtt.ShutdownManager.setCurrentStage(0);
      this.messageHandler.obtainMessage(999).sendToTarget();
    }
  }

  public void postSidInvalid()
  {
    // Sends empty message 50.
    if (this.messageHandler != null)
      this.messageHandler.sendEmptyMessage(50);
  }

  public void postUpdateZoomEnabled()
  {
    // Sends message 130.
    if (this.messageHandler != null)
      this.messageHandler.obtainMessage(130).sendToTarget();
  }

  /**
   * Keeps at most one pending check: the earlier task is removed and a new one is scheduled 1000
   * ms later. Calls at 0 ms and 600 ms therefore give a single check near 1600 ms. Nothing happens
   * without a handler or a routine daemon.
   */
  public void scheduleMemoryCheck()
  {
    if (this.messageHandler == null)
      return;
    RoutineDaemon daemon = EngineManager.getInstance().getRoutineDaemon();
    if (daemon == null)
      return;
    if (this.delayedMemoryCheck != null)
      daemon.removeTask(this.delayedMemoryCheck);
    this.delayedMemoryCheck = new MemoryCheckTask(this);
    daemon.postTaskDelayed(this.delayedMemoryCheck, 1000L);
  }

  public void postApplySkinSettings()
  {
    if (this.messageHandler != null)
    {
      Message message = this.messageHandler.obtainMessage(115);
      // On the device marked by this DeviceInfo flag, the skin message is delayed by 100 ms;
      // elsewhere it is sent at once.
      if (DeviceInfo.isMeizuM9)
        this.messageHandler.sendMessageDelayed(message, 100L);
      else
        this.messageHandler.sendMessage(message);
    }
  }

  public void installDefaultShortcuts()
  {
    // Forwards to the shortcut helper, which is created on first use.
    getShortcutHelper().installDefaultShortcuts();
  }

  public void postStartQueuedDownloads()
  {
    // Message 56 is sent only when the handler exists and the presenter reports that it is resumed
    // and done.
    if ((this.messageHandler != null) && (getMainPresenter().isResumedAndDone()))
      this.messageHandler.sendEmptyMessage(56);
  }

  public void ensureHomePage()
  {
    // A home page in navigation mode is created and shown only when no tab is open; the page view
    // is reloaded later in every case.
    if (getPageManager().getPageView().getCurrentTab() == null)
    {
      HostController hostController = getPageManager().createPageOfType(HomePage.MODE_NAV);
      getPageManager().addPageAndShow(hostController, false);
    }
    getPageManager().getPageView().reloadLater();
  }

  public void scheduleActivityDestroy()
  {
    // ActivityDestroyTask runs 1500 ms later, if a handler exists.
    if (this.messageHandler != null)
      this.messageHandler.postDelayed(new ActivityDestroyTask(this), 1500L);
  }

  /**
   * Uses the preference field directly, so getSettings must have been called before.
   */
  public void toggleDownloadService()
  {
    // Starts or stops the download service to match the start-up preference, using the engine's
    // own context.
    if (this.appPreferences.isStartupEnabled())
      startDownloadService(null);
    else
      stopDownloadService(null);
  }
}
