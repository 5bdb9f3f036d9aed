/*
 * Paints web pages on its own canvas and keeps a back/forward list of page entries. Loads go
 * through a shared load manager. The private loadUrl builds a PageEntry and a pending WebTab and
 * submits a LoadRequest. Load-manager callbacks are posted to uiHandler as messages, and
 * onLoadCommitted, onLoadFinished, onLoadCompleted and onLoadCancelled move the pending tab into
 * history and report to the window callback. goBack and goForward move currentIndex, and with page
 * animation on they slide two snapshot bitmaps before finishPageSwitch restores the target tab.
 * Scroll position lives in the current tab as a negative offsetY, so most scroll methods flip the
 * sign. Touch input drives scrolling, link focus, horizontal history swipes and selection-handle
 * drags.
 */
package com.tencent.mtt.engine.webview;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.Scroller;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.common.ui.ToastHelper;
import com.tencent.mtt.common.util.ParseUtils;
import com.tencent.mtt.common.util.StringUtils;
import com.tencent.mtt.common.util.UrlResources;
import com.tencent.mtt.core.ScreenSettings;
import com.tencent.mtt.core.UrlChecker;
import com.tencent.mtt.core.WebTab;
import com.tencent.mtt.core.graphics.ClipRect;
import com.tencent.mtt.core.graphics.TouchPoint;
import com.tencent.mtt.core.graphics.render.android.CanvasPainter;
import com.tencent.mtt.core.layout.FeatureFlags;
import com.tencent.mtt.core.layout.HitElement;
import com.tencent.mtt.core.layout.LinkItem;
import com.tencent.mtt.core.meta.MetaData;
import com.tencent.mtt.core.page.TabState;
import com.tencent.mtt.core.page.node.ChainNode;
import com.tencent.mtt.core.page.node.LinkNode;
import com.tencent.mtt.core.page.node.MetaNode;
import com.tencent.mtt.core.page.node.ProgressNode;
import com.tencent.mtt.core.page.node.RefreshNode;
import com.tencent.mtt.core.page.node.TransitionInfo;
import com.tencent.mtt.engine.AppContext;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.ContentView;
import com.tencent.mtt.engine.SnapshotCache;
import com.tencent.mtt.engine.WindowCallback;
import com.tencent.mtt.engine.analyse.CacheEntry;
import com.tencent.mtt.engine.analyse.DownloadTask;
import com.tencent.mtt.engine.analyse.SoftAnalyseManager;
import com.tencent.mtt.engine.load.LoadAbortEvent;
import com.tencent.mtt.engine.load.LoadEvent;
import com.tencent.mtt.engine.load.LoadFailEvent;
import com.tencent.mtt.engine.load.LoadListener;
import com.tencent.mtt.engine.load.LoadRequest;
import com.tencent.mtt.engine.load.RedirectEvent;
import com.tencent.mtt.engine.location.RequestHandle;
import com.tencent.mtt.engine.location.RequestParams;
import com.tencent.mtt.engine.page.DataHandler;
import com.tencent.mtt.engine.page.DefaultDataHandler;
import com.tencent.mtt.engine.page.FormData;
import com.tencent.mtt.engine.page.PageEntry;
import com.tencent.mtt.engine.page.PageInfo;
import com.tencent.mtt.engine.page.UrlParams;
import com.tencent.mtt.engine.stat.PageStat;
import com.tencent.mtt.engine.tab.TabManager;
import com.tencent.mtt.ui.MttMagnifier;
import com.tencent.mtt.ui.dialog.FontSizeMenu;
import com.tencent.mtt.ui.dialog.MttPopMenu;
import com.tencent.mtt.ui.window.BrowserWindow;
import com.tencent.mtt.ui.window.WindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MttWebView extends AbsoluteLayout implements
		Drawable.Callback, LoadListener, ContentView,
		WebViewHost {

	/**
	 * Shared by every instance; draw() uses it as an off-screen buffer when drawDirect is false
	 * and recreates it whenever the view size differs from its size.
	 */
	static Bitmap cacheBitmap;

	/**
	 * Canvas wrapping cacheBitmap, recreated together with it so the two always match.
	 */
	static Canvas drawCanvas;

	static Paint drawPaint;

	/**
	 * Receives every deferred action posted by this view: timed redirects (12 and 13), load
	 * callbacks (3 to 7), refresh (1), load requests (11), pending draws (15) and location
	 * requests (17 and 18).
	 */
	Handler uiHandler = new UiHandler(this);

	// 7 idle, 1 pressed, 3 scrolling, 9 dragging a selection handle, 11 horizontal swipe
	int touchMode = 7;

	/**
	 * Gates scrollTo, scrollToOffset and smoothScrollTo, and the fling on touch release; when
	 * false every programmatic and touch scroll is ignored.
	 */
	private boolean scrollEnabled = true;

	private boolean interceptEnabled = true;

	boolean drawEnabled = true;

	/**
	 * Raw list of PageEntry objects, indexed by currentIndex; the WebTab for an entry is looked up
	 * in the TabManager by the entry key.
	 */
	private List history;

	/**
	 * Cached tab for currentIndex. It is set to null whenever the index changes, so that
	 * getCurrentTab resolves it again from history.
	 */
	private WebTab displayedTab;

	/**
	 * Background prefetch tab created by createPrefetchTab, paired with preloadTask; restoreWindow
	 * can promote it to the pending tab.
	 */
	private WebTab loadingTab;

	/**
	 * Tab of the foreground load in flight; onLoadCommitted makes it displayedTab and stores its
	 * entry in history.
	 */
	private WebTab pendingTab;

	/**
	 * Set by pauseTabs; while set, onLoadCancelled does not reactivate the current tab.
	 */
	private boolean tabsSuspended;

	private Context appContext;

	private int currentIndex;

	/**
	 * Last consumed touch position; it is reset after each consumed move so that moves are applied
	 * incrementally.
	 */
	private float downY;

	private float downX;

	/**
	 * Press position kept for the whole gesture, used for total swipe distances, unlike downX and
	 * downY.
	 */
	private float startX;

	private float startY;

	/**
	 * False until the first commit; the first non-reload commit clears any leftover history before
	 * adding its entry.
	 */
	private boolean historyLoaded;

	private boolean prefetchEnabled = true;

	/**
	 * Foreground request that cancelLoad cancels; replaced by each new load.
	 */
	private LoadRequest pendingTask;

	private Paint filterPaint;

	/**
	 * Measured size stored in onSizeChanged; the slide animation and layout restore use these
	 * instead of getWidth and getHeight.
	 */
	private int viewWidth;

	private int viewHeight;

	// 0 sliding back, 1 sliding forward, 2 idle
	private byte animState = 2;

	private int animDuration = 120;

	/**
	 * Non-null while a slide is running; onDraw polls it every frame and clears it when it ends.
	 */
	private Animation slideAnimation;

	private Transformation transformation = new Transformation();

	/**
	 * Marks the slide started by startSwipeAnimation, whose end only clears the bitmaps, as
	 * opposed to back/forward slides, whose end runs finishPageSwitch.
	 */
	private boolean finishingAnim = false;

	/**
	 * Snapshot of the page being left during a slide; nextBitmap holds the page being entered.
	 */
	private Bitmap prevBitmap = null;

	private Bitmap nextBitmap = null;

	private LoadRequest preloadTask;

	/**
	 * Overwritten with the page-animation setting on each goBack, goForward and resumeTab, and
	 * used to pick the animated or the immediate path.
	 */
	private boolean ready;

	/**
	 * Set by resumeTab. While true, onDraw draws live content without sliding, and the next
	 * successful load completion starts startSwipeAnimation and clears it.
	 */
	private boolean showingSnapshot = false;

	/**
	 * Gates postLoadRequest; when false, every posted reload or download request is dropped.
	 */
	private boolean reloadEnabled = true;

	private NavigationListener navigationListener;

	private boolean pageLoaded;

	private boolean windowFocusEnabled = true;

	private float pressY;

	/**
	 * Set by every scroll in onScrollChanged and cleared by resetScrollFlag; drawOverscroll paints
	 * the scrollbar only while it is true.
	 */
	public boolean scrollbarShown = false;

	private VelocityTracker velocityTracker;

	private WindowCallback windowCallback;

	protected int scrollOffset;

	int swipeDuration = 400;

	Scroller scroller = new Scroller(getContext());

	private ScrollHelper scrollHelper;

	private ScrollbarDrawable scrollbarDrawable;

	/**
	 * Half the platform touch slop, used as the threshold between tap and drag; for example a
	 * scaled slop of 16 px gives 8 px.
	 */
	private int halfTouchSlop = (int) (0.5 * ViewConfiguration.get(getContext())
			.getScaledTouchSlop());

	private int minFlingVelocity = ViewConfiguration.get(getContext())
			.getScaledMinimumFlingVelocity();

	/**
	 * Minimum horizontal velocity for a history swipe, both when entering swipe mode and when the
	 * swipe is released.
	 */
	private int flingVelocity = minFlingVelocity;

	/**
	 * Location request from startRequest; together with pendingParams it makes the next loadUrl
	 * add the location headers once, after which both are cleared.
	 */
	RequestHandle pendingRequest;

	RequestParams pendingParams = null;

	ProgressDialog progressDialog = null;

	String cellId = null;

	String wifiMac = null;

	String gpsInfo = null;

	/**
	 * Posted 1000 ms after a press and removed when the gesture turns into a scroll or a swipe, or
	 * ends.
	 */
	private LongPressTask longPressTask;

	/**
	 * When true, releasing a plain press does not call performClick, so a long press does not also
	 * click.
	 */
	boolean longPressHandled;

	private FlingHelper flingHelper = new FlingHelper(this);

	EdgeHelper edgeHelper = new EdgeHelper(this);

	/**
	 * True while handleEdgeScroll is auto-scrolling because a selection handle is near the top or
	 * bottom edge.
	 */
	boolean edgeScrolling;

	/**
	 * When true, draw() paints straight onto the given canvas; otherwise it renders through the
	 * shared cacheBitmap first.
	 */
	boolean drawDirect = true;

	MttMagnifier magnifier;

	public MttWebView(Context context) {
		// The two-argument constructor already stores the context; the assignment here has the
		// same effect.
		this(context, null);
		appContext = context;
	}

	/**
	 * Field initializers such as the handler, scroller and touch thresholds have already run when
	 * this body starts, and ready is set last.
	 */
	public MttWebView(Context context, AttributeSet attr) {
		super(context, attr);
		appContext = context;
		history = new ArrayList();
		filterPaint = new Paint();
		setupFocus();
		initScrollbar();
		initScrollHelper();
		ready = true;
	}

	private void setupFocus() {
		// A ViewGroup skips onDraw by default; clearing will-not-draw is required because all page
		// content is painted in onDraw.
		setWillNotDraw(false);
		setWillNotCacheDrawing(true);
		setClickable(true);
		setLongClickable(true);
		setFocusableInTouchMode(true);
		setFocusable(true);
		requestFocus();
	}

	/**
	 * Stops the background prefetch: it cancels preloadTask, drops loadingTab and stops
	 * prefetching in the current tab. Nothing happens when there is no current tab.
	 */
	private void cancelPendingLoad() {
		WebTab current = getCurrentTab();
		if (current != null) {
			if (preloadTask != null) {
				AppContext.getInstance().getLoadManager().cancel(preloadTask);
				preloadTask = null;
			}
			loadingTab = null;
			current.stopPrefetch();
		}
	}

	/**
	 * Uses the theme's vertical scrollbar thumb. The drawable's callback is this view, so
	 * invalidateDrawable repaints just its bounds.
	 */
	private void initScrollbar() {
		if (scrollbarDrawable == null) {
			scrollbarDrawable = new ScrollbarDrawable();
		}
		TypedValue outValue = new TypedValue();
		getContext().getTheme().resolveAttribute(
				android.R.attr.scrollbarThumbVertical, outValue, true);
		setScrollbarResource(outValue.resourceId);
		scrollbarDrawable.setCallback(this);
	}

	private void initScrollHelper() {
		scrollHelper = new ScrollHelper();
		scrollHelper.attach(this);
	}

	/**
	 * Clamps a scroll target to the range 0 to contentHeight minus height. For example, with
	 * height 800 and content 2000, y 1500 gives 1200 and y -10 gives 0; with content 500, shorter
	 * than the view, any y gives 0.
	 */
	private int clampOffset(int y, int height, int contentHeight) {
		if (contentHeight < height || y < 0) {
			return 0;
		}
		if ((y + height) > contentHeight) {
			return contentHeight - height;
		}
		return y;
	}

	/**
	 * Marks the current tab as an immediate redirect when under 1000 ms, else as delayed, then
	 * posts message 13 carrying the node. loadUrl and navigation remove pending 12 and 13
	 * messages, so a newer action cancels the redirect.
	 */
	private void scheduleRedirect(ChainNode href, int timeout) {
		WebTab current = getCurrentTab();
		if (current != null) {
			if (timeout < 1000) {
				current.setImmediateRedirect(true);
			} else {
				current.setDelayedRedirect(true);
			}
		}
		Message msg = uiHandler.obtainMessage();
		msg.what = 13;
		msg.obj = href;
		uiHandler.sendMessageDelayed(msg, timeout);
	}

	/**
	 * Only mode-1 requests with a non-empty link list and URL are used, and only when soft
	 * analysis is enabled and a download task exists for the URL.
	 */
	private void prefetchLinks(LoadRequest request) {
		if (request == null)
			return;

		if (AppEngine.getInstance().getSettings().isSoftAnalyseEnabled()) {
			if (request.getMode() == 1) {
				PageEntry entry = request.getEntry();
				if (entry != null) {
					List cl = request.getLinks();
					if (cl != null && cl.size() != 0) {
						String url = entry.getUrl();
						if (!TextUtils.isEmpty(url)) {
							SoftAnalyseManager sam = AppEngine.getInstance().getSoftAnalyseManager();
							DownloadTask task = sam.getTask(url);
							// store the link list only if the task has none yet
							if (task != null
									&& (task.links == null || task.links.length <= 0)) {
								sam.saveLinks(task, cl);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Central load path. Special URLs such as anchors, scripts, external and download links are
	 * handled by handleSpecialUrl and never reach the load manager. The public entry points call
	 * cancelLoad before this, since the new request simply replaces pendingTask.
	 */
	final void loadUrl(String url, byte method, UrlParams headers, boolean fromHistory, byte type, DataHandler dataHandler, HashMap postParams) {
		// Removes any timed redirect (12) or meta redirect (13) still queued, so an explicit load
		// is not overridden by a redirect from the old page.
		uiHandler.removeMessages(12);
		uiHandler.removeMessages(13);
		if (!handleSpecialUrl(url)) {
			String nUrl = UrlResources.normalize(url);
			WebTab current;
			String reffer = null;
			WebTab preload = null;
			if ((current = getCurrentTab()) != null) {
				String tmpUrl = current.getUrl();

				// For a dttp page loaded with a data handler, the referrer is the tab's real URL
				// when one is set, falling back to its displayed URL.
				if (dataHandler != null && current.isDttp()) {
					if (StringUtils.isEmpty(current.getRealUrl())) {
						reffer = tmpUrl;
					} else {
						reffer = current.getRealUrl();
					}
				} else {
					reffer = tmpUrl;
				}
			}

			PageEntry entry = new PageEntry();
			entry.setUrl(nUrl);
			entry.setMethod(method);
			entry.setParams(headers);
			entry.setReferrer(reffer);
			// Location headers are sent only when both params and request were set by
			// startRequest, and only on this one load, because both fields are cleared here.
			if (pendingParams != null && pendingRequest != null) {

				if (pendingParams.hasCellId()) {
					entry.addHeader("q-cellid", cellId);
				}

				if (pendingParams.hasWifiMac()) {
					entry.addHeader("q-wifimac", wifiMac);
				}

				if (pendingParams.hasGps()) {
					entry.addHeader("q-gps", gpsInfo);
				}

				pendingParams = null;
				pendingRequest = null;
			}

			preload = new WebTab(this);
			preload.setEntry(entry);
			preload.setType(type);
			preload.setPostParams(postParams);

			// Copied back after setType so the entry carries whatever type the tab settled on.
			entry.setType(preload.getType());

			// Only dttp tabs get the handler configured and attached; for other tabs a passed
			// handler is ignored.
			if (preload.isDttp()) {
				if (dataHandler != null) {
					dataHandler.setUrl(entry.getUrl());
					dataHandler.setMethod(entry.getMethod());
					dataHandler.setParams(entry.getParams());

					entry.setDataHandler(dataHandler);
					this.attachDataHandler(nUrl, dataHandler);
				}
			}

			// pendingTab is replaced before submission, so load callbacks for this request find
			// the new tab when onLoadCommitted runs.
			pendingTab = preload;
			LoadRequest request = new LoadRequest(preload, entry);
			request.setFromHistory(fromHistory);
			request.setListener(this);

			pendingTask = request;

			AppContext.getInstance().getLoadManager().submit(pendingTask);
		}
	}

	/**
	 * Posts message 12 with the resolved URL. The tab is flagged as an immediate redirect at up to
	 * and including 1000 ms, and as delayed above that.
	 */
	private void scheduleUrlLoad(String url, int timeout) {
		WebTab current = getCurrentTab();
		if (current != null) {

			if (timeout <= 1000) {
				current.setImmediateRedirect(true);
			} else {
				current.setDelayedRedirect(true);
			}
		}
		Message msg = uiHandler.obtainMessage();
		msg.what = 12;
		msg.obj = url;
		uiHandler.sendMessageDelayed(msg, timeout);
	}

	/**
	 * Requests analysis for a new dttp URL unless it matches the owning window's cache entry,
	 * compared case-insensitively after UrlResources.toComparable. Nothing happens when soft
	 * analysis is off or a task for the URL already exists.
	 */
	private void attachDataHandler(String url, DataHandler dataHandler) {
		if (StringUtils.isEmpty(url) || dataHandler == null)
			return;

		if (AppEngine.getInstance().getSettings().isSoftAnalyseEnabled()) {
			if (AppEngine.getInstance().getSoftAnalyseManager().getTask(url) == null) {
				WindowCallback wc = getParentWindow();
				CacheEntry entry = null;
				boolean isSame = false;

				if (wc instanceof BrowserWindow) {
					entry = ((BrowserWindow) wc).getCacheEntry();
				}

				// The loop body runs at most once, because entry is set to null at its end; it
				// acts as an if that can exit early through break.
				while (entry != null) {

					String url1 = UrlResources.toComparable(url);
					String url2 = UrlResources.toComparable(entry.getUrl());
					if (StringUtils.isEmpty(url1) || StringUtils.isEmpty(url2))
						break;

					if (url1.equalsIgnoreCase(url2)) {
						isSame = true;
					}
					entry = null;
				}

				if (!isSame) {
					dataHandler.setNeedAnalyse(true);
				}
			}
		}
	}

	private void resetScrollState() {
		scrollOffset = 0;
		downX = 0;
		downY = 0;
	}

	/**
	 * Runs when a back/forward slide ends and restores the tab at the new currentIndex. For back
	 * the index must be non-negative, and for forward it must be below the history size. The
	 * bitmaps came from SnapshotCache, so only the references are dropped here before returning to
	 * the idle state 2.
	 */
	private void finishPageSwitch() {
		if (animState == 0) {
			if (currentIndex >= 0) {
				goBackOrRestore();
				activateTab(getCurrentTab());
				cancelPendingLoad();
				invalidate();
			}
		} else if (animState == 1) {
			if (currentIndex < history.size()) {
				goBackOrRestore();
				cancelPendingLoad();
				activateTab(getCurrentTab());
				invalidate();
			}
		}

		if (nextBitmap != null) {
			nextBitmap = null;
		}
		if (prevBitmap != null) {
			prevBitmap = null;
		}
		animState = 2;
	}

	/**
	 * Snapshot of the prefetch tab, drawn through renderToBitmap, slides in from the right over
	 * the prevBitmap taken by resumeTab. finishingAnim makes onDraw simply clear state at the end
	 * instead of switching pages.
	 */
	private void startSwipeAnimation() {

		nextBitmap = SnapshotCache.getInstance().getBackBitmap();
		nextBitmap = renderToBitmap(nextBitmap);
		animState = 1;
		TranslateAnimation trans = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		trans.setDuration(animDuration);
		trans.setInterpolator(new AccelerateDecelerateInterpolator());
		finishingAnim = true;
		showingSnapshot = false;
		startSlideAnimation(trans);
	}

	/**
	 * Hides the scrollbar and dismisses any popup the selection helper shows.
	 */
	final void resetScrollFlag() {
		scrollbarShown = false;

		if (edgeHelper != null && edgeHelper.popup != null) {
			edgeHelper.popup.dismiss();
		}
	}

	private void startLongPressTimer() {
		longPressHandled = false;
		if (longPressTask == null) {
			longPressTask = new LongPressTask(this);
		}
		longPressTask.reset();
		// Fires after 1000 ms unless removed by a move, a swipe or the release.
		postDelayed(longPressTask, 1000);
	}

	/**
	 * Uses the last consumed touch position, which after a still press is the press point.
	 */
	private boolean showLinkMenu() {
		TouchPoint pt = new TouchPoint((int) downX, (int) downY);
		return new ContextMenuBuilder().setMode(1)
				.show(this, pt);
	}

	final void startBackgroundTask() {
		BackgroundTask task = new BackgroundTask(this);
		task.start();
	}

	/**
	 * Shows the first-selection hint once, then clears the setting so it never shows again.
	 */
	private void showFirstSelectTip() {
		if (AppEngine.getInstance().getSettings().isFirstSelect()) {
			ToastHelper.show(R.string.first_select, 0);
			AppEngine.getInstance().getSettings().setFirstSelect(false);
		}
	}

	/**
	 * Auto-scrolls 50 px when a dragged selection handle is within 50 px of an edge. The top band
	 * works only while the start handle is dragged, and the bottom band only for the end handle.
	 * For example, with height 800, y 770 while dragging the end handle scrolls down 50. Between
	 * the bands any running scroll is aborted.
	 */
	private void handleEdgeScroll(int x, int y) {
		if (y < 50) {
			if (!edgeHelper.isDraggingEnd()) {
				smoothScrollTo(-50);
				edgeScrolling = true;
			}
		} else if (y > (viewHeight - 50)) {
			if (edgeHelper.isDraggingEnd()) {
				smoothScrollTo(50);
				edgeScrolling = true;
			}
		} else {
			if (!scroller.isFinished()) {
				flingHelper.abort(true);
			}
			edgeScrolling = false;
		}
	}

	/**
	 * Acts only when the given tab is still the current prefetch tab. It marks every link node of
	 * the current page as changed so they relayout and repaint, then tells the window the prefetch
	 * is ready.
	 */
	private void finishLoadedTab(WebTab tab) {
		WebTab current = getCurrentTab();
		if (current == null || loadingTab != tab)
			return;

		boolean changed = false;
		List links = current.getLinks();
		if (links != null && links.size() > 0) {
			LinkItem co;
			Iterator ii = links.iterator();
			while (ii.hasNext()) {
				co = (LinkItem) ii.next();
				co.getNode().setChanged(true);
				changed = true;
			}
		}
		if (changed) {
			current.relayout();
			postRefresh();
		}

		if (windowCallback != null) {
			windowCallback.onPrefetchReady(this);
		}
	}

	/**
	 * The canvas clip is handed to the tab so it paints only the visible region; the scrollbar is
	 * considered only when content is taller than the view.
	 */
	private void drawContent(Canvas canvas) {
		WebTab tab = this.getCurrentTab();
		if (tab != null) {
			Rect rect = canvas.getClipBounds();
			tab.setClip(new ClipRect(rect.left, rect.top, rect.width(), rect
							.height()));
			tab.paint(new CanvasPainter(canvas));
		}

		int overflowHeight = getContentHeight();
		if (overflowHeight > this.getHeight()) {
			drawOverscroll(canvas);
		}
	}

	private void onTabShown(WebTab tab) {

	}

	/**
	 * Returns true when the URL was consumed here, in which case the caller submits no network
	 * load. Anchors are checked first, so "#name" never reaches the later checks.
	 */
	private boolean handleSpecialUrl(String url) {
		boolean handled = true;
		if (UrlResources.isAnchor(url)) {
			// in-page anchor
			ClipRect elem = findAnchor(url.substring(1));
			if (elem != null) {
				int offset = elem.getTop() - 7;
				scrollToOffset(offset);
			} else if (url.toLowerCase().equals("#top")
					|| url.toLowerCase().equals("#header")) {
				scrollToOffset(0);
			}
		} else if (UrlResources.isScript(url)) {
			handleScriptCommand(url);
		} else if (UrlResources.isExternal(url)) {
			AppContext.getInstance().handleUrl(url);
		} else if (UrlResources.isSpecial(url)) {
			AppEngine.getInstance().openUrl(url);
		} else if (UrlResources.isDownload(url)) {
			postLoadRequest(url);
		} else {
			handled = false;
		}
		return handled;
	}

	/**
	 * Only status 0 is handled. Quiet entries keep the scroll helper state and report a null URL
	 * to the window.
	 */
	private void onMainFrameStart(LoadEvent evt) {
		if (evt.status == 0) {
			String url = null;
			if (!evt.getEntry().isQuiet()) {
				scrollHelper.reset();
				url = ((LoadRequest) evt).getUrl();
			}
			if (windowCallback != null) {
				windowCallback.onPageStarted(this, url);
			}
			pageLoaded = false;
		}
	}

	/**
	 * The back() and close() commands both ask the window to navigate with force set to true.
	 */
	private void handleScriptCommand(String url) {
		String cmd = UrlResources.getScriptCommand(url);
		if (("reload()".equals(cmd))) {
			reload();
		} else if (("back()".equals(cmd))) {
			notifyHistory(true, 0);
		} else if (("close()".equals(cmd))) {
			notifyHistory(true, 0);
		}
	}

	/**
	 * Background commits change nothing after the touch feedback is cleared. For a normal load
	 * with history [A,B,C] and currentIndex 0, loading D trims B and C, appends D, and gives [A,D]
	 * with index 1. A reload instead replaces the entry at currentIndex and drops the old tab from
	 * the TabManager.
	 */
	private void onLoadCommitted(LoadEvent event) {
		cancelTouchFeedback();
		if (event.isBackground()) {
			return;
		}
		if (hasNext() && !event.isReload()) {
			trimForwardHistory();
		}
		// If the current tab shows an error page, its history entry is dropped so the new page
		// replaces it instead of stacking after it.
		trimHistoryIfNeeded();
		if (!event.isReload()) {
			if (!historyLoaded) {
				history.clear();
			}
			history.add(pendingTab.getEntry());
			currentIndex = history.size() - 1;
		} else if (history.size() > 0) {
			WebTab tab = getCurrentTab();
			if (tab != null && tab != pendingTab) {
				TabManager manager = AppContext.getInstance().getTabManager();
				if (navigationListener != null) {
					navigationListener.onTabRemoved(tab);
				}
				manager.removeTab(tab.getEntry().getKey());
			}
			history.set(currentIndex, pendingTab.getEntry());
		} else {
			history.add(pendingTab.getEntry());
		}
		// Only cacheable entries are stored; the others stay reachable through getCurrentTab only
		// while displayedTab still refers to them, since a failed lookup returns null.
		if (pendingTab.getEntry().isCacheable()) {
			AppContext.getInstance().getTabManager().putTab(pendingTab.getEntry().getKey(), pendingTab);
		}

		// The previous tab is deactivated before the switch, so it stops work while a new tab
		// takes the screen.
		if (displayedTab != null) {
			displayedTab.deactivate();
		}

		displayedTab = pendingTab;

		if (event.status == 0) {
			resetScrollState();
		}

		historyLoaded = true;

		String url = event.status == 0
				&& !event.getEntry().isQuiet() ? displayedTab.getUrl() : null;

		if (event.status == 0 && windowCallback != null) {
			windowCallback
					.onPageCommitted(this, url, null, !event.isReload());
		}
	}

	/**
	 * Suspends tabs, stops the foreground load, and removes the last history entry, or resets
	 * historyLoaded when history is already empty, before reporting the error.
	 */
	private void onLoadError(String url) {
		pauseTabs();
		cancelLoad();
		if (history.size() > 0) {
			removeLastHistory();
		} else {
			historyLoaded = false;
		}
		if (windowCallback != null) {
			windowCallback.onLoadError(this, url);
		}
	}

	/**
	 * Only status 0 changes anything; progress is reset to 0 for non-quiet entries and reported,
	 * and layout and redraw are requested.
	 */
	final void onLoadFinished(LoadEvent event) {
		WebTab current = getCurrentTab();
		if (current == null)
			return;

		if (event.status == 0) {
			current.setDirty(false);
			scrollOffset = current.getContentHeight();

			if (!event.getEntry().isQuiet()) {
				scrollHelper.setProgress(0);
			}
			if (windowCallback != null) {
				windowCallback.onProgressChanged(this, scrollHelper.getProgress());
			}
			this.requestLayout();
			this.invalidate();

		}
	}

	/**
	 * Status 0 is success, 1 an abort event and 2 a failure event. stat is null for silent events,
	 * which is why every write to it checks isSilent first. The early returns in the abort and
	 * failure branches skip checkPageFinished and the stat report, and only remove the event.
	 */
	final void onLoadCompleted(LoadEvent event) {
		WebTab current = getCurrentTab();
		if (current == null)
			return;
		PageStat stat = null;
		if (!event.isSilent()) {
			stat = new PageStat();
			stat.cancelled = false;
			stat.nonHtml = !current.getState().isHtml();
			stat.startTime = event.getStartTime();
			stat.endTime = event.getEndTime();
			stat.url = event.getUrl();
			stat.byteCount = event.getByteCount();
			if (event instanceof RedirectEvent) {
				stat.redirected = true;
			} else {
				stat.redirected = false;
			}
		}

		if (event.status == 0) {
			if (event.getEntry().isDttp()) {
				current.setUrl(event.getEntry().getUrl());
			}

			if (!event.isSilent()) {
				stat.failed = false;
			}

			// handleRedirect returns true when a redirect of 1000 ms or less was scheduled; then
			// the page-finished notice is held back, as is the case for background loads.
			if (!handleRedirect() && !event.isBackground()) {
				if (!event.getEntry().isQuiet()) {
					scrollHelper.finish();
				}
				onTabShown(current);
				historyLoaded = true;
				if (windowCallback != null) {
					windowCallback.onPageFinished(this, current.getUrl(), current.isErrorPage());
				}
			}

			if (current.getState().isHtml()) {
				TransitionInfo t = current.getTransition();
				if (t != null) {
					current.applyTransition(t);
				}
			} else if (current.getActiveTransition() != null) {
				current.finishTransition();
			}

			current.setLoaded(true);
			current.completeLoad();
			current.setDirty(false);

			activateTab(current);

			// Set by resumeTab: once the restored page has completed, its snapshot slides out.
			if (showingSnapshot) {
				startSwipeAnimation();
				showingSnapshot = false;
			}

			// Each page prefetches its next entry at most once, because createPrefetchTab marks
			// the tab as prefetched.
			if (FeatureFlags.prefetchNext && !current.isPrefetched()) {
				createPrefetchTab();
			}

		} else if (event.status == 1) {

			LoadAbortEvent evt = (LoadAbortEvent) event;
			if (windowCallback != null) {
				windowCallback.onLoadAborted(evt.getUrl());
			}

			// An abort of the prefetch tab is only removed from the load manager when the prefetch
			// tab is not on screen.
			if (evt.getTab() == loadingTab && evt.getTab() != current) {
				AppContext.getInstance().getLoadManager().remove(evt);
				return;
			}

			if (!event.getEntry().isDttp()) {
				current.setFailedUrl(evt.getUrl());
			}
			current.setDirty(false);
			cancelTouchFeedback();

			if (!event.isSilent()) {
				stat.failed = true;
			}

		} else if (event.status == 2) {

			LoadFailEvent evt = (LoadFailEvent) event;

			// Failures of the prefetch tab or of any tab other than the current one are removed
			// without showing an error page.
			if (evt.getTab() == loadingTab || evt.getTab() != current) {
				AppContext.getInstance().getLoadManager().remove(evt);
				return;
			}

			if (!event.isSilent()) {
				stat.failed = true;
			}

			String url = evt.getUrl();

			// When the provider has an error page for the URL, it is applied into the current
			// document, and the state is reset and marked dirty so it is laid out and painted.
			String newPage = AppContext.getInstance().getErrorPageProvider().getPage(url);
			if (newPage != null && current.getState() != null) {
				MetaData data = new MetaData(url);
				data.apply(current.getState().document, newPage);
				current.getState().reset();
				current.setDirty(true);
				cancelTouchFeedback();
			}
		}
		checkPageFinished();

		if (!event.isSilent()) {
			AppContext.getInstance().getStatManager().report(stat);
		}

		AppContext.getInstance().getLoadManager().remove(event);
		requestLayout();
		invalidate();
		event.setFromHistory(false);
	}

	/**
	 * Falls back to the pending tab when no current tab resolves. Status 0 while tabs are not
	 * suspended reactivates the tab and reports error code -1 for background loads and -2
	 * otherwise.
	 */
	final void onLoadCancelled(LoadEvent event) {
		WebTab current = getCurrentTab();
		if (current == null) {
			current = pendingTab;
		}
		PageStat stat = null;
		if (!event.isSilent()) {
			stat = new PageStat();
			stat.cancelled = true;
			stat.nonHtml = !current.getState().isHtml();
			stat.startTime = event.getStartTime();
			stat.endTime = event.getEndTime();
			stat.url = event.getUrl();
		}

		if (current != null && event.status == 0
				&& !tabsSuspended) {
			scrollHelper.finish();

			if (!event.isSilent()) {
				stat.failed = false;
			}
			activateTab(current);
			if (windowCallback != null) {
				windowCallback.onReceivedError(this, event.isBackground() ? -1
						: -2, null, current.getUrl(), current.isErrorPage());
			}
		} else if (event.status == 1) {
		}

		checkPageFinished();

		if (!event.isSilent()) {
			AppContext.getInstance().getStatManager().report(stat);
		}

		AppContext.getInstance().getLoadManager().remove(event);
		event.setFromHistory(false);
	}

	/**
	 * Ignored while a slide is running. With animation, the previous page (index-1) and the target
	 * page (index) are rendered into snapshot bitmaps and slid left by a full width, and the tab
	 * is restored by finishPageSwitch when onDraw sees the end. Without animation the restore
	 * happens at once, within the bounds check.
	 */
	@Override
	public void goForward() {
		if (animState != 2)
			return;

		cancelLoad();
		cancelTouchFeedback();

		if (getCurrentTab() != null) {
			getCurrentTab().deactivate();
		}

		uiHandler.removeMessages(12);
		uiHandler.removeMessages(13);

		ready = AppEngine.getInstance().getSettings().isPageAnimationEnabled();
		if (ready) {
			currentIndex++;
			displayedTab = null;
			SnapshotCache.getInstance().prepare(this.getViewWidth(), this.getViewHeight());
			prevBitmap = SnapshotCache.getInstance().getFrontBitmap();
			prevBitmap = renderPartial(prevBitmap, currentIndex - 1);
			nextBitmap = SnapshotCache.getInstance().getBackBitmap();
			nextBitmap = renderPartial(nextBitmap, currentIndex);

			animState = 1;
			TranslateAnimation trans = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
			trans.setDuration(animDuration);
			trans.setInterpolator(new AccelerateDecelerateInterpolator());
			startSlideAnimation(trans);
		} else {
			currentIndex++;
			displayedTab = null;
			if (currentIndex >= 0 && currentIndex < history.size()) {
				goBackOrRestore();
				activateTab(getCurrentTab());
				cancelPendingLoad();
				invalidate();
			}
		}
	}

	@Override
	public void reload() {
		reloadCurrent(null);
	}

	/**
	 * Does nothing without a current tab; otherwise it cancels any foreground request and always
	 * reports the load as stopped to the window, even if nothing was loading.
	 */
	@Override
	public void cancelLoad() {
		WebTab current = getCurrentTab();
		if (current != null) {
			if (pendingTask != null) {
				AppContext.getInstance().getLoadManager().cancel(pendingTask);
				pendingTask = null;
			}
			if (windowCallback != null) {
				windowCallback.onLoadStopped(this, current.getUrl(), current.isErrorPage());
			}
		}
	}

	public WindowCallback getParentWindow() {
		return windowCallback;
	}

	/**
	 * True only after a commit has happened and while history still holds entries.
	 */
	public boolean hasHistory() {
		return historyLoaded && history.size() > 0;
	}

	@Override
	public ViewGroup getViewGroup() {
		return this;
	}

	public int getContentHeight() {
		WebTab tab = getCurrentTab();
		return ((tab == null) ? 0 : tab.getContentHeight());
	}

	/**
	 * Before layout the width is 0, so the size of the window manager's window 100 is used
	 * instead; getViewHeight does the same for height.
	 */
	public int getViewWidth() {
		int w = getWidth();
		return w == 0 ? AppEngine.getInstance().getWindowManager().getWindow(100).getWidth() : w;
	}

	public int getViewHeight() {
		int h = getHeight();
		return h == 0 ? AppEngine.getInstance().getWindowManager().getWindow(100).getHeight() : h;
	}

	public boolean isScrollEnabled() {
		return scrollEnabled;
	}

	public void resumeTabs() {
		tabsSuspended = false;
		if (navigationListener != null) {
			navigationListener.onTabChanged(getCurrentTab());
		}
	}

	/**
	 * The listener is told the tab changed to null while paused; resumeTabs reports the current
	 * tab again.
	 */
	public void pauseTabs() {
		tabsSuspended = true;
		if (navigationListener != null) {
			navigationListener.onTabChanged(null);
		}
	}

	public void notifyWindowAction() {
		if (windowCallback != null)
			windowCallback.onWindowAction();
	}

	public void resumeDisplayedTab() {
		if (displayedTab != null)
			displayedTab.resume();
	}

	public void pauseDisplayedTab() {
		if (displayedTab != null)
			displayedTab.pause();
	}

	public void onViewHidden() {
		if (displayedTab != null)
			displayedTab.pause();
	}

	public void onViewShown() {
		if (displayedTab != null) {
			displayedTab.resume();
		}
	}

	public void startSelection() {
		this.showFirstSelectTip();
		edgeHelper.begin();
	}

	public void stopSelection() {
		edgeHelper.cancel();
	}

	public boolean isSelectionActive() {
		return edgeHelper.isActive();
	}

	@Override
	public Bitmap createScaledBitmap(int width, int height, float scale) {
		Bitmap bitmap = null;
		if (scale < 0)
			return bitmap;
		try {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			TypedValue bg = new TypedValue();
			appContext.getTheme().resolveAttribute(R.attr.mtt_browser_bg, bg,
					true);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
			canvas.drawColor(appContext.getResources().getColor(bg.resourceId));
			canvas.scale(scale, scale);
			// Below half scale the page is drawn at full size and then filtered down. For example
			// 200x300 at 0.25 paints into an 800x1200 buffer, and the 0.25 scale already set on
			// canvas draws it back at 200x300 with bitmap filtering.
			if (scale < 0.5f) {
				// draw unscaled into an intermediate buffer, then filter it down
				Bitmap interm = Bitmap.createBitmap((int) (width / scale),
						(int) (height / scale), Bitmap.Config.ARGB_8888);

				Canvas imCanvas = new Canvas(interm);
				// drawDirect is forced on for the render and restored afterwards, so this call
				// leaves the flag unchanged.
				boolean workaround = drawDirect;
				drawDirect = true;
				onDraw(imCanvas);
				drawDirect = workaround;
				Paint imPaint = new Paint();
				imPaint.setAntiAlias(true);
				imPaint.setFilterBitmap(true);
				canvas.drawBitmap(interm, 0, 0, imPaint);
				interm.recycle();
			} else {
				boolean workaround = drawDirect;
				drawDirect = true;
				onDraw(canvas);
				drawDirect = workaround;
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppEngine.getInstance().showToast(R.string.oom_tip);
			bitmap = null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();

			AppEngine.getInstance().showToast(R.string.oom_tip);
			bitmap = null;
		}
		return bitmap;

	}

	/**
	 * Reuses the given bitmap unless it is null or recycled, in which case an RGB_565 bitmap of
	 * the view size is created. It paints the prefetch tab through drawScrollbar. On out-of-memory
	 * it shows a toast and returns null.
	 */
	public Bitmap renderToBitmap(Bitmap bp) {
		Bitmap bitmap;
		try {
			if (bp == null || bp.isRecycled()) {
				bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
						Bitmap.Config.RGB_565);
			} else {
				bitmap = bp;
				bitmap.eraseColor(Color.WHITE);
			}
			Canvas canvas = new Canvas(bitmap);
			TypedValue value = new TypedValue();
			getContext().getTheme().resolveAttribute(R.attr.mtt_browser_bg,
					value, true);
			canvas.drawColor(ScreenSettings.backgroundColor);
			drawScrollbar(canvas);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			AppEngine.getInstance().showToast(R.string.oom_tip);
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Same buffering as renderToBitmap, but paints the history entry at index through drawTabAt;
	 * used for both slide snapshots.
	 */
	public Bitmap renderPartial(Bitmap bp, int index) {
		Bitmap bitmap;
		try {
			if (bp == null || bp.isRecycled()) {
				bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
						Bitmap.Config.RGB_565);
			} else {
				bitmap = bp;
				bitmap.eraseColor(Color.WHITE);
			}
			Canvas canvas = new Canvas(bitmap);
			TypedValue value = new TypedValue();
			getContext().getTheme().resolveAttribute(R.attr.mtt_browser_bg,
					value, true);
			canvas.drawColor(ScreenSettings.backgroundColor);
			drawTabAt(canvas, index);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			AppEngine.getInstance().showToast(R.string.oom_tip);
			bitmap = null;
		}
		return bitmap;
	}

	@Override
	public void notifyProgress(int progress) {
		if (windowCallback != null) {
			windowCallback.onProgressChanged(this, progress);
		}
	}

	/**
	 * num and deg are not read. The offset is set so the touch element ends just above the top;
	 * for example an element at top 400 with height 50 gives offset -450, and with no touch
	 * element the page goes to offset 0.
	 */
	public void applyScroll(int num, int deg) {
		WebTab current = getCurrentTab();
		HitElement touchNode = null;

		if (current != null) {
			touchNode = current.getTouchElement();
		}

		if (current != null) {
			current.setDirty(true);
		}

		int step = 0;

		if (touchNode != null) {
			int off = touchNode.getBounds().getTop();
			step = -(off + touchNode.getBounds().getHeight());
		}

		if (current != null) {
			current.setOffsetY(step);
			invalidate();
		}
	}

	/**
	 * Paints loadingTab, the prefetch tab, and then its scrollbar when its content is taller than
	 * the view.
	 */
	public void drawScrollbar(Canvas canvas) {
		WebTab tab = loadingTab;
		if (tab != null) {
			Rect rect = canvas.getClipBounds();
			tab.setClip(new ClipRect(rect.left, rect.top, rect.width(),
					rect.height()));
			tab.paint(new CanvasPainter(canvas));
		}

		int content = (tab == null) ? 0 : tab.getContentHeight();
		if (content > this.getHeight()) {
			int offset = (tab == null) ? 0 : tab.getOffsetY();
			scrollbarDrawable.setMetrics(content, -offset, this.getHeight(), this
							.getRight());
			scrollbarDrawable.setDisabled(!isScrollEnabled());
			scrollbarDrawable.draw(canvas);
		}
	}

	/**
	 * An index outside history falls back to the pending tab. The scrollbar is drawn enabled for
	 * the page at currentIndex even when scrolling is disabled.
	 */
	public void drawTabAt(Canvas canvas, int index) {
		PageEntry entry = null;
		WebTab tab = null;

		if (history.size() > 0 && (index >= 0 && index <= history.size() - 1)) {
			entry = (PageEntry) history.get(index);
		}

		if (entry != null) {
			tab = AppContext.getInstance().getTabManager().getTab(entry.getKey());
		} else if (pendingTab != null) {
			tab = pendingTab;
		}

		if (tab != null) {
			Rect rect = canvas.getClipBounds();
			tab.setClip(new ClipRect(rect.left, rect.top, rect.width(),
					rect.height()));
			tab.paint(new CanvasPainter(canvas));
		}

		int content = (tab == null) ? 0 : tab.getContentHeight();
		if (content > this.getHeight()) {
			int offset = (tab == null) ? 0 : tab.getOffsetY();
			scrollbarDrawable.setMetrics(content, -offset, this.getHeight(), this
							.getRight());
			scrollbarDrawable.setDisabled(!isScrollEnabled());
			if (currentIndex == index) {
				scrollbarDrawable.setDisabled(false);
			}
			scrollbarDrawable.draw(canvas);
		}
	}

	/**
	 * Only stores and starts the animation; onDraw pulls each frame and invalidates until it ends.
	 */
	public void startSlideAnimation(Animation animation) {
		slideAnimation = animation;
		slideAnimation.reset();
		slideAnimation.start();
		invalidate();
	}

	/**
	 * HTML pages click the node, and other page types submit it; nothing happens without a tab or
	 * state.
	 */
	public void dispatchTouchPoint(final ChainNode node) {
		WebTab current = getCurrentTab();
		if (current == null)
			return;
		TabState state = current.getState();
		if (state == null)
			return;
		if (state.isHtml()) {
			current.clickNode(node, false);
		} else {
			current.submitNode(node);
		}
	}

	public void activateTab(WebTab tab) {
		if (navigationListener != null) {
			navigationListener.onTabChanged(tab);
		}
		if (tab != null) {
			tab.relayout();
			tab.updateVisibleArea();
		}
	}

	/**
	 * The address is reported only for the current tab. When set is true and soft analysis is on,
	 * a browser window is told analysis data is ready.
	 */
	public void onTabReady(WebTab tab, PageEntry entry, String url, String title, boolean set) {
		WebTab current = getCurrentTab();
		if (current != null && windowCallback != null && (tab == current)) {
			windowCallback.onAddressChanged(url, title);
		}
		if (set && AppEngine.getInstance().getSettings().isSoftAnalyseEnabled()) {
			if (this.windowCallback instanceof BrowserWindow) {
				((BrowserWindow) this.windowCallback).onAnalyseReady(this);
			}
		}
	}

	/**
	 * Null or empty titles are dropped. A title is reported only when it belongs to the current
	 * tab, or to the pending tab when no current tab exists.
	 */
	public void onTitleChanged(WebTab tab, String title) {
		if (title == null || "".equalsIgnoreCase(title))
			return;

		if (title.length() <= 0)
			title = appContext.getResources().getString(
					R.string.notitlepage);

		WebTab current = getCurrentTab();
		if (current == null)
			current = pendingTab;

		if (current == tab && windowCallback != null) {
			windowCallback.onReceivedTitle(this, title);
		}
	}

	public void maybeShowDownloadDialog(WebTab tab, boolean reload, boolean attachment) {
		WebTab current = pendingTab != null ? pendingTab : getCurrentTab();
		if (tab == loadingTab || current != tab)
			return;
		if (!current.isIntercepted() && !tab.isDttp()) {
			PageInfo info = tab.getPageInfo();
			if (info != null) {
				if (attachment) {
					postLoadRequest("dttp://" + tab.getUrl());
				} else if (UrlChecker.isDownloadable(tab.getUrl())) {
					postLoadRequest(tab.getUrl());
				} else if (!UrlChecker.isPageUrl(tab.getUrl())
						&& !UrlResources.isLocal(tab.getUrl())) {
					String cType = info.getMimeType().getType();
					String stype = info.getMimeType().getSubtype();
					if ("text".equalsIgnoreCase(cType) && "html".equalsIgnoreCase(stype)) {
						if (reload) {
							postLoadRequest(tab.getUrl());
						}
					}
				}
			}
		}
	}

	@Override
	public void sendEngineMessage(LoadEvent event) {
		if (event instanceof LoadRequest) {
			if (event != preloadTask) {
				prefetchLinks((LoadRequest) event);
			}
		}
		Message msg = uiHandler.obtainMessage();
		msg.what = 6;
		msg.obj = event;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Replays a history entry with fromHistory set. Non-dttp entries load as type 101 without
	 * extra parameters, while dttp entries load as type 103 with extraHeaders. Out-of-memory shows
	 * a toast.
	 */
	public void loadFromEntry(PageEntry entry, HashMap extraHeaders){
		try
		{
			cancelLoad();
			if (entry != null) {
				if (!entry.isDttp()) {
					loadUrl(entry.getUrl(), entry.getMethod(), entry.getParams(), true, (byte) 101, entry.getDataHandler(), null);
				} else {
					loadUrl(entry.getUrl(), entry.getMethod(), entry.getParams(), true, (byte) 103, entry.getDataHandler(), extraHeaders);
				}
			}
		}
		catch(OutOfMemoryError e)
		{
			AppContext.getInstance().showToast(R.string.oom_tip_loadfailed);
		}
	}

	/**
	 * Unlike loadUrl this reuses the given entry as it is: it skips special-URL handling, referrer
	 * and location headers, and timed-redirect removal. dttp entries get a fresh mode-0
	 * DefaultDataHandler.
	 */
	public void loadEntry(PageEntry entry, boolean fromHistory) {
		cancelLoad();
		resetPending();
		if (entry.isDttp()) {
			DataHandler dataHandler = new DefaultDataHandler();
			dataHandler.setMode((byte) 0);
			dataHandler.setUrl(entry.getUrl());
			dataHandler.setMethod(entry.getMethod());
			dataHandler.setParams(entry.getParams());

			entry.setDataHandler(dataHandler);
			attachDataHandler(entry.getUrl(), dataHandler);
		}

		pendingTab = new WebTab(this);
		pendingTab.setEntry(entry);

		LoadRequest request = new LoadRequest(pendingTab, entry);
		request.setListener(this);
		request.setFromHistory(fromHistory);
		pendingTask = request;

		AppContext.getInstance().getLoadManager().submit(pendingTask);
	}

	public void setWindowCallback(WindowCallback windowCallback) {
		this.windowCallback = windowCallback;
	}

	/**
	 * The request must be a RequestHandle, or the cast fails. It gets uiHandler for its replies
	 * and is posted as message 17 or 18 depending on event; the params take effect in the next
	 * loadUrl.
	 */
	public void startRequest(RequestParams params, Object request, boolean event) {
		pendingParams = params;
		Message msg = uiHandler.obtainMessage();
		if (event == true) {
			msg.what = 17;

		} else {
			msg.what = 18;

		}
		pendingRequest = (RequestHandle) request;
		pendingRequest.setHandler(uiHandler);
		msg.obj = request;
		uiHandler.sendMessage(msg);
	}

	public void postTask(Runnable command) {
		uiHandler.post(command);
	}

	@Override
	public void loadUrl(String url) {
		loadUrlWithHeaders(url, null);
	}

	public void sendBrowserMessage(String url, byte errorCode) {
		Message msg = uiHandler.obtainMessage(14);
		msg.obj = url;
		msg.arg1 = errorCode;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Cancels the previous load and resets scroll progress first. A URL containing the fixed
	 * feedback address is swapped for the suggestions URL resource. Type 2 URLs load with method 1
	 * and generated params, and all others with method 0.
	 */
	public void loadUrlWithHandler(String url, byte urlFlag, DataHandler dataHandler, HashMap extraHeaders) {
		cancelLoad();

		resetPending();
		if (url.contains("http://feedback.example/g/feedback.jsp")) {
			url = StringUtils.getString(R.string.suggestions_url);
		}

		if (2 == UrlTypeHelper.getType(url)) {
			loadUrl(url, (byte) 1, new UrlTypeHelper().createParams(),
					false, urlFlag, dataHandler, extraHeaders);
		}

		else if (url != null) {
			loadUrl(url, (byte) 0, null,
					false, urlFlag, dataHandler, extraHeaders);
		}
	}

	/**
	 * Only type 103 gets a data handler; other types load without one.
	 */
	public void loadUrlWithType(String url, byte type, HashMap params){
		DataHandler dataHandler = null;
		if(type == 103){
			dataHandler = new DefaultDataHandler();
			dataHandler.setMode((byte) 0);
		}
		loadUrlWithHandler(url, type, dataHandler, params);
	}

	@Override
	public void loadUrlWithData(String url, UrlParams data) {
		loadUrlWithDataMap(url, data, null);
	}

	public void loadUrlWithHandlerData(String url, UrlParams params, DataHandler handler) {
		loadUrl(url, (byte) 1, params, false, (byte) 103, handler, null);
	}

	/**
	 * Posts the data with method 1 as type 101.
	 */
	public void loadUrlWithDataMap(String url, UrlParams data, HashMap params) {
		cancelLoad();
		resetPending();
		if (url != null) {
			loadUrl(url, (byte) 1, data, false, (byte) 101, null, params);
		}
	}

	public void loadUrlIfValid(String url, FormData data) {
		if (!StringUtils.isEmpty(url))
			loadUrlWithHandler(url, (byte) 103, data, null);
	}

	public void loadUrlWithHeaders(String url, HashMap extraHeaders) {
		loadUrlWithType(url, (byte) 101, extraHeaders);
	}

	/**
	 * The URL travels in Message.obj, and the new window takes focus unless background is true.
	 */
	public void sendWindowMessage(String url, boolean background) {
		if (windowCallback != null) {
			boolean focus = !background;
			Message msg = new Message();
			msg.obj = url;
			windowCallback.onCreateWindow(this, focus, false, msg);
		}
	}

	/**
	 * Reloads the entry at currentIndex. Without one, it loads the pending tab's URL, passing the
	 * tab's type as loadDirect's method argument.
	 */
	public void reloadCurrent(HashMap extraHeaders) {
		PageEntry entry = getCurrentEntry();
		if (entry != null) {
			loadFromEntry(entry, extraHeaders);
		} else if (pendingTab != null) {
			loadDirect(pendingTab.getUrl(), pendingTab.getType(),extraHeaders);
		}
	}

	public void setInterceptEnabled(boolean enabled) {
		interceptEnabled = enabled;
	}

	public void notifyHistory(boolean force, int windowId) {
		if (windowCallback != null) {
			windowCallback.onNavigate(force, windowId);
		}
	}

	public boolean isInterceptEnabled() {
		return interceptEnabled;
	}

	@Override
	public Bitmap createSnapshot(int baseWidth, int baseHeight) {
		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(baseWidth, baseHeight,
					Bitmap.Config.RGB_565);
			WindowManager manager = AppEngine.getInstance().getWindowManager();
			float ar = (float) manager.getScreenWidth() / manager.getScreenHeight();
			float scale;
			if ((float) baseWidth / baseHeight < 1.0f && ar > 1) {
				scale = (float) baseHeight / manager.getScreenHeight();
			} else {
				scale = (float) baseWidth / manager.getScreenWidth();
			}
			Canvas canvas = new Canvas(bitmap);
			TypedValue bg = new TypedValue();
			this.getContext().getTheme().resolveAttribute(
					R.attr.mtt_browser_bg, bg, true);
			canvas.drawColor(ScreenSettings.backgroundColor);
			canvas.scale(scale, scale);

			boolean workaround = drawDirect;
			drawDirect = true;
			onDraw(canvas);
			drawDirect = workaround;

		} catch (Exception e) {
			e.printStackTrace();
			AppEngine.getInstance().showToast(R.string.oom_tip);
			bitmap = null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			AppEngine.getInstance().showToast(R.string.oom_tip);
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * Brings back the tab at currentIndex in one of three ways. A live tab is laid out again if
	 * the view width changed, and scrolled to its anchor element, clamped to the content. A stale
	 * tab is reloaded. A missing tab is loaded from its history entry marked as restored.
	 */
	protected void goBackOrRestore() {
		WebTab tab = this.getCurrentTab();
		if (tab != null && !tab.isStale()) {
			if (tab.getLayoutWidth() != viewWidth) {
				tab.setLayoutInvalid(true);
			}
			HitElement touchNode = tab.getAnchorElement();

			if (tab.isLayoutInvalid()) {
				tab.setDirty(true);
				cancelTouchFeedback();
				tab.setLayoutInvalid(false);
				int y = tab.getOffsetY();
				if (touchNode != null) {
					y = -touchNode.getBounds().getTop();
				}
				int height = tab.getContentHeight();
				int viewHeight = this.viewHeight;
				// Keeps the last screen filled. For example, with content 2000, view 800 and
				// anchor at 1500, 1500+800 exceeds 2000, so the offset becomes -(2000-800) =
				// -1200.
				if ((-y + viewHeight) > getContentHeight()) {
					if (height > viewHeight) {
						y = -(height - viewHeight);
					} else {
						y = 0;
					}
				}
				tab.setOffsetY(y);
				invalidate();
			} else {
				tab.updateVisibleArea();
			}
		} else if (tab != null && tab.isStale()) {
			tab.setStale(false);
			reload();
		} else {
			PageEntry entry = this.getCurrentEntry();
			if (entry != null) {
				entry.setRestored(true);
				loadEntry(entry, true);
			}
		}
	}

	public void scrollVertical(int num) {
		scrollBy(0, num);
	}

	/**
	 * Draws the scrollbar only while scrollbarShown is true, after a scroll and before
	 * resetScrollFlag.
	 */
	public void drawOverscroll(Canvas canvas) {
		if (scrollbarShown) {
			scrollbarDrawable.setMetrics(getContentHeight(), -getTabOffset(), this.getHeight(),
					this.getRight());
			scrollbarDrawable.setDisabled(!isScrollEnabled());
			scrollbarDrawable.draw(canvas);
		}
	}

	public void postTabLoaded(WebTab tab) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 9;
		msg.obj = tab;
		uiHandler.sendMessage(msg);
	}

	@Override
	public void sendStartMessage(LoadEvent event) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 3;
		msg.obj = event;
		uiHandler.sendMessage(msg);
	}

	public void onPageHint(String path) {

	}

	@Override
	public void loadWithType(String url, byte type) {
		loadUrlWithType(url, type, null);
	}

	/**
	 * A type of 101 loads normally. Any other type needs dttp enabled and loads through a mode-0
	 * handler, and otherwise is reported as a load error. Out-of-memory shows a toast.
	 */
	public void loadDirect(String url, byte method, HashMap extraHeaders) {
		try{
			cancelLoad();
			if (null != url) {
				if (method == 101) {
					loadWithType(url, (byte) 101);
				} else if (FeatureFlags.dttpEnabled) {
					DefaultDataHandler dataHandler = new DefaultDataHandler();
					dataHandler.setMode((byte) 0);
					loadUrlWithHandler(url, (byte) 103, dataHandler, extraHeaders);
				} else {
					onLoadError(url);
				}
			}
		}
		catch(OutOfMemoryError e)
		{
			AppContext.getInstance().showToast(R.string.oom_tip_loadfailed);
		}
	}

	@Override
	public boolean pageDown(boolean bottom) {
		if (bottom) {
			smoothScrollTo(this.getHeight() - 30);
		} else {
			smoothScrollTo(this.getHeight() / 4);
		}
		return true;
	}

	/**
	 * Returns null for non-HTML pages or when no element matches the name.
	 */
	public ClipRect findAnchor(String hash) {
		WebTab current = getCurrentTab();
		if (current == null)
			return null;

		if (!current.getState().isHtml())
			return null;

		if (current != null) {
			HitElement res = current.findElement(hash);
			if (res != null) {
				return res.getBounds();
			}
		}
		return null;
	}

	public void invalidateTab() {
		WebTab current = getCurrentTab();
		if (current != null) {
			current.setDirty(true);
		}
		invalidate();
	}

	/**
	 * Converts an absolute target into the relative distance smoothScrollTo expects. For example,
	 * scrolled to 300 with content 2000 and view 800, a target of 1000 stays 1000 after clamping
	 * and gives a distance of 700.
	 */
	public final void scrollToOffset(int y) {
		if (scrollEnabled) {
			int maxHeight = getContentHeight();
			int height = this.getHeight();
			maxHeight = clampOffset(y, height, maxHeight);
			int oldY = -this.getTabOffset();
			smoothScrollTo(maxHeight - oldY);
		}
	}

	@Override
	public void sendFinishMessage(LoadEvent event) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 7;
		msg.obj = event;
		uiHandler.sendMessage(msg);
	}

	@Override
	public boolean pageUp(boolean bottom) {
		if (bottom) {
			smoothScrollTo(-(this.getHeight() - 30));
		} else {
			smoothScrollTo(-(this.getHeight() / 4));
		}
		return true;
	}

	public void postRefresh() {
		uiHandler.sendEmptyMessage(1);
	}

	/**
	 * y is a distance from the current position; any running fling is aborted first so the two do
	 * not fight.
	 */
	public final void smoothScrollTo(int y) {
		if (scrollEnabled) {
			flingHelper.abort(true);
			flingHelper.startScroll(y);
		}
	}

	@Override
	public void sendCancelMessage(LoadEvent event) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 5;
		msg.obj = event;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Posts message 11 only while reloadEnabled is true; otherwise the request is dropped.
	 */
	public void postLoadRequest(String url) {
		if (this.reloadEnabled) {
			Message msg = uiHandler.obtainMessage(11);
			msg.obj = url;
			msg.sendToTarget();
		}
	}

	public void setScrollEnabled(boolean enabled) {
		this.scrollEnabled = enabled;
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
			case KeyEvent.KEYCODE_DPAD_UP:
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				if (this.getChildCount() <= 0) {
					requestFocus();
				}
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void draw(Canvas canvas) {
		if (drawDirect) {
			super.draw(canvas);
		} else {

			try {
				if (cacheBitmap == null
						|| cacheBitmap.getWidth() != getWidth()
						|| cacheBitmap.getHeight() != getHeight()) {

					if (cacheBitmap != null && (!cacheBitmap.isRecycled())) {
						cacheBitmap.recycle();
						cacheBitmap = null;
					}
					cacheBitmap = Bitmap.createBitmap(this.getWidth(),
							this.getHeight(), Bitmap.Config.RGB_565);

					drawCanvas = new Canvas(cacheBitmap);
					drawPaint = new Paint();
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				AppEngine.getInstance().showToast(R.string.oom_tip);
				return;
			}

			drawCanvas.drawColor(Color.WHITE);
			super.draw(drawCanvas);
			canvas.drawBitmap(cacheBitmap, 0, 0, drawPaint);
		}
	}

	/**
	 * At most one message 15 is queued at a time, however often this is called.
	 */
	public void postPendingDraw() {
		if (!uiHandler.hasMessages(15)) {
			uiHandler.sendEmptyMessage(15);
		}
	}

	public void setScrollbarResource(int resId) {
		if (scrollbarDrawable != null) {
			scrollbarDrawable.setThumbDrawable(getContext().getResources()
					.getDrawable(resId));
		}
	}

	@Override
	public void sendErrorMessage(LoadEvent event) {
		Message msg = uiHandler.obtainMessage();
		msg.what = 4;
		msg.obj = event;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Negative of the scroll position, or 0 without a tab.
	 */
	public int getTabOffset() {
		WebTab tab = getCurrentTab();
		int offset;
		offset = tab == null ? 0 : tab.getOffsetY();
		return offset;
	}

	/**
	 * Turns the background prefetch into the foreground load: the preload task and tab become the
	 * pending ones, take this view as listener and restart. Nothing happens without a current tab,
	 * a prefetch task or a next entry.
	 */
	public void restoreWindow() {
		cancelLoad();
		WebTab current = getCurrentTab();

		if (current == null || preloadTask == null || current.getNextEntry() == null)
			return;

		pendingTask = preloadTask;
		pendingTask.setListener(this);
		pendingTab = loadingTab;

		pendingTask.restart();
		checkPageFinished();
	}

	@Override
	public Handler getHandler() {
		return uiHandler;
	}

	/**
	 * Resolution order is: the cached displayedTab, then the TabManager tab for the entry at
	 * currentIndex, which is cached on success, then the pending tab, but only when no entry
	 * exists. An entry whose tab is not stored yields null.
	 */
	public WebTab getCurrentTab() {
		if (displayedTab != null) {
			return displayedTab;
		}

		PageEntry entry = getCurrentEntry();
		WebTab tab = null;
		if (entry != null) {
			tab = AppContext.getInstance().getTabManager().getTab(entry.getKey());
			if (tab != null) {
				displayedTab = tab;
			}
		} else if (pendingTab != null) {
			tab = pendingTab;
		}

		return tab;
	}

	public PageEntry getCurrentEntry() {
		PageEntry entry = null;
		if (history.size() > 0) {
			if (currentIndex >= 0 && currentIndex <= history.size() - 1) {
				entry = (PageEntry) history.get(currentIndex);
			}
		}

		return entry;
	}

	@Override
	public void invalidateDrawable(Drawable drawable) {
		invalidate(drawable.getBounds());
	}

	/**
	 * Removes every entry after currentIndex, from the end backwards so indices stay valid, and
	 * drops each one's tab from the TabManager.
	 */
	public void trimForwardHistory() {
		PageEntry entry = null;
		for (int i = history.size() - 1; i > currentIndex; i--) {
			if ((entry = (PageEntry) history.remove(i)) != null) {
				TabManager manager = AppContext.getInstance().getTabManager();
				WebTab record = manager.getTab(entry.getKey());
				if (navigationListener != null) {
					navigationListener.onTabRemoved(record);
				}
				manager.removeTab(entry.getKey());
			}
		}
	}

	/**
	 * If the last entry is current, the index first steps back, floored at 0; for example [A,B] at
	 * index 1 becomes [A] at index 0.
	 */
	public void removeLastHistory() {
		PageEntry entry = null;
		if (history.size() > 0) {
			if (currentIndex == (history.size() - 1)) {
				currentIndex--;
				displayedTab = null;
				if (currentIndex < 0)
					currentIndex = 0;
			}
			if ((entry = (PageEntry) history.remove(history.size() - 1)) != null) {
				TabManager manager = AppContext.getInstance().getTabManager();
				WebTab record = manager.getTab(entry.getKey());
				if (navigationListener != null) {
					navigationListener.onTabRemoved(record);
				}
				manager.removeTab(entry.getKey());
			}
		}
	}

	public void trimHistoryIfNeeded() {
		WebTab tab = getCurrentTab();
		if (tab != null && tab.isErrorPage()) {
			removeLastHistory();
		}
	}

	public void autoLoadIfNeeded() {
		WebTab tab = getCurrentTab();
		if (tab != null) {
			if (getCurrentTab().getState().autoReload && !tab.isDttp()
					&& !getCurrentTab().getState().reloadBlocked) {
				postLoadRequest(getCurrentTab().getUrl());
			}
		}
	}

	public void resetPending() {
		scrollHelper.reset();
	}

	/**
	 * The page counts as finished once its document is ready and loaded resources reach the total,
	 * so a page with 0 resources finishes at once.
	 */
	public void checkPageFinished() {
		WebTab tab = getCurrentTab();
		if (tab != null && tab.isDocumentReady()) {
			int totals = tab.getResourceCount();
			int loaded = tab.getLoadedResourceCount();
			if (loaded >= totals) {
				pageLoaded = true;
				if (windowCallback != null) {
					windowCallback.onLoadStopped(this, tab.getUrl(), tab.isErrorPage());
				}
			}
		}
	}

	/**
	 * Redirect sources are tried in order: a timed progress node with a link or meta target, a
	 * meta tag of type 62, a link redirect node, a refresh header, and finally next-link prefetch.
	 * It returns true only when a redirect of 1000 ms or less was scheduled. Pending 12 and 13
	 * messages are removed first, so each page keeps a single redirect.
	 */
	public boolean handleRedirect() {
		WebTab current = getCurrentTab();
		if (current == null)
			return false;

		uiHandler.removeMessages(12);
		uiHandler.removeMessages(13);
		TabState iter = current.getState();
		if (iter.timerNode != null) {
			ProgressNode prog = (ProgressNode) iter.timerNode;
			if (prog.delay > 0) {
				LinkNode lnode = (LinkNode) iter.linkNode;
				MetaNode meta = (MetaNode) iter.metaNode;
				if (lnode != null && lnode.url != null && !current.isRedirectBlocked()) {
					// The progress delay is in tenths of a second; for example delay 10 gives 1000
					// ms, an immediate redirect, and returns true.
					int delay = prog.delay * 100;
					scheduleUrlLoad(
							UrlResources.resolve(current.getUrl(), lnode.url),
							delay);
					return delay <= 1000;
				} else if (meta != null) {
					ChainNode node = (ChainNode) (meta.attributes != null ? meta.attributes : null);
					while (node != null) {
						if (node.attrType != 11) {
							node = (ChainNode) node.next;
						} else {
							break;
						}
					}
					if (node != null && !current.isRedirectBlocked()) {
						int delay = prog.delay * 100;
						scheduleRedirect(node, delay);
						return delay <= 1000;
					}
				}
			}
		}
		if (iter.metaNode != null) {
			MetaNode meta = (MetaNode) iter.metaNode;
			if (meta.tagType == 62) {
				ChainNode node = (ChainNode) (meta.attributes != null ? meta.attributes : null);
				while (node != null) {
					if (node.attrType != 11) {
						node = (ChainNode) node.next;
					} else {
						break;
					}
				}
				if (node != null && !current.isRedirectBlocked()) {
					scheduleRedirect(node, 100);
					return true;
				}
			}
		}
		if (iter.linkNode != null) {
			LinkNode link = (LinkNode) iter.linkNode;
			if (link.redirectNode != null && !current.isRedirectBlocked()) {
				scheduleRedirect(link.redirectNode, 100);
				return true;
			}
		}
		// Parses "seconds;url=target". For example, "5;url=/next" waits 5000 ms and returns false,
		// ";/x" waits 1 s, and the seconds are parsed with 1 passed as the fallback.
		if (iter.refreshNode != null) {
			RefreshNode node = (RefreshNode) iter.refreshNode;
			if (node.content != null) {
				String value = node.content.trim();
				int idx = value.indexOf(';');
				if (idx != -1) {
					int seconds;
					if (idx > 0) {
						String s = value.substring(0, idx);
						value = value.substring(idx + 1);
						seconds = ParseUtils.parseInt(s, 1);
					} else if (idx == 0 && value.length() > 1) {
						value = value.substring(1);
						seconds = 1;
					} else {
						seconds = 1;
					}
					if (value == null) {
						return false;
					}
					String dstUrl = value.trim();
					if (dstUrl.toLowerCase().startsWith("url=")) {
						dstUrl = dstUrl.substring(4);
					}
					if (dstUrl != null && !current.isRedirectBlocked()) {
						int delay = seconds * 1000;
						scheduleUrlLoad(
								UrlResources.resolve(current.getUrl(), dstUrl),
								delay);
						return delay <= 1000;
					}
				}
			}
		}
		// Takes the first link whose target resolves to an entry and marks it for prefetch. Every
		// other link whose entry URL is null or differs, ignoring case, is removed from the list,
		// while links without an entry stay.
		if (FeatureFlags.prefetchNext && prefetchEnabled) {
			List links = current.getLinks();
			if (links != null && links.size() > 0) {
				String dstUrl;
				PageEntry en;
				for (int i = 0; i < links.size(); i++) {
					en = current.getLinkEntry(((LinkItem) links.get(i)).getTarget());
					if (en != null) {
						current.markPrefetch(en);
						dstUrl = en.getUrl();
					} else {
						dstUrl = null;
					}
					if (dstUrl == null) {
						continue;
					}
					if (dstUrl != null) {
						LinkItem co;
						Iterator ii = links.iterator();
						while (ii.hasNext()) {
							co = (LinkItem) ii.next();
							en = current.getLinkEntry(co.getTarget());
							if (en != null) {
								String url = en.getUrl();
								if (url == null) {
									ii.remove();
								} else if (!url.equalsIgnoreCase(dstUrl)) {
									ii.remove();
								}
							}
						}
					}
					break;
				}
			}
		}
		return false;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		if (!handled) {
			if (!edgeHelper.isSelecting()) {
				WebTab tab = getCurrentTab();
				if (tab != null) {
					if (tab.getFocusedElement() != null) {
						tab.getFocusedElement().click();
						postRefresh();
						handled = true;
					} else {
						cancelTouchFeedback();
					}
				}
			} else {

				if (!edgeHelper.contains((int) downX, (int) downY)) {
					edgeHelper.cancel();
				}
			}
		}
		return handled;
	}

	@Override
	public boolean performLongClick() {
		boolean handled = true;
		if (!isLongClickable()) {
			return handled;
		}
		handled = super.performLongClick();
		boolean cm = false;
		if (!handled) {
			cm = showLinkMenu();
			handled = true;
		}
		if (handled) {
			if (cm) {
				touchMode = 7;
			}
		}
		return handled;
	}

	/**
	 * Submits the next entry as a background request, inheriting the current type and using the
	 * current URL as referrer. Marking the tab prefetched stops onLoadCompleted from starting it
	 * again.
	 */
	public void createPrefetchTab() {
		WebTab current = getCurrentTab();
		if (current == null)
			return;

		if (prefetchEnabled) {
			PageEntry entry = current.getNextEntry();
			if (entry != null && entry.getUrl() != null) {
				loadingTab = new WebTab(this);
				loadingTab.setType(current.getType());
				entry.setReferrer(current.getUrl());
				entry.setType(current.getType());
				loadingTab.setEntry(entry);

				preloadTask = new LoadRequest(loadingTab, entry);
				preloadTask.setBackground(true);

				AppContext.getInstance().getLoadManager().submit(preloadTask);

				current.setPrefetched(true);
			}
		}
	}

	@Override
	public boolean hasPrevious() {
		return currentIndex > 0;
	}

	@Override
	public boolean hasNext() {
		if (currentIndex < history.size() - 1) {
			return true;
		}
		return false;
	}

	@Override
	public void scrollBy(int distX, int distY) {
		scrollTo(0, -getTabOffset() + distY);
	}

	@Override
	public void scrollTo(int x, int y) {
		if (scrollEnabled) {
			int oldY = -getTabOffset();
			if (oldY != y) {
				y = clampOffset(y, this.getHeight(), getContentHeight());
				onScrollChanged(0, y, 0, oldY);
				invalidate();
			}
		}
	}

	@Override
	public void clearHistory() {
		historyLoaded = false;
		cancelLoad();
		TabManager manager = AppContext.getInstance().getTabManager();
		for (int i = 0; i < history.size(); i++) {
			PageEntry entry = (PageEntry) history.get(i);
			String url = entry.getKey();
			if (manager.getTab(url) != null) {
				WebTab temp = manager.getTab(url);
				if (navigationListener != null) {
					navigationListener.onTabRemoved(temp);
				}
				manager.removeTab(url);
			}
		}
		history.clear();
	}

	/**
	 * The callback is cleared first, so the cancelLoad inside clearHistory does not notify the
	 * window.
	 */
	public void releaseWindow() {
		windowCallback = null;
		WebTab tab = this.getCurrentTab();
		if (tab != null) {
			tab.deactivate();
		}
		clearHistory();
	}

	@Override
	public String getOriginalUrl() {
		WebTab current = getCurrentTab();
		return current != null ? current.getOriginalUrl() : null;
	}

	@Override
	public String getCurrentUrl() {
		WebTab current = getCurrentTab();
		return current != null ? current.getUrl() : null;
	}

	/**
	 * Cancels selection, stops the scroller, clears the tab focus and dismisses an auto-dismissing
	 * popup menu.
	 */
	protected void cancelTouchFeedback() {
		edgeHelper.cancel();
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		WebTab current = getCurrentTab();
		if (current != null) {
			current.setFocus(null, (byte) 1);
		}
		if (MttPopMenu.isShowing() && MttPopMenu.isAutoDismiss()) {
			MttPopMenu.dismiss();
		}
	}

	@Override
	public void goBack() {
		if (displayedTab != null && !displayedTab.isDocumentReady()) {
			displayedTab.setStale(true);
		}
		if (animState != 2)
			return;

		cancelLoad();
		cancelTouchFeedback();

		if (getCurrentTab() != null) {
			getCurrentTab().deactivate();
		}

		uiHandler.removeMessages(12);
		uiHandler.removeMessages(13);

		ready = AppEngine.getInstance().getSettings().isPageAnimationEnabled();
		if (ready) {
			currentIndex--;
			displayedTab = null;
			SnapshotCache.getInstance().prepare(this.getViewWidth(), this.getViewHeight());
			prevBitmap = SnapshotCache.getInstance().getFrontBitmap();
			prevBitmap = renderPartial(prevBitmap, currentIndex + 1);
			nextBitmap = SnapshotCache.getInstance().getBackBitmap();
			nextBitmap = renderPartial(nextBitmap, currentIndex);

			animState = 0;
			TranslateAnimation trans = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
			trans.setDuration(animDuration);
			trans.setInterpolator(new AccelerateDecelerateInterpolator());
			startSlideAnimation(trans);
		} else {
			currentIndex--;
			displayedTab = null;
			if (currentIndex >= 0 && currentIndex < history.size()) {
				goBackOrRestore();
				activateTab(getCurrentTab());
				cancelPendingLoad();
				invalidate();
			}
		}
	}

	/**
	 * With animation, a snapshot of the current page is taken and showingSnapshot is set, so once
	 * the promoted prefetch completes, the old view slides away. Both paths promote the prefetch
	 * through restoreWindow.
	 */
	public void resumeTab() {
		if (animState != 2)
			return;

		cancelLoad();
		cancelTouchFeedback();

		if (getCurrentTab() != null) {
			getCurrentTab().deactivate();
		}

		uiHandler.removeMessages(12);
		uiHandler.removeMessages(13);

		ready = AppEngine.getInstance().getSettings().isPageAnimationEnabled();
		if (ready) {
			SnapshotCache.getInstance().prepare(this.getViewWidth(), this.getViewHeight());
			prevBitmap = SnapshotCache.getInstance().getFrontBitmap();
			prevBitmap = renderPartial(prevBitmap, currentIndex);
			showingSnapshot = true;
			restoreWindow();
		} else {
			restoreWindow();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		WebTab current = getCurrentTab();

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		float x = ev.getX(), y = ev.getY();

		int dx, dy;

		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				if (touchMode == 9) {
					if (current != null) {
						dx = (int) Math.abs(downX - x);
						dy = (int) Math.abs(downY - y);
						// Moves under 5 px are ignored unless edge-scrolling, so small jitters do
						// not move the handle.
						if (dy > 5 || dx > 5) {
							if (edgeScrolling) {
								if (!edgeHelper.isAt((int) x,
										(int) y)) {
									edgeHelper.moveTo((int) x,
											(int) y);
								}
								downX = x;
								downY = y;
							} else {
								if (!edgeHelper.isAt((int) x,
										(int) y)) {
									edgeHelper.moveTo((int) x,
											(int) y);
								}
								downX = x;
								downY = y;
							}
						} else {
							if (edgeScrolling) {
								if (!edgeHelper.isAt((int) x,
										(int) y)) {
									edgeHelper.moveTo((int) x,
											(int) y);
								}
								downX = x;
								downY = y;
							}
						}
						handleEdgeScroll((int) x, (int) y);
					}
				} else if (touchMode == 3) {

					dy = (int) (downY - y);
					scrollBy(0, dy);
					downY = y;

					if (current != null && current.getFocusedElement() != null) {
						current.setFocus(null, (byte) 0);
						postRefresh();
					}
				} else if (touchMode == 1) {

					dy = (int) (downY - y);
					dx = (int) Math
							.abs(downX - x);

					int absDy = (int) Math.abs(downY
							- y);

					float absDxf = Math.abs(x - startX);
					float absDyf = Math.abs(y - startY);

					velocityTracker
							.computeCurrentVelocity(1000);
					int absVelocityX = (int) velocityTracker
							.getXVelocity();
					// For example, with a half slop of 8 px, a fast 12 px horizontal move that is
					// more horizontal than vertical overall becomes a swipe; the long press is
					// then cancelled.
					if (AppEngine.getInstance().getSettings().isSwipeEnabled()
							&& dx > halfTouchSlop
							&& Math.abs(absVelocityX) >= flingVelocity
							&& absDxf > absDyf) {
						touchMode = 11;
						if (longPressTask != null) {
							removeCallbacks(longPressTask);
						}
					} else if (absDy > halfTouchSlop) {
						touchMode = 3;
						downX = x;
						downY = y;
						scrollBy(0, dy);
						if (longPressTask != null) {
							removeCallbacks(longPressTask);
						}
						if (MttPopMenu.isShowing()) {
							MttPopMenu.dismiss();
						}
					}
				}
				break;
			}

			case MotionEvent.ACTION_DOWN: {

				downX = x;
				downY = y;
				startX = x;
				startY = y;
				pressY = y;

				// Handle hit-testing uses document coordinates, so the tab offset is taken off the
				// view y.
				if (current != null) {
					if (edgeHelper.hitHandle((int) x, (int) y
							- current.getOffsetY())) {
						touchMode = 9;
					}
				}

				if (touchMode != 9
						&& touchMode == 7) {
					if (!edgeHelper.isSelecting()) {
						if (current != null) {

							TouchPoint pt = new TouchPoint(
									(int) downX, (int) downY);
							HitElement touchNode = current.hitTest(pt);

							current.setFocus(touchNode, (byte) 1);
							postRefresh();
						}

						if (longPressTask != null) {
							removeCallbacks(longPressTask);
						}

						// A press while a fling is running only stops the fling, without starting
						// the long-press timer.
						if (!scroller.isFinished()) {
							flingHelper.abort(true);
						} else {
							startLongPressTimer();
						}
					} else {
						if (!scroller.isFinished()) {
							flingHelper.abort(true);
						}
						longPressHandled = false;
					}

					touchMode = 1;
					refreshDrawableState();
				}
				break;
			}

			case MotionEvent.ACTION_UP: {
				if (touchMode == 9) {
					if (current != null && edgeHelper.endDrag()) {
						touchMode = 7;
						if (!scroller.isFinished()) {
							flingHelper.abort(true);
						}
						edgeScrolling = false;
					}
				} else {
					if (touchMode != 7 && (touchMode == 3
							|| touchMode == 1
							|| touchMode == 11)) {
						boolean dispatched = false;
						int mode = touchMode;
						if (longPressTask != null) {
							removeCallbacks(longPressTask);
						}

						velocityTracker.computeCurrentVelocity(1000);

						int absYVelocity = (int) velocityTracker
								.getYVelocity();
						int absXVelocity = (int) velocityTracker
								.getXVelocity();

						int distX = (int) Math.abs(startX - x);
						int distY = (int) Math.abs(startY - y);

						if (touchMode == 11) {
							if (Math.abs(absXVelocity) >= flingVelocity
									&& distX > 100
									&& distX > distY) {
								// A rightward swipe, with positive velocity, asks the window to
								// navigate with force true. A swipe too short for history, under
								// twice the half slop, is treated as a tap.
								notifyHistory(absXVelocity > 0, 0);
								if (absXVelocity > 0) {
									AppContext.getInstance().getStatManager().count(13);
								} else {
									AppContext.getInstance().getStatManager().count(14);
								}
							} else if (distX < halfTouchSlop * 2) {
								performClick();
							}
							touchMode = 7;
							break;
						}

						// fling after a vertical scroll
						if (touchMode == 3
								&& Math.abs(absYVelocity) > minFlingVelocity) {
							if (current != null && current.getFocusedElement() != null) {
								cancelTouchFeedback();
								touchMode = 7;
								postRefresh();
								break;
							}

							if (scrollEnabled) {
								if (touchMode == 3) {
									// Velocity is negated because an upward finger has negative
									// velocity but scrolls down; for example -2000 px/s becomes
									// fling(2000).
									flingHelper.fling(-absYVelocity);
									dispatched = true;
								}
							}
							touchMode = 3;
							if (current != null && current.getFocusedElement() != null) {
								current.setFocus(null, (byte) 0);
								postRefresh();
							}
						}
						// a plain tap
						if (touchMode == 1) {
							if (!longPressHandled) {
								performClick();
							}
						}
						touchMode = 7;
						// A scroll that ends without a fling hides the scrollbar now.
						if (mode == 3 && !dispatched) {
							resetScrollFlag();
						}
					}
				}

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
				break;
			}
		}

		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (!hasFocus) {
			stopSelection();
		}

		if (hasFocus && windowFocusEnabled) {
			if (!ScrollGuard.isLocked()) {
				setScrollEnabled(true);
			}

			if (FontSizeMenu.isShowing()) {
				FontSizeMenu.setShowing(false);
			}

			if (!uiHandler.hasMessages(15)) {
				uiHandler.sendEmptyMessage(15);
			}
			interceptEnabled = true;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		scrollbarShown = true;
		WebTab tab = getCurrentTab();
		if (tab != null) {
			tab.setOffsetY(-t);
			if (navigationListener != null) {
				navigationListener.onScroll(oldt, t);
			}

			if (edgeHelper.isShowing()) {
				edgeHelper.offset(t - oldt);
			}

			getCurrentTab().updateVisibleArea();

			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

		viewWidth = getMeasuredWidth();
		if (viewHeight != getMeasuredHeight()) {
			WebTab current = getCurrentTab();
			if (current != null)
				current.setLayoutInvalid(true);
		}
		viewHeight = getMeasuredHeight();

		postPendingDraw();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (showingSnapshot) {
			drawContent(canvas);
		} else if (slideAnimation != null) {
			if (!slideAnimation.isInitialized()) {
				slideAnimation.initialize(viewWidth, viewHeight, viewWidth,
						viewHeight);
			}
			if (slideAnimation.getTransformation(AnimationUtils
					.currentAnimationTimeMillis(), transformation)) {
				final int sc = canvas.save();
				canvas.concat(transformation.getMatrix());
				filterPaint.setFilterBitmap(true);

				if (animState == 0 && prevBitmap != null
						&& !prevBitmap.isRecycled() && nextBitmap != null
						&& !nextBitmap.isRecycled()) {
					canvas.drawBitmap(prevBitmap, 0, 0, filterPaint);
					canvas.drawBitmap(nextBitmap, -viewWidth, 0, filterPaint);
				} else if (animState == 1
						&& prevBitmap != null && !prevBitmap.isRecycled()
						&& nextBitmap != null && !nextBitmap.isRecycled()) {
					canvas.drawBitmap(prevBitmap, 0, 0, filterPaint);
					canvas.drawBitmap(nextBitmap, viewWidth, 0, filterPaint);
				}

				canvas.restoreToCount(sc);
				invalidate();
			} else {
				slideAnimation = null;
				if (finishingAnim) {
					finishingAnim = false;
					if (nextBitmap != null) {
						nextBitmap = null;
					}
					if (prevBitmap != null) {
						prevBitmap = null;
					}
					animState = 2;
				} else {
					finishPageSwitch();
				}
				drawContent(canvas);
			}
		} else {
			drawContent(canvas);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!edgeHelper.isSelecting() && 23 == keyCode) {
			WebTab tab = getCurrentTab();
			if (tab != null && tab.getFocusedElement() != null) {
				tab.setFocus(tab.getFocusedElement(), (byte) 1);
				postRefresh();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean handled = super.onKeyUp(keyCode, event);

		if (!handled && !edgeHelper.isSelecting()) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
				case KeyEvent.KEYCODE_DPAD_DOWN:
				case KeyEvent.KEYCODE_DPAD_LEFT:
				case KeyEvent.KEYCODE_DPAD_RIGHT: {
					WebTab current = getCurrentTab();
					if (current != null) {
						handled = current.moveFocus(keyCode);
						if (!handled)
							handled = current.scrollForKey(keyCode);
						if (handled) {
							invalidate();
							return true;
						}
					}
					handled = true;
					break;
				}
				default:
					break;
			}
		}
		return handled;
	}

}
