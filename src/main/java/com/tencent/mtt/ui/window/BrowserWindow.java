/*
 * Runs one browser tab that can show either of two content views: the web view from the inflated
 * layout, or a native content view created on demand. switchView swaps between them, and
 * webViewActive tells which one currentView points to. Loads enter through loadUrlFull and its
 * variants, which pick the view from the settings and the url type. The views then report back
 * through WindowCallback methods such as onPageLoading, onPageCommitted, onPageFinished and
 * onTabReady, which update the bars, history, recent visits, fast links and security checks.
 * Delayed work goes through a BrowserWindowHandler message queue. The title bar and tool bars can
 * be attached after construction, so their wanted visibility and load state are cached in fields
 * and replayed when they arrive.
 */
package com.tencent.mtt.ui.window;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.AppLaunchInfo;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.base.ui.ToastHelper;
import com.tencent.mtt.base.util.CacheKeyUtils;
import com.tencent.mtt.base.util.IconCache;
import com.tencent.mtt.base.util.StringUtils;
import com.tencent.mtt.base.util.UrlResources;
import com.tencent.mtt.engine.AppContext;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.ContentView;
import com.tencent.mtt.engine.WindowCallback;
import com.tencent.mtt.engine.data.NavigationEntry;
import com.tencent.mtt.engine.data.UrlParams;
import com.tencent.mtt.engine.data.UrlType;
import com.tencent.mtt.engine.data.VisitSource;
import com.tencent.mtt.engine.fastlink.FastLinkData;
import com.tencent.mtt.engine.fastlink.FastLinkStore;
import com.tencent.mtt.engine.history.VisitRecord;
import com.tencent.mtt.engine.nativepage.NativeContentView;
import com.tencent.mtt.engine.nativepage.NativeWebView;
import com.tencent.mtt.engine.search.HistoryEntry;
import com.tencent.mtt.engine.security.SecurityCheckListener;
import com.tencent.mtt.engine.security.SecurityCheckTask;
import com.tencent.mtt.engine.security.SecurityInfo;
import com.tencent.mtt.engine.settings.ThemeSettings;
import com.tencent.mtt.engine.webview.MttWebView;
import com.tencent.mtt.rules.PageRules;
import com.tencent.mtt.ui.BrowserTitleBar;
import com.tencent.mtt.ui.FloatBar;
import com.tencent.mtt.ui.LightToolBar;
import com.tencent.mtt.ui.MultiWindowManagerDialog;
import com.tencent.mtt.ui.SecurityWariningBar;
import com.tencent.mtt.ui.TempLoadingPage;
import com.tencent.mtt.ui.ToolBar;
import com.tencent.mtt.ui.dialog.BrowserMenu;

import java.util.Iterator;
import java.util.List;

