/*
 * Hosts the current tab's view between a top bar view and a bottom toolbar inside a
 * RelativeLayout, and paints a snapshot bitmap with a fading shadow behind them. Host callbacks
 * about loading, errors, tab changes, hiding and page meta tags become toolbar updates,
 * orientation locks, full-screen changes and screen-on settings, and most of them act only for the
 * current tab. Deferred work goes through a private message handler keyed by small integers, such
 * as 0 with an argument for toolbar updates and 16 for redraws. A tip view is rebuilt and placed
 * in the app container by refreshTipView, and several show and hide methods choose its mode.
 * initSettings must run before the methods that read pageConfig, and setCurrentTab relies on the
 * ids 3 and 1 that initViews gives the two bars.
 */
package com.tencent.mtt.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.abnormalrecovery.RecoveryManager;
import com.tencent.mtt.engine.settings.AppPreferences;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.engine.skin.Completable;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;
import com.tencent.mtt.engine.x5webview.ProgressTracker;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.device.IdnUtil;
import com.tencent.mtt.device.PackageInfoHelper;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.suggest.SuggestDialog;
import com.tencent.mtt.tab.BrowserTab;
import com.tencent.mtt.tab.HostCallback;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.tab.TabState;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.toolbar.AddressBar;
import com.tencent.mtt.toolbar.FloatButton;
import com.tencent.mtt.toolbar.ToolBar;
import com.tencent.mtt.ui.FirstStartManager;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;
import com.tencent.mtt.ui.controls.ValueListener2;
import com.tencent.mtt.ui.defaultbrowser.DefaultBrowserTipView;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.mtt.view.dialog2.PopupMenuDialog;
import com.tencent.smtt.export.interfaces.IX5WebView;

import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

/**
 * 包含工具栏的网页容器布局
 */
