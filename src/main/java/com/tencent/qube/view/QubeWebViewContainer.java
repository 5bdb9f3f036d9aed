/*
 * Hosts one page's web view inside a QubeWebViewFrame and routes key, touch, selection and redraw
 * calls to it. setPage swaps the current page: it pauses the old web view, resumes the new one,
 * and hands the page to both the frame and a SelectionMenu, which calls back through
 * ContainerHost. attachWebView must run after setPage because it reads page.webView, then puts
 * either the platform WebView or one reused QubeWebView into frame.view. showMenuAt, showToast and
 * the other selection calls forward straight to the menu. release clears both the page and the
 * menu.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.qube.browser.history.PageHost;
import com.tencent.qube.browser.history.QubeWebChromeClient;
import com.tencent.qube.browser.history.SelectListener;
import com.tencent.smtt.export.interfaces.IX5WebView;

public class QubeWebViewContainer extends FrameLayout implements ContainerHost {
	/**
	 * Replaced by setPage and cleared by release; attachWebView and closeSelectionMenu require it
	 * to be set.
	 */
	private PageHost page = null;
	public QubeWebViewFrame frame = null;
	private SelectionMenu selectionMenu = null;
	/**
	 * Passed unchanged to QubeWebView.redrawPage and postRedraw; nothing in this class sets it to
	 * false.
	 */
	private boolean redraw = true;
	private FrameLayout overlay = null;
	/**
	 * Pixel distance used by trackTouch; the default of 50 is overwritten from a dimension
	 * resource in onFinishInflate.
	 */
	private int threshold = 50;
	private boolean touchEnabled = true;
	/**
	 * Set by attachWebView; focusWebView reads it so the web view is added to the frame only while
	 * it is false.
	 */
	private boolean attached = false;
	private boolean useSystemWebView = false;  //是否使用 原生webview
	private Context context =  null;
	/**
	 * Built on the first attach and kept, so later pages reach it only through frame.setPage.
	 */
	private QubeWebView qubeWebView = null;

	/**
	 * Builds the frame and the selection menu in code. The two-argument constructor builds only the
	 * frame, so an instance made that way has no menu until inflation finishes.
	 */
	public QubeWebViewContainer(Context context) {
		super(context);
		this.context = context;
		// The frame is built from the engine's application context, not from the context passed
		// in.
		frame = new QubeWebViewFrame(AppEngine.getInstance().getContext());
		onFinishInflate();
		addView(frame, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));		
	}

	/**
	 * Builds no menu itself; for XML-inflated instances the framework calls onFinishInflate
	 * afterwards, which creates it.
	 */
	public QubeWebViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);		
		this.context = context;
		frame = new QubeWebViewFrame(AppEngine.getInstance().getContext());
		addView(frame, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
	}

	/**
	 * Touch state written by trackTouch, which dispatchTouchEvent calls only while the page's web
	 * view is not attached.
	 */
	int touchStartY = 0;
	int touchEndY = 0;
	boolean touching = false;

	private void trackTouch(MotionEvent event) {
		// Records the first pointer's Y on down and on up; move and other actions are ignored.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touching = true;
			touchStartY = (int) event.getY(0);
			break;

		case MotionEvent.ACTION_UP:
			touching = false;
			touchEndY = (int) event.getY(0);

			if (touchEndY - touchStartY > threshold
					|| touchEndY - touchStartY > 0) {
			}

			break;
		}
	}

	/**
	 * 回收page页面
	 * @param oldpage
	 */
	private void detachPage(PageHost oldpage) {
		// Returns early when either page is missing or the incoming page has the same instance id,
		// so setting the current page again keeps its dialog and selection.
		if (oldpage == null || page == null
				|| oldpage.getInstanceId() == page.getInstanceId())
			return;

		if (page != null && page.webView != null) {
			// Dismisses the outgoing web view's dialog and closes an active selection menu; the
			// chrome client must be a QubeWebChromeClient or the cast throws ClassCastException.
			QubeWebChromeClient sc = (QubeWebChromeClient) page.webView
					.getWebChromeClient();
			if (sc != null) {
				sc.dismissDialog();
			}

			if (page.webView.isSelectionMode()) {
				if(selectionMenu!=null){
					selectionMenu.close();		
				}
			}
		}
	}

	/**
	 * 手指抬起事件
	 * @param event
	 */
	private void handleTouchUp(MotionEvent event){
		// Only ACTION_UP calls onTap; dispatchTouchEvent routes here only while the web view is
		// attached.
		switch (event.getAction()) {

		case MotionEvent.ACTION_UP:
			onTap();
			break;
		}
	}

	private void resetTouch() {

	}

	private void onTap() {

	}
	
	
	private void clearEmbTitle(){
		// The embedded title height is reset only when the web view is currently attached to the
		// page.
		if (page != null && page.webView != null && page.isWebViewAttached()) {
			page.webView.setEmbTitleHeight(0);
		}

	}

	@Override
	public int getScrollOffset() {
		int off = 0;
		// A negative scrollY becomes a positive offset: scrollY -30 gives 30, while 0 or any
		// positive value gives 0.
		if (page != null && page.webView != null
				&& page.webView.getScrollY() < 0) {
			off = -page.webView.getScrollY();
		}
		return off;
	}


	
	/**
	 * Compared by reference in setSnapshot to decide whether a redraw is needed.
	 */
	private Drawable snapshot = null;

	public Drawable getSnapshot() {
		return snapshot;
	}

	public IX5WebView getWebView() {
		return page == null ? null : page.webView;
	}

	@Override
	public void onHide() {

	}

	public void showToast(int type, int errorCode) {
		// The menu must already exist (built by setPage or onFinishInflate); it does not use type
		// or errorCode.
		selectionMenu.setErrorToast(type, errorCode);
		
	}

	public void showMenuAt(Rect r) {

		selectionMenu.showAt(r);
	}

	public void onSelectionChanged(Rect sh, Rect tc, 
			int tx, int ty, short id) {
		selectionMenu.onSelectionChanged(sh, tc, tx, ty, id);
	}

	public void setSnapshot(Drawable bg, boolean force) {
		// The change test is by reference, so passing the same Drawable again never posts a
		// redraw, even with force set.
		boolean changed = (snapshot != bg) ? true : false;

		snapshot = bg;

		if (changed && force) {
			postRedrawWebView();
		}
	}

	public void removeOverlay(View v) {
		// Removes the whole overlay layer, not just v; a later addOverlay builds a fresh layer.
		if (overlay != null) {
			overlay.removeAllViews();
			removeView(overlay);
			overlay = null;
		}
	}

	public void addOverlay(View v, ViewGroup.LayoutParams params) {
		// The layer is created lazily and added after the frame, so it draws above the frame.
		if (overlay == null) {
			overlay = new FrameLayout(getContext());
			overlay.setLayoutParams(new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			addView(overlay);
		}
		overlay.addView(v, params);
	}

	/**
	 * page 页面
	 */
	public void setPage(PageHost p, SelectListener selectListener) {
		// detachPage compares p with the page that is still current, so this must run before page
		// is replaced.
		detachPage(p);
		
		//如果当前的page不为空
		if (page != null && page.webView != null)
			page.webView.onPause(); //执行js逻辑暂停

		// From here p must be non-null, because the following lines read page.webView without a
		// check.
		page = p;

		// 执行js逻辑
		if (page.webView != null)
			page.webView.onResume();

		clearEmbTitle();

		// The frame passes the page on to an existing QubeWebView, so a reused view follows the
		// new page.
		frame.setPage(page);

		// 附加
		if (page.webView != null) {
			page.onAttach();
			page.webView.setSelectListener(selectListener);
		}

		// A menu is created here only when neither the one-argument constructor nor inflation
		// already made one.
		if (selectionMenu == null) {
			selectionMenu = new SelectionMenu(getContext());
			selectionMenu.setHost(this);
		}
		selectionMenu.setPage(page);

		onLayoutChanged();
		resetTouch();
	}

	public void redrawIfActive(IX5WebView v) {
		// The container holds one page: v is active when it is that page's web view.
		if (page != null && page.webView == v) {
			// Only a QubeWebView in the frame is redrawn; when frame.view is the platform WebView
			// nothing happens.
			if (frame.view != null) {
				if (frame.view instanceof QubeWebView) {
					QubeWebView pi = (QubeWebView) frame.view;
					pi.redraw();
				}
			}

		}
	}

	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
			long contentLength, String referer) {


	}

	public void setUseSystemWebView(boolean use) {
		useSystemWebView = use;
	}

	public boolean isVisibleNow(){
		return getVisibility()==VISIBLE;
	}

	public int getViewWidth() {
		int width;
		if (frame != null && frame.view != null) {

			width = frame.view.getWidth();
			// A view reports width 0 before it is laid out, so the screen width is used instead.
			if (width != 0) {
				return width;
			}
		}

		width = AppEngine.getInstance().getScreenWidth();
		return width;
	}

	@Override
	public void attachMenu() {
		selectionMenu.inflate(this);
	}
	
	public void onSelectionHide(Rect sh, Rect tc, 
			int tx, int ty, short id){
		selectionMenu.onSelectionHide(sh, tc, tx, ty, id);
	}

	public void onViewDetached(View v) {

	}

	public void attachWebView(boolean attach) {
		attached = attach;
		// Passing false only clears the flag; frame.view stays in the frame.
		if (attach) {
			
			// 调整大小 以及显示
			page.webView.onVisibilityChanged(true);
			// The platform WebView comes from the page's web view wrapper; otherwise one
			// QubeWebView is built on the first attach and reused.
			if (useSystemWebView) { //使用原生webView

				WebView webView = (WebView) page.webView.getWebViewInstance();
				frame.view =  webView;
			
			} else { //使用QubeWebView

				if (qubeWebView == null) {
					qubeWebView = new QubeWebView(context);

					qubeWebView.setPage(page);
				}

				frame.view =   qubeWebView;
			}
			
			// A view can have only one parent, so a second true call while frame.view is still in
			// the frame makes addView throw IllegalStateException; focusWebView avoids this
			// through the attached flag.
			frame.addView(frame.view, new LayoutParams(	LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		}

	}

	public int getViewHeight() {
		int height;
		if (frame != null && frame.view != null) {
			height = frame.view.getHeight();
			// Falls back to the engine's page view height while the view has not been laid out.
			if (height != 0) {
				return height;
			}
		}

		height = AppEngine.getInstance().getPageViewHeight();
		return height;

	}

	public void focusWebView() {
		requestFocus();

		// Attaches only on the first focus after attached was cleared.
		if (!attached) {
			attachWebView(true);
		}
	}

	public void onViewAttached(View v) {

	}

	public int getTotalHeight() {
		// For example, a view height of 1000 plus a status bar of 50 gives 1050.
		return getViewHeight()+AppEngine.getInstance().getStatusBarHeight();
	}

	public void release() {
		
		// Unhooks the chrome client and the selection listener before the page is detached, so
		// their callbacks stop reaching this container.
		if (page != null && page.webView != null) {
			((QubeWebChromeClient) page.webView.getWebChromeClient())
					.setContainer(null);
			((QubeWebChromeClient) page.webView.getWebChromeClient())
					.resetCallbacks();

			page.webView.setSelectListener(null);
		}

		if (page != null) { //page 管理器不为空
			page.onDetach();
			page = null;
		}

		// After this, showMenuAt and the other forwarding methods have no menu until setPage
		// creates a new one.
		if (selectionMenu != null) { //释放菜单内存
			selectionMenu.release();
			selectionMenu = null;
		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// delegate key events to WebView when available.
		if (page == null || page.webView == null) {
			// Without a web view, every key is reported unhandled and the default dispatch is
			// skipped.
			return false;
		}

		int type = event.getAction();

		boolean done = false;
		if (type == KeyEvent.ACTION_DOWN) {
			done = page.webView.onKeyDown(event.getKeyCode(), event);
		} else if (type == KeyEvent.ACTION_UP) {
			done = page.webView.onKeyUp(event.getKeyCode(), event);
		} else {
			// Actions other than down and up, such as ACTION_MULTIPLE, go through the default
			// dispatch.
			done = super.dispatchKeyEvent(event);
		}
		return done;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (page == null || page.webView == null
				|| event == null ) {
			return false;
		}else{
			return page.webView.onKeyUp(event.getKeyCode(), event);
		}		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// delegate touch events to QubeWebView when available.
		if (page != null && page.webView != null) {
			// Only single-pointer events are inspected; every event still continues to the default
			// dispatch below.
			if (event.getPointerCount() == 1) {
				if (page.isWebViewAttached()) {
					handleTouchUp(event);
				} else {
					trackTouch(event);
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}

	public void onResume() {

	}

	public void onPause() {

	}

	public void onStart() {

	}

	public void onStop() {

	}

	public void onLowMemory() {
	}

	/**
	 * Only a QubeWebView is redrawn here; the platform WebView (useSystemWebView) draws itself.
	 * The check skips native pages and hidden views.
	 */
	public void redrawWebView() {
		if (page != null && page.webView != null
				&& frame != null && frame.view instanceof QubeWebView
				&& frame.view.getVisibility() == View.VISIBLE
				&& !page.isSpecialType()) {
			((QubeWebView) frame.view).redrawPage(redraw);

		}

	}

	public void postRedrawWebView() {
		// Uses the same conditions as redrawWebView but calls postRedraw instead of redrawPage.
		if (page != null && page.webView != null
				&& frame != null && frame.view instanceof QubeWebView
				&& frame.view.getVisibility() == View.VISIBLE
				&& !page.isSpecialType()) {
			((QubeWebView) frame.view).postRedraw(redraw);
		}
	}

	public void onLayoutChanged() { 

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs from the one-argument constructor and, for inflated instances, from the framework;
		// each call builds a new menu and reloads the threshold.
		selectionMenu = new SelectionMenu(getContext());
		selectionMenu.setHost(this);
		threshold = getContext().getResources()
				.getDimensionPixelOffset(R.dimen.qube_web_view_container_threshold);
	}

	public void hideSelectionMenu() {
		selectionMenu.hide();
	}

	public void releaseSelectionMenu(){
		selectionMenu.release();
	}

	public void closeSelectionMenu() {
		// Reads page.webView without a check, so a page with a web view must already be set.
		if (page.webView.isSelectionMode()) {
			if(selectionMenu!=null){
				selectionMenu.close();		
			}
		}
	}
}
