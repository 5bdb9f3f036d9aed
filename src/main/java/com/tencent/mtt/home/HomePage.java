/*
 * Singleton home page that hosts the start-page card flow inside the browser's page view and
 * answers the browser content interface, so the page manager can show, capture and navigate it
 * like a tab. getInstance builds it lazily, and init sizes the shared StartPageView, offsets it by
 * the header height, adds it as a child and registers this page for manager and scroll callbacks.
 * onResume and stopLoading bracket each visible period through the resumed flag, which also
 * decides whether onState refreshes the page count now or on the next resume. getScreenshot,
 * captureRegion and captureScreenshot share one lock and render through drawScaled, while drawTo
 * paints into a caller-supplied bitmap for transitions.
 */
package com.tencent.mtt.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.dialog.MenuDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.PushChannelManager;
import com.tencent.mtt.engine.http.RequestBody;
import com.tencent.mtt.engine.settings.AppPreferences;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.engine.tasks.WupListener;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.cardflow.Listener;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.share.ShareParams;
import com.tencent.mtt.toolbar.AddressBar;
import com.tencent.mtt.toolbar.NavCallback;
import com.tencent.mtt.toolbar.ToolBar;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.Toggleable;
import com.tencent.mtt.ui.view.ControlHost;
import com.tencent.smtt.export.interfaces.ScreenShotListener;

public class HomePage extends ControlGroup implements BrowserCore, WupListener, Listener {

	/**
	 * Display modes as byte codes; modeFromUrl maps the opt query values 0, 1 and 2 onto them.
	 */
	public static byte MODE_HOME = 0;
	public static byte MODE_NAV = 1;
	public static byte MODE_QUICK_LINK = 2;
	/**
	 * Current mode, shared by all callers; starts as nav, is changed by setMode and by modeFromUrl
	 * for the quick-link URL, and is put back to nav by isLoading.
	 */
	private static byte mode = MODE_NAV;
	/**
	 * The tab type whose tab shows this page (qb://home) when the tab is created.
	 */
	public static byte homeType = MODE_NAV;
	/**
	 * Created on the first getInstance or preload call and then reused; hasInstance tests it
	 * without creating it.
	 */
	private static HomePage instance;
	
	private long lastShowTime = System.currentTimeMillis() - 3000;
	/**
	 * Serializes the three capture paths, which all draw this page's child tree through
	 * drawScaled.
	 */
	private final Object screenshotLock = new Object();
	private StartPageView contentView;
	/**
	 * Becomes true after the first layout with a non-zero size; reportPageShown stays silent until
	 * then.
	 */
	private boolean initialized = false;
	/**
	 * True between onResume and stopLoading; pendingRefresh records an onState call that arrived
	 * while this was false.
	 */
	private boolean resumed = false;
	private boolean pendingRefresh = false;
	/**
	 * Set when the page must be redrawn with new settings before it is next shown or captured.
	 */
	boolean needsRefresh = false;

	/**
	 * Private so that getInstance holds the only instance; init runs with no host.
	 */
	private HomePage() {
		init((ControlHost) null);
	}

	public static byte getMode() {
		return mode;
	}

	/**
	 * Compares the whole URL, so any extra parameter or other spelling yields -1. Only the
	 * quick-link URL also stores the mode; the other two leave mode unchanged. A null url throws
	 * on equals.
	 */
	public static byte modeFromUrl(String url) {
		byte result = -1;
		if (url.equals("qb://home?opt=0")) {
			result = MODE_HOME;
		}
		if (url.equals("qb://home?opt=1")) {
			result = MODE_NAV;
		}
		if (url.equals("qb://home?opt=2")) {
			result = MODE_QUICK_LINK;
			setMode(result);
		}
		return result;
	}