public class WebPageLayout extends RelativeLayout implements HostCallback,
		AnimatorListener, ValueListener2, Completable {
	/**
	 * Resolved once when the class is initialized; switchMode uses HOME_TITLE and BLANK_TITLE as
	 * the pending page's url text.
	 */
	public static String HOME_TITLE = ResourceUtils.getString(R.string.str_home);

	public static String READER_TITLE = ResourceUtils.getString(R.string.str_reader);
	public static String BLANK_TITLE = ResourceUtils.getString(R.string.str_blank);

	/**
	 * Drawn by drawSnapshot; when it is wider than the view, scrollOffset chooses the visible
	 * part.
	 */
	private Bitmap snapshot;
	
	/**
	 * Cached shadow shader, rebuilt lazily in drawSnapshot whenever it has been set to null.
	 */
	protected LinearGradient shadowGradient;

	/**
	 * Null until initSettings runs; buildButtonParams, canShowBottomBar, onAllMetaDataFinished and
	 * showMenu all read it.
	 */
	private AppPreferences pageConfig;

	/**
	 * Carries id 3 so the tab view can be placed below it; switchMode case 2 replaces it with a
	 * new instance.
	 */
	private AnimatedToolbarView webView;

	private FloatButton readerPanel;

	private ToolBar toolbar;

	/**
	 * Most host callbacks act only when their tab argument is this same instance.
	 */
	private HostController currentTab;

	private TabState pendingTab;

	private DefaultBrowserTipView tipView;

	private PopupMenuDialog dialog;

	private String currentUrl;

	private String title;

	private String alias;

	/**
	 * Cleared by setLoadingState and set by onPageLoaded, in both cases for the current tab only.
	 */
	private boolean tabLoaded = false;

	/**
	 * While true, scheduleRedraw posts nothing.
	 */
	boolean busy = false;

	/**
	 * Read by reloadLater and cancelPending; only setPendingRefresh sets it to true.
	 */
	private boolean pendingRefresh = false;

	/**
	 * Receives this layout; messages 0, 2, 3, 10, 11, 12, 16 and 17 are posted to it by the
	 * methods below.
	 */
	private Handler handler = new MessageHandler(this);

	private boolean fullscreen = false;

	/**
	 * Gates all drawing in onDraw; within this class only markDirty writes it.
	 */
	private boolean drawEnabled = true;

	private Paint paint = new Paint();

	private Rect clipRect = new Rect();

	/**
	 * -1 means the dimension has not yet been read from resources; drawSnapshot loads it once.
	 */
	private int shadowHeight = -1;

	/**
	 * Allocated on first use and then reused for each opaque-page check.
	 */
	private Rect overlapRect = null;

	/**
	 * Reused for getLocationInWindow results, so the draw path allocates no arrays.
	 */
	private int[] windowPos = new int[2];

	private int[] selfPos = new int[2];

	/**
	 * Opaque white by default; fills the background and is both end colors of the shadow gradient.
	 */
	private int bgColor = 0xFFFFFFFF;

	/**
	 * Horizontal draw offset for a wide snapshot, kept between getWidth() minus the snapshot width
	 * and 0 by onSelectRange.
	 */
	private int scrollOffset = 0;

	/**
	 * Builds and attaches both bars at once, so they exist before any tab is set.
	 */
	public WebPageLayout(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// The matching removeListener is in onComplete, so this layout stops listening after its
		// first completion.
		AppEngine.getInstance().getListenerRegistry().addListener(this);
		webView = new AnimatedToolbarView(AppEngine.getInstance().getContext());
		// Ids are set before attaching because setCurrentTab anchors the tab view with BELOW 3 and
		// ABOVE 1.
		webView.setId(3);
		ensureWebViewAttached();
		toolbar = new ToolBar(AppEngine.getInstance().getContext());
		toolbar.setId(1);
		ensureToolbarAttached();
	}

	private void ensureWebViewAttached() {
		// Adds only when the view is detached; adding a view that already has a parent throws, so
		// repeated calls from setCurrentTab and showMenu are harmless.
		if (webView.getParent() == null) {
			// Full width, with a height of add_panel_hint_offset plus one pixel, pinned to the
			// top.
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					ResourceUtils.getDimen(R.dimen.add_panel_hint_offset) + 1);
			lp.addRule(ALIGN_PARENT_TOP);
			addView(webView, lp);
		}
	}

	/**
	 * Called at the end of setCurrentTab; points the menu controller at the new tab's wrapper and
	 * syncs the toolbar with its page mode.
	 */
	private void applyTabState() {
		if (currentTab != null) {
			int type = currentTab.getPageMode();
			TabState state = currentTab.getTabState();

			webView.getMenuView().setController(
					state.webViewWrapper);
			// Mode 0: shows the tab's own toolbar view when it has a menu view, and posts a
			// toolbar update unless the toolbar is already in state 1.
			if (type == 0) {
				AnimatedToolbarView addressBar = currentTab.getToolbarView();

				if (addressBar != null) {
					if (addressBar.getMenuView() != null) {
						addressBar.onShow();
					}
				}

				if (toolbar != null) {
					if (toolbar.getState() != 1) {
						postToolbarMessage(0);
					}
				}
			} else if (type == 1) {
				// Mode 1: disables the top bar's menu and posts a toolbar update unless the
				// toolbar is in state 0; any other mode changes neither.
				webView.setMenuEnabled(false);
				webView.postInvalidate();
				if (toolbar != null) {
					if (toolbar.getState() != 0) {
						postToolbarMessage(0);
					}
				}
			}

			// When full screen is active, the toolbar is restored with arguments true and -1
			// whatever the page mode.
			if (AppEngine.getInstance().getFullScreenController().isFullScreenActive()) {
				AppEngine.getInstance().getFullScreenController()
						.restoreToolbar(true, -1);
			}
		}

	}

	/**
	 * Toggles: a visible tip of style 1 and mode 1 is faded out, otherwise a freshly placed tip is
	 * shown in mode 0.
	 */
	public final void showTip() {
		if (isTipShown()) {
			tipView.fadeOutAndHide(true);
		} else {
			refreshTipView(null);
			tipView.setMode(0);
			// message 12 hides the tip again
			handler.sendEmptyMessageDelayed(12, 3000L);
		}
	}

	/**
	 * Shows a rebuilt tip in mode 6 with no hide timer; hideTip6 removes it.
	 */
	final void showTip6() {
		refreshTipView(null);
		tipView.setMode(6);
	}

	/**
	 * Puts the quick-link home page back as the native page when the current page is a TabPageView
	 * on the home url, has no back history, and the home page is in quick-link mode.
	 */
	private void restoreHomeIfNeeded() {
		if (currentTab != null) {
			BrowserCore litePage = currentTab.getCurrentView();
			if (litePage != null) {
				String url = litePage.getUrl();
				if (url != null) {
					if (litePage.canGoBack() == false
							&& url.startsWith("qb://home")
							&& HomePage.getMode() == HomePage.MODE_QUICK_LINK
							&& litePage instanceof TabPageView) {
						((TabPageView) litePage)
								.setNativePage(HomePage.getInstance());
					}
				}
			}
		}
	}

	private void clearTabState() {
	}

	/**
	 * Width is the drawable's intrinsic width plus 2 * tip_margin, height is 2 * tip_margin plus
	 * its intrinsic height; for example a 100x40 drawable with tip_margin 8 gives 116x56, anchored
	 * bottom right.
	 */
	private FrameLayout.LayoutParams buildButtonParams() {
		Drawable bg = ResourceUtils
				.getDrawable(R.drawable.btn_browser_rounded_full);
		int buttonHeight = 2 * ResourceUtils.getDimen(R.dimen.tip_margin);
		int buttonWidth = bg.getIntrinsicWidth() + buttonHeight;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				buttonWidth, buttonHeight + bg.getIntrinsicHeight(),
				Gravity.BOTTOM | Gravity.RIGHT);

		int top = 0;
		int right;
		int bottom;
		// Low storage: with the toolbar hidden the bottom margin is the bottom bar image height
		// plus hint_layout_height, with it shown it is toolbar_size plus tip_margin_bottom.
		if (pageConfig.isStorageLow()) {
			right = ResourceUtils.getDimen(R.dimen.margin_screen);
			if (!isToolbarShown()) {
				bottom = 
						ResourceUtils.getBitmap(R.drawable.bottom_bar_bg).getHeight()
						+ResourceUtils.getDimen(R.dimen.hint_layout_height);
			} else {
				bottom = ResourceUtils.getDimen(R.dimen.toolbar_size)
						+ ResourceUtils.getDimen(R.dimen.tip_margin_bottom);
			}
		} else {
			// Otherwise the bottom margin is toolbar_size with the toolbar hidden and toolbar_size
			// plus tip_margin_bottom when shown; the right margin is margin_screen in every
			// branch.
			right = ResourceUtils.getDimen(R.dimen.margin_screen);
			if (!isToolbarShown()) {
				bottom = 
									ResourceUtils.getDimen(R.dimen.toolbar_size);
			} else {
				bottom = ResourceUtils.getDimen(R.dimen.toolbar_size)
						+ ResourceUtils.getDimen(R.dimen.tip_margin_bottom);
			}
		}
		params.setMargins(0, top, right, bottom);

		return params;
	}

	/**
	 * Returns the url with each host label that holds the punycode prefix passed through
	 * IdnUtil.decode; null or empty input gives null, and a string that java.net.URL rejects is
	 * returned unchanged.
	 */
	private String decodeIdnUrl(String urlStr) {
		if (urlStr == null || urlStr.length() == 0) {
			return null;
		}

		URL url;
		try {
			url = new URL(urlStr);
		} catch (Exception ex) {
			ex.printStackTrace();
			return urlStr;
		}

		String host = url.getHost();

		boolean endDot = false;

		// String.split drops trailing empty strings, so a host such as a.b. splits into two
		// labels; endDot adds the final dot back.
		if (host.endsWith(".")) {
			endDot = true;
		}

		String subs[] = host.split("\\.");

		for (int i = 0; i < subs.length; i++) {

			if (subs[i].contains("xn--")) {
				// Every occurrence of the prefix is removed, not only a leading one, before the
				// label is decoded.
				String sub = subs[i].replace("xn--", "");

				// on failure the label keeps its punycode form
				try {
					subs[i] = IdnUtil.decode(sub);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < subs.length; i++) {
			sb.append(subs[i]);

			if (i < subs.length - 1) {
				sb.append(".");
			}
		}

		if (endDot) {
			sb.append(".");
		}

		sb.insert(0, url.getUserInfo() == null ? "" : url.getUserInfo() + "@");
		sb.insert(0, url.getProtocol() + "://");
		if (url.getPort() != -1) {
			sb.append(":").append(url.getPort());
		}
		sb.append(url.getFile());
		if (url.getRef() != null) {
			sb.append("#").append(url.getRef());
		}

		return sb.toString();
	}

	/**
	 * Detaches the tip from any parent, then adds it to the app container with the given params,
	 * or with default bottom-right params when params is null; it holds the same lock as
	 * refreshTip and refreshTipAlt.
	 */
	private synchronized void refreshTipView(FrameLayout.LayoutParams params) {

		if (tipView != null) {
			if (tipView.getParent() != null) {
				((ViewGroup) tipView.getParent()).removeView(tipView);
			}
		}

		if (params == null) {
			// The view was detached just above, so the parent compared with the container here is
			// null.
			if (tipView == null
					|| tipView.getParent() != AppEngine.getInstance()
							.getContainer()) {
				tipView = new DefaultBrowserTipView(AppEngine.getInstance()
						.getContext());
			}

			// Tagged with the current time in milliseconds each time the default params are built.
			tipView.setTag(System.currentTimeMillis());

			Drawable bg = ResourceUtils
					.getDrawable(R.drawable.btn_browser_rounded_full);
			int buttonHeight = 2 * ResourceUtils.getDimen(R.dimen.tip_margin);
			int buttonWidth = bg.getIntrinsicWidth() + buttonHeight;

			// Same size rule as buildButtonParams, but the bottom margin is always toolbar_size
			// plus tip_margin_bottom, whatever the toolbar's visibility.
			params = new FrameLayout.LayoutParams(buttonWidth, buttonHeight
					+ bg.getIntrinsicHeight(), Gravity.BOTTOM | Gravity.RIGHT);

			int top = 0;
			int right = ResourceUtils.getDimen(R.dimen.margin_screen);
			int bottom = ResourceUtils.getDimen(R.dimen.toolbar_size)
					+ ResourceUtils.getDimen(R.dimen.tip_margin_bottom);
			params.setMargins(0, top, right, bottom);

		}

		if (tipView != null) {
			if (tipView.getParent() != null) {
				((ViewGroup) tipView.getParent()).removeView(tipView);
			}
		}
		// Added to the app container rather than to this layout, so the tip is not a child of this
		// view.
		AppEngine.getInstance().addToContainer(tipView, params);

	}

	/**
	 * True only when all four hold: toolbar visible, night mode, index 1 and low storage; the
	 * refresh methods then hide the tip instead of placing it.
	 */
	private boolean canShowBottomBar() {
		return isToolbarShown() && pageConfig.isNightMode()
				&& pageConfig.getCurrentIndex() == 1
				&& pageConfig.isStorageLow();
	}

	/**
	 * A delay of 0 on a mode-0 tab sets toolbar mode 1, any other delay or page mode sets 0;
	 * returns early when there is no tab or toolbar.
	 */
	final void updateToolbar(int delay) {
		if (currentTab == null || toolbar == null)
			return;

		if (delay == 0 && currentTab.getPageMode() == 0) {
			setToolbarMode((byte) 1);
		} else {
			setToolbarMode((byte) 0);
		}
		toolbar.refreshButtons();
		toolbar.postInvalidate();
	}

	/**
	 * Returns true and fills overlapRect in this layout's coordinates when the content is a
	 * visible opaque TabPageView; for example this layout at window (0,100) and the page at
	 * (0,250) sized 720x900 give the rect (0,150,720,1050).
	 */
	private boolean updateOverlapRect() {
		boolean isOpaque = false;
		BrowserCore page = getCurrentContent();
		if (page != null) {
			if (page instanceof TabPageView
					&& ((TabPageView) page).isOpaque()
					&& ((TabPageView) page).getVisibility() == View.VISIBLE) {
				isOpaque = true;

				if (overlapRect == null)
					overlapRect = new Rect();
				getLocationInWindow(selfPos);
				((TabPageView) page).getLocationInWindow(windowPos);
				int left = windowPos[0] - selfPos[0];
				int top = windowPos[1] - selfPos[1];
				overlapRect.set(left, top, left + ((TabPageView) page).getWidth(),
						top + ((TabPageView) page).getHeight());
			}
		}
		return isOpaque;
	}

	/**
	 * Forwards resume to the web view of a TabPageView, and requests layout whenever a tab is set,
	 * even if the content is another kind of page.
	 */
	public void onPageResume() {
		// 通过TabPage来调用网页的onResume
		if (currentTab != null) {
			BrowserCore page = currentTab.getCurrentView();
			if (page instanceof TabPageView) {
				TabPageView tabPage = (TabPageView) page;
				if (tabPage.getWebView() != null) {
					tabPage.getWebView().onResume();
				}
			}
			requestLayout();
		}
	}

	public void onPagePause() {
		// 通过TabPage来调用网页的onPause
		if (currentTab != null) {
			BrowserCore page = currentTab.getCurrentView();
			if (page instanceof TabPageView) {
				TabPageView tabPage = (TabPageView) page;
				if (tabPage.getWebView() != null) {
					tabPage.getWebView().onPause();
				}
			}
		}
	}

	public void scanTabs() {
		// nothing is done for the matching pages at present
		if (currentTab != null && currentTab.getCurrentView() instanceof TabPageView) {
		}

		Vector tabs = AppEngine.getInstance().getPageManager()
				.getPageList();
		for (int i = 0; i < tabs.size(); i++) {
			HostController tab = (HostController) tabs.get(i);
			if (tab != null && tab != currentTab
					&& tab.getCurrentView() instanceof TabPageView) {
			}
		}
	}

	public void scanWindows() {
		// nothing is done for the matching pages at present
		if (currentTab != null) {
			BrowserCore tabPage = currentTab.getCurrentView();
			if (tabPage instanceof TabPageView
					&& ((TabPageView) tabPage).getWebView() != null) {
			}
		}

		Vector tabs = AppEngine.getInstance().getPageManager()
				.getPageList();
		for (int i = 0; i < tabs.size(); i++) {
			HostController tab = (HostController) tabs.get(i);
			if (tab != null && tab != currentTab
					&& tab.getCurrentView() instanceof TabPageView) {
			}
		}
	}

	public void hideTip() {
		if (tipView != null) {
			tipView.setVisibility(View.GONE);
		}
	}

	/**
	 * Releases the page content of each BrowserTab in the page list; the home page is flagged for
	 * refresh only if it already exists.
	 */
	public void refreshReaderMode() {
		Vector<HostController> pc = (Vector<HostController>) AppEngine
				.getInstance().getPageManager().getPageList();

		for (HostController tab : pc) {
			if (tab instanceof BrowserTab) {
				BrowserTab bv = (BrowserTab) tab;
				bv.releasePageContent();
			}
		}

		if (HomePage.hasInstance()) {
			HomePage hp = HomePage.getInstance();
			hp.setRefreshNeeded(true);
		}
	}

	/**
	 * Runs on completion: drops the cached shadow, stops listening, reapplies bgColor, applies the
	 * stored skin index to the toolbar, refreshes the app toolbar's buttons and reapplies the
	 * reader panel's theme.
	 */
	@Override
	public void onComplete() {
		this.shadowGradient = null;
		AppEngine.getInstance().getListenerRegistry().removeListener(this);

		setBackgroundColor(bgColor);
		if (toolbar != null) {
			toolbar.setSkin(AppEngine.getInstance().getSettingsStore()
					.getSkinIndex());
			toolbar.postInvalidate();
		}

		AppEngine.getInstance().getToolBar().refreshButtons();

		if (readerPanel != null) {
			readerPanel.applyTheme();
		}
	}

	/**
	 * onAllMetaDataFinished uses this for ordinary pages: the toolbar is put back in place and the
	 * full-screen flag is cleared.
	 */
	public void resetToolbar() {
		ensureToolbarAttached();
		setFullscreen(false);
	}

	public void ensureToolbarAttached() {
		if (toolbar.getParent() == null) {
			// Full width, toolbar_size high and pinned to the bottom; id 1 is what the tab view is
			// placed above.
			LayoutParams tlp = new LayoutParams(LayoutParams.MATCH_PARENT,
					ResourceUtils.getDimen(R.dimen.toolbar_size));
			tlp.addRule(ALIGN_PARENT_BOTTOM);
			addView(toolbar, tlp);
		}
	}

	/**
	 * draw() calls this on every frame; removing any queued message 16 first leaves at most one
	 * pending.
	 */
	public void scheduleRedraw() {
		if (busy == false) {
			handler.removeMessages(16);
			handler.sendEmptyMessage(16);
		}
	}

	public void cancelToolbarUpdate() {
		handler.removeMessages(0);
	}

	public void pauseTimer() {
		onPagePause();
	}
   

	/**
	 * Precondition: a current tab is set, and it is a View.
	 */
	public int getViewWidth() {
		return ((View) currentTab).getWidth();
	}

	public View getTipView() {
		return tipView;
	}

	public BrowserCore getCurrentContent() {
		return currentTab == null ? null : currentTab.getCurrentView();
	}

	public AnimatedToolbarView getWebView() {
		return webView;
	}

	public FloatButton getReaderPanel() {
		return readerPanel;
	}

	public ToolBar getToolbar() {
		return toolbar;
	}

	public HostController getCurrentTab() {
		return currentTab;
	}

	public TabState getPendingTab() {
		return pendingTab;
	}

	public String getCurrentUrl() {
		return currentUrl;
	}

	/**
	 * Must run before the tip, menu and metadata methods that read pageConfig; it also creates the
	 * reader panel once.
	 */
	public void initSettings() {
		pageConfig = AppEngine.getInstance().getSettings();
		initReaderPanel();
	}

	public void setToolbarMode(byte mode) {
		toolbar.setState(mode);
	}

	/**
	 * Method 0 builds a pending home TabState on the existing top bar, method 2 builds a blank one
	 * on a new top bar, and any other value does nothing.
	 */
	public void switchMode(int method) {

		switch (method) {
		case 0: {
			// The pending state gets a new ProgressTracker as its wrapper, and the menu controller
			// is pointed at that wrapper below.
			pendingTab = new TabState();
			pendingTab.setListener(webView);
			pendingTab.webViewWrapper = new ProgressTracker();
			pendingTab.pageKind = 0;
			pendingTab.currentUrl = HOME_TITLE;

			webView.setPage(pendingTab);
			pendingTab.notifyChanged(null);

			// The wrapper is moved to state 0 after the change notice; only this case does so.
			pendingTab.webViewWrapper.transition((byte) 0);

			webView.getMenuView().setController(
					pendingTab.webViewWrapper);

			ensureToolbarAttached();

			break;
		}
		case 2: {
			// Replaces the webView field, so getWebView and ensureWebViewAttached act on this new
			// view from here on; this case calls neither setPage nor the wrapper transition.
			webView = new AnimatedToolbarView(AppEngine.getInstance()
					.getContext());

			pendingTab = new TabState();
			pendingTab.setListener(webView);
			pendingTab.webViewWrapper = new ProgressTracker();
			pendingTab.pageKind = 0;
			pendingTab.currentUrl = BLANK_TITLE;

			pendingTab.notifyChanged(null);

			webView.getMenuView().setController(
					pendingTab.webViewWrapper);

			ensureToolbarAttached();

			break;
		}
		default:
			break;
		}
	}

	/**
	 * Before a switch: reloads custom meta for a mode-0 TabPageView without video, closes a
	 * showing popup dialog, re-enables the app toolbar at full alpha, and tells the reader panel
	 * about the orientation.
	 */
	public void onBeforeSwitch(int command, int tabType) {

		if (currentTab != null) {
			if (currentTab.getCurrentView() instanceof TabPageView) {
				if (currentTab.getPageMode() == 0) {
					if (!currentTab.getCurrentView().hasVideo()) {
						((TabPageView) currentTab.getCurrentView())
								.reloadCustomMeta();
					}
				}
			}
		}

		// The reference is dropped only when the dialog was showing; a dialog that is not showing
		// stays stored.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
		}

		AppEngine appEngine = AppEngine.getInstance();
		appEngine.getToolBar().enable();
		appEngine.getToolBar().resetAlpha();


		if (readerPanel != null) {
			readerPanel.onOrientationChanged();
		}
	}

	@SuppressLint("WrongCall")
	public void drawToBitmap(Bitmap bop) {
		if (bop != null && toolbar != null) {
			// Lays out the toolbar at this layout's width and toolbar_size height, so its controls
			// draw at that size whether or not it has been laid out.
			toolbar.setViewSize(getWidth(), ResourceUtils.getDimen(R.dimen.toolbar_size));
			toolbar.layoutControls();

			// The top inset is 0 in full screen and otherwise the status bar height.
			int topInset = FullScreenController.getInstance().isFullScreen() ? 0
					: AppEngine.getInstance().getStatusBarHeight();

			toolbar.reloadIcons();
			Canvas bopc = new Canvas(bop);
			bopc.drawColor(bgColor);
			bopc.save();
			// For example a page height of 1200, a cached dimension of 96 and an inset of 50 shift
			// the content by -1054; the later translate adds back exactly that amount, so the
			// toolbar draws at the canvas origin.
			bopc.translate(0, -AppEngine.getInstance().getPageHeight()
					+ AppEngine.getInstance().getCachedDimenA() + topInset);
			
			drawContent(bopc);

			// 恢复Canvas
			bopc.translate(0, -AppEngine.getInstance().getCachedDimenA()
					+ AppEngine.getInstance().getPageHeight() - topInset);

			// onDraw is called directly, which is why WrongCall is suppressed on this method.
			toolbar.onDraw(bopc);
			bopc.restore();
		}
	}

	public void drawContent(Canvas canvas) {
		drawSnapshot(canvas, getWidth(), getHeight());
	}

	/**
	 * Draws the snapshot, then a shadow along its bottom edge when the snapshot is shorter than
	 * height; with no snapshot it draws nothing.
	 */
	public void drawSnapshot(Canvas canvas, int width, int height) {
		if (snapshot != null) {
			// Tiled across the width when it fits or no offset is set, otherwise drawn once at x =
			// scrollOffset; for example -250 shows the snapshot from column 250 onward.
			if (snapshot.getWidth() <= width || scrollOffset == 0) {
				clipRect.set(0, 0, width, snapshot.getHeight());
				CanvasUtils.drawBitmapTiled(canvas, paint, clipRect, snapshot);
			} else {
				CanvasUtils.drawBitmapAt(canvas, paint, scrollOffset, 0,
						snapshot);
			}
		}

		if (snapshot != null) {// 绘制截屏阴影
			if (snapshot.getHeight() < height) {
				if (shadowHeight == -1) {
					shadowHeight = ResourceUtils.getDimen(R.dimen.shadow_height);
				}
				// The gradient is cached. It is cleared in onLayout and onComplete so it is
				// rebuilt against the current snapshot height and bgColor.
				if (shadowGradient == null) {
					// Fades from bgColor with its alpha forced to 0 to bgColor over the snapshot's
					// last shadowHeight pixels; CLAMP holds the end colors outside that band.
					shadowGradient = new LinearGradient(0, snapshot.getHeight()
							- shadowHeight, 0, snapshot.getHeight(),
							0x00FFFFFF & bgColor, bgColor,
							Shader.TileMode.CLAMP);
				}
				paint.setShader(shadowGradient);
				clipRect.set(0, snapshot.getHeight() - shadowHeight, width,
						snapshot.getHeight());
				CanvasUtils.drawRectStyled(canvas, paint, clipRect, true);
				// The shader is removed so later fills with this shared paint are flat.
				paint.setShader(null);
			}
		}

		// The shared paint is left white for the next caller.
		paint.setColor(0xFFFFFFFF);
	}

	@Override
	public void onAllMetaDataFinished(TabPageView page, IX5WebView webview, HashMap tags) {
		if (page == null || page.getUrl() == null) {
			return;
		}

		if (currentTab != page.pageHost) { // 非当前页面
			return;
		}

		String url = page.getUrl();

		if (url != null) {
			if (url.contains("qb://ext/read")) {
				return;
			}
		}

		int contentMode = -1;

		if (url != null) {
			contentMode = HomePage.modeFromUrl(url);
			if (contentMode == HomePage.MODE_QUICK_LINK) {
				return;
			}
		}

		if (tags == null) {
			return;
		}

		boolean landscape = false;
		boolean portrait = false;
		// A local flag that shadows the field of the same name; this method changes the field only
		// through setFullscreen and resetToolbar.
		boolean fullscreen = false;
		boolean showNotificationBar = false;
		// 1 hide, 0 show, -1 auto
		int notificationBarState = 0;
		boolean keepScreenOn = false;
		boolean readerMode = false;
		boolean appMode = false;

		String webAppId = null;
		String webAppAlias = null;

		// Keys are matched case-insensitively in HashMap order, so when two orientation keys
		// disagree, the one visited last decides.
		for (String key : (Set<String>) tags.keySet()) {

			if (key.equalsIgnoreCase("tencent-x5-page-decoration")
					|| key.equalsIgnoreCase("tencent-x5-page-direction")) {
				String value = (String) tags.get(key);

				// These two keys also turn on full screen, unlike the plain orientation key below.
				if (value != null && value.equalsIgnoreCase("landscape")) {
					landscape = true;
					portrait = false;
					fullscreen = true;
				}

				if (value != null && value.equalsIgnoreCase("portrait")) {
					landscape = false;
					portrait = true;
					fullscreen = true;
				}
			}

			if (key.equalsIgnoreCase("x5-orientation")) {
				String value = (String) tags.get(key);

				if (value != null && value.equalsIgnoreCase("landscape")) {
					landscape = true;
					portrait = false;
				}

				if (value != null && value.equalsIgnoreCase("portrait")) {
					landscape = false;
					portrait = true;
				}
			}

			if (key.equalsIgnoreCase("x5-fullscreen")) {
				String value = (String) tags.get(key);

				if (value != null && value.equalsIgnoreCase("true")) {
					fullscreen = true;
				}
			}

			if (key.equalsIgnoreCase("x5-screen-on")) {
				String value = (String) tags.get(key);

				if (value != null && value.equalsIgnoreCase("true")) {
					keepScreenOn = true;
				}
			}

			if (key.equalsIgnoreCase("x5-notification-bar")) {
				String value = (String) tags.get(key);

				// Any non-null value turns on showNotificationBar; only hide, show and auto change
				// the state, so any other value keeps 0.
				if (value != null) {
					showNotificationBar = true;
					if (value.equalsIgnoreCase("hide")) {
						notificationBarState = 1;
						showNotificationBar = true;
					} else if (value.equalsIgnoreCase("show")) {
						notificationBarState = 0;
						showNotificationBar = true;
					} else if (value.equalsIgnoreCase("auto")) {
						notificationBarState = -1;
						showNotificationBar = true;
					}

				}
			}

			if (key.equalsIgnoreCase("x5-page-mode")) {
				String value = (String) tags.get(key);

				// App mode forces full screen; reader mode only sets readerMode, which later skips
				// the toolbar step.
				if (value != null && value.equalsIgnoreCase("app")) {
					readerMode = false;
					appMode = true;
					fullscreen = true;
				} else if (value != null && value.equalsIgnoreCase("reader")) {
					readerMode = true;
					appMode = false;
				}
			}
			if (key.equalsIgnoreCase("x5-webapp-id")) {
				webAppId = (String) tags.get(key);
			}

			if (key.equalsIgnoreCase("x5-webapp-alias")) {
				webAppAlias = (String) tags.get(key);
			}
		}

		// Both are set on each call that gets this far, to null when their key is absent.
		setTitle(webAppId);
		setAlias(webAppAlias);

		// The flags are exclusive after the loop, so exactly one of lock landscape, lock portrait
		// or unlock runs.
		if (landscape && !portrait) {
			AppEngine.getInstance().getOrientationManager().lockLandscape();
		} else if (!landscape && portrait) {
			AppEngine.getInstance().getOrientationManager().lockPortrait();
		} else if (!landscape && !portrait) {
			AppEngine.getInstance().getOrientationManager().unlockOrientation();
		}

		if (fullscreen) {
			SyncListener dlg = AppEngine.getInstance().getPageManager()
					.getDialogById(102);
			// A showing suggest dialog 102 is dismissed instead, and full screen is not entered on
			// this call.
			if (dlg != null && dlg instanceof SuggestDialog
					&& ((SuggestDialog) dlg).isShowing()) {
				((SuggestDialog) dlg).dismiss();
			} else {
				AppEngine.getInstance().getFullScreenController().enterFullScreen();
				AppEngine.getInstance().getFullScreenController()
						.setMode(-1);
			}
		} else {
			// Full screen is left only for pages without a native page.
			if (page.nativePage == null) {
				AppEngine.getInstance().getFullScreenController().exitFullScreen();
			}
		}

		if (keepScreenOn) {
			AppEngine.getInstance().getScreenOnHelper().keepScreenOn();
		} else {
			AppEngine.getInstance().getScreenOnHelper().allowScreenOff();
		}

		// The bar state is applied only when the bottom bar is hidden or full screen is on.
		if (showNotificationBar) {
			if (pageConfig.isBottomBarHidden()
					|| AppEngine.getInstance().getFullScreenController()
							.isFullScreen()) {
				AppEngine.getInstance().getFullScreenController()
						.setMode(notificationBarState);
			}
		}

		// Reader mode leaves the toolbar as it is; app mode marks full screen, and any other page
		// restores the toolbar.
		if (!readerMode) {
			if (appMode) {
				setFullscreen(true);
			} else {
				resetToolbar();
			}
		}
	}

	@Override
	public void onPageLoaded(HostController tab) {
		if (currentTab == tab) {
			clearTabState();
			tabLoaded = true;
		}
	}

	@Override
	public void onProgressChanged(HostController tab, int status) {
	}

	@Override
	public void onReceivedError(HostController tab, int command, String url,
			String extra) {

		// Only command -16 is handled: the url's host is IDN-decoded and the url opened again with
		// arguments 0 and 33; an empty url reaches openUrl as null.
		switch (command) {
		case -16:
			String fixedUrl = decodeIdnUrl(url);
			AppEngine.getInstance().openUrl(fixedUrl, (byte) 0x0, 33);
			break;
		default:
			break;
		}
	}

	@Override
	public void setPageTitle(HostController tab, String url) {
		// Casts the tab's browser core to TabPageView without checking its type.
		if (tab instanceof BrowserTab) {
			((TabPageView) ((BrowserTab) tab).getBrowserCore())
					.setCurrentUrl(url);
		}
	}

	@Override
	public void setLoadingState(HostController tab, boolean currentPage) {

		// For the current tab only: posts a toolbar update and clears tabLoaded until onPageLoaded
		// sets it again.
		if (currentTab == tab) {
			if (toolbar != null) {
				this.postToolbarMessage(0);
			}
			tabLoaded = false;
		}
	}

	@Override
	public void onStart(Animator animator) {
		// Mark index 0 makes the toolbar visible when the animation starts; onTick hides it for
		// index 1.
		if (animator.markIndex == 0) {
			toolbar.setVisible(true);
		}
	}

	/**
	 * Removes source from the container if it is attached, then shows a new tip anchored to it in
	 * mode 0 and queues the 3 s hide.
	 */
	public void showDefaultBrowserTip(DefaultBrowserTipView source) {
		if (source != null && source.getParent() != null) {
			AppEngine.getInstance().removeFromContainer(source);
		}
		refreshTipView(null);
		tipView.setAnchorView(source);
		tipView.setMode(0);
		handler.sendEmptyMessageDelayed(12, 3000L);
	}

	public void setDialog(PopupMenuDialog dialog) {
		this.dialog = dialog;
	}

	public void setCurrentUrl(String url) {
		this.currentUrl = url;
	}

	public void setReaderMenuShown(boolean shown) {
		// Precondition: a current tab with a current view; its nav callback is cast to AddressBar.
		AddressBar addressBar = (AddressBar) currentTab.getCurrentView()
				.getNavCallback();
		if (addressBar != null) {
			addressBar.setVisible(shown);
		}
	}

	public boolean hasPendingTab() {
		return pendingTab != null;
	}

	public int getViewHeight() {
		return ((View) currentTab).getHeight();
	}

	public AnimatedToolbarView getWebViewForJs() {
		return webView;
	}

	/**
	 * Re-enables drawing in onDraw and requests a redraw; postInvalidate may be called from any
	 * thread.
	 */
	public void markDirty() {
		drawEnabled = true;
		postInvalidate();
	}

	@Override
	public void onIndexChanged(int value) {
	}

	/**
	 * Passes the negated vertical scroll to the page's address bar, so scrollY 40 becomes -40,
	 * then redraws.
	 */
	public void onScroll(int scrollX, int scrollY) {
		if (currentTab != null) {
			BrowserCore content = currentTab.getCurrentView();
			if (content instanceof TabPageView) {
				((TabPageView) content).getAddressBar()
						.scheduleToggle(true, -scrollY);

			}
		}
		invalidate();
	}

	public void setSnapshot(Bitmap snapshot) {
		this.snapshot = snapshot;
	}

	/**
	 * 绘制背景色和截屏
	 */
	public void drawWithBackground(Canvas c) {
		
		drawBackgroundAndContent(c,getWidth(),getHeight());
	}

	public void drawBackgroundAndContent(Canvas canvas, int width,
			int height) {
		
		// bgColor is filled first, so any area the snapshot does not cover still gets the
		// background.
		canvas.drawColor(bgColor);
		
		drawSnapshot(canvas, width, height);
	}

	@Override
	public void updatePageHost(HostController tab) {

		// For the current tab: posts a toolbar update unless the toolbar is in state 0, then
		// restores the quick-link home page if its conditions hold.
		if (currentTab == tab) {
			if (toolbar != null) {
				if (toolbar.getState() != 0) {
					postToolbarMessage(0);
				}

			}

			clearTabState();
			restoreHomeIfNeeded();
		}
	}

	@Override
	public void onTick(Animator animator) {
		if (animator != null) {
			if (animator.markIndex == 1) {
				toolbar.setVisible(false);
			}
		}
	}

	public void setTipView(DefaultBrowserTipView tipView) {
		// The old tip is removed from the container before the new one is stored; a new tip in
		// pending state 0 is placed with buildButtonParams, otherwise it updates its own layout
		// params.
		if (this.tipView != null && this.tipView.getParent() != null) {
			AppEngine.getInstance().removeFromContainer(this.tipView);
		}
		this.tipView = tipView;
		if (this.tipView != null) {
			if (this.tipView.getPendingState() == 0) {
				refreshTipView(buildButtonParams());
			} else {
				this.tipView.updateLayoutParams();
			}
			this.tipView.setVisibility(View.VISIBLE);
			this.tipView.fadeInOnce();
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * 隐藏小窗
	 */
	public void hideTipAnimated(boolean animation) {
		// The queued hide is cancelled first, so it cannot act after this dismissal.
		handler.removeMessages(12);

		if (tipView != null && tipView.getVisibility() != View.GONE) {
			tipView.dismiss(animation);
		}
	}
	
	public boolean isLoading() {
		return currentTab == null ? false : currentTab.getCurrentView()
				.hasVideo();
	}
	
	public int getScrollOffset() {
		return scrollOffset;
	}

	/**
	 * Pauses the page now and, while a refresh is pending, posts a RefreshRunnable to the app
	 * handler after 300 ms; the flag is not cleared here.
	 */
	public void reloadLater() {
		onPagePause();
		if (pendingRefresh) {
			AppEngine.getInstance().getHandler()
					.postDelayed(new RefreshRunnable(this), 300L);
		}
	}

	@Override
	public void onRemoveItem(int index) {
	}

	@Override
	public void onSelectRange(int position, int range) {
		// Maps position over range onto the extra snapshot width, then clamps to [getWidth() -
		// snapshot width, 0]; with a 1500 snapshot, a 1000 view and range 100, position -50 gives
		// -250, 50 gives 250 clamped to 0, and -300 gives -1500 clamped to -500.
		if (snapshot != null) {
			scrollOffset = 0;
			// map the position onto the part of the snapshot wider than the view
			if (snapshot.getWidth() > getWidth() && Math.abs(range) > 0) {
				scrollOffset = (int) ((float) position
						* (snapshot.getWidth() - getWidth()) / range);
				if (scrollOffset > 0) {
					scrollOffset = 0;
				} else if (scrollOffset < getWidth() - snapshot.getWidth()) {
					scrollOffset = getWidth() - snapshot.getWidth();
				}
			}
		}
		invalidate();
	}

	@Override
	public void onTabChanged(HostController tab) {
		if (currentTab == tab) {
			postToolbarMessage(0);
			postFullScreenToolbarRefresh();
		}
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Toggles the menu dialog unless MenuDialog reports it shown once: a showing dialog is hidden,
	 * animated or not; otherwise full screen is left or the page animates, then the dialog shows
	 * at once or, with the toolbar hidden, through message 10 after 150 ms.
	 */
	public void showMenu(boolean animation) {
		ensureWebViewAttached();

		ensureToolbarAttached();

		MenuDialog dialog = MenuDialog.getInstance();

		if (!MenuDialog.isShownOnce()) {
			// The toolbar test below reads the page manager's layout rather than this one; the
			// remaining checks use this instance's fields.
			WebPageLayout page = AppEngine.getInstance().getPageManager()
					.getPageView();

			if (dialog.isShowing()) {
				if (animation) {
					dialog.showAnimated(false);
				} else {
					dialog.dismissWithCleanup();
				}

			} else {
				if (!page.isToolbarShown()
						&& (pageConfig.isBottomBarHidden() || AppEngine
								.getInstance().getFullScreenController().isFullScreen())) {
					AppEngine.getInstance().getFullScreenController().exitFullScreen();
				} else {
					BrowserCore content = currentTab == null ? null : currentTab.getCurrentView();
					// The page animation runs only for a TabPageView in a non-zero page mode for
					// which isLoading is false.
					if (content != null
							&& !isLoading()
							&& currentTab.getPageMode() != 0
							&& content instanceof TabPageView) {
						TabPageView view = (TabPageView) content;
						view.canAnimate(200);
					}
				}

				if (currentTab != null) {
					currentTab.hideKeyboard();
					dialog.applyState(true);
					if (toolbar.getVisibility() == View.VISIBLE) {
						dialog.show();
					} else {
						Message msg = new Message();
						msg.what = 10;
						handler.sendMessageDelayed(
								msg, 150);
					}
				}

			}
		}
	}

	public boolean isReaderMenuShown() {
		AddressBar addressBar = (AddressBar) currentTab.getCurrentView()
				.getNavCallback();
		return addressBar == null ? false : addressBar.isVisible();
	}

	/**
	 * Resumes the page only when a refresh was pending, and clears the flag so a second call does
	 * nothing.
	 */
	public void cancelPending() {
		if (pendingRefresh) {
			pendingRefresh = false;
			onPageResume();
		}
	}

	@Override
	public void onSelect(int value) {
	}

	@Override
	public void onTabHidden(HostController tab) {
		// For the current tab only: posts a toolbar update with argument 1, then message 2.
		if (currentTab == tab) {

			postToolbarMessage(1);

			postFullScreenToolbarRefresh();
		}
	}

	/**
	 * Stores the flag; turning it on also dismisses a showing suggest dialog 102.
	 */
	public void setFullscreen(boolean full) {
		this.fullscreen = full;
		if (fullscreen) {
			SyncListener dlg = AppEngine.getInstance().getPageManager()
					.getDialogById(102);
			if (dlg != null && dlg instanceof SuggestDialog
					&& ((SuggestDialog) dlg).isShowing()) {
				((SuggestDialog) dlg).dismiss();
			}
		}
	}

	/**
	 * With no toolbar at all, it counts as shown.
	 */
	public boolean isToolbarShown() {
		return toolbar == null ? true : toolbar.getVisibility() == View.VISIBLE;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		scheduleRedraw();
	}

	/**
	 * reloadLater runs before the pending state is dropped.
	 */
	public void resetPage() {
		reloadLater();
		pendingTab = null;
	}

	/**
	 * Removes every queued message 0 first, so only the newest argument, carried in arg1, is
	 * pending.
	 */
	public void postToolbarMessage(int delay) {
		handler.removeMessages(0);
		Message msg = handler.obtainMessage(0, delay, 0);
		msg.sendToTarget();
	}

	/**
	 * Swaps the hosted tab: the old one is paused, hidden and removed, the new one is added
	 * between the bars, made the top bar's page provider and resumed, and applyTabState syncs the
	 * bars; passing the current tab again does nothing.
	 */
	public void setCurrentTab(HostController tab) {

		if (tab == currentTab)
			return;

		if (currentTab != null) {
			currentTab.onPause();
			currentTab.onHide();

			AppEngine.getInstance().removeFromPage((View) currentTab);
		}

		currentTab = tab;

		// The top bar is removed from the page and put back by ensureWebViewAttached after the tab
		// view is added.
		AppEngine.getInstance().removeFromPage(webView);

		// between the view with id 3 above and the toolbar (id 1) below
		LayoutParams plp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		plp.addRule(BELOW, 3);
		plp.addRule(ABOVE, 1);
		AppEngine.getInstance().addToPage((View) currentTab, plp);

		ensureWebViewAttached();

		if (currentTab != null) {
			webView.setPageProvider(currentTab);
			currentTab.onResume();
		}

		applyTabState();
	}

	public void setPendingRefresh(boolean pendingRefresh) {
		this.pendingRefresh = pendingRefresh;
	}

	/**
	 * True for a visible tip in mode 2; hideMenuTip tests the same condition.
	 */
	public boolean isMenuTipShowing() {
		return tipView != null && tipView.getMode() == 2
				&& tipView.getVisibility() == View.VISIBLE;
	}

	public void initReaderPanel() {
		if (this.readerPanel == null) {
			this.readerPanel = new FloatButton(AppEngine.getInstance()
					.getContext());
		}
	}

	public void setToolbarProgress(int progress) {
		if (toolbar != null) {
			toolbar.setSpinnerLevel(progress);
			toolbar.postInvalidate();
		}
	}

	/**
	 * Needs style 1, mode 1 and visibility together; showTip uses it to choose between fading out
	 * and showing.
	 */
	public boolean isTipShown() {
		return tipView != null && tipView.getStyleId() == 1
				&& tipView.getMode() == 1
				&& tipView.getVisibility() == View.VISIBLE;
	}

	public void releaseTab() {
		// Precondition: a current tab is set; unlike setCurrentTab, this does not pause it.
		currentTab.onHide();
		AppEngine.getInstance().removeFromPage((View) currentTab);
		currentTab = null;
	}

	public void setBgColor(int bgColor) {
		// The background is reapplied even when the color is unchanged; the shadow gradient keeps
		// the old color until onLayout or onComplete clears it.
		if (this.bgColor != bgColor) {
			this.bgColor = bgColor;
		}
		setBackgroundColor(this.bgColor);
	}

	public void refreshToolbar() {
		updateToolbar(0);
	}

	public void postFullScreenToolbarRefresh() {
		handler.sendEmptyMessage(2);
	}

	public void notifyTabReady() {
		handler.sendEmptyMessage(3);
	}

	public void pauseVideo() {
		if (currentTab != null) {
			BrowserCore page = currentTab.getCurrentView();
			if (page instanceof TabPageView) {
				((TabPageView) page).onAttach();
			}
		}
	}

	/**
	 * Fades out a visible mode-2 tip, then asks RecoveryManager to clean.
	 */
	public void hideMenuTip() {
		if (tipView != null && tipView.getMode() == 2
				&& tipView.getVisibility() == View.VISIBLE) {
			tipView.fadeOutAndHide(false);
			RecoveryManager.getInstance().requestClean();
		}
	}

	/**
	 * A visible mode-0 tip has its 3 s hide timer restarted; otherwise message 11 is sent at once.
	 */
	public void showTipOrRestartHide() {
		if (tipView != null && tipView.getMode() == 0
				&& tipView.getVisibility() == View.VISIBLE) {
			handler.removeMessages(12);
			handler.sendEmptyMessageDelayed(12,
					3000L);

		} else {
			if (handler != null) {
				handler.sendEmptyMessage(11);
			}
		}
	}

	public void showTip2() {
		refreshTipView(null);
		tipView.setMode(2);

	}

	/**
	 * Posts message 17 after 3 s.
	 */
	public void showTip6Later() {
		handler.sendEmptyMessageDelayed(
				17, 3000L);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Draws only while drawEnabled; when an opaque page covers part of the layout, that rect
		// is clipped out so the snapshot is painted only around it.
		if (drawEnabled) {
			if (updateOverlapRect()) {
				// skip the area covered by the opaque page
				canvas.save();
				canvas.clipRect(overlapRect, Region.Op.DIFFERENCE);
				drawContent(canvas);
				canvas.restore();
			} else {
				drawContent(canvas);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = super.onKeyDown(keyCode, event);
		if (!handled) {
			// The tab gets the key only if this layout did not handle it. An unhandled back key in
			// a type-0 tab that could not go back goes to the exit controller.
			if (currentTab != null && currentTab instanceof View) {
				handled = ((View) currentTab).onKeyDown(keyCode, event);
			}
			if (!handled && keyCode == KeyEvent.KEYCODE_BACK
					&& currentTab != null && currentTab.getPageMode() == 0) {
				AppEngine.getInstance().getShutdownManager().onBackKey();
				handled = true;
			}
		}
		return handled;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The tab view gets the key-up only when super did not handle it, as in onKeyDown but
		// without the back-key fallback.
		boolean handled = super.onKeyUp(keyCode, event);
		return !handled && currentTab != null && currentTab instanceof View
				? ((View) currentTab).onKeyUp(keyCode, event) : handled;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		shadowGradient = null;
	}

	public void hideTip6() {
		if (tipView != null && tipView.getMode() == 6
				&& tipView.getVisibility() == View.VISIBLE) {
			tipView.fadeOutAndHide(false);
		}
	}

	public void showSettingsTip() {
		// Shown while first-start flag 128 is clear; this method reports a stats event and never
		// sets the flag itself.
		if (FirstStartManager.isFlagClear(128)) {
			StatsReporter.getInstance().report("浏览",
					"手指在屏幕左右滑动触发的Setting按钮点击", "", Long.valueOf(0L));

			refreshTipView(null);
			tipView.setMode(3);

		}
	}

	/**
	 * Shows the mode-5 tip only when no menu tip is showing and this app is not the default
	 * browser.
	 */
	public void showTip5() {
		if (!isMenuTipShowing()
				&& !PackageInfoHelper.isDefaultBrowserCurrentApp()
				&& !PackageInfoHelper.isDefaultBrowserCurrentApp()) {
			refreshTipView(null);
			tipView.setMode(5);
		}
	}

	/**
	 * The stored start count is incremented before the check, so a stored 0 becomes 1 and shows
	 * nothing, while a stored 1 becomes 2 and calls showTip4, which flag 256 limits to one
	 * showing.
	 */
	public void onCountUp() {
		SettingsStore settingsStore = AppEngine.getInstance().getSettingsStore();
		int startTimes = settingsStore.getStartTimes() + 1;
		settingsStore.setStartTimes(startTimes);

		if (startTimes >= 2) {
			showTip4();
		}
	}

	public void showTip4() {
		if (!isMenuTipShowing()
				&& !PackageInfoHelper.isDefaultBrowserCurrentApp()
				&& FirstStartManager.isFlagClear(256)
				&& !PackageInfoHelper.isDefaultBrowserCurrentApp()) {
			refreshTipView(null);
			tipView.setMode(4);

			// Setting flag 256 after showing makes later calls skip the tip.
			FirstStartManager.addFlags(256);
		}
	}

	/**
	 * Same as showTip4 but guarded by flag 512; the tip also uses mode 4, so hideTip45 removes it.
	 */
	public void showTip512() {
		if (!isMenuTipShowing()
				&& !PackageInfoHelper.isDefaultBrowserCurrentApp()
				&& FirstStartManager.isFlagClear(512)
				&& !PackageInfoHelper.isDefaultBrowserCurrentApp()) {
			refreshTipView(null);
			tipView.setMode(4);

			FirstStartManager.addFlags(512);

		}
	}

	/**
	 * Fades out a visible tip in mode 4 or 5.
	 */
	public void hideTip45() {
		if (tipView != null
				&& (tipView.getMode() == 4 || tipView
						.getMode() == 5)
				&& tipView.getVisibility() == View.VISIBLE) {
			tipView.fadeOutAndHide(false);
		}
	}

	/**
	 * Cancels the queued hide, then hides a mode-0 tip that is visible or INVISIBLE.
	 */
	public void hideTip0() {
		handler.removeMessages(12);
		if (tipView != null && tipView.getMode() == 0
				&& tipView.getVisibility() != View.GONE) {
			tipView.hideView();
		}
	}

	public void cancelTipHide() {
		handler.removeMessages(
				12);
	}

	/**
	 * With the bottom-bar conditions met the tip is hidden; otherwise a tip in pending state 0 is
	 * placed again with fresh params, and one in any other state updates its own params; nothing
	 * happens without a tip view.
	 */
	public synchronized void refreshTipAlt() {
		if (this.canShowBottomBar()) {
			this.hideTip();
		} else if (tipView != null) {
			if (tipView.getPendingState() == 0) {
				FrameLayout.LayoutParams params = this.buildButtonParams();
				refreshTipView(params);
			} else {
				tipView.updateLayoutParams();
			}
		}
	}

	/**
	 * Runs the same steps as refreshTipAlt, under the same lock on this layout.
	 */
	public synchronized void refreshTip() {

		if (this.canShowBottomBar()) {
			this.hideTip();
		} else if (tipView != null) {
			if (tipView.getPendingState() == 0) {
				FrameLayout.LayoutParams params = this.buildButtonParams();
				refreshTipView(params);
			} else {
				tipView.updateLayoutParams();
			}
		}

	}

}
