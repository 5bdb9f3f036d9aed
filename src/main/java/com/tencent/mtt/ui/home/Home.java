/*
 * Implements the browser's home window, which gives itself window id 100. It hosts an address bar,
 * a page-state bar and a two-page workspace, with fast links at index 0 and navigation at index 1.
 * The constructor restores the saved page index and registers for home events, and onDestroy saves
 * the current index again. Work is deferred to HomeHandler through message codes 1, 2 and 3. A
 * home event that arrives while another tab is current sets pendingRefresh, so the next onAttach
 * posts the focus message instead of the load message. Back, forward, reload and stop are no-ops.
 * createSnapshot draws the visible workspace page into a scaled bitmap.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.util.Logger;
import com.tencent.mtt.base.util.StreamUtils;
import com.tencent.mtt.engine.AppContext;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.listener.HomeEventListener;
import com.tencent.mtt.ui.BrowserAddressBar.OnClickAddressBarListener;
import com.tencent.mtt.ui.BrowserTitleBar;
import com.tencent.mtt.ui.FloatBar.IToggleFloatBarListener;
import com.tencent.mtt.ui.MultiWindowManagerDialog;
import com.tencent.mtt.ui.ToolBar;
import com.tencent.mtt.ui.dialog.BrowserMenu;
import com.tencent.mtt.ui.input.HomeWindowAddressBar;
import com.tencent.mtt.ui.window.MttBrowserWindow;
import com.tencent.mtt.ui.window.Snapshotable;
import com.tencent.mtt.ui.window.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Home extends MttBrowserWindow implements HomeEventListener,
		OnClickAddressBarListener, IToggleFloatBarListener, HomeWorkspace.PageChangeListener, Snapshotable {
	/**
	 * Static, so it is shared by every Home. onWindowFocusChanged measures it only while it is 0.
	 */
	private static int bottomOffset = WindowManager.sWindowCount;
	private Handler handler;
	private ToolBar toolBar;
	private ToolBar currentToolBar;

	private HomeWindowAddressBar addressBar;
	private PageStateBar pageStateBar;
	private View topShadow;
	private PageFastLink fastLinkPage;
	private PageNavigation navigationPage;

	private RelativeLayout mainLayout;
	private BrowserMenu menu;
	private String[] titles;
	private int orientation = -1;
	private HomeWorkspace workspace;
	/**
	 * Array positions match the workspace page numbers, and currentPage indexes both this array
	 * and the home_titles array.
	 */
	private HomePage[] pages = new HomePage[2];
	private int currentPage;
	/**
	 * Set by onHomeEvent when Home is not the current tab, and cleared by the next onAttach.
	 */
	private boolean pendingRefresh = false;

	public Home(Context context) {
		this(context, null);
	}

	public Home(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new HomeHandler(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.setLayoutParams(params);
		// id of the home window
		this.windowId = 100;
		Resources res = getResources();
		titles = res.getStringArray(R.array.home_titles);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.home, this);
		mainLayout = (RelativeLayout) findViewById(R.id.rlMain);

		addressBar = (HomeWindowAddressBar) view
				.findViewById(R.id.addressbar);
		pageStateBar = (PageStateBar) view
				.findViewById(R.id.pageState);
		topShadow = view.findViewById(R.id.topShadow);
		addressBar.setHome(this);

		fastLinkPage = (PageFastLink) view
				.findViewById(R.id.pageFastLink);
		navigationPage = (PageNavigation) view
				.findViewById(R.id.pageNavigation);
		AppEngine.getSkinManager().addListener(navigationPage);

		int currentPageId = AppEngine.getInstance().getSettings().getHomePageIndex();
			pages[1] = navigationPage;
			pages[0] = fastLinkPage;
		workspace = (HomeWorkspace) view.findViewById(R.id.workspace);
		workspace.setPageChangeListener(this);

		workspace.setCurrentPage(currentPageId);

		fastLinkPage.initLinks();

		// The stored index is read again and clamped, so any value outside 0..1 falls back to page
		// 0 before it reaches onPageChanged.
		currentPageId = AppEngine.getInstance().getSettings().getHomePageIndex();
		if (currentPageId < 0 || currentPageId > 1) {
			currentPageId = 0;
		}
		onPageChanged(2, currentPageId);

		AppContext.getInstance().getHomeEventManager().addListener(this);
	}

	/**
	 * Reads the whole stream as UTF-8 and returns null when it is empty or the read fails. Any
	 * "&amp;" is first turned back into "&" and then every "&" is escaped, so text that was
	 * already escaped is not escaped twice. Line breaks and comment markers are also removed.
	 */
	public static InputStream sanitizeStream(InputStream stream) {
		String string = null;
		try {
			byte[] buff = StreamUtils.toByteArray(stream);
			string = new String(buff, "UTF-8");
		} catch (IOException e) {
		} catch (Exception e) {

		} finally {
			try {
				if (null != null) {
					((BufferedReader) null).close();
				}
			} catch (Exception e) {
			}
		}

		ByteArrayInputStream sanitizedStream = null;
		if (string != null && string.length() != 0) {
			// Unescaping first keeps already-escaped text from being escaped twice. For example,
			// "a&amp;b&c" becomes "a&b&c" and then "a&amp;b&amp;c".
			string = string.replaceAll("&amp;", "&");
			string = string.replaceAll("&", "&amp;");
			// The alternation strips CR, LF, "!--" and "--" wherever they occur, so "a<!--b-->"
			// becomes "a<b>".
			string = string.replaceAll("\r|\n|!--|--", "");
			// The sanitized text is encoded with the platform's default charset.
			sanitizedStream = new ByteArrayInputStream(string.getBytes());
		}
		return sanitizedStream;
	}

	private void updateToolBarMode(int mode) {
		currentToolBar.setMode(mode);
	}

	/**
	 * The mode is applied to currentToolBar rather than to the argument, so callers set
	 * currentToolBar first and it must not be null. Back and forward are disabled because the home
	 * window never navigates.
	 */
	private void applyToolBar(ToolBar toolbar) {
		updateToolBarMode(AppEngine.getInstance().getWindowManager().getToolBarMode());
		AppEngine.getInstance().getWindowManager().attachToolBar(toolbar);
		if (toolbar != null) {
			toolbar.setUrlType((byte) 1);
			toolbar.setBackEnabled(false);
			toolbar.setForwardEnabled(false);
		}
	}

	private void postFocusMessage() {
		handler.sendEmptyMessage(1);
	}

	private void postLoadMessage() {
		handler.sendEmptyMessage(2);
	}

	private void postUpdateMessage() {
		handler.sendEmptyMessage(3);
	}

	final void refreshNavigation() {
		navigationPage.refresh();
	}

	final void refreshFastLinks() {
		fastLinkPage.reload();
	}

	final void updateNavigation() {
		navigationPage.update();
	}

	/**
	 * The update message is posted on every attach. Then a pending home event gets the focus
	 * message, and otherwise the load message is posted.
	 */
	@Override
	public void onAttach() {
		updateToolBarMode(AppEngine.getInstance().getWindowManager().getToolBarMode());
		postUpdateMessage();
		if (pendingRefresh) {
			postFocusMessage();
			pendingRefresh = false;
		} else {
			postLoadMessage();
		}
		onBecomeActive();
	}

	@Override
	public void onDetach() {
	}

	@Override
	public void restoreToolBar() {
		// Switches back to the window's own toolbar after switchToolBar has put in a different
		// one.
		currentToolBar = toolBar;
		if (toolBar != null) {
			toolBar.setLoading(false, null);
			toolBar.setWindow(this);
			applyToolBar(toolBar);
		}
	}

	@Override
	public void setToolBar(ToolBar toolbar) {
		toolBar = toolbar;
		currentToolBar = toolBar;
		if (null != toolbar) {
			toolbar.setLoading(false, null);
		}
		int tbHeight = getContext().getResources().getDimensionPixelSize(
				R.dimen.toolbar_height);
		// The toolbar is pinned to the bottom of mainLayout at the toolbar_height dimension.
		// onLayoutChanged reuses that same height for the workspace margin.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, tbHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mainLayout.addView(toolBar, params);
		toolBar.setWindow(this);
		applyToolBar(currentToolBar);
	}

	@Override
	public Bitmap getSnapshot(int width, int height, float scale) {
		return createSnapshot(width, height);
	}

	public void onBecomeActive() {
	}

	@Override
	public void onScreenSizeChanged(int width, int height) {
		super.onScreenSizeChanged(width, height);
		// Width greater than height stores 0, and a square or taller screen stores 1. An open menu
		// is told so it can adjust.
		if (width > height) {
			orientation = 0;
		} else {
			orientation = 1;
		}
		if (menu != null) {
			menu.onOrientationChanged();
		}
	}

	@Override
	public void setTitleBar(BrowserTitleBar browserTitlebar) {
	}

	@Override
	public void onHomeEvent(String key) {
		// Only the current tab posts the focus message right away. Otherwise the refresh waits for
		// onAttach. A failure while reloading navigation data is logged and not rethrown.
		if (AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() == this) {
			postFocusMessage();
			pendingRefresh = false;
		} else {
			pendingRefresh = true;
		}
		try {
			navigationPage.reloadData();
		} catch (Exception e) {
			Logger.error("Home", e);
		}
	}

	@Override
	public void switchToolBar(ToolBar bar) {
		currentToolBar = bar;
		currentToolBar.setLoading(false, null);
		applyToolBar(currentToolBar);
	}

	@Override
	public void refreshContent() {
		if (addressBar == null || fastLinkPage == null
				|| navigationPage == null) {
			return;
		}
		addressBar.updateHints();
			fastLinkPage.updateLinks();
			navigationPage.updateContent();
	}

	public void togglePageState() {
		// A page that canSwitchAway gets onPageHide, and any other page gets onPageShow.
		HomePage page = pages[currentPage];
		if (page.canSwitchAway()) {
			page.onPageHide();
		} else {
			page.onPageShow();
		}
	}

	@Override
	public boolean canGoBack() {
		return false;
	}

	@Override
	public int getHeight2() {
		return windowHeight;
	}

	@Override
	public void clearToolBar() {
		toolBar = null;
		currentToolBar = null;
	}

	@Override
	public void showMultiWindow() {
		MultiWindowManagerDialog.getInstance().show();
	}

	@Override
	public boolean canGoForward() {
		return false;
	}

	@Override
	public boolean isLoading() {
		return false;
	}

	@Override
	public void forward() {
	}

	@Override
	public void back() {
	}

	@Override
	public void onPause() {
		if (menu != null) {
			if(menu.isShowing())
				menu.dismiss();
		}
		MultiWindowManagerDialog dialog = MultiWindowManagerDialog
				.getInstance();
		if (dialog.isShowing()) {
			dialog.toggle();
		}
	}

	@Override
	public void onResume() {
		onBecomeActive();
	}

	@Override
	public void stopLoading() {

	}

	@Override
	public void reload() {

	}

	public void toggleWorkspaceLayout() {
		if(currentPage == 0) {
			workspace.scrollToPage(1);
		} else {
			workspace.scrollToPage(0);
		}
	}

	@Override
	public String getTitle() {
		// The title comes from home_titles indexed by currentPage, so the array needs at least two
		// entries.
		return getResources().getStringArray(R.array.home_titles)[currentPage];
	}

	@Override
	public void setWindowTheme(int theme) {
		// currentToolBar must be set here, because it is used without a null check.
		currentToolBar.setTheme(theme);
		addressBar.applyTheme(theme);
		fastLinkPage.setTheme(theme);
		navigationPage.setTheme(theme);

		TypedValue typeValue = new TypedValue();
		View view = findViewById(R.id.pagelistview);
		getContext().getTheme().resolveAttribute(R.attr.home_ContentView_BG,
				typeValue, true);
		view.setBackgroundResource(typeValue.resourceId);

		// A showing menu is rebuilt under the new theme unless the theme is 0. In every case the
		// old reference is dropped, so showMenu fetches the instance again.
		if (menu != null) {
			if (menu.isShowing() && theme != 0) {
				menu.dismiss();
				menu = null;
				showMenu();
			} else {
				menu = null;
			}
		}
	}

	@Override
	public void dismissMenu() {
		if (menu != null && menu.isShowing()) {
			menu.dismiss();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		WindowManager wm = AppEngine.getInstance().getWindowManager();
		// When Home is the active window, the hint view takes focus, and full screen is turned off
		// during animated mode unless a function window is showing.
		boolean currentActive = hasFocus
				&& wm.getCurrentWindow().getWindowId() == 100;
		if (currentActive) {
			View view = findViewById(R.id.hintfocusedview);
			if (view == null) {
				return;
			}

			view.requestFocus();
			if (wm.isAnimated() && !wm.hasShowingFunctionWindow()) {
				AppEngine.getInstance().setFullScreen(false);
			}
		}
		if (hasFocus) {
			workspace.enableTouch();
		} else {
			workspace.disableTouch();
		}
		// The gap is measured once, as getHeight2() minus getHeight(). A gap of 30 is kept, while
		// one above 50 is reset to 0, which means the gap is measured again on the next focus.
		if (hasFocus && !wm.isAnimated() && bottomOffset == 0) {
			bottomOffset = getHeight2() - getHeight();
			bottomOffset = bottomOffset > 50 ? 0 : bottomOffset;
		}
	}

	@Override
	public void onClick(View v) {
		dismissMenu();
	}

	@Override
	public void showMenu() {
		menu = BrowserMenu.getInstance();
		menu.attach(this);
		if (AppEngine.getInstance().getWindowManager().isAnimated()) {
			AppEngine.getInstance().setFullScreen(true);
		}
		menu.setOnDismissListener(new BrowserMenuDismissListener(this));
		menu.show();
	}

	@Override
	public void onDestroy() {
		AppEngine engine = AppEngine.getInstance();
		engine.getWindowManager().detachToolBar(currentToolBar);
		clearToolBar();
		HomeWorkspace workspace = (HomeWorkspace) findViewById(R.id.workspace);
		// The page index saved here is the one the constructor reads back through
		// getHomePageIndex.
		engine.getSettings().setHomePageIndex(workspace.getCurrentPage());
		navigationPage.destroy();
		fastLinkPage.release();
	}

	@Override
	public void onPageChanged(int state, int page) {
		currentPage = page;
		navigationPage.onPageSwitched();
		pageStateBar.setPage(state, page);
	}

	@Override
	public void onToggle() {

	}

	public void onLayoutChanged(int percent, int bottomOffset) {
	}

	@Override
	public void onLayoutChanged(boolean scrollLayout, boolean downward) {

		// In scroll mode full screen is on only while a function window shows. Outside scroll mode
		// full screen is always on.
		if (scrollLayout && AppEngine.getInstance().getWindowManager().hasShowingFunctionWindow()) {
			AppEngine.getInstance().setFullScreen(true);
		} else {
			AppEngine.getInstance().setFullScreen(!scrollLayout);
		}
		
		View view = findViewById(R.id.workspace);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		// In scroll mode the workspace reaches the bottom edge. Otherwise it stops one toolbar
		// height above the edge.
		if(scrollLayout) {
			params.bottomMargin = 0;
		} else {
			params.bottomMargin = getResources().getDimensionPixelSize(
				R.dimen.toolbar_height);
		}
		view.setLayoutParams(params);
		
		view = findViewById(R.id.pageState);
		params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// In scroll mode the state bar's margin shrinks by the toolbar height. With a 40 px bar
		// and a 48 px toolbar, the margin is -8 in scroll mode and 40 otherwise.
		if(scrollLayout) {
			params.bottomMargin = getResources().getDimensionPixelSize(
					R.dimen.home_page_state_bar) - getResources().getDimensionPixelSize(R.dimen.toolbar_height);
		} else {
			params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.home_page_state_bar);
		}
		view.setLayoutParams(params);
		
		if(toolBar != null) {
			toolBar.setScrollMode(scrollLayout);
		}
		
		addressBar.setVisibility(View.VISIBLE);
		
		if(scrollLayout) {
			topShadow.setVisibility(View.VISIBLE);
		} else {

			topShadow.setVisibility(View.GONE);
		}
	}

	@Override
	public Bitmap createSnapshot(int width, int height) {
		Bitmap scaledBitmap = null;
		try {
			View workspace = findViewById(R.id.workspace);
			scaledBitmap = Bitmap.createBitmap(width, height,
					Bitmap.Config.RGB_565);

            float ratio = (float) workspace.getWidth() / workspace.getHeight();
			float scale;
			// The snapshot fits to height when the target is portrait and the workspace is
			// landscape, and fits to width otherwise. A 200x300 target of an 800x480 workspace
			// gives 300/480 = 0.625.
			if((float)width / height < 1 && ratio > 1) {
				scale = (float)height / workspace.getHeight();
			} else {
				scale = (float) width / workspace.getWidth();
			}
			Canvas canvas = new Canvas(scaledBitmap);
			// The scaled scroll offset is subtracted so that the page currently scrolled into view
			// lands at the bitmap origin.
			canvas.translate(-workspace.getScrollX() * scale, -workspace.getScrollY()
					* scale);
			canvas.scale(scale, scale);

			TypedValue typeValue = new TypedValue();
			getContext().getTheme().resolveAttribute(R.attr.home_ContentView_BG,
					typeValue, true);
			// The theme background is painted first so that transparent parts of the workspace do
			// not come out black in the RGB_565 bitmap.
			canvas.drawColor(getResources().getColor(typeValue.resourceId));

			workspace.draw(canvas);

		} catch (OutOfMemoryError ofme) {
			ofme.printStackTrace();
			// When there is not enough memory, memory is released and null is returned instead of
			// a partial snapshot.
			AppEngine.getInstance().releaseMemory(0);
			return null;
		}
		return scaledBitmap;
	}
}