	/**
	 * Scales the canvas so the full screen fits the target, draws the page-view background and
	 * then this group's children, and returns the same bitmap. Example: a 200x200 target on a
	 * 1080x1920 screen has ratio 1, so it scales by width, 200/1080 ≈ 0.185; a 200x300 target on a
	 * 1920x1080 screen scales by height, 300/1080 ≈ 0.278.
	 */
	private Bitmap drawScaled(int width, int height, Bitmap bitmap) {
		float screenRatio = (float) AppEngine.getInstance().getScreenWidth() / AppEngine.getInstance().getScreenHeight();
		float targetRatio = (float) width / height;
		float scale;
		// A portrait target for a landscape screen is scaled by height, otherwise by width
		if (targetRatio < 1 && screenRatio > 1) {
			scale = (float) height / AppEngine.getInstance().getScreenHeight();
		} else {
			scale = (float) width / AppEngine.getInstance().getScreenWidth();
		}
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(scale, scale);
	    AppEngine.getInstance().getPageManager().getPageView().drawWithBackground(canvas);
		drawRecursive(canvas, null, false);
		return bitmap;
	}

	public static HomePage getInstance() {
		if (instance == null) {
			instance = new HomePage();
		}
		return instance;
	}

	public static void setMode(byte nextMode) {
		mode = nextMode;
	}

	private void drawContent(Canvas canvas, int width, int height) {
		AppEngine.getInstance().getPageManager().getPageView().drawBackgroundAndContent(canvas, width, height);
	}

	public static boolean hasInstance() {
		return instance != null;
	}

