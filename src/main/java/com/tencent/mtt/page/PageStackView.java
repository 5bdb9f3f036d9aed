/*
 * Keeps a back/forward stack of app task pages and shows only the page at currentIndex as a child
 * of this component. The navigation methods pushPage, loadUrl, navigateBack and goForward swap the
 * visible child and move the index. They then run the same tail: lay out, notify the navigator
 * host, copy the current page key to the host title and the address bar, and repaint. loadUrl
 * picks the page class from a type looked up for the URL, and pushPage discards pages ahead of the
 * current one before appending. The capture methods draw this view into RGB_565 bitmaps.
 */
package com.tencent.mtt.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Display;
import android.view.WindowManager;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.http.RequestBody;
import com.tencent.mtt.engine.settings.AppPreferences;
import com.tencent.mtt.engine.skin.SkinManager;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.app.data.AppEntry;
import com.tencent.mtt.startpage.AppPluginPage;
import com.tencent.mtt.startpage.AppSearchPage;
import com.tencent.mtt.startpage.AppTaskPage;
import com.tencent.mtt.startpage.StartPageController;
import com.tencent.mtt.share.ShareParams;
import com.tencent.mtt.tab.BrowserTab;
import com.tencent.mtt.tab.HostCallback;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.toolbar.AddressBar;
import com.tencent.mtt.toolbar.NavCallback;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.smtt.export.interfaces.ScreenShotListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PageStackView extends UiComponent implements BrowserCore {

	/**
	 * Index into pages of the page on screen; -1 means none, and getCurrentPage bounds-checks it
	 * on every read.
	 */
	protected int currentIndex;

	/**
	 * AppTaskPage entries in history order; entries after currentIndex are forward history until
	 * the next push discards them.
	 */
	protected List pages;

	private BrowserTab cachedState = null;

	/**
	 * Set once in the constructor when the page manager already has a page view; read by
	 * isWebContent.
	 */
	private boolean hasWebContent = false;

	/**
	 * When true, refreshSkin and onResume reapply the skin manager's current mode and then clear
	 * it.
	 */
	private boolean needsRefresh = false;

	/**
	 * Host told about page changes and titles; every use checks it for null first.
	 */
	private HostCallback navigator;

	/**
	 * Handed back to the navigator so it knows which host an update refers to.
	 */
	private HostController pageParams;

	public static final int TITLE_RES_ID = ResourceUtils.getDimen(R.dimen.page_stack_view_title_res_id);

	/**
	 * Cached by getWebView on the first lookup that finds a TabPageView; stays null until then.
	 */
	private TabPageView x5WebView;

	public AddressBar listener;

	/**
	 * Reports the preload setting, defaulting to true when no settings object exists.
	 */
	public static boolean isPageLocked() {

		AppPreferences pref = AppEngine.getInstance().getSettings();

		return pref != null ? pref.isPreloadEnabled() : true;
	}

	public PageStackView(HostController pageParams) {

		this.pageParams = pageParams;

		setSize(2147483646, 2147483646);

		this.setInvalidateMode((byte) 1);

		// Empty stack: the first pushPage moves the index from -1 to 0.
		currentIndex = -1;

		pages = new ArrayList();

		checkHasWebContent();

		// Creates the address bar at once so syncPageUrl, onSkinChanged and getNavCallback have
		// one to use.
		setupStackListener();
	}

	/**
	 * Builds, configures and skins the address bar once; later calls do nothing while listener is
	 * non-null.
	 */
	private void setupStackListener() {

		if (listener == null) {
			listener = new PageStackListener(this);
			listener.setModeAndRefresh((byte) 1);
			SkinManager skinManager = AppEngine.getInstance()
					.getSkinManager();
			skinManager.applyToControl(listener);
		}

	}

	private void checkHasWebContent() {

		PageManager pageView = AppEngine.getInstance()
				.getPageManager();

		if (pageView != null && pageView.getPageView() != null) {
			hasWebContent = true;
		}
	}

	@Override
	public int getViewCount() {
		return 0;
	}

	/**
	 * Draws this component into a display-sized bitmap; on out-of-memory it shows a toast and
	 * returns null.
	 */
	@Override
	public Bitmap getScreenshot() {

		Bitmap bm = null;

		try {
			Context context = AppEngine.getInstance().getContext();

			Display dis = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			bm = Bitmap.createBitmap(dis.getWidth(), dis.getHeight(),
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bm);
			this.draw(canvas, null);
		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			ToastUtils.show(0, 0);
			bm = null;
		}

		return bm;
	}

	/**
	 * Draws into a width-by-height bitmap with one uniform scale. An 800x480 view into a 240x400
	 * bitmap has bmpRatio 0.6 and imgRatio 1.67, so scale = 400/480 ≈ 0.83. A 480x800 view into
	 * the same bitmap takes the else branch: 240/480 = 0.5.
	 */
	@Override
	public Bitmap captureRegion(int width, int height) {

		Bitmap bm = null;

		try {

			// An unsized view returns null before any allocation and before the ratios divide by
			// its height.
			if (this.width <= 0 || this.height <= 0) {
				return bm;
			}

			bm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

			float imgRatio = ((float) this.width / this.height);

			float bmpRatio = ((float) width / height);

			float scale;

			// a portrait bitmap of a landscape view fits the height, else the width
			if ((bmpRatio < 1.0f) && (imgRatio > 1.0f)) {
				scale = height / (float) this.height;
			} else {
				scale = width / (float) this.width;
			}

			Canvas canvas = new Canvas(bm);

			canvas.scale(scale, scale);

			this.draw(canvas, null);

		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			ToastUtils.show(R.string.out_of_memory_toast, 0);
			bm = null;
		}

		return bm;
	}

	@Override
	public Bitmap captureScaled(int width, int height, float scale) {
		return null;
	}

	/**
	 * Returns the page at currentIndex, or null when the list is missing or the index is -1 or
	 * past the end.
	 */
	public AppTaskPage getCurrentPage() {

		AppTaskPage page = null;

		if (pages != null && currentIndex >= 0
				&& currentIndex < pages.size()) {

			page = (AppTaskPage) pages.get(currentIndex);
		}

		return page;
	}

	/**
	 * Takes the page manager's current content and caches it only if it is a TabPageView, so a
	 * miss is retried on the next call.
	 */
	public TabPageView getWebView() {

		if (x5WebView == null) {
			BrowserCore page = AppEngine.getInstance()
					.getPageManager().getPageView().getCurrentContent();

			if (page instanceof TabPageView) {
				x5WebView = (TabPageView) page;
			}
		}

		return x5WebView;

	}

	public AddressBar getPageListener() {

		if (listener == null) {
			setupStackListener();
		}

		return listener;
	}

	@Override
	public NavCallback getNavCallback() {
		return listener;
	}

	public HostController getPageParams() {
		return pageParams;
	}

	public HostCallback getNavigator() {
		return navigator;
	}

	@Override
	public ShareParams getShareParams() {
		return null;
	}

	public void onEvent(AppEntry app, int type) {

	}

	/**
	 * Deactivates and detaches the current page, drops every page ahead of it, then appends and
	 * shows the new one. With pages [A,B,C], index 0 and a push of D, B and C are released and
	 * removed, D is appended and the index becomes 1.
	 */
	public void pushPage(AppTaskPage newPage) {

		if (newPage != null) {

			AppTaskPage preTab = getCurrentPage();

			if (preTab != null) {
				preTab.deactivate();
				removeChild(preTab);
				// Runs before pages.add so the new page lands directly after the current one.
				removeForwardPages();
			}

			addChild(newPage);
			newPage.syncSelection();

			if (pages != null) {
				newPage.setControlHost(getControlHost());
				newPage.setSize(2147483646, 2147483646);
				pages.add(newPage);
				currentIndex++;
			} else {

				currentIndex = -1;
				pages = new ArrayList();
			}

			// Shared tail, also used by navigateBack and goForward: relayout, tell the host,
			// refresh the title and address bar, repaint.
			layoutChildren();
			updateNavigator();
			syncPageUrl();
			invalidateFull();
		}
	}

	/**
	 * Uses the same scaling as captureRegion but passes the bitmap to onScreenShotFinished instead
	 * of returning it. For an unsized view or on out-of-memory, null is passed.
	 */
	@Override
	public void captureScreenshot(ScreenShotListener listener, int width,
			int height) {
		try {

			if (this.width <= 0 || this.height <= 0) {
				listener.onScreenShotFinished(null);
				return;
			}

			Bitmap bm = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);

			float imgRatio = ((float) this.width / this.height);

			float bmpRatio = ((float) width / height);

			float scale;

			// a portrait bitmap of a landscape view fits the height, else the width
			if ((bmpRatio < 1.0f) && (imgRatio > 1.0f)) {
				scale = height / (float) this.height;
			} else {
				scale = width / (float) this.width;
			}

			Canvas canvas = new Canvas(bm);

			canvas.scale(scale, scale);

			this.draw(canvas, null);

			listener.onScreenShotFinished(bm);

		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			ToastUtils.show(R.string.out_of_memory_toast, 0);

			listener.onScreenShotFinished(null);
		}

	}

	/**
	 * Looks up a type for the URL and pushes a matching page. For types other than those handled
	 * below, only the current page is deactivated.
	 */
	@Override
	public void loadUrl(String url) {

		int type = AppDataManager.getCacheCount(url);

		AppTaskPage parent = this.getCurrentPage();

		if (parent != null) {
			parent.deactivate();
		}

		// Types 1 and 8 clear the whole stack. With currentIndex at -1, removeForwardPages
		// releases every entry, pushPage finds no current page, and the start page becomes index
		// 0.
		if (type == 1 || type == 8) {

			if (parent != null) {
				removeChild(parent);
			}

			currentIndex = -1;

			removeForwardPages();

			StartPageController spc = new StartPageController(getControlHost(),
					this, AppDataManager.getPageIndex(url));

			spc.setUrl(url);
			pushPage(spc);
		} else if (type == 6) {

			AppSearchPage ssc = new AppSearchPage(getControlHost(), this,
					AppDataManager.getPageIndex(url));
			ssc.setSize(2147483646, 2147483646);
			ssc.submitQuery(url);
			pushPage(ssc);
		} else if (type != 10 && (type == 2 || type == 9)) {

			AppPluginPage pc = new AppPluginPage(getControlHost(), this);
			pc.setType(AppDataManager.getPageIndex(url));
			pc.setSize(2147483646, 2147483646);
			pc.loadUrl(url);
			pushPage(pc);
		}
	}

	@Override
	public void loadUrlWithListener(String url, RequestBody postBody) {
	}

	/**
	 * A busy current page gets onResume instead of a stack move. Otherwise the previous page
	 * replaces it, and the current page stays in pages as forward history.
	 */
	@Override
	public void navigateBack(boolean flag) {

		AppTaskPage current = getCurrentPage();

		if (current != null && current.isBusy()) {
			current.onResume();
		} else {

			if (pages != null && currentIndex > 0 && current != null) {

				current.deactivate();
				removeChild(current);

				// For example, index 2 becomes 1; page 2 is only detached, so goForward can show
				// it again.
				currentIndex--;

				current = getCurrentPage();
				addChild(current);
				if (current != null) {
					current.syncSelection();
				}
			}
		}

		layoutChildren();
		updateNavigator();
		syncPageUrl();
		invalidateFull();
	}

	public boolean isWebContent() {
		return hasWebContent ? true : false;
	}

	/**
	 * Scrolls the current page's first container down one view height when it can scroll; returns
	 * true either way.
	 */
	@Override
	public boolean pageDown(boolean ok) {

		AppTaskPage page = this.getCurrentPage();

		if (page != null) {

			TouchScrollContainer sc = page.getFirstItem();

			if (sc != null && sc.isScrollable()) {
				sc.scrollBy(getHeight(), false);
			}
		}

		return true;
	}

	@Override
	public boolean isLoading() {
		return false;
	}

	/**
	 * Paints the current page's whole scroll content into a bitmap as wide as this view and as
	 * tall as the content. Returns null without a page or container, or on out-of-memory.
	 */
	@Override
	public Bitmap getThumbnail() {
		Bitmap thumb = null;

		try {

			AppTaskPage cView = getCurrentPage();

			if (cView != null) {

				int thumbWidth = getWidth();

				TouchScrollContainer sc = cView.getFirstItem();

				if (sc != null) {
					Bitmap bitmap = Bitmap.createBitmap(thumbWidth,
							sc.getScrollContentHeight(), Bitmap.Config.RGB_565);

					sc.paintBitmap(bitmap);

					thumb = bitmap;
				}
			}

		} catch (OutOfMemoryError oom) {
			oom.printStackTrace();
			ToastUtils.show(R.string.out_of_memory_toast, 0);
		}

		return thumb;
	}

	/**
	 * Current page's URL, or an empty string when no page is shown.
	 */
	@Override
	public String getUrl() {

		String title = "";

		AppTaskPage cView = getCurrentPage();

		if (cView != null) {
			title = cView.getUrl();
		}

		return title;
	}

	public void updateNavigator() {

		if (this.navigator != null) {
			this.navigator.updatePageHost(pageParams);
		}
	}

	/**
	 * Sends the given string to the navigator as the page title for this host.
	 */
	public void reportPageUrl(String url) {

		HostCallback naviHost = getNavigator();

		if (naviHost != null) {
			naviHost.setPageTitle(getPageParams(), url);
		}
	}

	/**
	 * Brings up the web view's toolbar only when its visibility value is non-zero; fromWeb also
	 * calls canShowPreview.
	 */
	public void showWebView(boolean fromWeb) {

		TabPageView pv = getWebView();

		if (pv != null) {

			AnimatedToolbarView toolbar = pv.getToolbar();

			if (toolbar != null) {
				int visibility = toolbar.getVisibility();

				if (visibility != 0) {
					toolbar.bringToFront();
					toolbar.onShow();

					if (fromWeb) {
						pv.canShowPreview();
					}
				}
			}
		}
	}

	@Override
	public boolean drawRecursive(Canvas canvas, Rect dirtyRect, boolean clipDirty) {
		return super.drawRecursive(canvas, dirtyRect, clipDirty);
	}

	/**
	 * Scrolls the current page's first container up one view height when it can scroll, and
	 * returns true.
	 */
	@Override
	public boolean setDesktopMode(boolean flag) {

		AppTaskPage page = this.getCurrentPage();

		if (page != null) {

			TouchScrollContainer sc = page.getFirstItem();

			if (sc != null && sc.isScrollable()) {
				sc.scrollBy(-getHeight(), false);
			}
		}

		return true;
	}

	/**
	 * Copies the current page key from getTitle to both the navigator title and the address bar
	 * link; empty when no page is shown.
	 */
	public void syncPageUrl() {

		reportPageUrl(getTitle());
		listener.setLink(getTitle());
	}

	/**
	 * Mirrors the two branches of navigateBack: a busy page can be resumed, or a page sits below
	 * the current one.
	 */
	@Override
	public boolean canGoBack() {

		AppTaskPage current = this.getCurrentPage();

		return current != null && current.isBusy()
				|| pages != null && currentIndex > 0;
	}

	/**
	 * True when the current page has cached data, which goForward then pauses, or pages follow
	 * currentIndex. With 3 pages and index 1, 1 < 2 and size 3 > 1, so the result is true.
	 */
	@Override
	public boolean canGoForward() {

		AppTaskPage current = this.getCurrentPage();

		return current != null && current.hasCachedData()
				|| pages != null && currentIndex < pages.size() - 1
				&& pages.size() > 1;
	}

	@Override
	public String getTitle() {

		String currentUrl = "";

		AppTaskPage current = getCurrentPage();

		if (current != null) {
			currentUrl = current.getKey();
		}

		return currentUrl;
	}

	@Override
	public boolean isSecure() {
		return false;
	}

	/**
	 * Releases and removes entries from the end down to just after currentIndex. Walking backwards
	 * keeps lower indices stable during remove(i). With size 4 and index 1, it removes 3, then 2.
	 */
	public void removeForwardPages() {

		if (pages.size() > 0) {

			for (int i = pages.size() - 1; i > currentIndex; i--) {

				AppTaskPage element = (AppTaskPage) pages.get(i);

				if (element != null) {
					element.release();
				}

				pages.remove(i);
			}
		}
	}

	@Override
	public boolean isPrivate() {
		return false;
	}

	@Override
	public void refreshSkin() {

		if (needsRefresh) {
			onSkinChanged(AppEngine.getInstance()
					.getSkinManager().getMode());
			needsRefresh = false;
		}
	}

	/**
	 * Forwards the mode to every stacked page, hidden history included, then reskins the address
	 * bar with the skin manager's current mode.
	 */
	@Override
	public void onSkinChanged(int mode) {

		Iterator e = pages.iterator();

		while (e.hasNext()) {
			AppTaskPage element = (AppTaskPage) e.next();

			element.onSkinChanged(mode);
		}

		listener.onSkinChanged(AppEngine.getInstance().getSkinManager()
				.getMode());

		AppEngine.getInstance().getSkinManager()
				.applyBackgroundControl(listener);
	}

	/**
	 * Mirror of navigateBack: a page with cached data is paused; otherwise the next page replaces
	 * the current one, which stays as back history.
	 */
	@Override
	public void goForward() {

		AppTaskPage current = getCurrentPage();

		if (current != null && current.hasCachedData()) {

			current.onPause();

		} else {
			if (pages != null && currentIndex < pages.size() - 1
					&& current != null) {

				current.deactivate();
				removeChild(current);
				
				currentIndex++;
				
				current = getCurrentPage();

				if (current != null) {
					addChild(current);
					current.syncSelection();
				}
			}
		}

		layoutChildren();
		updateNavigator();
		syncPageUrl();
		invalidateFull();
	}

	@Override
	public boolean isWebPage() {
		return false;
	}

	/**
	 * Reapplies a pending skin and reselects the current page. It then shows this view, positions
	 * the address bar at the page view's scroll offset and restores the full-screen toolbar.
	 */
	@Override
	public void onResume() {

		if (needsRefresh) {
			refreshSkin();
			needsRefresh = false;
		}

		AppTaskPage page = getCurrentPage();

		if (page != null) {
			page.syncSelection();
		}

		setVisible(true);

		if (listener != null) {

			int layout = AppEngine.getInstance().getPageManager()
					.getPageView().getScrollOffset();

			listener.setPosition(0, layout);
		}

		AppEngine.getInstance().getFullScreenController()
				.restoreToolbar(true, -1);

	}

	@Override
	public boolean isFavorite() {
		return false;
	}

	/**
	 * Hides this view, deactivates the current page and stops animations; the stack itself is
	 * kept.
	 */
	@Override
	public void stopLoading() {

		setVisible(false);

		AppTaskPage page = getCurrentPage();

		if (page != null) {
			page.deactivate();

		}

		stopAllAnimations();

	}

	@Override
	public boolean isLoadingPage() {
		return true;
	}

	@Override
	public void zoomIn() {
	}

	/**
	 * Current page's enabled state, or true when no page is shown.
	 */
	@Override
	public boolean canZoomIn() {

		boolean canZoomIn = true;

		AppTaskPage page = this.getCurrentPage();

		if (page != null) {
			canZoomIn = page.isEnabled();
		}

		return canZoomIn;
	}

	@Override
	public void zoomOut() {

		AppTaskPage page = this.getCurrentPage();

		if (page != null) {
			page.isBookmarked();
		}
	}

	/**
	 * True only for a non-blank URL that has no bookmark yet.
	 */
	@Override
	public boolean canZoomOut() {

		return !TextUtils2.isBlank(getUrl())
				&& AppEngine.getInstance().getBookmarkManager()
						.findBookmarkByUrl(getUrl()) == null;
	}

	/**
	 * Tells the navigator the tab was hidden and changed, and resets the address bar mode. It then
	 * releases the current page's task, leaving the page in the stack.
	 */
	@Override
	public void clearCache() {

		if (navigator != null) {
			navigator.onTabHidden(getPageParams());
			navigator.onTabChanged(getPageParams());
		}

		if (listener != null) {
			listener.setMode((byte) 1, true);
		}

		AppTaskPage cur = getCurrentPage();

		if (cur != null) {
			cur.releaseTask();
		}
	}

	@Override
	public boolean hasVideo() {
		return false;
	}

	/**
	 * Reaches the address bar through its NavCallback role, if one exists.
	 */
	@Override
	public void onPause() {

		if (this.getNavCallback() != null) {
			this.getNavCallback().onVisibilityChanged(true);
		}
	}

	@Override
	public boolean isDestroyed() {
		return true;
	}

	public void stopPage() {

		AppTaskPage cur = this.getCurrentPage();

		if (cur != null) {
			cur.onAttach();
		}
	}

	@Override
	public boolean isNightMode() {
		return true;
	}

	/**
	 * Dismisses the web view toolbar only when its visibility value is 0, the opposite test of
	 * showWebView.
	 */
	public void hideWebView() {

		TabPageView pv = getWebView();

		if (pv != null) {

			AnimatedToolbarView toolbar = pv.getToolbar();

			if (toolbar != null) {

				int visibility = toolbar.getVisibility();

				if (visibility == 0) {
					toolbar.dismiss();
				}
			}
		}

	}

	@Override
	public boolean isFullScreen() {
		return true;
	}

	@Override
	public boolean isPreviewing() {
		return true;
	}

}
