package com.tencent.mtt.engine.x5webview;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Picture;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.R;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.abnormalrecovery.RecoveryManager;
import com.tencent.mtt.engine.http.HttpRequest;
import com.tencent.mtt.engine.http.NetworkState;
import com.tencent.mtt.engine.http.RequestBody;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.fullscreen.NavBar;
import com.tencent.mtt.hosts.HostStrings;
import com.tencent.mtt.hosts.HostWhitelist;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.picture.PictureDrawable;
import com.tencent.mtt.share.ShareParams;
import com.tencent.mtt.tab.BrowserTab;
import com.tencent.mtt.tab.HostCallback;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.tab.TabState;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.toolbar.AddressBar;
import com.tencent.mtt.toolbar.NavCallback;
import com.tencent.mtt.ui.controls.Toggleable;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.mtt.view.dialog.EditDialog;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.mtt.view.dialog2.PopupDialog;
import com.tencent.mtt.m.pageflip.PageItem;
import com.tencent.qube.browser.history.HistoryListener;
import com.tencent.qube.browser.history.PageHost;
import com.tencent.qube.browser.history.QubeWebChromeClient;
import com.tencent.qube.browser.history.QubeWebViewClient;
import com.tencent.qube.browser.history.SelectListener;
import com.tencent.qube.view.QubeWebViewContainer;
import com.tencent.smtt.export.WebViewWizard;
import com.tencent.smtt.export.interfaces.IHttpAuthHandler;
import com.tencent.smtt.export.interfaces.IX5WebHistoryItem;
import com.tencent.smtt.export.interfaces.IX5WebSettings;
import com.tencent.smtt.export.interfaces.IX5WebView;
import com.tencent.smtt.export.interfaces.ScreenShotListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Vector;