public class BrowserWindow extends MttBrowserWindow implements DialogInterface.OnClickListener,
		SecurityCheckListener, WindowCallback, FloatBar.IToggleFloatBarListener, Snapshotable {

	/**
	 * Message codes sent to the handler. For most of them, removeMessages is called before
	 * sending, so at most one of that kind is pending at a time.
	 */
	private static final int MSG_DELAYED_UPDATE = 1001;
	private static final int MSG_SECURITY_INFO = 1005;
	private static final int MSG_NAVIGATED = 1006;
	private static final int MSG_SECURITY_URL = 1007;
	private static final int MSG_FASTLINK_SNAPSHOT = 1008;
	private static final int MSG_RECENT_SNAPSHOT = 1009;
	private static final int MSG_URL_UPDATED = 105;
	private static final int MSG_BITMAP = 106;

	/**
	 * Window modes. setWindowMode ignores any other value and keeps the old mode.
	 */
	private static final byte MODE_TOOLBAR = 0;
	private static final byte MODE_LIGHTTOOLBAR = 1;

	/**
	 * Background colour of the view wrapper in night mode, used by setNightMode and
	 * showLoadingPage.
	 */
	private static final int NIGHT_BG_COLOR = -14867146;

	private MttWebView webView;
	private NativeContentView nativeView;
	/**
	 * Copied from onPageCommitted's saveOnFinish. It decides whether onTabReady and onPageFinished
	 * write history and recent visits.
	 */
	private boolean saveOnLoad;
	/**
	 * navMode of the last loadUrlFull, reset to 0 once a load reports done. Value 0 makes
	 * saveCurrentPage read the view's own url, values 2 to 7 count as fast-link loads in
	 * saveFastLink, and 6 triggers a fast-link snapshot on finish.
	 */
	private int loadType;
	private AppLaunchInfo launchInfo;
	/**
	 * Set by updateLaunchButton while launch info exists and there is no back history. While set,
	 * goBack and handleBack return to the calling app instead of navigating.
	 */
	private boolean fastLaunchReady;
	boolean refreshPending;
	/**
	 * Search entry created for navMode 4 loads. onTabReady adds it, or releaseSearch saves it
	 * under the page title, and both then clear it.
	 */
	private HistoryEntry searchTask;
	/**
	 * True when no keyword could be taken from the search url. releaseSearch then drops the entry
	 * without saving it.
	 */
	private boolean searchUsesNetwork;
	private SecurityBarListener securityListener;
	private BrowserTitleBar titleBar;
	/**
	 * Wanted title bar visibility. The pending flag records that it was asked for while no bar was
	 * attached, and setTitleBar replays it.
	 */
	private boolean titleBarVisible;
	private boolean titleBarPending;
	private ToolBar toolBar;
	private LightToolBar lightToolBar;
	/**
	 * Wanted tool bar visibility. The pending flag is replayed by initToolBar when a tool bar is
	 * attached later.
	 */
	private boolean toolBarVisible;
	private boolean toolBarPending;
	/**
	 * Tool bar that receives progress and button state. It is either the main toolBar or one
	 * handed in through setActiveToolBar.
	 */
	ToolBar activeToolBar;
	private SecurityWariningBar securityBar;
	private BrowserMenu browserMenu;
	/**
	 * Address shown for this window. getCurrentUrl hides it when it is a home url.
	 */
	private String currentUrl;
	/**
	 * Url as passed to loadUrlFull, before completion or view routing. saveFastLink records it as
	 * the recent visit.
	 */
	private String requestedUrl;
	/**
	 * First url loaded with navMode 6, set only while empty. saveFastLinkIcons falls back to it
	 * when it is given no url.
	 */
	private String fallbackUrl;
	private byte windowMode = MODE_TOOLBAR;
	private boolean longClickable = true;
	/**
	 * -1 before the first size update, 0 after a landscape size, 1 after a portrait one.
	 */
	private int lastOrientation = -1;
	private boolean blankPage = false;
	/**
	 * Last progress and load state (0 loading, 1 loaded). -1 means no event yet. initToolBar
	 * replays both onto a newly attached tool bar.
	 */
	private int progressValue = -1;
	private byte progressState = -1;
	/**
	 * titleText is the last main title put on the title bar. lastTitle is the last subtitle, which
	 * also serves as the fallback page title when the view has none.
	 */
	private String titleText = null;
	private String lastTitle = null;
	/**
	 * Set by onPageLoaded and cleared on commit and on forward navigation. While true, the forward
	 * buttons stay enabled even without forward history.
	 */
	private boolean pageFinished = false;
	private SecurityCheckTask securityTask = null;
	private MainActivity activity;
	private BrowserWindowHandler handler;
	private ViewGroup rootView;
	private ViewGroup viewWrapper;
	private TempLoadingPage loadingPage;
	private RelativeLayout mainLayout;
	private View tabBarPlaceholder;
	private View toolbarPlaceholder;
	FloatBar floatBar;
	private View progressBar;
	ContentView currentView;
	/**
	 * True while the web view is the current view. switchView flips it together with currentView.
	 */
	private boolean webViewActive;
	private Animation exitAnimation;
	private View fastPagePanel;
	ImageView fastPageUp;
	ImageView fastPageDown;

	public BrowserWindow(Context context, String url) {
		this(context, url, MODE_TOOLBAR);
	}

	/**
	 * Builds the layout and binds the web view, but loads nothing. A null url only marks the
	 * window as blank so the title bar can show the blank-page title.
	 */
	public BrowserWindow(Context context, String url, byte windowMode) {
		super(context);

		// The context must be the MainActivity: the cast fails otherwise, and the activity serves
		// as the context-menu listener for native views.
		activity = (MainActivity) context;

		loadLaunchInfo();

		handler = new BrowserWindowHandler(this);

		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout to the window itself, so every later
		// findViewById searches inside it.
		rootView = (ViewGroup) inflater.inflate(R.layout.browser_single, this);
		viewWrapper = (ViewGroup) rootView.findViewById(R.id.viewwrapper);
		loadingPage = (TempLoadingPage) rootView.findViewById(R.id.loadingpage);
		// The loading page stays hidden until showLoadingPage starts it. After removeLoadingPage
		// it is gone for good.
		loadingPage.setVisibility(View.INVISIBLE);
		mainLayout = (RelativeLayout) rootView.findViewById(R.id.rlMain);
		tabBarPlaceholder = rootView.findViewById(R.id.tabBarPlaceholder);
		toolbarPlaceholder = rootView.findViewById(R.id.toolbarPlaceholder);

		floatBar = (FloatBar) rootView.findViewById(R.id.floatbar);
		floatBar.attachWindow(this);
		floatBar.setToggleListener(this);

		progressBar = rootView.findViewById(R.id.browser_progress);

		// No tool bar is attached yet, so MODE_TOOLBAR here only removes the light tool bar and
		// sets longClickable. createWebView below reads that flag.
		setWindowMode(windowMode);

		currentView = createWebView();
		webViewActive = true;

		exitAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.dialog_exit);
		exitAnimation.setDuration(250L);

		fastPagePanel = rootView.findViewById(R.id.fast_page_panel);
		fastPageUp = (ImageView) rootView.findViewById(R.id.fast_page_up);
		fastPageDown = (ImageView) rootView.findViewById(R.id.fast_page_down);

		// Fast page panel placement: position 0 aligns it left with a 10 px left margin, and any
		// other value aligns it right with a 10 px right margin.
		if (AppEngine.getInstance().getSettings().isFastPageEnabled()) {
			fastPagePanel.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fastPagePanel.getLayoutParams();
			if (AppEngine.getInstance().getSettings().getFastPagePosition() == 0) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.setMargins(10, 0, 0, 0);
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lp.setMargins(0, 0, 10, 0);
			}

			fastPagePanel.setLayoutParams(lp);
		} else {
			fastPagePanel.setVisibility(View.GONE);
		}

		fastPageUp.setOnTouchListener(new PageUpTouchListener(this));
		fastPageDown.setOnTouchListener(new PageDownTouchListener(this));

		this.blankPage = (url == null);

		// The night-mode background and button alpha depend on the day-mode setting at creation
		// time.
		setNightMode(!AppEngine.getInstance().getSettings().isDayMode());
	}

	private void hideToolBar() {
		if (toolBar != null && toolBar.getVisibility() != View.GONE) {
			toolBar.setVisibility(View.GONE);
		}
	}

	/**
	 * A new LightToolBar is created only once. It is added to mainLayout unless already attached.
	 */
	private void showLightToolBar() {
		if (lightToolBar == null)
			lightToolBar = new LightToolBar(getContext());
		int toolBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_height);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, toolBarHeight);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// attachWindow runs on every call, but the bar is added to mainLayout only when it has no
		// parent, so repeated calls do not add it twice.
		lightToolBar.attachWindow(this);

		if (lightToolBar.getParent() == null) {
			mainLayout.addView(lightToolBar, lp);
		}
	}

	private void removeLightToolBar() {
		if (lightToolBar != null && lightToolBar.getParent() != null) {
			mainLayout.removeView(lightToolBar);
		}
	}

	/**
	 * Wraps a new native view full size in the wrapper, makes this window its callback and applies
	 * the native-view option. loadUrlInternal destroys any earlier native view before calling it,
	 * so only one is in the wrapper.
	 */
	private ContentView createNativeView() {
		NativeContentView nativeView = new NativeContentView(getContext());
		View nativeViewRoot = nativeView.getView();
		viewWrapper.addView(nativeViewRoot, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		nativeView.setCallback(this);
		this.nativeView = nativeView;
		applyNativeViewOption();

		nativeView.getView().setOnCreateContextMenuListener(activity);

		return nativeView;
	}

	/**
	 * Does not create a view: it rebinds the web view from the inflated layout, so calling it
	 * again returns the same instance with fresh callback and long-click flags.
	 */
	private ContentView createWebView() {
		webView = (MttWebView) rootView.findViewById(R.id.webview);
		webView.setCallback(this);
		webView.setLongClickable(longClickable);
		return webView;
	}

	private void saveCurrentPage() {
		if (AppEngine.getInstance().getSettings().isIncognito() == false) {
			// A plain load (loadType 0) records the url the view reports. Any other load records
			// currentUrl, which loadUrlFull set from the request.
			String url = loadType == 0 ? currentView.getUrl() : currentUrl;
			url = UrlResources.normalizeUrl(url);
			AppEngine.getInstance().getDataManager().addHistory(currentView.getTitle(), url);
		}
	}

	/**
	 * Swaps the visible view and moves the callback, so only the shown view reports to this
	 * window. It needs a non-null nativeView in both directions.
	 */
	private void switchView() {
		if (webViewActive) {
			webView.setVisibility(View.GONE);
			webView.setCallback((WindowCallback) null);
			nativeView.getView().setVisibility(View.VISIBLE);
			currentView = nativeView;
			nativeView.setCallback(this);
			// The hidden web view is told it was switched out only after the native view has taken
			// over currentView and the callback.
			webView.onSwitchedOut();
		} else {
			floatBar.hideProgress();
			webView.setVisibility(View.VISIBLE);
			webView.setCallback(this);
			nativeView.setCallback((WindowCallback) null);
			nativeView.getView().setVisibility(View.GONE);
			currentView = webView;
			webView.onSwitchedIn();
		}
		webViewActive = !webViewActive;
	}

	/**
	 * Runs at most once: after it, loadingPage is null, so showLoadingPage, reload and stopLoading
	 * skip the loading page for the rest of the window's life.
	 */
	private void removeLoadingPage() {
		if (loadingPage != null) {
			loadingPage.stop();
			removeView(loadingPage);
			loadingPage = null;
		}
	}

	/**
	 * Brings the web view back in front of a native view. The native view is only hidden, not
	 * destroyed.
	 */
	private void ensureWebView() {
		if (!webViewActive) {
			currentView = createWebView();
			switchView();
		}
	}

	/**
	 * Callers check that nativeView is non-null first. Its callback is cleared before destroy so
	 * the destroyed view no longer reports here.
	 */
	private void destroyNativeView() {
		viewWrapper.removeView(nativeView.getView());
		nativeView.setCallback((WindowCallback) null);
		nativeView.destroy();
		nativeView = null;
	}

	/**
	 * Empties the whole wrapper, which would also detach a native view. destroyWindow therefore
	 * tears down the native view first.
	 */
	private void destroyWebView() {
		viewWrapper.removeAllViews();
		webView.destroy();
		webView = null;
	}

	private void updateTitle() {
		currentUrl = currentView.getUrl();

		// An empty or missing title falls back to the "no title" string. titleText is only
		// recorded while a title bar is attached.
		String title = currentView.getTitle();

		if (title == null || title.length() <= 0) {
			title = AppEngine.getInstance().getMainContext().getResources().getString(R.string.notitlepage);
		}

		if (titleBar != null) {
			titleBar.setTitle(title);
			titleText = title;
		}
	}

	private void showLoadedState() {
		if (activeToolBar != null) {
			activeToolBar.setLoadState((byte) 1);
		}
		// progressState is kept even without a tool bar, so initToolBar can replay it later.
		progressState = 1;
		refreshToolBars();
	}

	private void refreshTitleAndState() {
		showLoadedState();
		updateTitle();
	}

	/**
	 * Closes this window through the window manager by its window id. Closing is not done in this
	 * class itself.
	 */
	final void unregisterWindow() {
		AppEngine.getInstance().getWindowManager().closeWindow(windowId);
	}

	private void releaseSearch() {
		if (searchTask != null) {
			// Only keyword searches are saved, under the current page title. A search without a
			// keyword is dropped.
			if (searchUsesNetwork == false) {
				searchTask.setTitle(currentView.getTitle());
				AppEngine.getInstance().getDataManager().saveSearchEntry(searchTask);
			}
			searchTask = null;
		}
	}

	private SecurityWariningBar createSecurityBar(Context context) {
		SecurityWariningBar view = new SecurityWariningBar(context);
		view.setBackgroundResource(R.drawable.url_security_warning_bg);
		view.setId(R.id.titlebar_security_warning);

		// One listener instance is reused for every security bar this window creates.
		if (securityListener == null) {
			securityListener = new SecurityBarListener(this);
		}

		view.setListener(securityListener);
		return view;
	}

	/**
	 * Debounce: each call cancels the pending update and restarts a 500 ms delay, so a burst of
	 * calls yields one message 500 ms after the last call.
	 */
	final void scheduleDelayedUpdate() {
		refreshPending = false;

		handler.removeMessages(MSG_DELAYED_UPDATE);
		handler.sendEmptyMessageDelayed(MSG_DELAYED_UPDATE, 500);
	}

	/**
	 * Returns to the app that launched the browser. It prefers the pending intent, then an
	 * explicit package and class, then the base activity of the matching running task.
	 */
	private void launchExternalApp() {
		if (launchInfo == null) {
			return;
		}

		// The stored launch intent is cleared before the launch is tried, so it is cleared even if
		// the launch fails.
		AppEngine.getInstance().clearLaunchIntent();

		Context context = getContext();

		boolean failed = false;
		try {
			Intent intent = new Intent();
			String packageName = launchInfo.getPackageName();
			String className = launchInfo.getClassName();
			PendingIntent pi = launchInfo.getPendingIntent();

			if (pi != null) {
				pi.send();
			} else {
				if (packageName != null && packageName.length() > 0 && className != null
						&& className.length() > 0) {
					intent.setComponent(new ComponentName(packageName, className));
				} else {
					// With no component given, the task id is looked up among at most 10 running
					// tasks. If none matches, the intent keeps no component.
					int taskId = launchInfo.getTaskId();
					if (taskId > 0) {
						ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
						List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(10);
						for (ActivityManager.RunningTaskInfo info : tasks) {
							if (info.id == taskId) {
								intent.setComponent(info.baseActivity);
								break;
							}
						}
					}
				}

				if (launchInfo.getAction() != null && launchInfo.getAction().length() > 0) {
					intent.setAction(launchInfo.getAction());
				}

				if (launchInfo.getCategories() != null) {
					for (String category : launchInfo.getCategories()) {
						if (category != null && category.length() > 0) {
							intent.addCategory(category);
						}
					}
				}

				// A flags value of -1 means none were supplied, which gives NEW_TASK plus
				// LAUNCHED_FROM_HISTORY instead.
				if (launchInfo.getFlags() != -1) {
					intent.setFlags(launchInfo.getFlags());
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
				}

				AppEngine.getInstance().getMainContext().startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();

			// On any failure the package is looked up. The not-found toast appears only when that
			// lookup also fails.
			failed = true;
			PackageManager pm = getContext().getPackageManager();
			PackageInfo pInfo = null;
			try {
				pInfo = pm.getPackageInfo(launchInfo.getPackageName(), 0);
			} catch (Exception ex) {
			}

			if (pInfo == null) {
				ToastHelper.showText(context.getString(R.string.not_found_app, launchInfo.getAppName()), 1);
			}
		} finally {
			// Only after a successful launch is the browser's task sent to the back. The title bar
			// back button is cleared either way.
			if (!failed) {
				((Activity) AppEngine.getInstance().getMainContext()).moveTaskToBack(true);
			}

			if (titleBar != null) {
				titleBar.setBackButton(null, null);
			}
		}
	}

	private void applyNativeViewOption() {
		if (nativeView != null) {
			boolean option = AppEngine.getInstance().getSettings().getNativeViewOption();
			nativeView.applyOption(option);
		}
	}

	private void onPortrait() {
	}

	private void onLandscape() {
	}

	private void releaseSecurityTask() {
		if (securityTask != null) {
			securityTask.cancel();
			securityTask = null;
		}
	}

	private void handleBitmap(Bitmap bitmap) {
	}

	/**
	 * Restores the window-wide progress on the active tool bar, not the progress of this window's
	 * own load.
	 */
	private void setToolBarProgress(int progress) {
		if (activeToolBar != null) {
			activeToolBar.restoreProgress(progress);
		}
	}

	/**
	 * The security bar is created on first use and reused for each later update.
	 */
	private void showSecurityBar(SecurityInfo info) {
		if (securityBar == null) {
			securityBar = createSecurityBar(getContext());
		}

		securityBar.showSecurityInfo(info);
	}

	/**
	 * The bar is added with the tool bar height and aligned to the bottom of mainLayout.
	 */
	private void addToolBar(ToolBar toolBar) {
		if (toolBar != null) {
			int toolBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_height);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, toolBarHeight);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mainLayout.addView(this.toolBar, lp);
		}
	}

	/**
	 * Replays cached state onto a tool bar that was attached after loading began. For example, if
	 * a page already finished (progressState 1, progressValue 100), the bar gets load state 1,
	 * onLoadFinished and progress 100.
	 */
	private void initToolBar(ToolBar toolBar) {
		toolBar.reset();
		toolBar.setProgressView(progressBar);
		refreshToolBars();
		setToolBarProgress(AppEngine.getInstance().getWindowManager().getLoadProgress());
		toolBar.onWindowSizeChanged(getWindowWidth(), getWindowHeight());

		// In fullscreen that is not transient, the status bar follows whether the tool bar is on
		// screen.
		if (AppEngine.getInstance().getWindowManager().isFullScreen()
				&& !AppEngine.getInstance().getWindowManager().isTransientFullScreen()) {
			AppEngine.getInstance().showStatusBar(toolBar.isShown());
		}

		if (toolBarPending) {
			applyToolBarVisibility(toolBarVisible);
		}

		// Of the load-state replay, only the main tool bar gets onLoadFinished. An alternative
		// active bar gets just the state.
		if (progressState != -1) {
			toolBar.setLoadState(progressState);
			if (progressState == 0) {
				toolBar.onLoadStarted();
			} else if (progressState == 1 && toolBar == this.toolBar) {
				toolBar.onLoadFinished();
			}
		}

		// Forward stays enabled after a finished page even with no forward history, matching
		// refreshToolBars.
		if (pageFinished == false && canGoForward() == false) {
			toolBar.setForwardEnabled(false);
		} else {
			toolBar.setForwardEnabled(true);
		}

		if (progressValue != -1) {
			toolBar.setProgress(progressValue);
			if (progressValue == 100) {
				toolBar.onLoadFinished();
			}
		}
	}

	private void saveFastLink(boolean completed) {
		boolean incognito = AppEngine.getInstance().getSettings().isIncognito();
		// Only navModes 2 through 7 record a recent visit. Plain loads (0) and reloads with other
		// modes do not.
		boolean fastLinkLoad = loadType >= 2 && loadType <= 7;

		if (!incognito && fastLinkLoad && StringUtils.isEmpty(requestedUrl) == false) {
			String requestedNorm = UrlResources.toRecentUrl(requestedUrl);
			String title = null;
			// A title is only used once the load is complete: first the view's title, then
			// lastTitle. Otherwise the visit is named by the host of the normalized url.
			if (completed) {
				if (StringUtils.isEmpty(currentView.getTitle()) == false) {
					title = currentView.getTitle();
				} else {
					title = lastTitle;
				}
			}

			String visitTitle = StringUtils.isEmpty(title) ? UrlResources.getHost(requestedNorm) : title;

			boolean added = AppEngine.getInstance().getDataManager().addRecentVisit(visitTitle, requestedNorm);
			// The recent-visit snapshot is scheduled only after a completed load that
			// addRecentVisit reported as added.
			if (completed && added) {
				scheduleUrlUpdate(requestedNorm);
			}
		}
	}

	/**
	 * Acts on whichever tool bar is active. When none is attached, the wish is kept as pending for
	 * initToolBar. The placeholder follows in both cases.
	 */
	private void applyToolBarVisibility(boolean visible) {
		toolBarVisible = visible;
		if (activeToolBar != null) {
			toolBarPending = false;
			activeToolBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else {
			toolBarPending = true;
		}

		toolbarPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * A null url, a blank one, or one that is only "/" after trimming is ignored by the load
	 * methods. For example, " / " counts as blank.
	 */
	private final boolean isBlankUrl(String url) {
		return url == null || url.trim().length() == 0 || url.trim().equals("/");
	}

	/**
	 * Replaces any pending recent snapshot. With the web view it is sent at once. With a native
	 * view the view is first prepared to switch and the message waits 1100 ms.
	 */
	private void scheduleUrlUpdate(String url) {
		Message msg = handler.obtainMessage();
		msg.what = MSG_RECENT_SNAPSHOT;
		msg.obj = url;

		handler.removeMessages(MSG_RECENT_SNAPSHOT);

		if (webViewActive) {
			handler.sendMessage(msg);
		} else {
			if (currentView instanceof NativeContentView) {
				((NativeContentView) currentView).prepareSwitch();
			}
			handler.sendMessageDelayed(msg, 1100);
		}
	}

	/**
	 * Same as applyToolBarVisibility, but it always targets the main tool bar, as updateBars needs
	 * for fullscreen changes.
	 */
	private void applyMainToolBarVisibility(boolean visible) {
		toolBarVisible = visible;
		if (toolBar != null) {
			toolBarPending = false;
			toolBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else {
			toolBarPending = true;
		}

		toolbarPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The snapshot is scaled by 0.4 to the recent-item size and cached under the url's cache key.
	 * The data manager hears of it only when a bitmap was produced.
	 */
	private void saveRecentSnapshot(String url) {
		if (!StringUtils.isEmpty(url)) {
			String key = CacheKeyUtils.getCacheKey(url);
			Bitmap bitmap = createScaledBitmap(
					getResources().getDimensionPixelSize(R.dimen.recent_snapshot_item_width),
					getResources().getDimensionPixelSize(R.dimen.recent_snapshot_item_height), 0.4f);
			if (bitmap != null) {
				IconCache.saveToCache(key, bitmap);
				AppEngine.getInstance().getDataManager().onRecentSnapshotSaved(url);
			}
		}
	}

	private void setTitleBarVisible(boolean visible) {
		titleBarVisible = visible;
		if (titleBar != null) {
			titleBarPending = false;
			titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else {
			titleBarPending = true;
		}
		tabBarPlaceholder.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Does nothing once the loading page is removed. Otherwise it repaints the wrapper background
	 * for day or night and starts the animation.
	 */
	private void showLoadingPage(String url) {
		if (loadingPage != null) {
			if (AppEngine.getInstance().getSettings().isDayMode() == false) {
				viewWrapper.setBackgroundColor(NIGHT_BG_COLOR);
			} else {
				viewWrapper.setBackgroundColor(Color.WHITE);
			}
			loadingPage.start();
		}
	}

	/**
	 * Hides both bars in fullscreen. The status bar stays shown in transient fullscreen and hidden
	 * in plain fullscreen, and outside fullscreen it is shown.
	 */
	private void updateBars(boolean fullscreen) {
		if (titleBar != null) {
			titleBar.closePopup();
		}

		applyMainToolBarVisibility(!fullscreen);
		setTitleBarVisible(!fullscreen);

		if (fullscreen && AppEngine.getInstance().getWindowManager().isTransientFullScreen()) {
			AppEngine.getInstance().showStatusBar(true);
		} else {
			AppEngine.getInstance().showStatusBar(!fullscreen);
		}
	}

	/**
	 * Completes the url and, when the web view is current, puts a fresh native view in front of
	 * it. If a native view is already current, nothing changes. The caller loads the returned url
	 * into currentView.
	 */
	private String loadUrlInternal(String url) {
		String fixedUrl = UrlResources.completeUrl(url);
		if (webViewActive) {
			if (nativeView != null) {
				destroyNativeView();
			}
			currentView = createNativeView();
			if (webViewActive) {
				webView.resetProgress();
			}
			if (webViewActive) {
				switchView();
			}
		}
		return fixedUrl;
	}

	/**
	 * lastTitle changes only while a title bar is attached, so subtitles set without a bar are not
	 * replayed later.
	 */
	final void setTitleBarSubtitle(String title) {
		if (titleBar != null) {
			titleBar.setSubtitle(title);
			lastTitle = title;
		}
	}

	/**
	 * An empty url leaves the bar as it is. With checks off, a visible security bar is hidden.
	 */
	final void updateSecurity(String url) {
		if (!TextUtils.isEmpty(url)) {
			AppEngine engine = AppEngine.getInstance();
			if (engine.getSettings().isSecurityCheckEnabled()) {
				showSecurityBar(engine.getSecurityManager().getSecurityInfo(url));
			} else if (securityBar != null && securityBar.getVisibility() == View.VISIBLE) {
				securityBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void applySettings() {
		setToolBarProgress(AppEngine.getInstance().getWindowManager().getLoadProgress());
		if (activeToolBar != null) {
			activeToolBar.onWindowSizeChanged(getWindowWidth(), getWindowHeight());
		}
		setFastPagePanelVisible(AppEngine.getInstance().getSettings().isFastPageEnabled());
		if (AppEngine.getInstance().getWindowManager().isFullScreen()
				&& !AppEngine.getInstance().getWindowManager().isTransientFullScreen() && activeToolBar != null) {
			AppEngine.getInstance().showStatusBar(activeToolBar.isShown());
		}
		applyNativeViewOption();
		if (webView != null) {
			webView.applySettings();
		}
		// Rendering is paused before the security update, as it is before every snapshot in this
		// class.
		pauseRendering();
		updateSecurity(getCurrentUrl());
	}

	@Override
	public void onWindowStart() {
		webView.onWindowStart();
	}

	/**
	 * Besides pausing the web view, this closes the browser menu and the shared window-manager
	 * dialog so neither stays open over a paused window.
	 */
	@Override
	public void onWindowPause() {
		if (webView != null) {
			webView.onWindowPause();
		}
		if (browserMenu != null && browserMenu.isShowing()) {
			browserMenu.dismiss();
		}
		MultiWindowManagerDialog dialog = MultiWindowManagerDialog.getInstance();
		if (dialog.isShowing()) {
			dialog.close();
		}
	}

	/**
	 * On resume, state that may have changed while away is refreshed: caller back button, launch
	 * button and security bar.
	 */
	@Override
	public void onWindowResume() {
		if (webView != null) {
			webView.onWindowResume();
		}
		applyNativeViewOption();
		updateTitleBarBack();
		updateLaunchButton();
		updateSecurity(getCurrentUrl());
	}

	@Override
	public void destroyWindow() {
		if (titleBar != null) {
			titleBar.closePopup();
		}
		// Pending snapshot messages are removed first so none reaches the handler after the views
		// are destroyed.
		handler.removeMessages(MSG_FASTLINK_SNAPSHOT);
		handler.removeMessages(MSG_RECENT_SNAPSHOT);
		clearBars();
		AppEngine.getInstance().getWindowManager().unregisterToolBar(activeToolBar);
		// The native view is destroyed before the web view, because destroyWebView clears the
		// whole wrapper.
		if (nativeView != null) {
			destroyNativeView();
		}
		if (webView != null) {
			destroyWebView();
		}
		currentView = null;
	}

	/**
	 * Hides the active tool bar and, 200 ms later, sends handler message 1003.
	 */
	@Override
	public void onToggle() {
		applyToolBarVisibility(false);
		handler.sendEmptyMessageDelayed(1003, 200);
	}

	public ContentView getCurrentView() {
		return webViewActive ? currentView : nativeView;
	}

	public boolean isBlankPage() {
		return blankPage;
	}

	public SecurityCheckTask getSecurityTask() {
		return securityTask;
	}

	/**
	 * Makes the main tool bar active and replays cached state onto it. It does nothing while no
	 * main tool bar is set.
	 */
	@Override
	public void initLayout() {
		activeToolBar = toolBar;

		if (toolBar != null) {
			toolBar.attachWindow(this);
			AppEngine.getInstance().getWindowManager().registerToolBar(toolBar);
			initToolBar(activeToolBar);
		}
	}

	public byte getWindowMode() {
		return windowMode;
	}

	/**
	 * Returns null when there is no current view. Rendering is paused before the capture.
	 */
	@Override
	public Bitmap createScaledBitmap(int width, int height, float scale) {
		Bitmap result = null;
		if (currentView != null) {
			pauseRendering();
			result = currentView.createScaledBitmap(width, height, scale);
		}
		return result;
	}

	/**
	 * Switching to the light tool bar hides the main bar rather than removing it. Switching back
	 * re-adds it only if it has no parent.
	 */
	public void setWindowMode(byte mode) {
		if (mode == MODE_TOOLBAR) {
			if (toolBar != null && toolBar.getParent() == null) {
				addToolBar(toolBar);
			}
			removeLightToolBar();
			longClickable = true;
		} else if (mode == MODE_LIGHTTOOLBAR) {
			hideToolBar();
			showLightToolBar();
			// The long-click flag reaches only web views bound later through createWebView. The
			// current web view is not changed here.
			longClickable = false;
		} else
			return;

		windowMode = mode;
	}

	/**
	 * Replaces any pending fast-link snapshot with one sent after the given delay in milliseconds.
	 */
	public void scheduleFastLinkSnapshot(int delay) {
		handler.removeMessages(MSG_FASTLINK_SNAPSHOT);
		handler.sendEmptyMessageDelayed(MSG_FASTLINK_SNAPSHOT, delay);
	}

	@Override
	public void updateSize(int w, int h) {
		super.updateSize(w, h);

		// Width greater than height is landscape, anything else, including a square, is portrait.
		// The hooks run only when the orientation changes.
		if (w > h) {
			if (lastOrientation != 0) {
				onLandscape();
				lastOrientation = 0;
			}
		} else {
			if (lastOrientation != 1) {
				onPortrait();
				lastOrientation = 1;
			}
		}

		if (activeToolBar != null) {
			activeToolBar.onWindowSizeChanged(w, h);
		}

		floatBar.relayout();

		if (browserMenu != null) {
			browserMenu.relayout();
		}

		if (webView != null)
			webView.invalidate();
	}

	/**
	 * Null bitmaps are dropped. Others are queued to the handler instead of being handled in the
	 * caller's context.
	 */
	public void sendSnapshot(Bitmap bitmap) {
		if (bitmap == null)
			return;

		Message msg = handler.obtainMessage();
		msg.what = MSG_BITMAP;
		msg.obj = bitmap;
		msg.sendToTarget();
	}

	/**
	 * The info may be null, as onSecurityChanged sends when hosts do not match.
	 */
	public void sendSecurityInfo(SecurityInfo info) {
		Message msg = handler.obtainMessage();
		msg.what = MSG_SECURITY_INFO;
		msg.obj = info;
		handler.sendMessage(msg);
	}

	@Override
	public void onContentDetached(ContentView content) {
		unregisterWindow();
	}

	/**
	 * progressValue is cached only while a tool bar is active, so initToolBar's replay reflects
	 * only progress a bar has seen.
	 */
	@Override
	public void onProgress(ContentView content, int progress) {
		if (activeToolBar != null) {
			activeToolBar.setProgress(progress);
			progressValue = progress;
		}
	}

	@Override
	public void onTabReady(ContentView content, int tabIndex, String title, String url,
			boolean isZoom) {
		removeLoadingPage();
		refreshTitleAndState();
		// Here the search entry is added to the data manager, while releaseSearch saves it
		// instead. Both clear it so it is recorded once.
		if (searchTask != null) {
			AppEngine.getInstance().getDataManager().addSearchEntry(searchTask);
			searchTask = null;
		}

		if (saveOnLoad && isZoom == false) {
			saveCurrentPage();
			saveFastLink(false);
		}

		// A tab reported ready while the native view is current is recorded as a failed visit.
		if (webViewActive == false) {
			VisitRecord record = new VisitRecord();
			record.url = url;
			record.failed = true;
			AppContext.getInstance().getStatManager().addVisit(record);
		}

		// loadType is cleared so a later finish or reload is not treated as a fast-link load.
		loadType = 0;

		if (toolBar != null) {
			toolBar.onLoadFinished();
		}

		if (floatBar != null) {
			floatBar.hideProgress();
		}
	}

	@Override
	public void onSnapshot(ContentView content, Bitmap bitmap) {
		sendSnapshot(bitmap);
	}

	@Override
	public void onPageLoading(ContentView content, String url) {
		if (activeToolBar != null) {
			activeToolBar.setLoadState((byte) 0);
		}
		progressState = 0;

		currentView.getView().invalidate();
		blankPage = false;

		// The title bar shows the loading string until updateTitle replaces it on finish.
		if (titleBar != null) {
			titleText = AppEngine.getInstance().getMainContext().getString(R.string.loadingpage);
			titleBar.setTitle(titleText);
		}

		if (activeToolBar != null) {
			activeToolBar.onLoadStarted();
		}

		floatBar.showProgress();

		if (url != null) {
			currentUrl = url;
		}

		// Any native view is torn down when a page starts loading.
		if (nativeView != null) {
			destroyNativeView();
		}
	}

	@Override
	public void onPageCommitted(ContentView content, String url, Bitmap icon, boolean saveOnFinish) {
		if (titleBar != null) {
			String newTitle = AppEngine.getInstance().getMainContext().getString(R.string.loadingpage);
			String oldTitle = titleBar.getTitle();
			// The loading text is set only when the bar already has a title that differs from it,
			// ignoring case.
			if (StringUtils.isEmpty(oldTitle) == false && StringUtils.isEmpty(newTitle) == false
					&& !oldTitle.equalsIgnoreCase(newTitle)) {
				titleBar.setTitle(newTitle);
			}
		}

		pageFinished = false;

		// The web view path reached the loading state in onPageLoading. For the native view it is
		// set here at commit time.
		if (webViewActive == false) {
			if (activeToolBar != null) {
				activeToolBar.setLoadState((byte) 0);
				activeToolBar.onLoadStarted();
			}
			progressState = 0;
			floatBar.showProgress();
		}

		refreshToolBars();

		saveOnLoad = saveOnFinish;

		currentView.getView().invalidate();

		if (AppEngine.getInstance().getSettings().isSecurityCheckEnabled()) {
			requestSecurityCheck(content);
		}
	}

	@Override
	public void onPageFinished(ContentView content, String url, boolean isProgrammerLoad) {
		if (activeToolBar != null) {
			activeToolBar.setProgress(100);
			progressValue = 100;
		}
		removeLoadingPage();
		updateTitle();

		if (content instanceof NativeContentView) {
			showLoadedState();
		}

		releaseSearch();

		// Programmer loads are not written to history or recent visits even when saveOnLoad is
		// set.
		if (saveOnLoad && isProgrammerLoad == false) {
			saveCurrentPage();
			saveFastLink(true);
		}

		// A navMode 6 load snapshots its fast link at once in the web view. With a native view the
		// view is prepared to switch and the snapshot waits 1000 ms.
		if (loadType == 6) {
			if (webViewActive) {
				requestFastLinkSnapshot((String) null);
			} else {
				if (currentView instanceof NativeContentView) {
					((NativeContentView) currentView).prepareSwitch();
				}
				scheduleFastLinkSnapshot(1000);
			}
		}

		loadType = 0;

		if (webViewActive == false) {
			VisitRecord record = new VisitRecord();
			record.url = url;
			record.failed = false;
			record.fromHistory = false;
			record.bookmarked = false;
			record.source = VisitSource.BROWSER;
			AppContext.getInstance().getStatManager().addVisit(record);
		}

		if (titleBar != null) {
			titleBar.onLoadFinished();
		}

		if (toolBar != null) {
			toolBar.onLoadFinished();
		}

		floatBar.hideProgress();
	}

	/**
	 * Attaches a title bar and replays cached state in order. Later setTitle calls win: for
	 * example, a cached titleText "Loading" is replaced by the view's title "News" when that is
	 * non-null.
	 */
	@Override
	public void setTitleBar(BrowserTitleBar titleBar) {
		this.titleBar = titleBar;

		updateTitleBarBack();

		int titleHeight = getContext().getResources().getDimensionPixelSize(R.dimen.browser_title_bar_height);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, titleHeight);
		mainLayout.addView(this.titleBar, lp);
		this.titleBar.attachWindow(this);

		if (blankPage) {
			this.titleBar.setTitle(getContext().getString(R.string.blankpage));
		}

		if (titleBarPending) {
			setTitleBarVisible(titleBarVisible);
		}

		if (titleText != null) {
			this.titleBar.setTitle(titleText);
		}

		if (progressValue == 100) {
			this.titleBar.onLoadFinished();
		}

		if (lastTitle != null) {
			this.titleBar.setSubtitle(lastTitle);
		}

		String title = currentView.getTitle();
		if (title != null)
			this.titleBar.setTitle(title);
	}

	/**
	 * Makes the main tool bar the active one as well, registers it with the window manager and
	 * replays cached load state onto it.
	 */
	@Override
	public void setToolBar(ToolBar toolBar) {
		this.toolBar = toolBar;
		activeToolBar = this.toolBar;

		addToolBar(toolBar);
		this.toolBar.attachWindow(this);
		AppEngine.getInstance().getWindowManager().registerToolBar(this.toolBar);
		initToolBar(activeToolBar);
	}

	public void loadUrl(String url) {
		loadUrlFull(url, (byte) 0, false);
	}

	public void loadUrlWithMode(String url, byte mode) {
		loadUrlFull(url, mode, false);
		blankPage = false;
	}

	/**
	 * Normalizes the url, records what was asked for, then routes the load to the native view or
	 * the web view. Special home urls go through loadSpecialUrl on the web view. An out-of-memory
	 * error shows a tip instead of crashing.
	 */
	public void loadUrlFull(String url, byte navMode, boolean fromUser) {
		try {
			if (isBlankUrl(url))
				return;

			// This scheme only puts a native view in front without loading anything.
			// onCreateWindow opens new windows with it to host a native page.
			if (url.equalsIgnoreCase("dttp://")) {
				loadUrlInternal(url);
				return;
			}

			url = url.replaceAll("&amp;", "&");

			// A navMode 4 load outside incognito starts a search entry. Without an extractable
			// keyword it is marked as a network search and later dropped by releaseSearch.
			if (AppEngine.getInstance().getSettings().isIncognito() == false && navMode == 4) {
				String keyword = UrlResources.getSearchKeyword(url);
				searchTask = null;

				if (keyword == null) {
					searchUsesNetwork = true;
					searchTask = AppEngine.getInstance().getDataManager().createSearchEntry(
							StringUtils.getString(R.string.search_network), url);
				} else {
					searchTask = AppEngine.getInstance().getDataManager().createSearchEntry(keyword, keyword);
					searchUsesNetwork = false;
				}
			}

			currentUrl = url;
			loadType = navMode;
			if (navMode == 6 && StringUtils.isEmpty(fallbackUrl)) {
				fallbackUrl = url;
			}
			requestedUrl = url;

			boolean webMode = AppEngine.getInstance().getSettings().isWebViewMode();
			// With web mode off, everything except local file urls and a fixed set of hosts is
			// routed to the native view.
			if (!webMode && !url.contains("file://localhost/") && !url.contains("m.cnbeta.com")
					&& !url.contains("wap.livescore.com") && !url.contains("m.taobao.com")
					&& !url.contains("m.clipmass.com")) {
				url = loadUrlInternal(url);
			} else if (UrlType.HTTP != UrlResources.getUrlType(url)) {
				if (fromUser) {
					url = UrlResources.completeUrl(url);
				}
			} else if (PageRules.isNativeHost(url)) {
				url = loadUrlInternal(url);
			} else if (fromUser) {
				if (UrlResources.isNativeCapable(url)) {
					webMode = false;
				}

				if (!webMode) {
					url = loadUrlInternal(url);
				} else {
					url = UrlResources.completeUrl(url);
				}
			} else {
				url = UrlResources.completeUrl(url);
				// For other loads, a native view gives way to the web view only when the mode is
				// not 0 and the url is internal, a native page or a file url. When the web view is
				// current, any native view is dropped and the load uses code 101.
				if (webViewActive == false) {
					if (navMode != 0
							&& (UrlResources.isInternalPage(url) || PageRules.isNativePage(url) || url
									.startsWith("file://"))) {
						switchView();
						destroyNativeView();
					}
				} else {
					if (nativeView != null) {
						destroyNativeView();
					}
					webMode = false;
				}
			}

			currentUrl = url;
			// Home urls and web-mode loads first make sure the web view is current. Any other load
			// goes, with code 101, to whichever view is current.
			if (UrlResources.isHomeUrl(url)) {
				if (!(currentView instanceof MttWebView)) {
					ensureWebView();
				}
				currentView.loadSpecialUrl(url);
			} else if (webMode) {
				if (!(currentView instanceof MttWebView)) {
					ensureWebView();
				}
				currentView.loadUrl(url, (byte) 103);
			} else {
				currentView.loadUrl(url, (byte) 101);
			}

			showLoadingPage(url);
		} catch (OutOfMemoryError e) {
			AppEngine.getInstance().showTip(R.string.oom_tip_loadfailed);
		}
	}

	/**
	 * Always ends on the web view: a current native view is switched out before the url and params
	 * are loaded.
	 */
	public void loadUrlWithOptions(String url, UrlParams params) {
		try {
			if (isBlankUrl(url))
				return;

			url = url.replaceAll("&amp;", "&");
			currentUrl = url;

			String fixedUrl = UrlResources.completeUrl(url);
			currentUrl = fixedUrl;
			if (webViewActive == false) {
				switchView();
			}
			currentView.loadUrl(fixedUrl, params);
			showLoadingPage(fixedUrl);
		} catch (OutOfMemoryError e) {
			AppEngine.getInstance().showTip(R.string.oom_tip_loadfailed);
		}
	}

	@Override
	public void onLinkReceived(String url, String title) {
		if (TextUtils.isEmpty(title)) {
		}
	}

	/**
	 * Scrolls down by one view height minus 30 px of overlap when cont is true, otherwise by a
	 * quarter height. For an 800 px view that is 770 or 200 px. The native view pages down
	 * instead.
	 */
	public void scrollPage(boolean cont) {
		if (webViewActive) {
			if (cont) {
				webView.scrollPageBy(currentView.getView().getHeight() - 30);
			} else {
				webView.scrollPageBy(currentView.getView().getHeight() / 4);
			}
		} else {
			currentView.pageDown(false);
		}
	}

	@Override
	public void onSwipe(boolean toBack, int distance) {
		if (toBack) {
			goBack();
		} else {
			goForward();
		}

		// The navigated message is debounced: goBack and goForward also send it, and each send
		// replaces the pending one, so a swipe yields one message 800 ms later.
		handler.removeMessages(MSG_NAVIGATED);
		handler.sendEmptyMessageDelayed(MSG_NAVIGATED, 800);
	}

	@Override
	public void onLayoutChanged(boolean fullscreen, boolean hasWidthChange) {
		updateBars(fullscreen);

		floatBar.setFullScreen(fullscreen);

		if (toolBar != null) {
			toolBar.setFullScreen(fullscreen);
		}
	}

	/**
	 * Matches the launch record either by a non-negative equal task id or by equal package and
	 * class, since && binds tighter than ||. When it matches, the current view resumes from the
	 * launch.
	 */
	public boolean handleLaunchRequest(int taskId, String pkg, String cls) {
		boolean started = false;
		if (launchInfo != null) {
			int tId = launchInfo.getTaskId();
			if (tId == taskId && tId >= 0 || pkg != null && pkg.equals(launchInfo.getPackageName())
					&& cls != null && cls.equals(launchInfo.getClassName())) {
				currentView.resumeFromLaunch();
				started = true;
			}
		}

		return started;
	}

	@Override
	public boolean onCreateWindow(ContentView content, boolean dialog, boolean userGesture, Message resultMsg) {
		boolean handled;
		// While the web view is current, the request carries a url string that is opened in a
		// dialog or a new window.
		if (webViewActive) {
			String url = (String) (resultMsg.obj);
			if (dialog) {
				AppEngine.getInstance().openInDialog(url);
			} else {
				AppEngine.getInstance().openInNewWindow(url);
			}
			handled = true;
		} else {
			WindowManager windowManager = AppEngine.getInstance().getWindowManager();
			// Otherwise a new window is opened on the native-only scheme and found by id, and its
			// native web view is handed back through the WebViewTransport. The result is false
			// when no window was opened or found.
			int newWindowId = windowManager.openWindow("dttp://", (byte) 0, false);
			if (newWindowId != -1) {
				Iterator iterator = windowManager.getWindows().iterator();
				BrowserWindow browserWindow = null;
				while (iterator.hasNext()) {
					BrowserWindow window = (BrowserWindow) iterator.next();
					if (window.getWindowId() == newWindowId) {
						browserWindow = window;
						break;
					}
				}
				if (browserWindow != null) {
					NativeWebView view = ((NativeContentView) browserWindow.getCurrentView()).getWebView();
					((WebView.WebViewTransport) resultMsg.obj).setWebView(view);
					resultMsg.sendToTarget();
					return true;
				}
			}
			handled = false;
		}
		return handled;
	}

	/**
	 * Rendering is paused before the snapshot. Unlike createScaledBitmap, this needs a non-null
	 * current view.
	 */
	@Override
	public Bitmap createSnapshot(int width, int height) {
		pauseRendering();
		return currentView.createSnapshot(width, height);
	}

	public LightToolBar getLightToolBar() {
		return lightToolBar;
	}

	@Override
	public void onSkinChanged(int skin) {
		activeToolBar.applySkin(skin);
		floatBar.applySkin(skin);
		// The scroll bar thumb and the wrapper background are resolved from the current theme, so
		// they follow the new skin.
		if (webViewActive && webView != null) {
			TypedValue value = new TypedValue();
			getContext().getTheme().resolveAttribute(android.R.attr.scrollbarThumbVertical, value, true);
			webView.setScrollbarThumb(value.resourceId);
		}
		View view = findViewById(R.id.viewwrapper);
		TypedValue value = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.mtt_browser_bg, value, true);
		view.setBackgroundResource(value.resourceId);
		// A showing menu is rebuilt and shown again for any skin but 0. Otherwise it is dropped,
		// and showMenu builds a new one on next use.
		if (browserMenu != null) {
			if (browserMenu.isShowing() && skin != 0) {
				browserMenu.dismiss();
				browserMenu = null;
				showMenu();
			} else {
				browserMenu = null;
			}
		}
	}

	@Override
	public void onSecurityChanged(SecurityInfo info) {
		releaseSecurityTask();

		// The host of the current address is compared without its port. For example, "a.com:8080"
		// becomes "a.com" and matches info for "a.com", while info for another host is discarded
		// and null is sent.
		String hostName = UrlResources.getHost(UrlResources.normalizeUrl(getCurrentUrl()));
		if (StringUtils.isEmpty(hostName) == false) {
			int idx = hostName.indexOf(':');
			if (idx != -1) {
				hostName = hostName.substring(0, idx);
			}
		}
		String verifyHostName = info != null ? info.host : null;
		if (StringUtils.isEmpty(hostName) == false && StringUtils.isEmpty(verifyHostName) == false
				&& hostName.equalsIgnoreCase(verifyHostName) == false) {
			info = null;
		}
		sendSecurityInfo(info);

		if (info != null && info.level == 1 && info.certificates != null
				&& info.certificates.length > 0) {
			String url = "security://" + info.host;
			Message msg = handler.obtainMessage();
			msg.what = MSG_SECURITY_URL;
			msg.obj = url;
			handler.sendMessage(msg);
		}

		securityTask = null;
	}

	@Override
	public void onPageLoaded(ContentView content) {
		pageFinished = true;

		if (activeToolBar != null) {
			activeToolBar.setForwardEnabled(true);
			floatBar.setForwardEnabled(true);
		}

		// The first-preread tip is shown once, because the setting is cleared before the toast.
		if (AppEngine.getInstance().getSettings().isFirstPrereadTip()) {
			AppEngine.getInstance().getSettings().setFirstPrereadTip(false);
			ToastHelper.showResource(R.string.first_open_preread, 1);
		}
	}

	@Override
	public void onUrlUpdated(ContentView content, String url) {
		releaseSearch();
		sendUrlMessage(url);
	}

	@Override
	public void onLoadDone(ContentView content, String url, boolean isZoom) {
		showLoadedState();
	}

	/**
	 * Replays cached state onto the new bar. A bar other than the main one is also made visible,
	 * because it does not follow the main bar's visibility.
	 */
	@Override
	public void setActiveToolBar(ToolBar activeToolBar) {
		this.activeToolBar = activeToolBar;
		initToolBar(this.activeToolBar);
		if (this.activeToolBar != this.toolBar) {
			this.activeToolBar.setVisibility(View.VISIBLE);
		}
	}

	public void sendUrlMessage(String url) {
		if (url == null)
			return;

		Message msg = handler.obtainMessage();
		msg.what = MSG_URL_UPDATED;
		msg.obj = url;
		msg.sendToTarget();
	}

	/**
	 * Loads only while the web view is current, dropping any native view first. Otherwise only
	 * currentUrl is updated.
	 */
	public void loadUrlIfActive(String url, UrlParams params) {
		try {
			if (isBlankUrl(url))
				return;

			url = url.replaceAll("&amp;", "&");
			currentUrl = url;

			String fixedUrl = UrlResources.completeUrl(url);
			currentUrl = fixedUrl;
			if (webViewActive == true) {
				if (nativeView != null) {
					destroyNativeView();
				}
				currentView.loadUrl(fixedUrl, params);
				showLoadingPage(fixedUrl);
			}
		} catch (OutOfMemoryError e) {
			AppEngine.getInstance().showTip(R.string.oom_tip_loadfailed);
		}
	}

	/**
	 * Mirror of scrollPage: the same distances, upward.
	 */
	public void scrollPageUp(boolean cont) {
		if (webViewActive) {
			if (cont) {
				webView.scrollPageBy(-(currentView.getView().getHeight() - 30));
			} else {
				webView.scrollPageBy(-(currentView.getView().getHeight() / 4));
			}
		} else {
			currentView.pageUp(false);
		}
	}

	/**
	 * No menu in light tool bar mode. Otherwise a title bar must be attached, as its popup is
	 * closed first.
	 */
	@Override
	public void showMenu() {
		if (windowMode != MODE_LIGHTTOOLBAR) {
			titleBar.closePopup();

			if (browserMenu == null) {
				browserMenu = new BrowserMenu(getContext());
			}

			// The float bar is hidden while the menu shows over a hidden tool bar.
			if (!activeToolBar.isShown()) {
				floatBar.setVisibility(View.GONE);
			}

			browserMenu.attachWindow(this);
			if (launchInfo != null && !canGoBack()) {
				Drawable icon = launchInfo.getIcon(getContext());
				browserMenu.setLaunchButton(true, icon);
			} else {
				browserMenu.setLaunchButton(false, null);
			}
			// The status bar is shown while the menu is open. MenuDismissListener handles the
			// window when it closes.
			AppEngine.getInstance().showStatusBar(true);
			browserMenu.setOnDismissListener(new MenuDismissListener(this));
			browserMenu.show();
		}
	}

	/**
	 * Position scrolling applies only to the web view. With a native view the call does nothing.
	 */
	public void setWebViewScroll(int line, int column) {
		if (webViewActive) {
			((MttWebView) currentView).scrollToPosition(line, column);
		}
	}

	/**
	 * Internal web entries are not checked, and neither are local, data or home urls. A task
	 * already running for the same host is kept. Any other running task is cancelled before a new
	 * task starts.
	 */
	public void requestSecurityCheck(ContentView content) {
		String url = getCurrentUrl();
		boolean enable;
		// For the web view, the url of its current navigation entry replaces currentUrl. Content
		// of any other type is never checked.
		if (content instanceof MttWebView) {
			NavigationEntry entry = ((MttWebView) content).getCurrentEntry();
			if (entry != null) {
				url = entry.getUrl();
				UrlType type = entry.getUrlType();
				if (type != null && type.isInternal()) {
					return;
				}
			}
			enable = true;
		} else if (content instanceof NativeContentView) {
			url = content.getUrl();
			enable = true;
		} else {
			enable = false;
		}

		if (!TextUtils.isEmpty(url) && !UrlResources.isLocalUrl(url) && !UrlResources.isDataUrl(url)
				&& !UrlResources.isHomeUrl(url) && enable) {
			if (securityTask != null) {
				String hostName = UrlResources.getHost(url);

				String taskHostName = UrlResources.getHost(securityTask.getUrl());

				if (StringUtils.isEmpty(hostName) == false && StringUtils.isEmpty(taskHostName) == false) {
					if (hostName.equalsIgnoreCase(taskHostName)) {
						return;// 同一个hostName，不重复发送
					}
					releaseSecurityTask();
				} else {
					releaseSecurityTask();
				}
			}

			securityTask = AppEngine.getInstance().getSecurityManager().startSecurityCheck(url, null, null, this);
		}
	}

	/**
	 * Sends at once, replacing any pending fast-link snapshot. onPageFinished passes a null url.
	 */
	public void requestFastLinkSnapshot(String url) {
		handler.removeMessages(MSG_FASTLINK_SNAPSHOT);

		Message msg = handler.obtainMessage();
		msg.what = MSG_FASTLINK_SNAPSHOT;
		msg.obj = url;
		handler.sendMessage(msg);
	}

	public void setFastPagePanelVisible(boolean visible) {
		if (visible) {
			fastPagePanel.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) fastPagePanel.getLayoutParams();
			if (AppEngine.getInstance().getSettings().getFastPagePosition() == 0) {
				// Unlike the constructor, this clears the opposite alignment rule, so moving the
				// panel to the other side does not leave both rules set.
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.FALSE);
				lp.setMargins(10, 0, 0, 0);
			} else {
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.FALSE);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
				lp.setMargins(0, 0, 10, 0);
			}

			fastPagePanel.setLayoutParams(lp);
		} else {
			fastPagePanel.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean handleSpecialScheme(ContentView content, String url) {
		// Any pending search entry is dropped for special-scheme urls.
		searchTask = null;
		if (url == null) {
			return false;
		} else if (url.startsWith("rtsp://")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else if (url.startsWith("market://")) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	@Override
	public void dismissMenu() {
		if (browserMenu != null) {
			browserMenu.close();
		}
	}

	/**
	 * Reloads through the full routing path as a user load with the current loadType, which is 0
	 * once the previous load has reported done.
	 */
	@Override
	public void onReloadUrl(ContentView content, String url) {
		loadUrlFull(url, (byte) loadType, true);
	}

	/**
	 * Refreshes fast-link entries for a url that must be the one now shown. An empty url uses
	 * fallbackUrl.
	 */
	public void saveFastLinkIcons(String url) {
		if (currentView == null) {
			return;
		}

		String saveUrl;
		if (!StringUtils.isEmpty(url)) {
			if (!url.equals(currentView.getUrl())) {
				return;
			}
			saveUrl = url;
		} else {
			saveUrl = fallbackUrl;
		}

		if (StringUtils.isEmpty(saveUrl) == false) {
			FastLinkStore store = AppEngine.getInstance().getFastLinkStore();
			List<FastLinkData> items = store.getItems(saveUrl);
			if (items == null || items.size() < 1) {
				return;
			}

			boolean updated = false;
			for (FastLinkData item : items) {
				String imagePath = item.getImagePath();
				// Entries whose image is an "_icon.png" are left alone.
				if (!StringUtils.isEmpty(imagePath) && imagePath.endsWith("_icon.png")) {
					continue;
				}

				String title;
				if (StringUtils.isEmpty(currentView.getTitle()) == false) {
					title = currentView.getTitle();
				} else {
					title = lastTitle;
				}
				if (StringUtils.isEmpty(title) == false) {
					String itemTitle = item.getTitle();
					// An entry's title is replaced only while it still equals its url's host,
					// which is the name saveFastLink gives an untitled visit.
					if (!StringUtils.isEmpty(itemTitle)
							&& itemTitle.equals(UrlResources.getHost(item.getUrl()))) {
						item.setTitle(title);
						updated = true;
					}
				}
				// Each remaining entry gets a snapshot scaled by 0.45, saved as its id plus
				// "_snapshot.png". The bitmap is recycled once written.
				Bitmap bitmap = createScaledBitmap(FastLinkStore.THUMBNAIL_WIDTH, FastLinkStore.THUMBNAIL_HEIGHT, 0.45f);
				if (bitmap != null) {
					String path = item.getId() + "_snapshot.png";
					IconCache.saveToFile(path, bitmap);
					item.setImagePath(path);
					store.save(item);
					bitmap.recycle();
					updated = true;
					continue;
				}
				if (updated) {
					store.save(item);
				}
			}

			// If anything changed, a broadcast carries the url so listeners can reload that fast
			// link.
			if (updated) {
				Intent intent = new Intent("i.load_fastlink");
				intent.putExtra("url", saveUrl);
				AppEngine.getInstance().getMainContext().sendBroadcast(intent);
			}
		}
	}

	@Override
	public void setNightMode(boolean isNightMode) {
		View viewWrapper = findViewById(R.id.viewwrapper);
		if (isNightMode) {
			viewWrapper.setBackgroundColor(NIGHT_BG_COLOR);
		} else {
			viewWrapper.setBackgroundColor(Color.WHITE);
		}

		if (loadingPage != null) {
			loadingPage.applyNightMode();
		}

		floatBar.setNightMode(isNightMode);

		// The page buttons use full alpha (255) by day and 70 percent of that by night.
		float alpha = 1f;
		if (isNightMode) {
			alpha = 0.7f;
		}
		fastPageUp.setAlpha(Math.round(255 * alpha));
		fastPageDown.setAlpha(Math.round(255 * alpha));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean handled = false;
		if (currentView == null)
			return handled;

		// Back is consumed for both down and up events, but handleBack runs only on the first
		// down, so holding the key does not repeat it.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				handleBack();
			}
			handled = true;
		} else {
			// With the native view, arrow keys first move focus into the content so it receives
			// them.
			if (handled == false && webViewActive == false) {
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if (currentView.getView().isFocused() == false) {
						currentView.getView().requestFocus();
					}
					break;
				}
			}

			if (handled == false) {
				// Web view events go straight to the web view. Native view events take the normal
				// view-group dispatch.
				handled = webViewActive ? currentView.getView().dispatchKeyEvent(event)
						: super.dispatchKeyEvent(event);
			}
		}

		return handled;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!webViewActive && currentView != null && !currentView.getView().isFocused()) {
			currentView.getView().requestFocus();
		}

		// In fullscreen, a touch sends message 1003 after 200 ms when the float bar is hidden. It
		// also restarts a 2500 ms delay for message 1002.
		if (AppEngine.getInstance().getWindowManager().isFullScreen()) {
			if (!floatBar.isShown()) {
				handler.sendEmptyMessageDelayed(1003, 200);
			}

			handler.removeMessages(1002);
			handler.sendEmptyMessageDelayed(1002, 2500);
		}

		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A home url is reported as an empty string. This can still return null before any load.
	 */
	public String getCurrentUrl() {
		if (UrlResources.isHomeUrl(currentUrl)) {
			return "";
		} else {
			return currentUrl;
		}
	}

	/**
	 * A non-empty message from the content is loaded as a url.
	 */
	@Override
	public void onMessage(ContentView content, String message) {
		if (!TextUtils.isEmpty(message)) {
			loadUrl(message);
		}
	}

	@Override
	public void onRedirect(String url) {
	}

	public boolean isAtTop() {
		if (webViewActive == true) {
			return (webView.getScrollTop() == 0);
		} else {
			return (currentView.getView().getScrollY() == 0);
		}
	}

	public void scrollToTop() {
		if (webViewActive == true) {
			webView.scrollToY(0);
		} else {
			currentView.pageUp(true);
		}
	}

	@Override
	public void clearBars() {
		titleBar = null;
		toolBar = null;
		activeToolBar = null;
	}

	@Override
	public void showManager() {
		MultiWindowManagerDialog.getInstance().show();
	}

	/**
	 * A web view at its top jumps to the end of its content. Otherwise the current view pages down
	 * to its edge.
	 */
	public void scrollToEdge() {
		if (webView != null) {
			if (webViewActive == true && webView.getScrollTop() == 0) {
				if (webView.getPageInfo() != null) {
					webView.scrollToY(webView.getPageInfo().getContentHeight());
				}
			} else if (currentView != null) {
				currentView.pageDown(true);
			}
		}
	}

	/**
	 * The cast relies on currentView being the web view whenever webViewActive is true.
	 */
	public void pauseRendering() {
		if (webViewActive) {
			((MttWebView) currentView).pauseRendering();
		}
	}

	@Override
	public boolean canGoBack() {
		// With a native view in front, back is possible through its own history or by switching
		// back to the web view's history.
		return webViewActive ? currentView.canGoBack() : nativeView.canGoBack() || webView.hasBackHistory();
	}

	@Override
	public boolean canGoForward() {
		if (!webViewActive) {
			return currentView.canGoForward();
		} else {
			// With the web view in front, forward is possible through its own history or, when a
			// native view exists behind it, by switching to that view.
			if (nativeView == null) {
				return webView != null ? webView.canGoForward() : true;
			} else {
				return true;
			}
		}
	}

	@Override
	public void goBack() {
		// With the launch button ready, back returns to the calling app, logs stat action 30 and
		// does not navigate.
		if (fastLaunchReady) {
			AppContext.getInstance().getStatManager().addAction(30);
			launchExternalApp();
		} else {
			if (!canGoBack()) {
				return;
			}
			if (webViewActive) {
				currentView.goBack();
			} else if (nativeView.canGoBack()) {
				nativeView.goBack();
			} else {
				// When the native view has no history left, back switches to the web view,
				// provided that view has history.
				if (!webView.hasBackHistory()) {
					return;
				}
				switchView();
			}
			refreshTitleAndState();
		}

		handler.removeMessages(MSG_NAVIGATED);
		handler.sendEmptyMessageDelayed(MSG_NAVIGATED, 800);
	}

	@Override
	public void goForward() {
		if (!canGoForward()) {
			// When there is no forward history but the page finished, the web view restores a
			// forward entry once, because pageFinished is cleared.
			if (webViewActive && pageFinished) {
				pageFinished = false;
				webView.restoreForward();
			}
			return;
		}
		if (!webViewActive) {
			currentView.goForward();
		} else if (webView.canGoForward()) {
			pageFinished = false;
			webView.goForward();
		} else if (nativeView == null) {
			return;
		} else {
			switchView();
		}
		refreshTitleAndState();
		handler.removeMessages(MSG_NAVIGATED);
		handler.sendEmptyMessageDelayed(MSG_NAVIGATED, 800);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	/**
	 * An empty string from a home url still counts as a current url here.
	 */
	public boolean hasCurrentUrl() {
		return getCurrentUrl() != null;
	}

	/**
	 * Besides stopping the view, this cancels the security check and any pending snapshots so they
	 * do not capture a half-loaded page.
	 */
	@Override
	public void stopLoading() {
		currentView.stopLoading();
		refreshTitleAndState();
		if (loadingPage != null) {
			loadingPage.stop();
		}
		releaseSecurityTask();
		handler.removeMessages(MSG_FASTLINK_SNAPSHOT);
		handler.removeMessages(MSG_RECENT_SNAPSHOT);
	}

	@Override
	public void reload() {
		if (currentView != null) {
			currentView.reload();
		}
		activeToolBar.setLoadState((byte) 0);
		if (loadingPage != null) {
			loadingPage.start();
		}
	}

	public void refreshToolBars() {
		if (activeToolBar != null) {
			// Forward stays enabled after a finished page so goForward can restore an entry.
			if (pageFinished || canGoForward()) {
				activeToolBar.setForwardEnabled(true);
			} else {
				activeToolBar.setForwardEnabled(false);
			}

			activeToolBar.setBackEnabled(canGoBack());
		}

		floatBar.setBackEnabled(canGoBack());
		floatBar.setForwardEnabled(pageFinished || canGoForward());

		// updateLaunchButton runs last because it can enable back for the launch button.
		updateLaunchButton();
	}

	@Override
	public String getPageTitle() {
		return currentView.getTitle();
	}

	/**
	 * Only acts when this window is the current tab. The order is: return to the calling app,
	 * dismiss a web popup, go back (tool bar mode) or close (light mode), and otherwise close.
	 */
	public boolean handleBack() {
		if (AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getWindowId() != windowId) {
			return false;
		}

		if (fastLaunchReady) {
			launchExternalApp();
		} else if (webViewActive && webView.hasPopup()) {
			webView.dismissPopup();
		} else if (canGoBack()) {
			if (windowMode == MODE_TOOLBAR)
				goBack();
			else
				unregisterWindow();
		} else {
			unregisterWindow();
		}

		return true;
	}

	@Override
	public void hideMenu() {
		if (browserMenu != null && browserMenu.isShowing()) {
			browserMenu.dismiss();
		}
	}

	@Override
	public void hideLoading() {
		removeLoadingPage();
	}

	public void updateTitleBarBack() {
		if (titleBar != null) {
			Intent intent = AppEngine.getInstance().getCallerIntent();
			if (intent != null) {
				AppLaunchInfo info = new AppLaunchInfo();
				info.parse(intent);

				Context ctx = getContext();
				// One specific caller package gets the external back icon. Any other caller, or
				// none, clears the back button.
				if ("com.tencent.qq".equalsIgnoreCase(info.getPackageName())) {
					Drawable drawable = ctx.getResources().getDrawable(
							R.drawable.browser_title_external_back);
					titleBar.setBackButton(drawable, titleBar);
				} else {
					titleBar.setBackButton(null, null);
				}
			} else {
				titleBar.setBackButton(null, null);
			}
		}
	}

	/**
	 * Reads the launch intent stored in the engine. When present, it parses it and may show a
	 * first-time tip naming the calling app.
	 */
	public void loadLaunchInfo() {
		Intent intent = AppEngine.getInstance().getLaunchIntent();
		if (intent != null) {
			launchInfo = new AppLaunchInfo();
			launchInfo.parse(intent);

			Context context = getContext();
			if (ThemeSettings.shouldShowLaunchTip(context)) {
				String tip = context.getString(R.string.ex_load_first_tip, launchInfo.getAppName());
				Toast.makeText(getContext(), tip, Toast.LENGTH_LONG).show();
			}
		}
	}

	public void updateLaunchButton() {
		if (activeToolBar != null) {
			// With launch info and no back history, the back button becomes the launch button and
			// the fast-launch flag is set. Otherwise both are cleared, but only while a tool bar
			// is active.
			if (launchInfo != null && !canGoBack()) {
				activeToolBar.setBackEnabled(true);
				Drawable icon = launchInfo.getIcon(getContext());
				activeToolBar.setLaunchButton(true, icon);
				fastLaunchReady = true;
			} else {
				if (fastLaunchReady) {
					fastLaunchReady = false;
				}
				activeToolBar.setLaunchButton(false, null);
			}
		}
	}

	public static interface IFullScreenListener {
	}
}