	/**
	 * Needs the page manager's page view to exist already, since it reaches the web view
	 * controller and the StartPageView singleton. The content view is placed one header height
	 * above this group's top and given the same height as its top margin.
	 */
	private void init(ControlHost host) {
		setSize(2147483646, 2147483646);
		setOrientation((byte) 1);
		
		AddressBar bar = AppEngine.getInstance().getPageManager().getPageView().getWebView().getController();
		bar.setModeAndRefresh((byte) 1);

		contentView = StartPageView.getInstance();
		contentView.setSize(2147483646, 2147483646);
		contentView.setPosition(0, -ResourceUtils.getDimension(R.dimen.card_flow_view_header_height));
		contentView.setMargins(0, ResourceUtils.getDimension(R.dimen.card_flow_view_header_height), 0, 0);
		addChild(contentView);

		EngineManager.getInstance().getWupManager().addListener(this);
		setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_home_mask_normal));

		contentView.setScrollListener(this);
	}

	/**
	 * Builds the singleton ahead of first display so that init's work is not done on first show.
	 */
	public static void preload() {
		getInstance();
	}

	/**
	 * Only a TabPageView current content passes its URL on; any other content is ignored.
	 */
	private void attachWebContent() {
		BrowserCore page = AppEngine.getInstance().getPageManager().getPageView().getCurrentContent();
		if(page instanceof TabPageView) {
			loadUrl(((TabPageView)page).getUrl());
		}
	}

	@Override
	public int getViewCount() {
		return 0;
	}

	/**
	 * Allocates a bitmap of this group's current size but scales as for a full-screen target. On
	 * OutOfMemoryError it asks the engine to free memory and returns null, so callers must handle
	 * null.
	 */
	@Override
	public Bitmap getScreenshot() {
		synchronized (screenshotLock) {
			try {								
				WindowManager wm = (WindowManager)AppEngine.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
			    wm.getDefaultDisplay();							
				Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);	
				return drawScaled(AppEngine.getInstance().getScreenWidth(), AppEngine.getInstance().getScreenHeight(), b);								
			} catch (OutOfMemoryError e) {
			    e.printStackTrace();							
				AppEngine.getInstance().releaseMemory(0); 
				return null;
			}
		}
	}

	/**
	 * Same as getScreenshot at the requested size; getShareParams uses it for a 200x200 thumbnail,
	 * which may be null after an allocation failure.
	 */
	@Override
	public Bitmap captureRegion(int width, int height) {
		synchronized (screenshotLock) {
			try {
				Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				return drawScaled(width, height, b);
			} catch (OutOfMemoryError e) {
			    e.printStackTrace();							
				AppEngine.getInstance().releaseMemory(0);
				return null;
			}			
		}
	}
	
	@Override
	public Bitmap captureScaled(int width, int height, float radian) {
		return null;
	}

	@Override
	public NavCallback getNavCallback() {
		return AppEngine.getInstance().getPageManager().getPageView().getWebView().getController();
	}

	@Override
	public ShareParams getShareParams() {
		String title = ResourceUtils.getString(R.string.home_share_title);
		String content = ResourceUtils.getString(R.string.home_share_content);		
		ShareParams share = new ShareParams(0);
		share.setTitle(title).setSummary(content).setThumbnail(captureRegion(200, 200));
		return share;
	}

	@Override
	public String getTitle() {
		return ResourceUtils.getString(R.string.home_page_title);
	}

	@Override
	public void layoutChildren() {
		super.layoutChildren();

		// Restore the last shown page on the first layout with a real size
		if (!initialized && getWidth() > 0 && getHeight() > 0) {
			int index = AppEngine.getInstance().getSettings().getLastHomePageIndex();
			SettingsStore settings = AppEngine.getInstance().getSettingsStore();
			contentView.snapToPage(index);
			contentView.layoutChildren();
			// Passes the page view the current offset and the largest scroll, (pageCount-1)*width;
			// two pages at 1080 wide give 1080.
			AppEngine.getInstance().getPageManager().getPageView().onSelectRange(contentView.getScrollOffset(), (contentView.getPageCount() - 1) * contentView.getWidth());
			initialized = true;
			reportPageShown();
		}

		// On every layout, if the offset no longer equals -page*width, the view snaps back to its
		// page. Example: page 1 at offset -720 after the width grows to 1280 snaps to -1280, and
		// the page view gets the new range.
		int index = contentView.getCurrentPage();
		if (contentView.getScrollOffset() != -index * contentView.getWidth()) {
			contentView.snapToPage(index);
			AppEngine.getInstance().getPageManager().getPageView().onSelectRange(contentView.getScrollOffset(), (contentView.getPageCount() - 1) * contentView.getWidth());
		}
	}
	
	@SuppressLint("WrongCall")
	public void drawTo(Bitmap b) {
		if (null == b) {
			return;
		}
		
		int width = b.getWidth();
		int height = b.getHeight();
		
		if (!this.layoutDirty) {
			this.setSize(AppEngine.getInstance().getScreenWidth(), AppEngine.getInstance().getScreenHeight());
			this.layoutChildren();
		}
		
		// Apply a pending refresh before drawing
		if (needsRefresh) {
			refreshSkin();
			needsRefresh = false;
		}
		
		Canvas c = new Canvas(b);
		c.save();
		// Holds this group's width; a non-square bitmap whose height equals it is taken as the
		// other orientation. Example: 1920x1080 with a group width of 1080 rotates about the
		// centre and shifts by (420, -420), so content drawn at 1080x1920 lands inside.
		int index = getWidth();
		// A bitmap in the other orientation is drawn rotated by 90 degrees
		if (width != height && height == index) {
			c.rotate(90, (width / 2), (height / 2));
			c.translate((width - height) / 2, (height - width) / 2);
			drawContent(c, height, width);
		} else {
			drawContent(c, width, height);
		}
		
		// Page content is drawn below the animated toolbar, shifted by its height; with no toolbar
		// the shift stays 0.
		int offset = 0;
		AnimatedToolbarView toolbar = AppEngine.getInstance().getAnimatedToolbarView();
		if (toolbar != null) {
			offset = toolbar.getHeight();
			c.save();
			c.translate(0, 0);
			toolbar.draw(c);
		}
		
		c.save();
		c.translate(0, offset);
		draw(c, null);
		
		// This translation adds to the toolbar offset, so the app toolbar lands below the page
		// content.
		ToolBar appToolbar = AppEngine.getInstance().getToolBar();
		c.save();
		c.translate(0, getHeight());
		if (appToolbar != null) {
			appToolbar.onDraw(c);
		}
		c.restore();
	}	

	/**
	 * The content view reports its left edge to current and its right edge to next.
	 */
	public void setListeners(Toggleable current, Toggleable next) {
		this.contentView.setLeftEdgeListener(current);
		this.contentView.setRightEdgeListener(next);		
	}
	
	/**
	 * Reports through the listener instead of a return value: l receives the bitmap, or null after
	 * an OutOfMemoryError once memory release has been requested.
	 */
	@Override
	public void captureScreenshot(ScreenShotListener l, int width, int height) {
		// Apply a pending refresh before taking the snapshot
		if (needsRefresh) {
			refreshSkin();
			needsRefresh = false;
		}
		
		synchronized(screenshotLock) {
			try {								
				// Create the bitmap
				Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
				l.onScreenShotFinished(drawScaled(width, height, b));
			} catch (OutOfMemoryError e) {
			    e.printStackTrace();							
				AppEngine.getInstance().releaseMemory(0); 
				l.onScreenShotFinished(null);
			}			
		}
	}

	@Override
	public void loadUrl(String url) {}

	@Override
	public void loadUrlWithListener(String url, RequestBody postData) {}

	/**
	 * Back acts only while isQuickLinkVisible holds, that is the page is visible and the content
	 * is in edit mode; otherwise nothing happens.
	 */
	@Override
	public void navigateBack(boolean animate) {
		if (isQuickLinkVisible()) {
			contentView.onBackPressed();
		}
	}

	/**
	 * Back, menu and search are taken in priority order: an expanded detail closes first, a
	 * running animation swallows the key, and edit mode treats it as back. In all other cases, and
	 * for other keys, the group's normal dispatch decides.
	 */
	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		boolean consume = true;

		if (keyCode == KeyEvent.KEYCODE_BACK ||
				keyCode == KeyEvent.KEYCODE_MENU ||
				keyCode == KeyEvent.KEYCODE_SEARCH) {
			
			if (contentView.isDetailExpanded()) {
				contentView.closeDetail(true);
				return consume;
			}
			
			if (contentView.isAnimating()) {
				return consume;
			}
			
			if (contentView.isEditable()) {
				contentView.onBackPressed();
				return consume;					
			}
		}

		return super.dispatchKeyDown(keyCode, event);
	}

	@Override
	protected boolean drawChildren(Canvas c, Rect rect, boolean useScrolls) {
		return super.drawChildren(c, rect, useScrolls);
	}

	@Override
	public boolean pageDown(boolean full) {
		return false;
	}

	/**
	 * Has a side effect: any mode other than nav is reset to nav and false returned; in nav mode
	 * it is false while quick links are visible and true otherwise.
	 */
	@Override
	public boolean isLoading() {
		if (mode != MODE_NAV) {
			mode = MODE_NAV;
			return false;
		} else if (isQuickLinkVisible()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public Bitmap getThumbnail() {
		return getScreenshot();
	}

	@Override
	public String getUrl() {
		return "qb://home";
	}

	/**
	 * Data reloads at once only while resumed; otherwise it is deferred until onResume.
	 */
	@Override
	public void onState(String url) {
		if (resumed) {
			contentView.updatePageCount();
			pendingRefresh = false;
		} else {
			pendingRefresh = true;
		}
	}

	public boolean isResumed() {
		return resumed;
	}

	public boolean isRefreshNeeded() {
		return needsRefresh;
	}

	/**
	 * The flag is consumed and cleared by drawTo, captureScreenshot and onResume, each of which
	 * calls refreshSkin first.
	 */
	public void setRefreshNeeded(boolean refreshNeeded) {
		needsRefresh = refreshNeeded;
	}

	@Override
	public boolean setDesktopMode(boolean fMode) {
		return false;
	}

	/**
	 * Uses goToPage, whereas scrollToTop and layout use snapToPage.
	 */
	public void scrollTo(int page) {
		contentView.goToPage(page);
	}

	/**
	 * True when back has something to close, an expanded detail or edit mode on a visible page;
	 * dispatchKeyDown handles both.
	 */
	@Override
	public boolean canGoBack() {
		return isDrawerOpen() || isQuickLinkVisible();
	}

	@Override
	public boolean canGoForward() {
		return false;
	}

	/**
	 * After the normal update, hides the overlay of dialog 153 when it is a showing MenuDialog;
	 * any other dialog type, or none, is left alone.
	 */
	@Override
	public void updateChildren() {
		super.updateChildren();

		SyncListener l = AppEngine.getInstance().getPageManager().getDialogById(153);
		if (l != null && l instanceof MenuDialog) {
			MenuDialog d = (MenuDialog)l;
			if (d.isShowing()) {
				(d).hideOverlay();
			}
		}
	}

	@Override
    public boolean isSecure() {
		return true;
	}

	/**
	 * When the beginner flag is on, closes page 153 if the content has a page with the given id,
	 * then clears the flag, so later calls do nothing.
	 */
	public void dismissPopup() {
		SettingsStore settings = AppEngine.getInstance().getSettingsStore();
		if (settings.isShowHomeBeginnerEnabled()) {
			if (contentView.getPageById(837840911) != null) {
				AppEngine.getInstance().getPageManager().closePageById(153);
			}
			settings.setShowHomeBeginnerEnabled(false);
		}
	}

	@Override
	public boolean isPrivate() {
		return true;
	}

	/**
	 * Reapplies the stored skin index; onSkinChanged reloads the background mask before passing
	 * the index on to the group.
	 */
	@Override
	public void refreshSkin() {
		onSkinChanged(AppEngine.getInstance().getSettingsStore().getSkinIndex());
	}

	@Override
	public void onSkinChanged(int nSkinIndex) {
		setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_home_mask_normal));
		super.onSkinChanged(nSkinIndex);
	}

	@Override
	public void goForward() {}

	@Override
	public boolean isWebPage() {
		return false;
	}

	/**
	 * Attaches and lays out the page view before the skin refresh and draw request. resumed is set
	 * before the pending check, so from here on onState refreshes at once and a deferred refresh
	 * runs here once. Then the content view restarts animations, is laid out and shown, the
	 * toolbar is restored enabled unless edit mode is on, and queued downloads start.
	 */
	@Override
	public void onResume() {
		attachWebContent(); 
		
		AppEngine.getInstance().getPageManager().attachView();
		AppEngine.getInstance().getPageManager().getPageView().requestLayout();
		
		if (needsRefresh) {
			refreshSkin();
			needsRefresh = false;
		}
		setVisible(true);
		if (!isLayoutDirty()) {
			getControlHost().requestDraw(null);
		}
		
		resumed = true;
		if (pendingRefresh) {
			contentView.updatePageCount();
			pendingRefresh = false;
		}

		contentView.setVisible(true);
		contentView.startAnimations(4);
		contentView.onSkinChanged(1);
		contentView.invalidateFull();
		contentView.layoutChildren();
		contentView.onLayoutChanged();
		contentView.startAnimationLoop();
		
		boolean enabled = !StartPageView.getInstance().isEditable();
		AppEngine.getInstance().getFullScreenController().restoreToolbar(enabled, -1);
		
		AppEngine.getInstance().postStartQueuedDownloads();
		
		contentView.startAnimations(4);

		// Report the home page as being displayed
		reportPageShown();
		
		contentView.onShown();
		
		PushChannelManager channel = PushChannelManager.getInstance();
		channel.sendHeartbeat();		
	}

	@Override
	public boolean isFavorite() {
		return false;
	}

	/**
	 * Acts as the page's hide step, reversing onResume: stops the content loop and animations,
	 * frees its resources, closes any expanded detail, re-enables the app toolbar and clears
	 * resumed, so later onState calls are deferred.
	 */
	@Override
	public void stopLoading() {
		contentView.clearFocusedItem();
		contentView.stopAnimationLoop();
		contentView.releaseResources();
		setVisible(false);
		stopAllAnimations();

		if (contentView.isDetailExpanded()) {
			contentView.closeDetail(true);
		}

		ToolBar appToolbar = AppEngine.getInstance().getToolBar();
		if (appToolbar != null) {
			appToolbar.enable();
			appToolbar.resetAlpha();
		}

		resumed = false;
		// stat
		StatsReporter.getInstance().report("\u6d4f\u89c8\u9875\u9762");
	}

	@Override
	public boolean isLoadingPage() {
		return true;
	}

	@Override
	public void zoomIn() {}

	@Override
	public boolean canZoomIn() {
		return false;
	}

	@Override
	public void zoomOut() {}

	@Override
	public boolean canZoomOut() {
		return false;
	}

	@Override
	public void clearCache() {}

	@Override
	public boolean hasVideo() {
		return true;
	}

	@Override
	public void onPause() {}

	@Override
	public boolean isDestroyed() {
		return true;
	}

	/**
	 * Requests a page-view layout, then lays out the content view directly without waiting for it;
	 * reloadPage does only this.
	 */
	public void refreshLayout() {
		AppEngine.getInstance().getPageManager().getPageView().requestLayout();
		contentView.layoutChildren();
	}

	@Override
	public boolean isNightMode() {
		return true;
	}

	public void scrollToTop() {
		contentView.snapToPage(0);
	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	public void reset() {
		contentView.cancelGestures();
	}

	/**
	 * True only when the content is neither in edit mode nor showing an expanded detail.
	 */
	@Override
	public boolean isPreviewing() {
		return contentView.isEditable() ? false : contentView.isDetailExpanded() ? false : true;
	}

	public void collapseIfOpen() {
		if (contentView.isDetailExpanded()) {
			contentView.closeDetail(true);
		}
	}

	public boolean isDrawerOpen() {
		return contentView.isDetailExpanded();
	}

	public void reloadPage() {
		refreshLayout();
	}

	public boolean isQuickLinkVisible() {
		return isVisible() && contentView.isEditable();
	}

	/**
	 * No-op before the first sized layout; page 0 also bumps a behavior counter and reports one
	 * label, and any other page reports another.
	 */
	public void reportPageShown() {
		if (initialized) {
			if (contentView.getCurrentPage() == 0) {
				EngineManager.getInstance().getStatCollector().countBehavior(304);
				StatsReporter.getInstance().report("\u5bfc\u822a\u9875");
			} else {
				StatsReporter.getInstance().report("\u5feb\u94fe\u9875");
			}
		}
	}

	@Override
	public void onStart() {}

	/**
	 * With the bottom bar set hidden, the page-view toolbar is made visible unless quick links are
	 * showing, which leaves it unchanged; with it not hidden, the full-screen controller shows
	 * both toolbar and nav bar.
	 */
	@Override
	public void onStop() {
		AppEngine engine = AppEngine.getInstance();
		AppPreferences pref = AppEngine.getInstance().getSettings();
		if (pref.isBottomBarHidden() && !isQuickLinkVisible()) {
			engine.getPageManager().getPageView().getToolbar().setVisibility(View.VISIBLE);
		} else if (!pref.isBottomBarHidden()) {
			AppEngine.getInstance().getFullScreenController().showToolbar();
			AppEngine.getInstance().getFullScreenController().showNavBar();
		}
	}
}