public class TabPageView extends FrameLayout implements BrowserCore, PageCallback, Toggleable
  {
  static final int menuHeight = ResourceUtils.getDimen ( R.dimen.tab_page_view_menu_height );
  /**
   * Horizontal swipe threshold in pixels, shared by all instances. It starts as 10 and is
   * converted once by the first constructor, from dp to pixels, keeping the larger of that and 1.5
   * times the system touch slop.
   */
  private static int scrollSlop = 10;
  /**
   * -1 marks "not yet computed"; the first constructor to run sets it from the display width, and
   * later instances skip that block.
   */
  private static int halfScreenWidth = -1;
  public Handler webViewHelper;
  public boolean pageLoaded;
  public int loadMode;
  public BrowserTab pageHost;
  public WebViewPageManager pageFactory;
  public BrowserCore nativePage;
  public String currentUrl;
  QubeWebViewContainer webContainer;
  AnimatedToolbarView addressBar;
  Bundle savedState;
  /**
   * Encoded bitmap drawn as a fallback by createPageBitmap and captureScreenshot when there is no
   * web view; restoreSavedState drops it once the real page is restored.
   */
  byte[] snapshotBytes;
  IHttpAuthHandler pendingAuthHandler;
  private ControlView nativeOverlay;
  EditDialog authDialog;
  private PopupDialog listBox;
  /**
   * When true, the next onResume goes through restoreSavedState, which rebuilds the web view and
   * restores savedState into it.
   */
  boolean restorePending;
  Drawable iconNormal;
  Drawable iconPressed;
  private Handler uiHandler;
  /**
   * Receives the preview results asked for by requestHistoryPreviews; the message codes used here
   * are 8 for back and forward, 9 for swipe and 11 for toggle.
   */
  private PaintResultHandler historyHandler;
  private CompositeMode renderMode;
  private boolean stateFlag;
  private boolean resumed;
  /**
   * While this or swipeNavigating is set, loadUrl keeps its URL in pendingLoadUrl and back or
   * forward requests only move pendingHistoryOffset; resetScrollState clears both flags and
   * replays what was held.
   */
  private boolean navigationPending;
  /**
   * True from ACTION_DOWN until the gesture has scrolled 12 pixels or more (see
   * onScrollAccumulate); while it is set, dispatchTouchEvent keeps a copy of each event.
   */
  private boolean touchTracking;
  private boolean needsRefresh;
  private String defaultTitle;
  /**
   * Set by startProgress and cleared by resetProgress; onLoadProgress, updateTitleAndStatus and
   * setProgressVisible do nothing while it is false.
   */
  private boolean loadingActive;
  /**
   * Menu visibility saved by saveLoadingState before loading forces the menu on;
   * restoreLoadingState puts it back.
   */
  private boolean savedLoadingState;
  /**
   * Set by dismissPopups and cleared at each loadUrl. onSwipeScroll only looks for a swipe while
   * it is set, and switchToHtmlPage records a picture of the native page only while it is clear.
   */
  private boolean suppressSnapshot;
  private OverlayView contentPane;
  private boolean swipeNavigating;
  private boolean transitionActive;
  private String progressTitle;
  /**
   * Last value given to setLoadProgress, reset to 0 once a load reaches 100; startProgress copies
   * it into savedProgress so a new load starts from where the bar already is.
   */
  private int currentProgress;
  private int savedProgress;
  /**
   * Horizontal scroll summed by onSwipeScroll until it passes scrollSlop; cleared when a swipe
   * fires and when a navigation transition starts.
   */
  private int scrollDelta;
  private TouchVelocityTracker gestureTracker;
  private String pendingLoadUrl;
  /**
   * Net count of back (-1) and forward (+1) requests made while navigationPending was set;
   * resetScrollState replays only one step in the direction of its sign, then zeroes it.
   */
  private int pendingHistoryOffset;
  /**
   * Counts swipes while swipe navigation is turned off: +1 for a leftward drag and -1 for a
   * rightward one. At two in one direction the settings tip is shown; focus changes reset it.
   */
  private int historyStep;
  /**
   * Copies of the events of the current gesture, owned by this view; each copy is recycled either
   * after replay or when the queue is dropped.
   */
  private ArrayList<MotionEvent> pendingTouchEvents;
  private long lastProgressTime;
  /**
   * Set once a swipe has been counted with swipe navigation off, so the rest of that gesture is
   * ignored; the next ACTION_DOWN clears it.
   */
  private boolean gestureConsumed;
  /**
   * Horizontal plus vertical distance scrolled by gesture since the last ACTION_DOWN; at 12 or
   * more, touch copying stops and onSwipeScroll ignores the gesture.
   */
  private int scrollDistance;
  private float pageScale;
  private PageType pageType;

  /**
   * The order matters here: pageHost must be set before createWebView, which reads the toolbar
   * from it, and createWebView must run before the toolbar skin is applied, because it is what
   * assigns addressBar. The overlay and content pane start hidden until a page type is chosen, and
   * in navigation mode the web container is hidden too.
   */
  public TabPageView ( HostController tabController, Context context, HostCallback windowCallback, byte t )
    {
    super ( context, null );
    renderMode = null;
    stateFlag = false;
    addressBar = null;
    nativePage = null;
    pageHost = null;
    windowListener = null;
    pageFactory = null;
    loadMode = 1;
    currentProgress = 0;
    scrollDelta = 0;
    iconNormal = ResourceUtils.getDrawable ( R.drawable.x5_page_shadow_right );
    iconPressed = ResourceUtils.getDrawable ( R.drawable.x5_page_shadow_left );
    scrollDistance = 0;
    currentUrl = null;
    savedState = null;
    snapshotBytes = null;
    gestureTracker = null;
    resumed = false;
    navigationPending = false;
    swipeNavigating = false;
    transitionActive = false;
    touchTracking = false;
    pageType = PageType.NONE;
    needsRefresh = false;
    pendingTouchEvents = null;
    pendingHistoryOffset = 0;
    pendingLoadUrl = null;
    historyStep = 0;
    gestureConsumed = false;
    pageScale = 1.0F;
    defaultTitle = ResourceUtils.getString ( R.string.tab_default_title );
    lastProgressTime = 0L;
    loadingActive = false;
    savedLoadingState = false;
    suppressSnapshot = false;
    pageLoaded = false;
    // Messages with what 0 on this handler are removed whenever a transition starts or a dialog is
    // showing at the end of one.
    uiHandler = new WebViewMessageHandler ( this );
    setBackgroundColor ( 0 );
    renderMode = CompositeMode.COMPOSITE_SOFTWARE_CORE_THREAD;
    restorePending = false;
    pageHost = (BrowserTab)tabController;
    contentPane = new OverlayView ( this, context );
    windowListener = windowCallback;
    pageFactory = new WebViewPageManager ( this );
    gestureTracker = new TouchVelocityTracker ( 5, 10, 200 );
    nativeOverlay = new ControlView ( this, context );
    savedState = new Bundle ();
    createWebView ( t, false );
    addView ( contentPane, new FrameLayout.LayoutParams ( -1, -1 ) );
    addView ( nativeOverlay, new FrameLayout.LayoutParams ( -1, -1 ) );
    nativeOverlay.setVisibility ( View.INVISIBLE );
    nativeOverlay.layoutControls ();
    contentPane.hide ();
    if ( t == HomePage.MODE_NAV )
      {
      webContainer.setVisibility ( View.INVISIBLE );
      }
    AppEngine.getInstance ().getSkinManager ().applyToControl ( addressBar.getController () );
    historyHandler = new PaintResultHandler ( this );
    setFocusable ( true );
    // One-time static setup. With density 2 and a system touch slop of 16 px, 10 dp becomes 20 px
    // and 16 * 1.5 = 24, so scrollSlop ends up as 24.
    if ( halfScreenWidth < 0 )
      {
      DisplayMetrics dm = context.getResources ().getDisplayMetrics ();
      halfScreenWidth = dm.widthPixels / 2;
      scrollSlop = Math.max ( (int) TypedValue.applyDimension ( TypedValue.COMPLEX_UNIT_DIP, scrollSlop, dm ),
              (int) ( ViewConfiguration.get ( context ).getScaledTouchSlop () * 1.5 ) );
      }
    }

  final void clearMenuState ()
    {
    // Called when a touch clears the container snapshot; it undoes the full-screen navigation bar
    // that switchToHtmlPage set while the snapshot was showing.
    NavBar navBar = AppEngine.getInstance ().getNavBar ();
    navBar.setFullScreen ( false );
    navBar.update ();
    }

  /**
   * Replays queued touches through this view's own dispatchTouchEvent. The list is detached first
   * because a replayed ACTION_DOWN makes dispatchTouchEvent drop and replace pendingTouchEvents,
   * which would otherwise change the list being iterated.
   */
  private void flushPendingTouches ()
    {
    if ( pendingTouchEvents == null ) return;
    final ArrayList<MotionEvent> queuedEvents = pendingTouchEvents;
    pendingTouchEvents = null;
    for ( final MotionEvent e : queuedEvents )
      {
      dispatchTouchEvent ( e );
      e.recycle ();
      }
    queuedEvents.clear ();
    }

  /**
   * Ends any transition state, replays held touches, then runs at most one deferred action: the
   * held URL first, or else one forward or back step. The flags are cleared first so that loadUrl,
   * goForward and navigateBack act at once instead of deferring again. For example, with
   * pendingHistoryOffset at -2, one navigateBack runs and the offset is then zeroed.
   */
  private void resetScrollState ()
    {
    contentPane.hide ();
    transitionActive = false;
    navigationPending = false;
    swipeNavigating = false;
    flushPendingTouches ();
    if ( pendingLoadUrl != null )
      {
      loadUrl ( pendingLoadUrl );
      pendingLoadUrl = null;
      }
    else if ( pendingHistoryOffset > 0 )
      {
      goForward ();
      }
    else if ( pendingHistoryOffset < 0 )
      {
      navigateBack ( false );
      }
    pendingHistoryOffset = 0;
    }

  private void showHtmlView ()
    {
    webContainer.setVisibility ( View.VISIBLE );
    }

  private void hideHtmlView ()
    {
    webContainer.setVisibility ( View.INVISIBLE );
    }

  /**
   * Drops the queued copies without replaying them; callers use this when a new gesture or a
   * navigation makes the old events meaningless.
   */
  private void recyclePendingTouches ()
    {
    if ( pendingTouchEvents == null )
      {
      return;
      }
    for ( final MotionEvent event : pendingTouchEvents )
      {
      event.recycle ();
      }
    pendingTouchEvents = null;
    }

  /**
   * Stops any popups, then syncs the toolbar to the current URL. When loadMode is 0 it is raised
   * to 1 only around refreshToolbar and put back afterwards, so the refresh sees mode 1 without
   * changing the tab's stored mode.
   */
  private void refreshNavigationState ()
    {
    String url = getUrl ();
    dismissPopups ();
    if ( loadMode == 0 )
      {
      WebPageLayout pageLayout = getTabController ();
      onPageStarted ( url );
      loadMode = 1;
      pageLayout.refreshToolbar ();
      loadMode = 0;
      }
    // The bookmark star is lit only when the bookmark manager has an entry for this exact URL.
    boolean bookmarkEntryExists = AppEngine.getInstance ().getBookmarkManager ().findBookmarkByUrl ( url ) != null;
    addressBar.getController ().setBookmarked ( bookmarkEntryExists );
    setUrlBarText ( url );
    }

  /**
   * Repaints the toolbar for a transition. The vertical position follows the home page's scroll
   * offset when a home page exists, and input mode is 1 when a home page is showing, otherwise 2.
   */
  private void updateToolbarPaint ()
    {
    int pos = 0;
    if ( HomePage.hasInstance () )
      {
      pos = AppEngine.getInstance ().getPageManager ().getPageView ().getScrollOffset ();
      }
    if ( addressBar == null || addressBar.getController () == null )
      {
      return;
      }
    AppEngine.getInstance ().getSkinManager ().applyToControl ( addressBar.getController () );
    addressBar.getController ().setPosition ( 0, pos );
    addressBar.getController ().setInputMode ( hasVideo () ? 1 : 2 );
    addressBar.invalidate ();
    }

  /**
   * Captures the page asynchronously at the page-flip cover size; ScreenShotCallback receives the
   * result along with the stream and web view.
   */
  private void saveSnapshot ()
    {
    IX5WebView wv = getWebView ();
    ByteArrayOutputStream bos = new ByteArrayOutputStream ();
    ScreenShotCallback ssCallback = new ScreenShotCallback ( this, bos, wv ) ;
    captureScreenshot ( ssCallback , PageItem.coverBoxWidth, PageItem.coverBoxHeight );
    }

  /**
   * Records whether the toolbar menu was visible, then forces it on for the length of the load;
   * restoreLoadingState undoes this when loading ends.
   */
  private void saveLoadingState ()
    {
    if ( addressBar != null )
      {
      savedLoadingState = addressBar.getMenuView ().isVisible ();
      addressBar.setMenuEnabled ( true );
      }
    }

  private void restoreLoadingState ()
    {
    if ( addressBar != null )
      {
      addressBar.setMenuEnabled ( savedLoadingState );
      }
    }

  /**
   * Ends a load: currentProgress goes back to the value saved by startProgress and the address bar
   * is enabled and dismissed.
   */
  private void resetProgress ()
    {
    lastProgressTime = 0L;
    loadingActive = false;
    currentProgress = savedProgress;
    if ( addressBar != null )
      {
      addressBar.setDisabled ( false );
      addressBar.dismiss ();
      }
    }

  // 0 when the size is below 1 KB or a whole multiple of its unit, otherwise 1
  private int isAlignedUnit ( int size )
    {
    int digits = 1;
    // Thresholds are 1024, 1024² and 1024³ compared as floats. For example 2048 lies in [1024,
    // 1048576) and 2048 % 1024 == 0, so the result is 0; 1500 gives 1; and 500 is below 1024, so
    // it gives 0.
    if ( size < 1024.0F )
      {
      digits = 0;
      }
    else if ( 1024.0F <= size && size < 1.048576E06F ? 0.0F == size % 1024.0F
            : 1.048576E06F <= size && size < 1.0737418E09F ? 0.0F == size % 1.048576E06F
            : 0.0F == size % 1.0737418E09F )
      {
      digits = 0;
      }
    return digits;
    }

  /**
   * Draws a page bitmap for previews. A native page supplies its own region capture and the scale
   * is ignored. Otherwise the result is a white RGB_565 bitmap; null is returned after an
   * out-of-memory error, once memory has been released.
   */
  private Bitmap createPageBitmap ( int width, int height, float scale, boolean fromHistory )
    {
    if ( nativePage != null )
      {
      releaseStalePage ( nativePage );
      return nativePage.captureRegion ( width, height );
      }
    Bitmap snapshot = null;
    try
      {
      snapshot = Bitmap.createBitmap ( width, height, Bitmap.Config.RGB_565 );
      snapshot.eraseColor ( -1 );
      // A scale of 0 means "fit": when the target is portrait and the view landscape, the scale
      // follows height, otherwise width. For example, target 200x300 with view 800x480 gives
      // 300/480 = 0.625, while target 240x400 with view 480x800 gives 240/480 = 0.5.
      if ( scale == 0 )
        {
        float aspect = (float)width / height;
        int viewWidth = getWidth ();
        int viewHeight = getHeight ();
        if ( viewWidth < 1 )
          {
          viewWidth = getTabController ().getViewWidth ();
          }
        if ( viewHeight < 1 )
          {
          viewHeight = getTabController ().getViewHeight ();
          }
        if ( aspect < 1f && ( (float)viewWidth / viewHeight ) > 1f )
          {
          scale = (float)height / viewHeight;
          }
        else
          {
          scale = (float)width / viewWidth;
          }
        }
      Canvas canvas = new Canvas ( snapshot );
      // Painting happens only when fromHistory is false or there is no container; otherwise the
      // white bitmap is returned as it is. With no web view, the saved snapshot bytes are decoded
      // and stretched over the whole bitmap.
      if ( !fromHistory || webContainer == null )
        {
        final IX5WebView wv = getWebView ();
        if ( wv != null )
          {
          canvas.scale ( scale, scale );
          wv.paintContents ( canvas, 134, 64 );
          }
        else if ( snapshotBytes != null )
          {
          Bitmap draw = BitmapFactory.decodeStream ( new ByteArrayInputStream ( snapshotBytes ) );
          canvas.setDrawFilter ( new PaintFlagsDrawFilter ( 0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG ) );
          canvas.drawBitmap ( draw, null, new RectF ( 0, 0, snapshot.getWidth (), snapshot.getHeight () ), null );
          draw.recycle ();
          }
        }
      }
    catch ( OutOfMemoryError e )
      {
      e.printStackTrace ();
      AppEngine.getInstance ().releaseMemory ( 0 );
      snapshot = null;
      }
    return snapshot;
    }

  /**
   * Renders a native page into an ARGB_8888 bitmap. After an out-of-memory error it tries once
   * more at half size, so 1080x1920 becomes 540x960; if both tries fail it returns null.
   */
  private Bitmap captureComponentBitmap ( BrowserCore page, int width, int height, boolean fullSize )
    {
    releaseStalePage ( page );
    Bitmap bitmap = null;
    for ( int j = 0; j < 2 && bitmap == null; j++ )
      {
      try
        {
        bitmap = Bitmap.createBitmap ( width, height, Bitmap.Config.ARGB_8888 );
        }
      catch ( OutOfMemoryError e )
        {
        width >>= 1;
        height >>= 1;
        }
      }
    if ( bitmap != null )
      {
      if ( page instanceof HomePage )
        {
        ( (HomePage)page ).reloadPage ();
        }
      NavCallback pageView = page.getNavCallback ();
      boolean dialogVisible = true;
      // Unless fullSize is set, the page's navigation component is hidden during the draw and its
      // earlier visibility is restored afterwards.
      if ( pageView != null && pageView instanceof UiComponent && !fullSize )
        {
        dialogVisible = ( (UiComponent)pageView ).isVisible ();
        ( (UiComponent)pageView ).setVisible ( false );
        }
      int pageWidth;
      if ( page instanceof View )
        {
        pageWidth = ( (View)page ).getWidth ();
        }
      else
        {
        pageWidth = ( (UiComponent)page ).getWidth ();
        }
      final Canvas c = new Canvas ( bitmap );
      c.save ();
      // A landscape target whose height equals the page width is drawn rotated. For width 800,
      // height 480 and page width 480, the canvas turns 90° about (400, 240) and shifts by (160,
      // -160), and the skin background is drawn over an 480x800 area. Otherwise the page is scaled
      // to the target width, so a 720-wide page into 360 uses 0.5.
      if ( width != height && height == pageWidth )
        {
        c.rotate ( 90f, width / 2, height / 2 );
        c.translate ( ( width - height ) / 2, ( height - width ) / 2 );
        drawSnapshotClipped ( c, height, width );
        }
      else if ( pageWidth != width )
        {
        float s = (float)width / pageWidth;
        c.scale ( s, s );
        }
      if ( page instanceof View )
        {
        ( (View)page ).draw ( c );
        }
      else
        {
        ( (UiComponent)page ).draw ( c, null );
        }
      c.restore ();
      if ( pageView != null && pageView instanceof UiComponent && !fullSize )
        {
        ( (UiComponent)pageView ).setVisible ( dialogVisible );
        }
      }
    return bitmap;
    }

  /**
   * Builds the web view container, or keeps the current one. With a container already present it
   * returns early unless X5 is enabled, power is set and the current instance is not a system
   * WebView; only in that case is the old container released, emptied and removed before a new one
   * is made.
   */
  private void createWebView ( byte loadMode, boolean power )
    {
    boolean x5Enabled = AppEngine.getInstance ().isX5Enabled ();
    addressBar = pageHost.getToolbarView ();
    if ( webContainer != null )
      {
      boolean isSystemWebview = webContainer.getWebView ().getWebViewInstance () instanceof WebView;
      if ( !x5Enabled || !power || isSystemWebview )
        {
        return;
        }
      webContainer.release ();
      webContainer.removeAllViews ();
      removeView ( webContainer );
      webContainer = null;
      EngineManager.getInstance ().getStatCollector ().countBehavior ( 7402 );
      }
    webContainer = new QubeWebViewContainer ( AppEngine.getInstance ().getContext () );
    addView ( webContainer, new RelativeLayout.LayoutParams ( -1, -1 ) );
    SelectListener listener = new SelectListener ();
    listener.setContainer ( webContainer );
    WebViewWizard wizard = AppEngine.getInstance ().getWebViewWizard ();
    // With power set, the wizard mode is switched before the web view is created and set back to
    // the X5 setting afterwards, so only this creation sees the changed mode.
    if ( power )
      {
      wizard.setWizardMode ( !power, true );
      }
    IX5WebView wv = wizard.createWebview ( AppEngine.getInstance ().getContext (), listener, true, loadMode );
    // If the wizard returns no web view, the new container stays in the layout with no clients,
    // listeners or user agent set up.
    if ( wv != null )
      {
      QubeWebViewClient qubeWebViewClient = new QubeWebViewClient ( this );
      wv.setWebViewClient ( wizard.createWebViewClient ( qubeWebViewClient ) );
      QubeWebChromeClient qubeWebChromeClient = new QubeWebChromeClient ( this );
      wv.setWebChromeClient ( wizard.createWebChromeClient ( qubeWebChromeClient ) );

      wv.onVisibilityChanged ( true );
      wv.setWebBackForwardListClient ( new HistoryListener ( this ) );
      wv.setDownloadListener ( new DownloadStartListener ( this ) );
      wv.setH5VideoWatchingListener ( new PlayTimeListener ( this ) );
      PageHost host = new PageHost ();
      // The page host wraps the new web view; the chrome client read back through it is given the
      // container, and the container is then bound to the host and the selection listener.
      host.bindWebView ( wv );
      ( (QubeWebChromeClient)host.webView.getWebChromeClient () ).setContainer ( webContainer );
      webContainer.setPage ( host, listener );
      webContainer.setUseSystemWebView ( isSystemWebView () );
      webContainer.attachWebView ( true );
      // The hit-test helper is made once per tab view and only for a system WebView; later
      // rebuilds keep the first one.
      if ( isSystemWebView () && webViewHelper == null )
        {
        webViewHelper = new HitTestHandler ( (WebView)webContainer.getWebView ().getWebViewInstance () );
        }
      if ( isSystemWebView () )
        {
        ( (WebView)webContainer.getWebView ().getWebViewInstance () ).setScrollBarStyle ( View.SCROLLBARS_INSIDE_OVERLAY );
        }
      if ( power )
        {
        wizard.setWizardMode ( x5Enabled, true );
        requestFocus ();
        requestLayout ();
        }
      new CallbackRunnable ( this );
      resetTitleHeight ( 0 );
      refreshUserAgent ();
      }
    }

  /**
   * Paints the current skin bitmap as background over an area whose width is the first argument
   * and height the second. If the area fits within the bitmap width, it is clipped and drawn at
   * the origin; otherwise the bitmap is tiled across a strip as wide as the area and as tall as
   * the bitmap. Nothing is drawn when the skin has no bitmap.
   */
  private void drawSnapshotClipped ( Canvas canvas, int videoHeight, int extraWidth )
    {
    Bitmap bi = AppEngine.getInstance ().getSkinManager ().getCurrentBitmap ();
    if ( bi != null )
      {
      Paint p = new Paint ();
      if ( videoHeight <= bi.getWidth () )
        {
        canvas.save ();
        canvas.clipRect ( 0, 0, videoHeight, extraWidth );
        canvas.drawBitmap ( bi, 0, 0, p );
        canvas.restore ();
        }
      else
        {
        CanvasUtils.drawBitmapTiled ( canvas, p, new Rect ( 0, 0, videoHeight, bi.getHeight () ), bi );
        }
      }
    }

  /**
   * Shows the load status text only while loading and only when a toolbar exists. flag disables
   * the address bar during the load, and a hidden bar is brought to the front and shown first.
   */
  private void updateTitleAndStatus ( String progressText, String parameter, boolean flag )
    {
    if ( !loadingActive || addressBar == null )
      {
      return;
      }
    addressBar.setDisabled ( flag );
    if ( addressBar.getVisibility () != View.VISIBLE )
      {
      addressBar.bringToFront ();
      addressBar.onShow ();
      }
    addressBar.loadData ( progressText, parameter );
    if ( hasVideo () )
      {
      addressBar.getController ().setInputMode ( 1 );
      }
    else
      {
      addressBar.getController ().setInputMode ( 0 );
      }
    }

  private boolean canNavigateTo ( IX5WebHistoryItem item )
    {
    boolean navigationBlocked = !hasNativePage () ? ( item != null && item.getUrl ().toLowerCase ().startsWith ( "qb://home" ) ) || addressBar.getVisibility () == View.VISIBLE : ( nativePage.getNavCallback () != null ? ( (UiComponent)nativePage.getNavCallback () ).getTop () >= 0 : true );
    return !navigationBlocked;
    }

  private boolean allowsHistoryJump ( int offsets[] )
    {
    if ( isSystemWebView () || getWebView () == null )
      {
      return false;
      }
    boolean allowPreview = true;
    for ( final int position : offsets )
      {
      final IX5WebHistoryItem entry = getWebView ().getHistoryItem ( position );
      if ( isAppUrl ( entry ) )
        {
        final BrowserCore page = pageFactory.getPage ( entry.getUrl (), offsets[0] > offsets[1] ? 1 : 0, entry.getId () );
        if ( page != null && !page.isLoading () )
          {
          allowPreview = false;
          break;
          }
        }
      }
    return allowPreview;
    }

  private boolean requestHistoryPreviews ( final int[] offsets, final Message cb )
    {
    boolean handled = false;
    final IX5WebView.PaintRequest requests[] = new IX5WebView.PaintRequest[ offsets.length ];
    final int previewWidth = getWidth ();
    final int previewHeight = getHeight ();
    // Returns false, and sends nothing, when the view has no size yet or there is no web view;
    // toggle uses that false to clear swipeNavigating.
    if ( previewWidth >= 1 && previewHeight >= 1 && getWebView () != null )
      {
      boolean needsAsync = false;
      for ( int j = 0; j < offsets.length; ++j )
        {
        final int offset = offsets[ j ];
        final IX5WebHistoryItem entry = getWebView ().getHistoryItem ( offset );
        final IX5WebView.PaintRequest request = IX5WebView.PaintRequest.create ( offset, previewWidth, previewHeight );
        requests[ j ] = request;
        if ( isAppUrl ( entry ) )
          {
          final IX5WebView.PaintResult result = new IX5WebView.PaintResult ();
          result.request = request;
          request.cacheResult = result;
          result.bitmap = captureComponentBitmap ( pageFactory.getPage ( entry.getUrl (), offsets[0] > offsets[1] ? 1 : 0, entry.getId () ), previewWidth, previewHeight, false );
          continue;
          }
        request.config = Bitmap.Config.RGB_565;
        needsAsync = true;
        }
      // If any entry needs the web view, the whole request array goes to requestPaint, which
      // replies to cb itself. Otherwise the cached results are gathered in order into cb.obj and
      // the message is sent right away.
      if ( needsAsync )
        {
        if ( getWebView () == null || isSystemWebView () )
          {
          return false;
          }
        getWebView ().requestPaint ( requests, cb );
        }
      else
        {
        final IX5WebView.PaintResult results[] = new IX5WebView.PaintResult[ requests.length ];
        for ( int j = 0; j < requests.length; ++j )
          {
          results[ j ] = requests[ j ].cacheResult;
          }
        cb.obj = results;
        cb.sendToTarget ();
        }
      handled = true;
      }
    return handled;
    }

  /**
   * Draws the system WebView as it now shows on screen, scaled into the target size; null comes
   * back when there is no container or it is not measured yet. An unmeasured tab view is first
   * laid out at its fallback size so the sizes below are not zero.
   */
  final Bitmap captureWholePicture ( int width, int height )
    {
    Bitmap bitmap = null;
    refreshSkin ();
    if ( getWidth () == 0 || getHeight () == 0 )
      {
      layout ( 0, 0, getViewWidth (), getViewHeight () );
      }
    try
      {
      if ( webContainer == null || webContainer.getWebView () == null )
        {
        return null;
        }
      // The system WebView gives no picture of its page (capturePicture is null there): the view
      // itself is drawn, as it shows the page now, at the size of the frame it fills.
      WebView fullPicture = (WebView)webContainer.getWebView ().getWebViewInstance ();
      if ( webContainer.getWidth () == 0 || webContainer.getHeight () == 0 )
        {
        return null;
        }
      bitmap = Bitmap.createBitmap ( width, height, Bitmap.Config.RGB_565 );
      float dtRatio = (float)width / height;
      float picRatio = (float)webContainer.getWidth () / webContainer.getHeight ();
      float viewWidth = getViewWidth ();
      float viewHeight = getViewHeight ();
      // The view size is limited to the container's size before the scale is chosen. For example,
      // a target of 360x640 with a 720x1280 container gives width/viewWidth = 0.5; the negative
      // scroll shift then puts the visible part of the page at the origin.
      if ( webContainer.getWidth () < viewWidth )
        {
        viewWidth = webContainer.getWidth ();
        }
      if ( webContainer.getHeight () < viewHeight )
        {
        viewHeight = webContainer.getHeight ();
        }
      float scale;
      if ( dtRatio < 1f && picRatio > 1f )
        {
        scale = (float)height / viewHeight;
        }
      else
        {
        scale = (float)width / viewWidth;
        }
      Canvas canvas = new Canvas ( bitmap );
      canvas.scale ( scale, scale );
      canvas.translate ( -fullPicture.getScrollX (), -fullPicture.getScrollY () );
      fullPicture.draw ( canvas );
      }
    catch ( OutOfMemoryError e )
      {
      AppEngine.getInstance ().releaseMemory ( 0 );
      bitmap = null;
      }
    return bitmap;
    }

  static WebPageLayout getTabController ()
    {
    return AppEngine.getInstance ().getPageManager ().getPageView ();
    }

  /**
   * Called before each capture of a native page. A component flagged needsRefresh is closed
   * through the factory and its flag cleared, so this happens once for each time the flag is set.
   */
  private void releaseStalePage ( BrowserCore page )
    {
    if ( page instanceof UiComponent )
      {
      UiComponent component = (UiComponent)page;
      if ( component.needsRefresh )
        {
        pageFactory.closePage ( page );
        component.needsRefresh = false;
        }
      }
    }

  private static boolean isAppUrl ( IX5WebHistoryItem entry )
    {
    boolean isAppUrl = false;
    if ( entry != null )
      {
      String url = entry.getUrl ();
      if ( url != null )
        {
        isAppUrl = url.toLowerCase ().startsWith ( "qb://" );
        }
      }
    return isAppUrl;
    }

  /**
   * Falls back to the screen height before the first layout, when getHeight() is still 0;
   * getViewWidth does the same for width.
   */
  private int getViewHeight ()
    {
    int height = getHeight ();
    if ( height == 0 )
      {
      height = AppEngine.getInstance ().getScreenHeight ();
      }
    return height;
    }

  /**
   * Used for system WebViews: a native page supplies its own capture, otherwise the whole parent
   * view is drawn unscaled into an RGB_565 bitmap of the requested size. Null comes back when
   * there is no parent or when the bitmap could not be allocated.
   */
  private Bitmap captureParentBitmap ( int width, int height )
    {
    Bitmap bitmap = null;
    if ( nativePage != null )
      {
      releaseStalePage ( nativePage );
      bitmap = nativePage.captureRegion ( width, height );
      return bitmap;
      }
    refreshSkin ();
    View parentView = (View)getParent ();
    if ( parentView == null )
      {
      return null;
      }
    try
      {
      bitmap = Bitmap.createBitmap ( width, height, Bitmap.Config.RGB_565 );
      final Canvas c = new Canvas ( bitmap );
      parentView.draw ( c );
      }
    catch ( OutOfMemoryError oe )
      {
      oe.printStackTrace ();
      AppEngine.getInstance ().releaseMemory ( 0 );
      }
    return bitmap;
    }

  private int getViewWidth ()
    {
    int width = getWidth ();
    if ( width == 0 )
      {
      width = AppEngine.getInstance ().getScreenWidth ();
      }
    return width;
    }

  /**
   * sizeMode 0 maps to smaller, 2 to larger and 3 to largest; 1, -1 and any other value keep
   * normal. The first argument is not read.
   */
  private void applyTextSize ( int fontSize, int sizeMode )
    {
    if ( getWebView () != null )
      {
      IX5WebSettings.TextSize ws = IX5WebSettings.TextSize.NORMAL;
      WebSettings.TextSize ss = WebSettings.TextSize.NORMAL;
      // remap text size from integers to known text sizes
      switch ( sizeMode )
        {
        case 0:
          ws = IX5WebSettings.TextSize.SMALLER;
          ss = WebSettings.TextSize.SMALLER;
          break;

        case 2:
          ws = IX5WebSettings.TextSize.LARGER;
          ss = WebSettings.TextSize.LARGER;
          break;

        case 3:
          ws = IX5WebSettings.TextSize.LARGEST;
          ss = WebSettings.TextSize.LARGEST;
          break;

        case 1:
        case -1:
        default:
          break;
        }

      // The same size is written to whichever engine's settings back this tab; the mapped values
      // above keep the two engines at the same step.
      if ( isSystemWebView () )
        {
        WebView wv = ( (WebView)getWebView ().getWebViewInstance () );
        wv.getSettings ().setTextSize ( ss );
        }
      else
        {
        IX5WebView wv = getWebView ();
        wv.getSettings ().setTextSize ( ws );
        }
      }
    }

  /**
   * A negative step goes back and a positive one goes forward; without a web view nothing happens.
   */
  private void goBackOrForward ( int steps )
    {
    IX5WebView wv = getWebView ();
    if ( wv == null )
      {
      return;
      }
    wv.goBackOrForward ( steps );
    }

  /**
   * A URL that contains any of the listed host fragments gets the default HTTP user agent whatever
   * the view mode is; every other URL gets the view-mode agent from refreshUserAgent. The test is
   * a plain substring match, so a fragment in the path or query also matches. The caller must have
   * checked that a web view exists.
   */
  private void applyUserAgentFor ( String url )
    {
    if ( url.contains ( ".google.com" ) || url.contains ( ".youtube.com" ) || url.contains ( ".mobango.com" ) || url.contains ( ".gmail.com" ) || url.contains ( "m.espn.go.com" ) )
      {
      getWebView ().getSettings ().setUserAgentString ( HttpRequest.getUserAgent () );
      }
    else
      {
      refreshUserAgent ();
      }
    }

  /**
   * Changes visibility only when it differs from the current state, then relays out and redraws
   * the page's control host if it has one. The cast assumes the native page is a UiComponent.
   */
  private void setNativeVisible ( boolean visible )
    {
    if ( nativePage != null )
      {
      UiComponent ui = (UiComponent)nativePage;
      if ( ui.isVisible () != visible )
        {
        ui.setVisible ( visible );
        if ( ui.getControlHost () != null )
          {
          ( ui ).getControlHost ().layoutControls ();
          ( ui ).getControlHost ().scheduleDraw ();
          }
        }
      }
    }

  /**
   * Does nothing unless a load is active. Passing false ends the load: resetProgress runs, then
   * setLoadProgress(100, true) stores 0 as the current progress without refreshing the navigation
   * state.
   */
  private void setProgressVisible ( boolean status )
    {
    if ( loadingActive )
      {
      if ( addressBar != null )
        {
        addressBar.setControllerActive ( status );
        }
      if ( !status )
        {
        resetProgress ();
        setLoadProgress ( 100, true );
        }
      }
    }

  private boolean isMenuOrPopupShowing ()
    {
    return AppEngine.getInstance ().getPageManager ().isAnyDialogShowing ()
            || FullScreenController.isWindowFullScreen ( AppEngine.getInstance ().getActivity ().getWindow () );
    }

  @Override
  public int getViewCount ()
    {
    return 0;
    }

  public DialogInterface.OnCancelListener createCancelListener ()
    {
    return new DialogCancelListener ( this );
    }

  public DialogInterface.OnDismissListener createDismissListener ()
    {
    return new DialogDismissListener ( this );
    }

  /**
   * A system WebView is captured through the parent view at screen size; X5 paints its contents at
   * this view's size with scale 1.
   */
  @Override
  public Bitmap getScreenshot ()
    {
    final Bitmap bitmap;

    if ( isSystemWebView () )
      {
      bitmap = captureRegion ( AppEngine.getInstance ().getScreenWidth (), AppEngine.getInstance ().getScreenHeight () );
      }
    else
      {
      bitmap = captureScaled ( getWidth (), getHeight (), 1f );
      }

    return bitmap;
    }

  /**
   * The X5 path passes scale 0, meaning fit, and fromHistory true to createPageBitmap.
   */
  @Override
  public Bitmap captureRegion ( int width, int height )
    {
    Bitmap bitmap;

    if ( isSystemWebView () )
      {
      bitmap = captureParentBitmap ( width, height );
      }
    else
      {
      bitmap = createPageBitmap ( width, height, 0f, true );
      }
    return bitmap;
    }

  /**
   * The cases are tried in order: a native page captures itself; a system WebView draws its
   * visible page and ignores scale; a negative scale returns null; otherwise the X5 contents are
   * painted at the given scale with filtering. Without a web view the bitmap is returned
   * unpainted; after an out-of-memory error, memory is released and null returned.
   */
  @Override
  public Bitmap captureScaled ( int width, int height, float scale )
    {
    Bitmap bitmap = null;
    if ( nativePage != null )
      {
      releaseStalePage ( nativePage );
      bitmap = nativePage.captureRegion ( width, height );
      }
    else if ( isSystemWebView () )
      {
      bitmap = captureWholePicture ( width, height );
      }
    else if ( scale < 0 )
      {
      return null;
      }
    else
      {
      try
        {
        bitmap = Bitmap.createBitmap ( width, height, Bitmap.Config.RGB_565 );
        Canvas canvas = new Canvas ( bitmap );
        canvas.scale ( scale, scale );
        canvas.setDrawFilter ( new PaintFlagsDrawFilter ( 0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG ) );
        if ( getWebView () != null )
          {
          getWebView ().paintContents ( canvas, 134, 64 );
          }
        }
      catch ( OutOfMemoryError e )
        {
        e.printStackTrace ();
        AppEngine.getInstance ().releaseMemory ( 0 );
        bitmap = null;
        }
      }

    return bitmap;
    }

  public Point getLongPressPoint ()
    {
    if ( getWebView () != null )
      {
      return getWebView ().getLongPressPoint ();
      }
    return null;
    }

  public TextSelectionHelper getSelectionInfo ()
    {
    return null;
    }

  public AnimatedToolbarView getToolbar ()
    {
    return addressBar;
    }

  @Override
  public NavCallback getNavCallback ()
    {
    // For a web page the toolbar's controller is the navigation callback, so addressBar must not
    // be null here.
    return nativePage != null ? nativePage.getNavCallback () : addressBar.getController ();
    }

  public HostCallback getWindowCallback ()
    {
    return windowListener;
    }

  /**
   * Set in the constructor and cleared by destroyWebView; notifyWindowClosed checks it for null.
   */
  private HostCallback windowListener;

  @Override
  public ShareParams getShareParams ()
    {
    if ( nativePage != null )
      {
      return nativePage.getShareParams ();
      }
    ShareParams p = new ShareParams ( 0 );
    p.setTitle ( getTitle () ).setUrl ( getUrl () );
    return p;
    }

  public MttCtrlNormalView getNativeView ()
    {
    return nativeOverlay;
    }

  public IX5WebView getWebView ()
    {
    return webContainer != null ? webContainer.getWebView () : null;
    }

  @Override
  public String getTitle ()
    {
    // A native page gives its own title. With no web view, the title saved in savedState under
    // "currentTitle" is used; otherwise the web view's title.
    return nativePage != null ? nativePage.getTitle () : getWebView () == null ? savedState.getString ( "currentTitle" ) : getWebView ().getTitle ();
    }

  public void refreshUserAgent ()
    {
    if ( getWebView () != null )
      {
      applyUserAgent ( AppEngine.getInstance ().getSettings ().getViewMode () );
      }
    }

  public void setScale ( float l )
    {
    if ( pageScale != l )
      {
      pageScale = l;
      }
    }

  /**
   * Called with the load progress when loading state resets; it ends any transition and replays
   * held touches, URLs or history steps.
   */
  public void onLoadingReset ( int progress )
    {
    resetScrollState ();
    }

  @Override
  public void onPageChangeStart ( int nextOffset, int prevOffset )
    {
    }

  public void onScrollTypeChanged ( int offset, int limit, IX5WebView.ScrollType newValue )
    {
    }

  /**
   * Maps bytes received into the part of the bar not yet filled. For example, savedProgress 20,
   * progress 300 and max 1000 give 80 * 300 / 1000 + 20 = 44. The long cast keeps the product from
   * overflowing, since 80 * 30,000,000 is past the int range.
   */
  public void onLoadProgress ( int progress, int max, String title )
    {
    if ( max <= 0 || !loadingActive )
      {
      return;
      }
    int percent = (int)( (long)( 100 - savedProgress ) * progress / max + savedProgress );
    if ( progress < max )
      {
      setLoadProgress ( percent, true );
      // Status text is updated at most once every 100 ms while loading; at completion the final
      // text is always shown and the bar is enabled again.
      if ( System.currentTimeMillis () - lastProgressTime > 100 )
        {
        lastProgressTime = System.currentTimeMillis ();
        updateTitleAndStatus ( TextUtils2.formatSizeDigits ( progress, isAlignedUnit ( progress ) ), progressTitle, true );
        }
      }
    else
      {
      updateTitleAndStatus ( TextUtils2.formatSizeDigits ( progress, isAlignedUnit ( progress ) ), progressTitle, false );
      setProgressVisible ( false );
      restoreLoadingState ();
      setLoadProgress ( 100, true );
      }
    }

  /**
   * Values of 100 or more are stored as 0 so the next startProgress begins from an empty bar, but
   * the tab's progress wrapper still gets the raw value. With outVisible false and the tab active,
   * the toolbar is resynced to the URL as well.
   */
  public void setLoadProgress ( int nextProgress, boolean outVisible )
    {
    currentProgress = nextProgress;
    if ( nextProgress >= 100 )
      {
      currentProgress = 0;
      if ( !outVisible && !pageHost.isInactive () )
        {
        refreshNavigationState ();
        }
      }
    if ( addressBar != null )
      {
      pageHost.getTabState ().webViewWrapper.setProgressPercent ( nextProgress, outVisible );
      if ( hasVideo () )
        {
        addressBar.getController ().setInputMode ( 1 );
        }
      else
        {
        addressBar.getController ().setInputMode ( 0 );
        }
      }
    }

  /**
   * If either bitmap is missing or recycled, the animation is skipped and the web view steps
   * straight by prevOffset. Otherwise the two frames are ordered so the current page slides to the
   * target. Forward puts [current, target] starting at 0 and animates to 1; back puts [target,
   * current] starting at 1 and animates to 0.
   */
  public void startHistoryTransition ( Bitmap prevBitmap, int prevOffset, Bitmap nextBitmap )
    {
    if ( nextBitmap == null || nextBitmap.isRecycled () || prevBitmap == null
            || prevBitmap.isRecycled () )
      {
      navigationPending = false;
      swipeNavigating = false;
      goBackOrForward ( prevOffset );
      return;
      }
    if ( getWebView () == null )
      {
      return;
      }
    Drawable[] frames = new Drawable[2];
    int index;
    int current;
    if ( prevOffset > 0 )
      {
      frames[0] = new TransparentBitmapDrawable ( this, prevBitmap );
      frames[1] = new TransparentBitmapDrawable ( this, nextBitmap );
      index = 1;
      current = 0;
      }
    else
      {
      frames[0] = new TransparentBitmapDrawable ( this, nextBitmap );
      frames[1] = new TransparentBitmapDrawable ( this, prevBitmap );
      index = 0;
      current = 1;
      }
    contentPane.menu.clearFrames ();
    contentPane.menu.setDragging ( false );
    contentPane.menu.setFrames ( frames, current );
    contentPane.relayoutIfSizeChanged ();
    int offset = 0;
    if ( HomePage.hasInstance () )
      {
      offset = AppEngine.getInstance ().getPageManager ().getPageView ().getScrollOffset ();
      }
    addressBar.getController ().setPosition ( 0, offset );
    IX5WebHistoryItem curItem = getWebView ().getHistoryItem ( prevOffset );
    // The toolbar shows the target entry ahead of the animation: a native page copies its own
    // address bar state, and otherwise the entry's title and URL are used. The cast assumes a
    // native page's navigation component is an AddressBar.
    if ( curItem != null )
      {
      BrowserCore page = pageFactory.getPage ( curItem.getUrl (),
              prevOffset > 0 ? 0 : 1,
              curItem.getId () );
      if ( page != null )
        {
        if ( page.getNavCallback () != null )
          {
          ( (AddressBar)page.getNavCallback () ).copyStateTo ( addressBar.getController () );
          }
        }
      else
        {
        if ( curItem.getTitle () != null )
          {
          addressBar.getController ().onTitleChanged ( curItem.getTitle () );
          }
        addressBar.getController ().setLink ( curItem.getUrl () );
        }
      }
    boolean canNavigate = canNavigateTo ( curItem );
    addressBar.bringToFront ();
    if ( canNavigate )
      {
      canShowPreview ();
      }
    else
      {
      addressBar.onVisibilityHint ( false );
      }
    // Pending messages with what 0 are dropped and the native overlay is hidden, so only the
    // content pane frames show while it animates.
    uiHandler.removeMessages ( 0 );
    nativeOverlay.setVisibility ( View.INVISIBLE );
    contentPane.menu.animateToPage ( index );
    }

  /**
   * Sets up a drag between up to three frames: a back frame, the current thumbnail, and a forward
   * frame. A missing neighbour bitmap is replaced by the thumbnail when history allows that
   * direction. For example, with canGoBack, no previous bitmap and a next bitmap, the frames are
   * [thumb, thumb, next] and currentPos is 1.
   */
  public void startNavigationTransition ( Bitmap prevBitmap, Bitmap thumbnail, Bitmap nextBitmap )
    {
    if ( thumbnail == null || thumbnail.isRecycled () )
      {
      swipeNavigating = false;
      return;
      }
    if ( getWebView () == null )
      {
      return;
      }
    final Vector<Drawable> sequence = new Vector<Drawable> ( 3 );
    if ( prevBitmap != null && !prevBitmap.isRecycled () )
      {
      sequence.add ( new TransparentBitmapDrawable ( this, prevBitmap ) );
      }
    else if ( getWebView ().canGoBack () )
      {
      sequence.add ( new TransparentBitmapDrawable ( this, thumbnail ) );
      }
    sequence.add ( new TransparentBitmapDrawable ( this, thumbnail ) );
    final int currentPos = sequence.size () - 1;
    if ( nextBitmap != null && !nextBitmap.isRecycled () )
      {
      sequence.add ( new TransparentBitmapDrawable ( this, nextBitmap ) );
      }
    else if ( getWebView ().canGoForward () )
      {
      sequence.add ( new TransparentBitmapDrawable ( this, thumbnail ) );
      }
    final Drawable slides[] = new Drawable[ sequence.size () ];
    sequence.toArray ( slides );
    contentPane.menu.clearFrames ();
    scrollDelta = 0;
    // The drag starts with an offset taken from the tracker's horizontal velocity; the tracker is
    // then reset so the next gesture starts clean.
    contentPane.menu.setScrollOffset ( (int)gestureTracker.getVelocityX () );
    gestureTracker.reset ();
    contentPane.menu.setDragging ( true );
    contentPane.menu.setFrames ( slides, currentPos );
    contentPane.relayoutIfSizeChanged ();
    if ( addressBar.getVisibility () != View.VISIBLE && !canShowPreview () )
      {
      addressBar.onShow ();
      }
    uiHandler.removeMessages ( 0 );
    updateToolbarPaint ();
    nativeOverlay.setVisibility ( View.INVISIBLE );
    transitionActive = true;
    contentPane.menu.setTouchEnabled ( true );
    // Held touches are replayed through the superclass so they skip this class's copying and
    // tracking and reach the content pane, which is now in drag mode.
    if ( pendingTouchEvents != null )
      {
      final ArrayList<MotionEvent> queuedEvents;
      queuedEvents = pendingTouchEvents;
      pendingTouchEvents = null;
      for ( final MotionEvent event : queuedEvents )
        {
        super.dispatchTouchEvent ( event );
        event.recycle ();
        }
      queuedEvents.clear ();
      }
    }

  /**
   * When the web view already has a URL, its history entry 0 is removed before the bundle is
   * restored. A web view must exist.
   */
  public void restoreInstanceState ( Bundle bundle )
    {
    IX5WebView iwebview = getWebView ();
    if ( getUrl () != null )
      {
      iwebview.removeHistoryItem ( 0 );
      }
    bundle.getString ( "currentUrl" );
    iwebview.restoreState ( bundle );
    }

  public void setNativePage ( BrowserCore page )
    {
    // While resumed, the old native page is stopped and the new one is attached and started. In
    // both cases the page is then shown and its tab made the current one.
    if ( resumed )
      {
      if ( nativePage != null && nativePage != page )
        {
        nativePage.stopLoading ();
        }
      nativePage = page;
      if ( page != null )
        {
        nativeOverlay.setContent ( (UiComponent)page );
        page.onResume ();
        }
      }
    nativePage = page;
    // From here on the page must not be null. The new page is shown, any text selection is closed
    // and the overlay takes focus, whether or not the tab was resumed.
    if ( nativePage.hasVideo () )
      {
      addressBar.updateLayout ( true );
      }
    if ( isSelectionActive () )
      {
      exitSelection ();
      }
    contentPane.hide ();
    nativeOverlay.setVisibility ( View.VISIBLE );
    nativeOverlay.requestFocus ();
    setPageType ( PageType.NATIVE_PAGE );
    AppEngine.getInstance ().getPageManager ().getPageView ().setCurrentTab ( pageHost );
    }

  /**
   * HTML shows the web container and hides the overlay, and NATIVE_PAGE does the reverse. Any
   * other type hides whichever layer the previous type showed, which is why pageType is updated
   * only after the switch.
   */
  public void setPageType ( PageType newType )
    {
    switch ( newType )
      {
      case HTML_PAGE:
        nativeOverlay.setVisibility ( View.INVISIBLE );
        showHtmlView ();
        break;
      case NATIVE_PAGE:
        hideHtmlView ();
        nativeOverlay.setVisibility ( View.VISIBLE );
        break;
      default:
        if ( pageType == PageType.HTML_PAGE )
          {
          hideHtmlView ();
          }
        else if ( pageType == PageType.NATIVE_PAGE )
          {
          nativeOverlay.setVisibility ( View.INVISIBLE );
          }
      }
    pageType = newType;
    }

  /**
   * A tab that is not resumed cancels the request at once. Otherwise the handler is kept for the
   * later reply, and the dialog is shown only if the page manager returns an EditDialog for that
   * id.
   */
  public void showHttpAuthDialog ( IHttpAuthHandler handler, String proxyHost, String realm,
          String authName, String authHost, String credential, int type )
    {
    if ( !isResumed () )
      {
      handler.cancel ();
      return;
      }
    pendingAuthHandler = handler;
    String title = String.format ( ResourceUtils.getString ( R.string.http_auth_title ),
            realm );
    SyncListener l = AppEngine.getInstance ().getPageManager ().getOrCreatePage ( 3000 );
    if ( l instanceof EditDialog )
      {
      authDialog = (EditDialog)l;
      authDialog.setContent ( title, authHost, credential, new HttpAuthCallback ( this, proxyHost,
              realm ) );
      authDialog.show ();
      }
    }

  /**
   * Looks for a horizontal swipe during gesture scrolling. It is ignored while a swipe is already
   * running, after the gesture was counted, during text selection, while suppressSnapshot is
   * clear, and once the gesture has scrolled 12 pixels or more.
   */
  public void onSwipeScroll ( IX5WebView.ScrollType state, int deltaX, int deltaY )
    {
    if ( swipeNavigating || gestureConsumed || isSelectionActive () )
      {
      return;
      }
    if ( !suppressSnapshot || state != IX5WebView.ScrollType.ScrollTypeGesture || scrollDistance >= 12 )
      {
      return;
      }
    scrollDelta += deltaX;
    gestureTracker.compute ( true, true );
    // It fires when the summed horizontal scroll passes scrollSlop and the tracker's angle is
    // below 45. For example, with scrollSlop 24, deltas of 10, 10 and 10 reach 30 on the third
    // call. With swipe enabled it asks for back, current and forward previews; otherwise it only
    // counts the swipe toward the settings tip.
    if ( Math.abs ( scrollDelta ) > scrollSlop && gestureTracker.getAngle () < 45.0 )
      {
      if ( AppEngine.getInstance ().getSettings ().isSwipeEnabled () )
        {
        historyStep = 0;
        swipeNavigating = true;
        requestHistoryPreviews ( new int[] { -1, 0, 1 }, historyHandler
                .obtainMessage ( 9 ) );
        }
      else
        {
        historyStep += scrollDelta < 0 ? 1 : -1;
        if ( Math.abs ( historyStep ) == 2 )
          {
          getTabController ().showSettingsTip ();
          }
        gestureConsumed = true;
        }
      scrollDelta = 0;
      }
    }

  @Override
  protected void onFocusChanged ( boolean gainFocus, int direction, Rect previouslyFocusedRect )
    {
    super.onFocusChanged ( gainFocus, direction, previouslyFocusedRect );
    // The swipe count for the settings tip starts again whenever focus changes.
    historyStep = 0;
    }

  @Override
  public boolean onInterceptTouchEvent ( MotionEvent ev )
    {
    // While a transition is animating, this view takes every event, so onTouchEvent sends it to
    // the content pane instead of the web view.
    return transitionActive && contentPane.menu.isAnimating () ? true : super.onInterceptTouchEvent ( ev );
    }

  @Override
  public boolean onKeyDown ( int keyCode, KeyEvent event )
    {
    // While a native page is shown, key presses are left unhandled here; key-up events otherwise
    // go to the web container.
    return hasNativePage () ? false : super.onKeyDown ( keyCode, event );
    }

  @Override
  public boolean onKeyUp ( int keyCode, KeyEvent event )
    {
    return hasNativePage () ? false : webContainer.onKeyUp ( keyCode, event );
    }

  @Override
  public boolean onTouchEvent ( MotionEvent event )
    {
    return contentPane.hitTest ( event );
    }

  /**
   * Adds horizontal plus vertical distance for gesture scrolls. For example, (0,0) to (5,8) adds
   * 13; once the total reaches 12, touch copying stops for this gesture.
   */
  public void onScrollAccumulate ( IX5WebView.ScrollType state, int startX, int startY, int endX, int endY )
    {
    if ( state == IX5WebView.ScrollType.ScrollTypeGesture )
      {
      scrollDistance += Math.abs ( endX - startX ) + Math.abs ( endY - startY );
      if ( scrollDistance >= 12 )
        {
        touchTracking = false;
        }
      }
    }

  @Override
  public boolean onTrackballEvent ( MotionEvent event )
    {
    return hasNativePage () ? false : super.onTrackballEvent ( event );
    }

  public void onScrollBarChanged ( int horizontal, int vertical )
    {
    }

  @Override
  public void onWindowFocusChanged ( boolean hasWindowFocus )
    {
    super.onWindowFocusChanged ( hasWindowFocus );
    }

  /**
   * A native page captures itself only while it is the visible page type. A system WebView is
   * drawn at once if its container is measured; otherwise a ScreenShotTask tries again after 1000
   * ms. X5 content is painted into a bitmap filled white by day and opaque black at night. The
   * listener is called synchronously, with null after an out-of-memory error.
   */
  @Override
  public void captureScreenshot ( ScreenShotListener listener, int width, int height )
    {
    if ( nativePage != null && pageType == PageType.NATIVE_PAGE )
      {
      releaseStalePage ( nativePage );
      nativePage.captureScreenshot ( listener, width, height );
      }
    else if ( isSystemWebView () )
      {
      Bitmap bitmap = captureWholePicture ( width, height );
      if ( bitmap == null )
        {
        ScreenShotTask screenShotTask = new ScreenShotTask ( this, width, height, listener );
        postDelayed ( screenShotTask , 1000 );
        }
      else
        {
        listener.onScreenShotFinished ( bitmap );
        }
      }
    else
      {
      Bitmap bitmap;
      try
        {
        bitmap = Bitmap.createBitmap ( width, height, Bitmap.Config.RGB_565 );
        if ( AppEngine.getInstance ().getSettings () != null
                && !AppEngine.getInstance ().getSettings ().isNightMode () )
          {
          bitmap.eraseColor ( -1 );
          }
        else if ( AppEngine.getInstance ().getSettings () != null
                && AppEngine.getInstance ().getSettings ().isNightMode () )
          {
          bitmap.eraseColor ( -16777216 );
          }
        float aspect = (float)width / height;
        int viewWidth = getWidth ();
        int viewHeight = getHeight ();
        if ( viewWidth < 1 )
          {
          viewWidth = getTabController ().getViewWidth ();
          }
        if ( viewHeight < 1 )
          {
          viewHeight = getTabController ().getViewHeight ();
          }
        float scale;
        // The same fit rule as createPageBitmap: a portrait target with a landscape view scales by
        // height, otherwise by width.
        if ( aspect < 1f && ( (float)viewWidth / viewHeight ) > 1f )
          {
          scale = (float)height / viewHeight;
          }
        else
          {
          scale = (float)width / viewWidth;
          }
        final Canvas canvas = new Canvas ( bitmap );
        IX5WebView webView = getWebView ();
        canvas.scale ( scale, scale );
        if ( webView != null )
          {
          // The contents are invalidated before painting so the bitmap shows the current state
          // rather than what was last drawn.
          webView.invalidateContents ();
          webView.paintContentsUpdate ( canvas, 134, 64 );
          }
        else if ( snapshotBytes != null )
          {
          Bitmap draw = BitmapFactory.decodeStream ( new ByteArrayInputStream ( snapshotBytes ) );
          canvas.setDrawFilter ( new PaintFlagsDrawFilter ( 0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
                  | Paint.DITHER_FLAG ) );
          canvas.drawBitmap ( draw, null, new RectF ( 0, 0, bitmap.getWidth (), bitmap.getHeight () ), null );
          draw.recycle ();
          }
        listener.onScreenShotFinished ( bitmap );
        }
      catch ( OutOfMemoryError e )
        {
        e.printStackTrace ();
        AppEngine.getInstance ().releaseMemory ( 0 );
        listener.onScreenShotFinished ( null );
        }
      }
    }

  public void pasteText ( CharSequence cs )
    {
    if ( getWebView () != null )
      {
      getWebView ().pasteText ( cs );
      }
    }

  /**
   * During a swipe or a pending navigation the URL is held and loaded later by resetScrollState.
   * Null URLs, and tabs with no web view, are ignored. URLs that handleSpecialUrl consumes go no
   * further.
   */
  @Override
  public void loadUrl ( String url )
    {
    if ( swipeNavigating || navigationPending )
      {
      pendingLoadUrl = url;
      return;
      }
    if ( getWebView () == null )
      {
      return;
      }
    if ( url == null )
      {
      return;
      }
    suppressSnapshot = false;
    if ( handleSpecialUrl ( url ) )
      {
      return;
      }
    boolean isWhiteListUrl = HostWhitelist.isListed ( url );
    boolean isSystemWebview = webContainer.getWebView ().getWebViewInstance () instanceof WebView;
    // A whitelisted URL on an X5 instance calls createWebView with power set, which replaces the
    // container before loading.
    if ( isWhiteListUrl && !isSystemWebview )
      {
      createWebView ( HomePage.MODE_QUICK_LINK, true );
      }
    if ( url.startsWith ( "qb://" ) )
      {
      if ( nativePage != null && url.startsWith ( "qb://home" ) && nativePage instanceof HomePage )
        {
        if ( isSystemWebView () )
          {
          setNativePage ( nativePage );
          }
        if ( ( (UiComponent)nativePage ).getControlHost () == null )
          {
          setNativePage ( nativePage );
          }
        ( (HomePage)nativePage ).scrollToTop ();
        }
      else
        {
        BrowserCore page = pageFactory.getPage ( url, -1, -1 );
        if ( page != null && page != nativePage )
          {
          setNativePage ( page );
          page.loadUrl ( url );
          AppEngine.getInstance ().getPageManager ().getPageView ().hideMenuTip ();
          if ( isX5WebView () )
            {
            if ( getWebView () == null )
              {
              return;
              }
            getWebView ().loadUrl ( url );
            }
          }
        }
      getTabController ().postInvalidate ();
      }
    else
      {
      // Only when no native page is showing is the HTML layer switched in here. With X5 and a
      // native page shown, the native page stays up while the web view loads, until
      // onPageCommitted sees a non-qb URL and calls switchToHtmlPage.
      if ( !hasNativePage () )
        {
        switchToHtmlPage ();
        }
      AppEngine.getInstance ().getPageManager ().getPageView ().hideMenuTip ();
      if ( isSystemWebView () && pageType == PageType.NATIVE_PAGE )
        {
        switchToHtmlPage ();
        }
      applyUserAgentFor ( url );
      getWebView ().loadUrl ( url );
      }
    if ( isSelectionActive () )
      {
      exitSelection ();
      }
    }

  @Override
  public void loadUrlWithListener ( String url, RequestBody listener )
    {
    // The body comes from the RequestBody and is posted to the URL; neither a web view nor the
    // listener is checked for null.
    getWebView ().postUrl ( url, listener.getData () );
    }

  /**
   * On leaving a native page, unless suppressSnapshot is set, a picture of the tab background with
   * the overlay drawn on top becomes the container's snapshot and the navigation bar goes full
   * screen. The next touch clears both through dispatchTouchEvent. The native page is stopped only
   * if the tab is resumed.
   */
  public void switchToHtmlPage ()
    {
    if ( nativePage != null )
      {
      if ( !suppressSnapshot )
        {
        Picture picture = new Picture ();
        Canvas canvas = picture.beginRecording ( getWidth (), getHeight () );
        getTabController ().drawWithBackground ( canvas );
        nativeOverlay.draw ( canvas );
        picture.endRecording ();
        Drawable d = new PictureDrawable ( picture );
        d.setBounds ( 0, 0, getWidth (), getHeight () );
        webContainer.setSnapshot ( d, true );
        AppEngine.getInstance ().getNavBar ().setFullScreen ( true );
        }
      else
        {
        webContainer.setSnapshot ( null, true );
        }
      if ( resumed )
        {
        nativePage.stopLoading ();
        }
      nativePage = null;
      resetTitleHeight ( 0 );
      }
    setPageType ( PageType.HTML_PAGE );
    }

  public void sendResumeMessage ( String resume, String pause, String leave, final Message resp )
    {
    if ( getWebView () != null )
      {
      getWebView ().sendResumeMsg ( resume, pause, leave, resp );
      }
    }

  /**
   * Records which page should show without changing view visibility. A new native page is loaded
   * at once only when animation is false; a non-qb URL drops the native page and marks the type as
   * HTML.
   */
  public void loadNativeOrHtml ( String url, boolean animation, int loadMode )
    {
    if ( url != null && url.startsWith ( "qb://" ) )
      {
      BrowserCore page = pageFactory.getPage ( url, -1, loadMode );
      if ( page != null )
        {
        if ( page != nativePage )
          {
          nativePage = page;
          if ( !animation )
            {
            page.loadUrl ( url );
            }
          }
        pageType = PageType.NATIVE_PAGE;
        }
      }
    else
      {
      if ( hasNativePage () )
        {
        nativePage = null;
        }
      pageType = PageType.HTML_PAGE;
      }
    }

  /**
   * Bookmark state goes into the tab state even for inactive tabs, with any lookup failure treated
   * as not bookmarked; the toolbar is updated only for the active tab.
   */
  public void onPageCommitted ( String url, boolean keepContent, int direction, int historyId )
    {
    if ( url != null )
      {
      boolean bookmarked;
      try
        {
        bookmarked = AppEngine.getInstance ().getBookmarkManager ().findBookmarkByUrl ( url ) != null;
        }
      catch ( Throwable e )
        {
        bookmarked = false;
        }
      pageHost.getTabState ().hasBookmark = bookmarked;
      if ( addressBar != null && !pageHost.isInactive () )
        {
        addressBar.getController ().setBookmarked ( bookmarked );
        addressBar.getController ().setPosition ( 0,
                AppEngine.getInstance ().getPageManager ().getPageView ().getScrollOffset () );
        addressBar.getController ().setInputMode ( 0 );
        AppEngine.getInstance ().getSkinManager ().applyToControl ( addressBar.getController () );
        }
      if ( url.startsWith ( "qb://" ) )
        {
        BrowserCore page = pageFactory.getPage ( url, direction, historyId );
        if ( page != null && page != nativePage )
          {
          String pageUrl = page.getUrl ();
          if ( !keepContent || pageUrl == null || pageUrl.length () <= 0 )
            {
            page.loadUrl ( url );
            }
          if ( resumed )
            {
            setNativePage ( page );
            }
          else
            {
            nativePage = page;
            pageType = PageType.NATIVE_PAGE;
            }
          }
        }
      else
        {
        switchToHtmlPage ();
        }
      String key = getUrlHash ();
      }
    }

  /**
   * clearCache runs first, stopping any load and hiding the menu. Then the first matching case
   * wins: the native page's own back step, closing the selection when asked, counting the step
   * while a navigation is pending, and finally a direct goBack or a preview request answered with
   * message 8.
   */
  @Override
  public void navigateBack ( boolean exitSelection )
    {
    clearCache ();
    if ( nativePage != null && nativePage.canGoBack () )
      {
      nativePage.navigateBack ( false );
      }
    else if ( getWebView ().isSelectionMode () && exitSelection )
      {
      exitSelection ();
      }
    else if ( navigationPending )
      {
      pendingHistoryOffset--;
      }
    else if ( canGoBack () )
      {
      if ( isSelectionActive () )
        {
        exitSelection ();
        }
      recyclePendingTouches ();
      int[] offsets = { 0, -1 };
      if ( !allowsHistoryJump ( offsets ) )
        {
        if ( getWebView () != null )
          {
          getWebView ().goBack ();
          }
        }
      else
        {
        requestHistoryPreviews ( offsets, historyHandler.obtainMessage ( 8 ) );
        }
      }
    }

  /**
   * Only a real change is applied; newSize is the size mode mapped by applyTextSize. When notify
   * is set and the X5 view refuses font changes, a toast is shown, but the size is still applied.
   */
  public void setTextSize ( boolean notify, int oldSize, int newSize )
    {
    if ( oldSize != newSize )
      {
      if ( notify && getWebView () != null && isX5WebView () && !getWebView ().isEnableSetFont () )
        {
        ToastUtils.show ( ResourceUtils.getString ( R.string.page_copy_failed ), 0 );
        }
      applyTextSize ( oldSize, newSize );
      }
    }

  /**
   * An empty list answers the web view with -2 and shows nothing. enabledFlags must be at least as
   * long as items, and y is moved down by the toolbar's top offset.
   */
  public void showListBox ( String[] items, int[] enabledFlags, int x, int y, int width, int height, int selected )
    {
    if ( items.length <= 0 )
      {
      webContainer.getWebView ().replyListBox ( -2 );
      }
    else
      {
      if ( addressBar != null )
        {
        y += addressBar.topOffset;
        }
      listBox = new PopupDialog ( AppEngine.getInstance ().getActivity (), width, height, items.length );
      PopupDialog dialog = listBox;
      dialog.enableCompactMode ();
      dialog.setWidth ( selected );
      dialog.setOnDismissListener ( new DismissListener ( this, dialog ) );
      ListBoxClickListener clickListener = new ListBoxClickListener ( this, enabledFlags, dialog );
      int fontSize;
      // Font size follows row height: 12 gives 12 - 4 = 8, while 40 gives 40 * 3 / 5 = 24.
      if ( height <= 15 )
        {
        fontSize = height - 4;
        }
      else
        {
        fontSize = height * 3 / 5;
        }
      dialog.setTextColor ( fontSize );
      // widest item text decides the popup width
      short maxTextWidth = TextUtils2.measureLength ( items[0], fontSize );
      // Keeps the widest measured item; widths 50, 80 and 60 leave 80.
      int j = 0;
      while ( j < items.length - 1 )
        {
        short textWidth = TextUtils2.measureLength ( items[ j + 1 ], fontSize );
        if ( textWidth <= maxTextWidth )
          {
          textWidth = maxTextWidth;
          }
        j++;
        maxTextWidth = textWidth;
        }
      int count = items.length;
      for ( int k = 0; k < count; k++ )
        {
        dialog.addTextItem ( items[ k ], null, clickListener, k, enabledFlags[ k ], width, height );
        }
      // The popup is the widest text plus the dialog's paddings and margins, but never narrower
      // than the requested width.
      int popupWidth = maxTextWidth + ( dialog.getLeftPadding () * 2 + dialog.getIconMargin () * 2
              + dialog.getIconMarginTop () + dialog.getTopPadding () );
      if ( popupWidth <= width )
        {
        popupWidth = width;
        }
      if ( selected >= 0 && selected < count && enabledFlags[ selected ] != 0 )
        {
        dialog.selectItem ( selected );
        }
      int displayWidth = AppEngine.getInstance ().getScreenWidth ();
      int visibleWidth;
      if ( x >= 0 && x + popupWidth > displayWidth )
        {
        visibleWidth = displayWidth - x;
        }
      else if ( x < 0 )
        {
        visibleWidth = popupWidth + x;
        if ( visibleWidth > displayWidth )
          {
          visibleWidth = displayWidth;
          }
        }
      else
        {
        visibleWidth = popupWidth;
        }
      // Keeps the popup on screen. For example, with display 720, x 600, popupWidth 200 and width
      // 150, visibleWidth is 120 and x becomes 600 + 120 - 200 = 520. Since 520 + 200 is not past
      // 720, the width stays 200.
      if ( x + popupWidth > displayWidth )
        {
        x = x + ( visibleWidth <= width ? visibleWidth : width ) - popupWidth;
        if ( x >= 0 && x + popupWidth > displayWidth )
          {
          popupWidth = displayWidth - x;
          }
        else if ( x < 0 )
          {
          popupWidth += x;
          if ( popupWidth > displayWidth )
            {
            popupWidth = displayWidth;
            }
          }
        }
      else
        {
        popupWidth = visibleWidth;
        }
      dialog.setBounds ( x, y, popupWidth, height );
      dialog.show ();
      }
    }

  public boolean hasNativePage ()
    {
    return nativePage != null;
    }

  public boolean canAnimate ( int type )
    {
    return true;
    }

  public boolean handleSpecialUrl ( String url )
    {
    boolean handled = true;
    if ( !UrlUtils.isHandlerUrl ( url ) && !UrlUtils.isHandlerAliasUrl ( url ) )
      {
      if ( !UrlUtils.isAddressUrl ( url ) && !UrlUtils.isAddressAliasUrl ( url ) )
        {
        if ( UrlUtils.isTargetUrl ( url ) )
          {
          String target = UrlUtils.extractTarget ( url );
          if ( target != null )
            {
            AppEngine.getInstance ().getIntentHandler ().openTarget ( target );
            return handled;
            }
          }
        else
          {
          if ( UrlUtils.isEngineUrl ( url ) )
            {
            AppEngine.getInstance ().openEngineUrl ( url );
            return handled;
            }
          if ( UrlUtils.isForwardUrl ( url ) )
            {
            AppEngine.getInstance ().getIntentHandler ().viewUrl ( url );
            return handled;
            }
          if ( UrlUtils.isQbUrl ( url ) )
            {
            if ( url.startsWith ( "qb://debug" ) )
              {
              if ( getWebView () == null )
                {
                return false;
                }
              getWebView ().loadUrl ( "file:///android_asset/qbdebug/debug.html" );
              return handled;
              }
            if ( url.startsWith ( "qb://appcenter/" ) )
              {
              if ( getWebView () == null )
                {
                return false;
                }
              // The system WebView loads no qb:// page: the tab opens the app centre's page itself.
              if ( isSystemWebView () )
                {
                loadUrl ( HostStrings.APP_CENTER_URL );
                return handled;
                }
              getWebView ().loadUrl ( HostStrings.APP_CENTER_URL );
              return handled;
              }
            return AppEngine.getInstance ().handleQbUrl ( url );
            }
          if ( UrlUtils.isExternalUrl ( url ) )
            {
            AppEngine.getInstance ().getIntentHandler ().viewUrl ( url );
            return handled;
            }
          }
        }
      else
        {
        String address = UrlUtils.extractAddress ( url );
        if ( address != null )
          {
          AppEngine.getInstance ().getIntentHandler ().openAddress ( address );
          return handled;
          }
        }
      handled = false;
      }
    else
      {
      AppEngine.getInstance ().getIntentHandler ().viewUri ( url );
      }
    return handled;
    }

  @Override
  public boolean pageDown ( boolean bottom )
    {
    if ( nativePage != null )
      {
      return nativePage.pageDown ( bottom );
      }
    else if ( getWebView () != null )
      {
      // For a web page this pages down by this view's height.
      return getWebView ().pageDown ( false, getHeight () );
      }
    return false;
    }

  @Override
  public boolean isLoading ()
    {
    return true;
    }

  @Override
  public Bitmap getThumbnail ()
    {
    Bitmap bitmap;
    if ( nativePage != null )
      {
      releaseStalePage ( nativePage );
      bitmap = nativePage.getThumbnail ();
      }
    else if ( isSystemWebView () )
      {
      // capturePicture covers the picture's own full size, which can be far larger than the
      // screen. A missing or zero-sized picture, or an out-of-memory error, gives null.
      Picture picture = ( (WebView)webContainer.getWebView ().getWebViewInstance () ).capturePicture ();
      if ( picture == null )
        {
        bitmap = null;
        }
      else
        {
        int width = picture.getWidth ();
        int height = picture.getHeight ();
        if ( width != 0 && height != 0 )
          {
          try
            {
            bitmap = Bitmap.createBitmap ( width, height, Bitmap.Config.RGB_565 );
            picture.draw ( new Canvas ( bitmap ) );
            }
          catch ( OutOfMemoryError e )
            {
            AppEngine.getInstance ().releaseMemory ( 0 );
            bitmap = null;
            }
          }
        else
          {
          bitmap = null;
          }
        }
      }
    else if ( getWebView () == null )
      {
      bitmap = null;
      }
    else
      {
      // X5 returns a synchronous snapshot of the whole page.
      bitmap = getWebView ().snapshotWholePageSynchronously ( Bitmap.Config.RGB_565 );
      }
    return bitmap;
    }

  public Bitmap captureContent ( int width, int height, float scale )
    {
    // Unlike captureRegion, fromHistory is false here, so the web view's contents are painted at
    // the given scale.
    return createPageBitmap ( width, height, scale, false );
    }

  public AnimatedToolbarView getAddressBar ()
    {
    return addressBar;
    }

  @Override
  public String getUrl ()
    {
    // With neither a native page nor a web view, an empty string comes back instead of null.
    return nativePage != null ? nativePage.getUrl () : getWebView () != null ? getWebView ().getUrl () : new String ( "" );
    }

  /**
   * Mode 1, and any value not listed, use the default HTTP user agent. Mode 0 uses the same fixed
   * string as mode 3 when a proxy is active, and the default otherwise. Mode 2 uses its own fixed
   * string.
   */
  public void applyUserAgent ( int agentType )
    {
    if ( getWebView () == null )
      {
      return;
      }
    switch ( agentType )
      {
      case 0:
        if ( NetworkState.isProxy () )
          {
          getWebView ().getSettings ()
                  .setUserAgentString (
                          "Opera/9.80 (Android; Opera Mini/7.28879/27.1662; U; en-us) Presto/2.8.119 Version/11.10" );
          }
        else
          {
          getWebView ().getSettings ().setUserAgentString ( HttpRequest.getUserAgent () );
          }
        break;
      case 1:
        getWebView ().getSettings ().setUserAgentString ( HttpRequest.getUserAgent () );
        break;
      case 2:
        getWebView ()
                .getSettings ()
                .setUserAgentString (
                        "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_5_7; en-us) AppleWebKit/530.17 (KHTML, like Gecko) "
                                + "Version/4.0 Safari/530.17" );
        break;
      case 3:
        getWebView ()
                .getSettings ()
                .setUserAgentString (
                        "Opera/9.80 (Android; Opera Mini/7.28879/27.1662; U; en-us) Presto/2.8.119 Version/11.10" );
        break;
      default:
        getWebView ().getSettings ().setUserAgentString ( HttpRequest.getUserAgent () );
        break;
      }
    }

  /**
   * When the offsets differ the web view steps once: final 0 and previous 1 give +1, and any case
   * where final is greater gives -1. Only the cancel case, with equal offsets, clears the flags,
   * restores the visible layer and calls resetScrollState here; after a real step they stay set
   * until onLoadingReset runs.
   */
  @Override
  public void onPageChangeEnd ( int finalOffset, int prevOffset )
    {
    if ( finalOffset != prevOffset )
      {
      int offset = finalOffset < prevOffset ? 1 : -1;
      goBackOrForward ( offset );
      if ( swipeNavigating )
        {
        // Swipe-driven steps are counted with a separate statistic code for each direction.
        EngineManager.getInstance ().getStatCollector ().countBehavior ( offset == -1 ? 14 : 13 );
        }
      }
    else
      {
      swipeNavigating = false;
      navigationPending = false;
      if ( hasNativePage () )
        {
        nativeOverlay.setVisibility ( View.VISIBLE );
        contentPane.hide ();
        hideHtmlView ();
        }
      else
        {
        showHtmlView ();
        }
      resetScrollState ();
      }
    contentPane.menu.setDragging ( false );
    transitionActive = false;
    if ( isMenuOrPopupShowing () )
      {
      uiHandler.removeMessages ( 0 );
      }
    }

  public void replaceText ( CharSequence cs )
    {
    if ( getWebView () != null )
      {
      getWebView ().replaceTextfieldText ( cs.toString () );
      }
    }

  /**
   * Stores the URL in the tab state and notifies listeners; nothing happens when there is no
   * toolbar.
   */
  public void setCurrentUrl ( String currentUrl )
    {
    if ( addressBar != null )
      {
      TabState state = pageHost.getTabState ();
      state.currentUrl = currentUrl;
      state.notifyChanged ( pageHost );
      if ( hasVideo () )
        {
        addressBar.getController ().setInputMode ( 1 );
        }
      else
        {
        addressBar.getController ().setInputMode ( 0 );
        }
      }
    }

  public void sendRememberMessage ( String resume, String pause, String leave, final Message resp )
    {
    if ( getWebView () != null )
      {
      getWebView ().sendRememberMsg ( resume, pause, leave, resp );
      }
    }

  public void onNightModeChanged ( boolean night )
    {
    }

  public boolean isResumed ()
    {
    return resumed;
    }

  public boolean canSwipeBack ( int type )
    {
    return true;
    }

  /**
   * For a web page this scrolls up by a page of this view's height and returns the web view's
   * result.
   */
  @Override
  public boolean setDesktopMode ( boolean desktop )
    {
    if ( nativePage != null )
      {
      return nativePage.setDesktopMode ( desktop );
      }
    else if ( getWebView () != null )
      {
      return getWebView ().pageUp ( false, getHeight () );
      }
    return false;
    }

  public String getUrlHash ()
    {
    // Built from this object's identity hash, not from the URL.
    return Integer.toHexString ( hashCode () );
    }

  public void onDestroyInternal ()
    {
    }

  /**
   * Everything is skipped without a web view. Otherwise the theme goes to the toolbar, the web
   * view's day setting is set to the inverse of night mode, the native page is closed through the
   * factory, and contents are redrawn unless compositing is hardware.
   */
  public void applyTheme ( int themeId )
    {
    if ( getWebView () != null )
      {
      if ( addressBar != null )
        {
        addressBar.applyTheme ( themeId );
        AppEngine.getInstance ().getSkinManager ().applyToControl ( addressBar.getController () );
        }
      getWebView ().getSettings ().setDayOrNight ( !AppEngine.getInstance ().getSettings ().isNightMode () );
      pageFactory.closePage ( nativePage );
      if ( renderMode != CompositeMode.COMPOSITE_HARDWARE )
        {
        getWebView ().invalidateContents ();
        }
      }
    }

  public void onScrollBarChanged2 ( int horizontal, int vertical )
    {
    }

  /**
   * Puts the toolbar back to its idle state for a URL: menu fully opaque, dialogs closed, mode 0,
   * and position following the home page's scroll. Held touches are dropped even without a
   * toolbar.
   */
  public void resetToUrl ( String url )
    {
    if ( addressBar != null )
      {
      addressBar.getMenuView ().setAlpha ( 255 );
      setCurrentUrl ( url );
      uiHandler.removeMessages ( 0 );
      AppEngine.getInstance ().getPageManager ().closeAllDialogs ();
      AppEngine.getInstance ().getSkinManager ().applyToControl (
              addressBar.getController () );
      requestLayout ();
      addressBar.getController ().setMode ( (byte)0, false );
      if ( hasVideo () )
        {
        addressBar.getController ().setInputMode ( 1 );
        }
      else
        {
        addressBar.getController ().setInputMode ( 0 );
        }
      int pos = 0;
      if ( HomePage.hasInstance () )
        {
        pos = AppEngine.getInstance ().getPageManager ().getPageView ().getScrollOffset ();
        }
      addressBar.getController ().setPosition ( 0, pos );
      addressBar.invalidate ();
      }
    recyclePendingTouches ();
    }

  public void onModeChanged ( boolean enabled )
    {
    }

  @Override
  public boolean canGoBack ()
    {
    if ( nativePage != null && nativePage.canGoBack () )
      {
      return true;
      }
    if ( getWebView () != null )
      {
      // For host page types that isTypeNineOrTwelve accepts, going back requires two history steps
      // to be available rather than one.
      if ( MainPresenter.isTypeNineOrTwelve ( pageHost.getPageType () ) )
        {
        return getWebView ().canGoBackOrForward ( -2 );
        }
      return getWebView ().canGoBack ();
      }
    return false;
    }

  /**
   * Returns false only when swipe navigation is disabled. open asks for previews of the previous
   * and current entries, otherwise the current and next; if the request cannot start,
   * swipeNavigating is cleared but true is still returned.
   */
  @Override
  public boolean toggle ( boolean open )
    {
    if ( !AppEngine.getInstance ().getSettings ().isSwipeEnabled () )
      {
      return false;
      }
    swipeNavigating = true;
    int offsets[] = new int[2];
    if ( open )
      {
      offsets[0] = -1;
      offsets[1] = 0;
      }
    else
      {
      offsets[0] = 0;
      offsets[1] = 1;
      }
    boolean enabled = requestHistoryPreviews ( offsets, historyHandler
            .obtainMessage ( 11 ) );
    if ( !enabled )
      {
      swipeNavigating = false;
      }
    return true;
    }

  public String getFocusedText ()
    {
    if ( getWebView () != null )
      {
      return getWebView ().getFocusCandidateText ();
      }
    return "";
    }

  public void hideProgress ()
    {
    setProgressVisible ( false );
    }

  /**
   * Passes 0 to the web view whatever height is given.
   */
  public void resetTitleHeight ( int height )
    {
    if ( getWebView () == null )
      {
      return;
      }
    getWebView ().setEmbTitleHeight ( 0 );
    }

  /**
   * Puts the toolbar in mode 1 for a new load. With a native page, full-screen window or open
   * dialog it only updates the layout; otherwise it resets the title height and reapplies the
   * skin.
   */
  public void onPageStarted ( String url )
    {
    if ( addressBar != null )
      {
      addressBar.getController ().setMode ( (byte)1, false );
      addressBar.getController ().refreshState ();
      addressBar.invalidate ();
      if ( nativePage != null || FullScreenController.isWindowFullScreen ( AppEngine.getInstance ().getActivity ().getWindow () )
              || AppEngine.getInstance ().getPageManager ().isAnyDialogShowing () )
        {
        addressBar.updateLayout ( true );
        }
      else
        {
        resetTitleHeight ( 0 );
        AppEngine.getInstance ().getSkinManager ().applyToControl (
                addressBar.getController () );
        }
      }
    }

  public void scheduleRefresh ( boolean enabled )
    {
    DialogCallback task = new DialogCallback ( this, enabled );
    AppEngine.getInstance ().getUiExecutor ().post ( task );
    }

  @Override
  public boolean canGoForward ()
    {
    if ( nativePage != null && nativePage.canGoForward () )
      {
      return true;
      }
    if ( getWebView () != null )
      {
      return getWebView ().canGoForward ();
      }
    return false;
    }

  @Override
  public boolean dispatchKeyEvent ( KeyEvent event )
    {
    return super.dispatchKeyEvent ( event );
    }

  /**
   * Each ACTION_DOWN starts a new copy queue and resets distance, tracking and the consumed flag.
   * Copies are made with obtainNoHistory because the framework reuses the event after dispatch.
   * Any touch also clears a snapshot left by switchToHtmlPage, and every event reaches the
   * velocity tracker.
   */
  @Override
  public boolean dispatchTouchEvent ( MotionEvent ev )
    {
    if ( ( ev.getAction () & MotionEvent.ACTION_MASK ) == MotionEvent.ACTION_DOWN )
      {
      recyclePendingTouches ();
      pendingTouchEvents = new ArrayList<MotionEvent> ();
      scrollDistance = 0;
      touchTracking = true;
      gestureConsumed = false;
      }
    if ( touchTracking && pendingTouchEvents != null )
      {
      pendingTouchEvents.add ( MotionEvent.obtainNoHistory ( ev ) );
      }
    if ( webContainer.getSnapshot () != null )
      {
      webContainer.setSnapshot ( null, true );
      clearMenuState ();
      }
    gestureTracker.addMovement ( ev );
    return super.dispatchTouchEvent ( ev );
    }

  public void dismissPopups ()
    {
    // Nothing happens until the app's start stage is 3. After that the open menu is refreshed,
    // loading display ends, and suppressSnapshot is set, which allows swipe detection and stops
    // the next native-to-HTML switch from recording a snapshot.
    if ( MainPresenter.getStartStage () != 3 )
      {
      return;
      }

    if ( MenuDialog.getInstance ().isShowing () )
      {
      MenuDialog.getInstance ().updateItems ();
      MenuDialog.getInstance ().resetMenu ();
      }
    setProgressVisible ( false );
    suppressSnapshot = true;
    webContainer.setSnapshot ( null, true );
    }

  /**
   * savedProgress takes the bar's current value so this load fills only the rest of it; the status
   * starts at a formatted 1 and the progress at 0.
   */
  public void startProgress ( int number )
    {
    progressTitle = defaultTitle + TextUtils2.formatSizeDigits ( number, isAlignedUnit ( number ) );
    lastProgressTime = System.currentTimeMillis ();
    loadingActive = true;
    savedProgress = currentProgress;
    setProgressVisible ( true );
    saveLoadingState ();
    updateTitleAndStatus ( TextUtils2.formatSizeDigits ( 1f, 1 ), progressTitle, true );
    setLoadProgress ( 0, true );
    }

  public void setUrlBarText ( String url )
    {
    if ( addressBar != null )
      {
      addressBar.getController ().setLink ( url );
      }
    }

  public void setImagesAutoLoad ( boolean disableImages )
    {
    // The flag is passed unchanged to setLoadsImagesAutomatically; a page-stack native page is
    // also redrawn and refreshed.
    if ( getWebView () != null && getWebView ().getSettings () != null )
      {
      getWebView ().getSettings ().setLoadsImagesAutomatically ( disableImages );
      }
    if ( nativePage != null && nativePage instanceof PageStackView )
      {
      ( (PageStackView)nativePage ).invalidateFull ();
      ( (PageStackView)nativePage ).refreshSkin ();
      ( (PageStackView)nativePage ).updateNavigator ();
      }
    }

  @Override
  public boolean isSecure ()
    {
    return nativePage != null ? nativePage.isSecure () : true;
    }

  public void scheduleTabUpdate ()
    {
    WebViewTitleCallback task = new WebViewTitleCallback ( this );
    AppEngine.getInstance ().getUiExecutor ().post ( task );
    }

  /**
   * The tab's stored URL is set to the home title, while the given URL is used only for the
   * bookmark lookup.
   */
  public void onUrlChanged ( String url )
    {
    if ( addressBar != null )
      {
      setCurrentUrl ( WebPageLayout.HOME_TITLE );
      AppEngine.getInstance ().getSkinManager ().applyToControl ( addressBar.getController () );
      addressBar.getController ().setMode ( (byte)0, false );
      if ( hasVideo () )
        {
        addressBar.getController ().setInputMode ( 1 );
        }
      else
        {
        addressBar.getController ().setInputMode ( 0 );
        }
      int pos = 0;
      if ( HomePage.hasInstance () )
        {
        pos = AppEngine.getInstance ().getPageManager ().getPageView ().getScrollOffset ();
        }
      addressBar.getController ().setPosition ( 0, pos );
      if ( url != null )
        {
        boolean bookmarked = AppEngine.getInstance ().getBookmarkManager ().findBookmarkByUrl ( url ) != null;
        addressBar.getController ().setBookmarked ( bookmarked );
        }
      }
    }

  public void setPrefetch ( boolean enabled )
    {
    if ( getWebView () != null )
      {
      getWebView ().getSettings ().setPreFectch ( enabled );
      }
    }

  @Override
  public boolean isPrivate ()
    {
    return !hasNativePage ();
    }

  @Override
  public void refreshSkin ()
    {
    // Reapplies the stored theme, which also closes the native page through applyTheme, and clears
    // the refresh flag set by prepareRestore.
    applyTheme ( AppEngine.getInstance ().getSettingsStore ().getCurrentTheme () );
    needsRefresh = false;
    }

  @Override
  public void goForward ()
    {
    // Mirrors navigateBack without the clearCache call or the selection case, using message 8 when
    // previews are needed.
    if ( nativePage != null && nativePage.canGoForward () )
      {
      nativePage.goForward ();
      }
    else if ( navigationPending )
      {
      pendingHistoryOffset++;
      }
    else if ( canGoForward () )
      {
      if ( isSelectionActive () )
        {
        exitSelection ();
        }
      recyclePendingTouches ();
      int[] offsets = { 0, 1 };
      if ( !allowsHistoryJump ( offsets ) )
        {
        if ( getWebView () != null )
          {
          getWebView ().goForward ();
          }
        }
      else
        {
        requestHistoryPreviews ( offsets, historyHandler.obtainMessage ( 8 ) );
        }
      }
    }

  public void onNativeUrlLoad ( String url )
    {
    // Only acts for a native page with a toolbar: it marks progress complete, puts the toolbar in
    // mode 1, and resets the title height unless the window is full screen or a dialog is showing.
    if ( nativePage == null || addressBar == null )
      {
      return;
      }
    addressBar.getController ().setMode ( (byte)1, false );
    pageHost.getTabState ().webViewWrapper.setProgressPercent ( 100, false );
    addressBar.getController ().refreshState ();
    addressBar.invalidate ();
    if ( FullScreenController.isWindowFullScreen ( AppEngine.getInstance ().getActivity ().getWindow () )
            || AppEngine.getInstance ().getPageManager ().isAnyDialogShowing () )
      {
      return;
      }
    resetTitleHeight ( 0 );
    }

  public void setSavePassword ( boolean savePassword )
    {
    if ( getWebView () != null )
      {
      getWebView ().getSettings ().setSavePassword ( savePassword );
      }
    }

  @Override
  public boolean isWebPage ()
    {
    return nativePage == null;
    }

  @Override
  public void onResume ()
    {
    // A pending restore runs first so a web view exists before anything below uses it. resumed
    // must be true before setNativePage, which attaches and resumes the page only in that state.
    restoreSavedState ();
    if ( needsRefresh )
      {
      refreshSkin ();
      needsRefresh = false;
      }
    resumed = true;
    switch ( pageType )
      {
      case HTML_PAGE:
        showHtmlView ();
        nativeOverlay.setVisibility (View.INVISIBLE);
        break;
      case NATIVE_PAGE:
        if ( nativePage != null )
          {
          setNativePage ( nativePage );
          }
        hideHtmlView ();
        break;
      default:
        break;
      }
    reloadCustomMeta ();
    }

  public void setRememberScale ( boolean enabled )
    {
    if ( getWebView () != null )
      {
      getWebView ().getSettings ().setRememberScaleValue ( enabled );
      }
    }

  @Override
  public boolean isFavorite ()
    {
    return false;
    }

  /**
   * Works as the tab's pause: it clears resumed and hides the current layer, stopping and hiding a
   * native page.
   */
  @Override
  public void stopLoading ()
    {
    resumed = false;
    switch ( pageType )
      {
      case HTML_PAGE:
        hideHtmlView ();
        break;
      case NATIVE_PAGE:
        if ( nativePage != null )
          {
          nativePage.stopLoading ();
          setNativeVisible ( false );
          }
        break;
      default:
        break;
      }
    }

  public void setUnderline ( boolean underline )
    {
    if ( getWebView () != null )
      {
      getWebView ().getSettings ().setEnableUnderLine ( underline );
      getWebView ().invalidateContents ();
      }
    }

  @Override
  public boolean isLoadingPage ()
    {
    return nativePage != null ? nativePage.isLoadingPage () : pageType != PageType.NONE;
    }

  @Override
  public boolean isOpaque ()
    {
    // While the content pane is visible it decides opacity, since it covers the whole view during
    // transitions.
    return contentPane != null && contentPane.getVisibility () == View.VISIBLE ? contentPane.isOpaque () : super.isOpaque ();
    }

  @Override
  public void zoomIn ()
    {
    // Only native pages and system WebViews zoom; an X5 view is left unchanged.
    if ( nativePage != null )
      {
      nativePage.zoomIn ();
      }
    else if ( getWebView () != null && isSystemWebView () )
      {
      ( (WebView)getWebView ().getWebViewInstance () ).zoomIn ();
      }
    }

  /**
   * Deletes the tab's recovery file and detaches the progress finish listener, then drops every
   * owned object. Afterwards contentPane, webContainer, nativeOverlay and gestureTracker are null,
   * so the view must not be used again.
   */
  public void destroyWebView ()
    {
    RecoveryManager.getInstance ().deletePageFile ( pageHost.tabId );
    ProgressTracker tracker = pageHost.getTabState ().webViewWrapper;
    if ( tracker != null )
      {
      tracker.setFinishListener ( (ReadyCallback)null );
      }
    addressBar = null;
    nativePage = null;
    nativeOverlay.content = null;
    nativeOverlay = null;
    pageType = PageType.NONE;
    pageFactory.pause ();
    contentPane.menu.clearFrames ();
    contentPane = null;
    historyHandler.removeCallbacksAndMessages ( null );
    windowListener = null;
    gestureTracker.reset ();
    gestureTracker = null;
    webContainer.release ();
    webContainer = null;
    }

  public void freeMemoryOrSnapshot ( boolean canFreeMemory )
    {
    // With memory freeing allowed the web view frees memory; otherwise an asynchronous snapshot is
    // saved instead.
    IX5WebView wv = getWebView ();
    if ( wv != null )
      {
      if ( canFreeMemory )
        {
        wv.freeMemory ();
        }
      else
        {
        saveSnapshot ();
        }
      }
    }

  @Override
  public boolean canZoomIn ()
    {
    return nativePage != null ? nativePage.canZoomIn () : true;
    }

  @Override
  public void zoomOut ()
    {
    if ( isSelectionActive () )
      {
      exitSelection ();
      }
    if ( nativePage != null )
      {
      nativePage.zoomOut ();
      }
    else
      {
      if ( getWebView () == null )
        {
        return;
        }
      // For a web page this reloads it; either way the loading display is then ended.
      getWebView ().reload ();
      }
    setProgressVisible ( false );
    }

  public void maybeClearView ( boolean clear )
    {
    if ( clear && getWebView () == null )
      {
      }
    }

  @Override
  public boolean canZoomOut ()
    {
    // A web page reports true only when its URL has no bookmark entry.
    if ( nativePage != null )
      {
      return nativePage.canZoomOut ();
      }
    else if ( getWebView () != null
            && AppEngine.getInstance ().getBookmarkManager ().findBookmarkByUrl ( getWebView ().getUrl () ) == null )
      {
      return true;
      }
    return false;
    }

  @Override
  public void clearCache ()
    {
    // Stops the web view's load and resyncs the toolbar, then hides and disables the menu;
    // addressBar must not be null.
    IX5WebView wv = getWebView ();
    if ( wv != null )
      {
      wv.stopLoading ();
      refreshNavigationState ();
      }
    if ( nativePage != null )
      {
      nativePage.clearCache ();
      }
    addressBar.getMenuView ().setAlpha ( 0 );
    addressBar.setMenuEnabled ( false );
    }

  @Override
  public boolean hasVideo ()
    {
    // True only when the native page is the home page, which is what selects input mode 1 across
    // this class.
    return nativePage != null && nativePage instanceof HomePage;
    }

  @Override
  public void onPause ()
    {
    // Only acts while the toolbar is hidden: a web page gets the toolbar laid out and its height
    // passed on, a native page is paused, and factory pages are resumed.
    if ( !isToolbarVisible () )
      {
      if ( nativePage == null )
        {
        if ( addressBar != null )
          {
          addressBar.updateLayout ( true );
          resetTitleHeight ( addressBar.getHeight () );
          }
        }
      else
        {
        nativePage.onPause ();
        }
      pageFactory.resume ();
      }
    }

  @Override
  public boolean isDestroyed ()
    {
    return nativePage != null ? nativePage.isDestroyed () : true;
    }

  public void exitSelection ()
    {
    if ( webContainer != null )
      {
      webContainer.closeSelectionMenu ();
      }
    }

  @Override
  public boolean isNightMode ()
    {
    return hasNativePage () ? nativePage.isNightMode () : true;
    }

  public void enterSelectionMode ()
    {
    if ( getWebView () == null )
      {
      return;
      }
    getWebView ().enterSelectionMode ( false );
    }

  @Override
  public boolean isFullScreen ()
    {
    return hasNativePage () ? nativePage.isFullScreen () : !AppEngine.getInstance ()
            .getPageManager ().isAnyDialogShowing ();
    }

  public void onDetach ()
    {
    }

  @Override
  public boolean isPreviewing ()
    {
    return nativePage != null ? nativePage.isPreviewing () : true;
    }

  public void onAttach ()
    {
    }

  public boolean isSelectionActive ()
    {
    // Selection counts as active in selection mode or when the selection status is 1.
    return getWebView () != null
            && ( getWebView ().isSelectionMode () || getWebView ().seletionStatus () == 1 );
    }

  public void reloadCustomMeta ()
    {
    if ( getWebView () != null )
      {
      getWebView ().reloadCustomMetaData ();
      }
    }

  public boolean canShowPreview ()
    {
    return canAnimate ( 200 );
    }

  /**
   * Runs once per prepared restore. A web view is created only if there is no container yet,
   * because createWebView returns early for an existing one when power is false; the saved bundle
   * is then restored into it and cleared, and the fallback snapshot dropped.
   */
  public void restoreSavedState ()
    {
    if ( !restorePending )
      {
      return;
      }
    restorePending = false;
    createWebView ( HomePage.MODE_NAV, false );
    getWebView ().restoreState ( savedState );
    savedState.clear ();
    snapshotBytes = null;
    }

  public boolean canShowAnimation ()
    {
    return canSwipeBack ( 200 );
    }

  public void prepareRestore ()
    {
    // Destroys the factory's native pages and marks the skin for refresh on the next onResume.
    needsRefresh = true;
    pageFactory.destroy ();
    }

  public boolean isToolbarVisible ()
    {
    return addressBar.getVisibility () == View.VISIBLE;
    }

  public void onTabActivated ()
    {
    }

  public boolean isLoadingActive ()
    {
    return loadingActive;
    }

  public void onTabDeactivated ()
    {
    }

  /**
   * False when X5 is disabled app-wide or the current instance is a system WebView. Before any
   * container exists it is true whenever X5 is enabled, and isSystemWebView is simply its
   * negation.
   */
  public boolean isX5WebView ()
    {
    if ( !AppEngine.getInstance ().isX5Enabled () )
      {
      return false;
      }
    if ( webContainer != null && webContainer.getWebView () != null
            && ( webContainer.getWebView ().getWebViewInstance () instanceof WebView ) )
      {
      return false;
      }
    return true;
    }

  public void resetLoadState ()
    {
    setProgressVisible ( false );
    addressBar.setDisabled ( false );
    }

  public boolean isSystemWebView ()
    {
    return !isX5WebView ();
    }

  /**
   * Calls a non-public WebView method by reflection. On an instance that lacks it, or is not a
   * WebView, the exception is printed and the call does nothing.
   */
  public void finishSelection ()
    {
    try
      {
      Method method = WebView.class.getDeclaredMethod ( "selectionDone" );
      method.setAccessible ( true );
      method.invoke ( webContainer.getWebView ().getWebViewInstance () );
      }
    catch ( Exception e )
      {
      e.printStackTrace ();
      }
    }

  public void notifyWindowClosed ()
    {
    // Reports the tab to the window callback if one is still set, which is no longer the case
    // after destroyWebView.
    if ( windowListener != null )
      {
      windowListener.onTabChanged ( pageHost );
      }
    }

  }
