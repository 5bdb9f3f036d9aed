/*
 * Presents the browser's open windows either as a paged gallery of snapshot thumbnails (view mode
 * 0) or as a list (any other mode), with a shared toolbar, a button labelled with the close_all
 * string and a mode toggle. The constructor inflates the layout, wraps an MttGallery in a
 * FrameContainer and loads dimension resources. enterMultiWindow then binds the toolbar, applies
 * the saved mode and slides the content in. refreshPages keeps the gallery pages in step with the
 * window manager's snapshots, and resizes are deferred while layout is paused and replayed in
 * onLayoutResumed. Detaching from the window releases snapshot bitmaps, the adapter and the
 * gallery.
 */
package com.tencent.mtt.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.res.StringUtils;
import com.tencent.mtt.engine.AppContext;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.MttGallery;
import com.tencent.mtt.ui.MttListView;
import com.tencent.mtt.ui.MultiWindowManagerDialog;
import com.tencent.mtt.ui.ToolBar;
import com.tencent.mtt.ui.home.PageStateBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiWindowManagerView extends AbsoluteLayout implements
		View.OnClickListener, MultiWindowPageChangeListener {
	/**
	 * Thumbnail size in pixels. It is requested from the window manager for snapshots and reused
	 * when capturing their bitmaps.
	 */
	public int pageWidth = 0;
	public int pageHeight = 0;
	private int pageMarginH = 0;
	/**
	 * Size given to the add-window page's layout params in ensureLittleWin.
	 */
	public int selectWidth = 0;
	int selectHeight = 0;
	private int frameMargin = 0;
	private int lightFrame = 0;
	private int framePaddingLeft = 0;
	private int framePaddingTop = 0;
	Context context = null;
	private MttListView listView;
	private RelativeLayout contentLayout;
	private FrameContainer contentFrame = null;
	WindowListAdapter listAdapter;
	boolean inEditMode;
	/**
	 * Stays -1 until initViews reads the saved mode from settings; 0 selects the gallery, any
	 * other value the list.
	 */
	private int viewMode = -1;
	ToolBar toolBar;
	boolean animating = false;
	private ImageView headerImage;
	ViewGroup addWindowView, currentPageView = null;
	private ImageView pendingImage;
	View pendingView; // to be removed
	/**
	 * -1 means no window is waiting. onItemRemoved stores a newly created window's id here, and
	 * onWindowClosed switches to it once.
	 */
	int pendingWindowId;
	public int spaceSize = 0;
	/**
	 * -1 until an index is read from the window manager. It indexes gallery children, whose window
	 * pages come first.
	 */
	int currentIndex = -1;
	private List snapshots;
	List pageViews;
	int previousIndex = 0;
	boolean ready = true;
	/**
	 * When set, every partial invalidate call is widened to this view's full bounds.
	 */
	boolean forceFullInvalidate;
	MttGallery gallery;
	/**
	 * When set, dispatchDraw invalidates again after each frame, so drawing repeats continuously.
	 */
	boolean keepDrawing;
	/**
	 * 1 while the add-window page is the last gallery child, otherwise 0. It is subtracted from
	 * the child count to get the number of window pages.
	 */
	int addWindowCount = 0;
	AbsoluteLayout rootLayout;
	TranslateAnimation slideInAnimation;
	TranslateAnimation slideOutAnimation;
	AnimationSet fadeInSet;
	AnimationSet fadeOutSet;
	TextView newWindowButton;
	private TextView changeModeButton;
	private ListItemListener listListener;
	private PageStateBar pageStateBar;
	private int windowWidth;
	private int windowHeight;
	MultiWindowManagerDialog dialog;
	/**
	 * Chooses message 1 instead of 0 when scheduleScroll posts to scrollHandler.
	 */
	boolean pendingScrollFlag = false;
	/**
	 * While true, resizeLayout only records the requested size in the pending fields below, and
	 * onLayoutResumed applies it later.
	 */
	boolean layoutPaused = false;
	private boolean pendingLayout = false;
	private int pendingWidth = -1;
	private int pendingHeight = -1;

	public MultiWindowManagerView(Context context) {
		super(context);
	}

	/**
	 * windowWidth and windowHeight must be set before initViews, because initViews sizes the
	 * gallery from them. initViews must run before layoutSizes, which calls gallery.setPageGap.
	 */
	public MultiWindowManagerView(Context context,
			MultiWindowManagerDialog dialog, int width, int height) {
		super(context);
		this.context = context;
		this.dialog = dialog;
		windowWidth = width;
		windowHeight = height;
		initViews();
		layoutSizes(context, width, height);
	}

	/**
	 * Width and height are stored as the window size, and later top-space height calculations rely
	 * on them.
	 */
	private void layoutSizes(Context context, int width, int height) {

		selectWidth = context.getResources().getDimensionPixelSize(
				R.dimen.LITTLE_WIN_SELECT_W);
		selectHeight = context.getResources().getDimensionPixelSize(
				R.dimen.LITTLE_WIN_SELECT_H);
		pageMarginH = context.getResources().getDimensionPixelSize(
				R.dimen.PAGE_MARGIN_H);
		pageWidth = context.getResources().getDimensionPixelSize(
				R.dimen.LITTLE_PAGE_W);
		pageHeight = context.getResources().getDimensionPixelSize(
				R.dimen.LITTLE_PAGE_H);
		frameMargin = context.getResources().getDimensionPixelSize(
				R.dimen.LITTLE_FRAME_MARGIN);
		lightFrame = context.getResources().getDimensionPixelSize(
				R.dimen.LITTLE_LIGHT_FRAME);
		framePaddingLeft = context.getResources().getDimensionPixelSize(
				R.dimen.LITTLE_FRAME_PADDING_LEFT);
		framePaddingTop = context.getResources().getDimensionPixelSize(
				R.dimen.LITTLE_FRAME_PADDING_TOP);
		// Square or portrait sizes (height >= width) use the vertical gap. For example, 480x800
		// picks multi_window_Vertical_space and 800x480 picks the horizontal one.
		if (height >= width) {
			spaceSize = context.getResources().getDimensionPixelSize(
					R.dimen.multi_window_Vertical_space);
		} else {
			spaceSize = context.getResources().getDimensionPixelSize(
					R.dimen.multi_window_Horizontal_space);
		}
		gallery.setPageGap(spaceSize);
		windowWidth = width;
		windowHeight = height;
	}

	/**
	 * Does nothing when the parent is not a ViewGroup. Clearing disappearing children also drops
	 * the view if a removal animation was still keeping it drawn.
	 */
	private void removeFromParent(View view) {
		ViewParent vParent = view.getParent();
		if (vParent instanceof ViewGroup) {
			((ViewGroup) vParent).removeView(view);
			((ViewGroup) vParent).clearDisappearingChildren();
		}
	}

	/**
	 * Set the title text, falling back to the default title and shortening
	 * titles longer than seven characters.
	 */
	private void setTitle(TextView textView, String title) {
		String temp = title;
		if (temp == null || "".equals(temp.trim())) {
			temp = StringUtils.getString(R.string.no_title);
		}
		// For example, "ABCDEFGHIJ" (10 characters) becomes "ABCDEFG...", while a 7-character
		// title is kept unchanged.
		if (temp.length() > 7) {
			temp = temp.subSequence(0, 7) + "...";
		}
		textView.setText(temp);
	}

	/**
	 * Set the view mode
	 */
	private void setViewMode(int mode) {
		viewMode = mode;
		LinearLayout topSpaceView = (LinearLayout) this
				.findViewById(R.id.top_space);
		// The top space fills whatever height the toolbar, top toolbar and gallery strip leave.
		// For example, 800 - 50 - 48 - 300 leaves 402 pixels.
		topSpaceView.getLayoutParams().height = windowHeight
				- context.getResources().getDimensionPixelSize(
						R.dimen.toolbar_height)
				- context.getResources().getDimensionPixelSize(
						R.dimen.multi_window_top_toolbar_height)
				- context.getResources().getDimensionPixelSize(
						R.dimen.muti_window_view_height);
		if (viewMode == 0) {
			changeModeButton.setText(R.string.list_mode);
			showListMode();
		} else {
			changeModeButton.setText(R.string.image_mode);
			showImageMode();
		}
	}

	/**
	 * Used by Frame as the placeholder when a snapshot has no usable bitmap: white normally, black
	 * when the night theme is active.
	 */
	public static Drawable createBackground() {
		int color = Color.WHITE;
		if (AppEngine.getInstance().getSettings().getThemeId() == R.style.BrowserThemeNight) {
			color = Color.BLACK;
		}
		return new ColorDrawable(color);
	}

	private void initViews() {
		contentFrame = null;
		rootLayout = this;
		// Clears earlier children so inflating the layout again does not duplicate them.
		removeAllViews();
		pendingWindowId = -1;
		LayoutInflater.from(context).inflate(
				R.layout.multi_windows_manager_view, rootLayout);
		// The gallery spans the full window width and is exactly as tall as the
		// muti_window_view_height dimension.
		gallery = new MttGallery(context, 0, 0, windowWidth,
				context.getResources().getDimensionPixelSize(
						R.dimen.muti_window_view_height), this);
		contentFrame = new FrameContainer(this, context);
		contentLayout = (RelativeLayout) this
				.findViewById(R.id.multi_window_content);
		contentLayout.addView(contentFrame);
		contentFrame.addView(gallery);
		pageStateBar = (PageStateBar) findViewById(R.id.pageState);
		newWindowButton = (TextView) this.findViewById(R.id.new_win);
		changeModeButton = (TextView) this.findViewById(R.id.change_mode);
		newWindowButton.setOnClickListener(this);
		changeModeButton.setOnClickListener(this);
		newWindowButton.setText(R.string.close_all);

		LinearLayout topSpaceView = (LinearLayout) this
				.findViewById(R.id.top_space);
		topSpaceView.getLayoutParams().height = windowHeight
				- context.getResources().getDimensionPixelSize(
						R.dimen.toolbar_height)
				- context.getResources().getDimensionPixelSize(
						R.dimen.multi_window_top_toolbar_height)
				- context.getResources().getDimensionPixelSize(
						R.dimen.muti_window_view_height);
		// The mode is only read here. It takes effect when enterMultiWindow calls setViewMode.
		viewMode = AppEngine.getInstance().getSettings().getMultiWindowMode();
		topSpaceView.setOnClickListener(new TopSpaceClickListener(this));
	}

	/**
	 * Add new window image view.
	 */
	final void ensureLittleWin() {
		// The add-window page is inflated once and reused on later refreshes. The else branch only
		// clears a pressed state left over from an earlier tap.
		if (addWindowView == null) {
			addWindowView = (ViewGroup) LayoutInflater.from(context).inflate(
					R.layout.little_win, null);
			addWindowView.setLayoutParams(new AbsoluteLayout.LayoutParams(
					selectWidth, selectHeight, 0, 0));

			ImageView famebg = (ImageView) addWindowView
					.findViewById(R.id.famebg);
			famebg.setBackgroundResource(R.drawable.multi_window_image_add_bg);
			RelativeLayout.LayoutParams btnLayoutParams = null;
			ViewGroup frame = (ViewGroup) addWindowView
					.findViewById(R.id.frameGroup);

			ImageView button = new ImageView(context);
			button.setBackgroundResource(R.drawable.multi_window_image_add_icon_normal);
			frame.addView(button);
			// The button received its layout params when it was added to frameGroup. The cast
			// requires frameGroup to be a RelativeLayout, or it throws ClassCastException.
			btnLayoutParams = (RelativeLayout.LayoutParams) button
					.getLayoutParams();
			btnLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			ImageView closeButton = (ImageView) addWindowView
					.findViewById(R.id.close);
			// The add-window page cannot be closed, so its close button is hidden.
			closeButton.setVisibility(View.GONE);

			// Taps go to contentFrame. The tag lets that handler identify the page as the
			// add-window page.
			famebg.setOnClickListener(contentFrame);
			famebg.setTag(addWindowView);
		} else {
			addWindowView.setPressed(false);
		}
	}

	/**
	 * Show the windows as gallery pages.
	 */
	private void showListMode() {
		pageStateBar.setVisibility(View.VISIBLE);
		if(null != gallery) {
			gallery.cancelScroll(false);
		}
		if (listView != null) {
			contentLayout.removeView(listView);
		}
		// contentFrame is detached while the gallery is rebuilt and re-added at the end. Adding a
		// view that still has a parent throws IllegalStateException.
		if (null != contentFrame.getParent()) {
			((ViewGroup) contentFrame.getParent()).removeView(contentFrame);
		}
		gallery.galleryWidth = windowWidth;
		gallery.getLayoutParams().width = windowWidth;
		// Every page, including the add-window page, is dropped, and pageViews is discarded so
		// refreshPages rebuilds the gallery from nothing.
		gallery.removeAllViews();
		gallery.detachAllPages();
		if (null != pageViews) {
			pageViews.clear();
			pageViews = null;
		}
		refreshPages(false);
		contentLayout.addView(contentFrame);
	}

	/**
	 * Show the windows in a list view.
	 */
	private void showImageMode() {
		// If the display size no longer matches, the dialog is asked to build a new manager view.
		checkDisplaySize();
		pageStateBar.setVisibility(View.GONE);
		if(null != gallery) {
			if(0 < gallery.getChildCount()) {
				gallery.cancelScroll(false);
			}
		}
		if (null != pageViews) {
			scrollIndex = pageViews.size(); // prevent running in the scheduleScroll()
		}
		// The list view, adapter and listener are created once and reused on later switches to
		// this mode.
		if (listView == null) {
			listView = new MttListView(context, null, R.attr.multiWindowListStyle);
			listAdapter = new WindowListAdapter(this, context, this);
			if (listListener == null) {
				listListener = new ListItemListener(this);
			}
		}
		if (currentIndex == -1) {
			currentIndex = AppEngine.getInstance().getWindowManager().getCurrentIndex();
		}
		listView.setCacheColorHint(0);
		listAdapter.reload();
		listAdapter.notifyDataSetChanged();
		contentLayout.removeView(contentFrame);
		RelativeLayout.LayoutParams listLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The list is detached from any previous parent first, because addView requires a child
		// without a parent.
		if (null != listView.getParent()) {
			((ViewGroup) listView.getParent()).removeView(listView);
		}
		contentLayout.addView(listView, listLayout);
		listView.setAdapter(listAdapter);
		listView.setFadingEdgeLength(0);
		listView.setOnItemClickListener(listListener);
		listView.setOnItemLongClickListener(listListener);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.transparent);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	
	private void checkDisplaySize() {
		android.view.WindowManager wm = (android.view.WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		
		// Without a status bar, the full display height counts. Otherwise
		// WindowManager.sWindowCount is subtracted.
		boolean fullScreen = (AppEngine.getInstance().getSettings().isFullScreen() && !AppEngine
				.getInstance().getSettings().isStatusBarShown()) ? true
				: false;
		int offset = fullScreen ? 0
				: WindowManager.sWindowCount;	
		// For example, a 480x800 display with offset 25 matches a stored size of 480x775 and
		// nothing happens. A stored height of 800 would trigger a rebuild at 480x800.
		if (windowWidth != display.getWidth()
				|| windowHeight != display.getHeight() - offset) {
			dialog.createManagerView(display.getWidth(),
					display.getHeight());
		}
	}
	
	final void reportNewWindowStat() {
		AppContext.getInstance().getStatManager().addCount(26);
	}

	final void reportCloseAllStat() {
		AppContext.getInstance().getStatManager().addCount(24);
	}

	@Override
	public void onWindowClosed() {
		WindowManager wm = AppEngine.getInstance().getWindowManager();
		if (pendingWindowId != -1) {
			wm.switchWindow(pendingWindowId);
			pendingWindowId = -1;
		}
		inEditMode = false;
		exit();

		wm.getCurrentWindow().refresh();
	}

	@Override
	public void onPageChanged(int index) {
		// The index argument is ignored. The window manager's current index decides which gallery
		// page is highlighted.
		currentIndex = AppEngine.getInstance().getWindowManager().getCurrentIndex();
		ViewGroup v = (ViewGroup) gallery.getView(currentIndex);
		contentFrame.selectPage(v);
	}

	@Override
	public void onPageScrolled(int newPage, int offset) {
		if (null != gallery) {
			// Only the page indicator changes. It is updated from the gallery's own page count and
			// current page, not from the arguments.
			this.pageStateBar.update(gallery.pageCount, gallery.currentPage);
		}
	}

	public void exitMultiWindow(boolean animated) {
		if(null != gallery) {
			gallery.cancelScroll(false);
		}
		WindowManager wm = AppEngine.getInstance().getWindowManager();
		wm.refreshCurrentWindow();
		// In edit mode the content slides down by its own height over 150 ms, with contentFrame
		// receiving the animation callbacks. Otherwise the dialog is hidden immediately.
		if (inEditMode && animated) {
			RelativeLayout top_toolbar = (RelativeLayout) this
					.findViewById(R.id.top_toolbar);
			top_toolbar.setVisibility(INVISIBLE);
			RelativeLayout content = (RelativeLayout) this
					.findViewById(R.id.multi_window_content);
			slideOutAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 1f);
			slideOutAnimation.setDuration(150);
			slideOutAnimation
					.setInterpolator(new AccelerateDecelerateInterpolator());
			slideOutAnimation.setAnimationListener(contentFrame);
			content.startAnimation(slideOutAnimation);
		} else {
			dialog.hideManager();
		}
	}

	@Override
	public void onItemRemoved() {
		if (pendingView != null) {

			if (pendingView != addWindowView) {
				contentFrame.removePage(pendingView);
			} else {
				WindowManager wm = AppEngine.getInstance().getWindowManager();
				// For example, 3 window pages plus the add page give 4 children with
				// addWindowCount 1, so the new window is created at index 3. A null result leaves
				// everything unchanged.
				BrowserWindow newWindow = wm
						.createBrowserWindow(gallery.getChildCount()
								- addWindowCount);
				if (newWindow != null) {
					pendingWindowId = newWindow.getWindowId();
					onWindowClosed();
				}
			}

		}
	}

	@Override
	public void onPageIndexChanged(int index) {
		// The index is taken only when no index change is pending and it is not -1. Either way the
		// view is marked ready.
		if (previousIndex == currentIndex && index != -1) {
			currentIndex = index;
			ViewGroup v = (ViewGroup) gallery.getView(currentIndex);
			contentFrame.selectPage(v);
		}
		ready = true;
	}

	public void resizeLayout(int width, int height) {
		// While paused, only the latest size is kept; each call overwrites the previous pending
		// size.
		if (layoutPaused) {
			pendingLayout = true;
			pendingWidth = width;
			pendingHeight = height;
		} else {	
			boolean fullScreen = (AppEngine.getInstance().getSettings().isFullScreen() && !AppEngine
				.getInstance().getSettings().isStatusBarShown()) ? true
				: false;
			int offset = fullScreen ? 0
				: WindowManager.sWindowCount;
		
			// The same offset rule as checkDisplaySize is applied, so the stored window height
			// excludes the offset.
			layoutSizes(context, width, height - offset);
			LinearLayout topSpaceView = (LinearLayout) this
				.findViewById(R.id.top_space);
			topSpaceView.getLayoutParams().height = windowHeight
				- context.getResources().getDimensionPixelSize(
						R.dimen.toolbar_height)
				- context.getResources().getDimensionPixelSize(
						R.dimen.multi_window_top_toolbar_height)
				- context.getResources().getDimensionPixelSize(
						R.dimen.muti_window_view_height);
			// Only the gallery needs its width and page positions redone. The list mode relies on
			// the top-space update alone.
			if (viewMode == 0) {
				contentFrame.selectPage(currentPageView);
				contentFrame.updatePage(currentPageView);
				contentFrame.getLayoutParams().width = windowWidth;
				gallery.getLayoutParams().width = windowWidth;
				gallery.galleryWidth = windowWidth;
				gallery.setCurrentPage(currentIndex);
				gallery.layoutPages(false);
			}
		}
	}

	/**
	 * Run the enter animation and show the manager content.
	 */
	public void enterMultiWindow(boolean withAnimation) {
		toolBar = (ToolBar) findViewById(R.id.toolbar);
		toolBar.multiWindowMode = true;
		toolBar.setDialog((Dialog) dialog);
		WindowManager wm = AppEngine.getInstance().getWindowManager();
		toolBar.bindWindow(wm.getCurrentWindow());
		((MttBrowserWindow) wm.getCurrentWindow()).attachToolBar(toolBar);
		List windowList = wm.getAllWindows();
		newWindowButton.setText(R.string.close_all);
		// Only more than one open window enables the button. With a single window it is disabled
		// and dimmed.
		if (windowList.size() > 1) {
			newWindowButton.setEnabled(true);
			newWindowButton.setTextColor(0xffdddddd);
		} else {
			newWindowButton.setEnabled(false);
			newWindowButton.setTextColor(0xff949aa1);
		}
		inEditMode = true;
		setViewMode(viewMode);
		RelativeLayout top_toolbar = (RelativeLayout) this
				.findViewById(R.id.top_toolbar);
		top_toolbar.setVisibility(INVISIBLE);
		RelativeLayout content = (RelativeLayout) this
				.findViewById(R.id.multi_window_content);
		// The content starts one full height below its resting place and slides up over 150 ms.
		slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
				0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		slideInAnimation.setDuration(150);
		slideInAnimation
				.setInterpolator(new AccelerateDecelerateInterpolator());
		slideInAnimation.setAnimationListener(contentFrame);
		content.startAnimation(slideInAnimation);

	}

	/**
	 * Index of the next entry in pageViews for scroll messages. Setting it to pageViews.size()
	 * stops scheduleScroll from posting.
	 */
	int scrollIndex = 0;

	Handler scrollHandler = new ScrollMessageHandler(this);

	Handler clickHandler = new ClickMessageHandler(this);

	@Override
	public void scheduleScroll() {

		// Posts only while entries remain, with a 10 ms delay. pageViews must be non-null here.
		if (scrollIndex < pageViews.size() && scrollHandler != null) {
			if (pendingScrollFlag) {
				scrollHandler.sendEmptyMessageDelayed(1, 10);
			} else {
				scrollHandler.sendEmptyMessageDelayed(0, 10);
			}
		}

	}

	/**
	 * Rebuild the gallery pages from the current window snapshots.
	 */
	public void refreshPages(boolean needCheckBitmap) {
		// Resetting to 0 makes the counts below treat every current gallery child as a window page
		// until the add-window page is appended again.
		addWindowCount = 0;

		pendingImage = null;
		checkDisplaySize();
		WindowManager wm = AppEngine.getInstance().getWindowManager();
		List pages = wm.getSnapshots(pageWidth, pageHeight);
		currentIndex = wm.getCurrentIndex();
		if (null != gallery) {

			// Adds one page for each snapshot without one. For example, 2 children and 4 snapshots
			// call addPage(3) and addPage(4).
			if (pages != null
					&& gallery.getChildCount() - addWindowCount < pages.size()) {
				for (int i = gallery.getChildCount() - addWindowCount; i < pages
						.size(); i++) {
					contentFrame.addPage(i + 1);
				}
			}

			// Removes surplus pages by repeatedly deleting at index pages.size(), since each
			// removal shifts the next extra child into that slot. For example, 5 children and 3
			// snapshots call removeViewAt(3) twice.
			if (gallery.getChildCount() - addWindowCount > pages.size()
					&& pages != null) {
				int start = gallery.getChildCount() - addWindowCount;
				int end = pages.size();
				for (int i = pages.size(); i < start; i++) {
					gallery.removeViewAt(end);
				}
			}

			if (pages.size() > 1) {
				newWindowButton.setEnabled(true);
				newWindowButton.setTextColor(0xffdddddd);
			} else {
				newWindowButton.setEnabled(false);
				newWindowButton.setTextColor(0xff949aa1);
			}

			// the add-window page is only shown while fewer than 12 pages exist
			if (gallery.getViewCount() >= 12) {
				addWindowCount = 0;
			} else {
				addWindowCount = 1;
				ensureLittleWin();
				gallery.addPage(addWindowView);
			}

			// Each window page is tagged with its snapshot. The title and close-button steps below
			// read the snapshot back from the tag.
			if (pages != null) {
				for (int i = 0; i < pages.size(); i++) {
					ViewGroup page = (ViewGroup) gallery.getView(i);
					page.setTag(pages.get(i));
				}

			}

			for (int i = 0; i < gallery.getViewCount(); i++) {
				View pageView = gallery.getView(i);
				TextView windowTitle = (TextView) pageView
						.findViewById(R.id.windowTitle);

				if (windowTitle != null) {
					// When the add-window page exists, it is the last view and gets the new_window
					// title instead of a snapshot title.
					if (i == gallery.getViewCount() - 1 && addWindowCount > 0) {
						setTitle(windowTitle, this.getResources().getString(R.string.new_window));
					} else {
						setTitle(windowTitle, ((WindowSnapshot) pageView
								.getTag()).getWindowTitle());
					}
				}

			}

			gallery.setCurrentPage(currentIndex);
			ViewGroup v = (ViewGroup) gallery.getChildAt(currentIndex);
			contentFrame.selectPage(v);

			// Bitmaps are captured only for the pages on the current screen. For example, screen 1
			// with 3 pages per screen and 7 snapshots captures indices 3 to 5. An out-of-memory
			// error shows a toast and the loop moves on.
			if (pages != null) {
				int currentPage = gallery.getCurrentPage();
				int pageCount = gallery.getPagesPerScreen();
				for (int i = currentPage * pageCount; i < pages.size()
						&& i < (currentPage + 1) * pageCount; i++) {
					WindowSnapshot snapshot = (WindowSnapshot) pages.get(i);
					try {
						snapshot.captureBitmap(pageWidth, pageHeight);
					} catch (OutOfMemoryError e) {
						AppEngine.getInstance().showToast(R.string.oom_tip);
					}
				}
			}

			// Every frame receives its snapshot. Frames whose bitmap is missing or recycled show
			// the theme background instead.
			if (pages != null) {
				for (int i = 0; i < pages.size(); i++) {
					int start = i;
					Frame frame = contentFrame.getFrame(start);
					frame.setSnapshot((WindowSnapshot) pages.get(start));
				}
			}

			if ((gallery.getChildCount() - addWindowCount) > 0) {
				// Applies only when the first window page's snapshot has window id 100. Its close
				// button is hidden and its alpha taken from the night_alpha theme value; for
				// example, 0.5 gives Math.round(127.5) = 128.
				if (((WindowSnapshot) gallery.getChildAt(0).getTag())
						.getWindowId() == 100) {
					ImageView closeButton = (ImageView) gallery.getChildAt(0)
							.findViewById(R.id.close);
					closeButton.setVisibility(INVISIBLE);

					TypedValue tv = new TypedValue();
					getContext().getTheme().resolveAttribute(
							R.attr.night_alpha, tv, true);
					closeButton.setAlpha(Math.round(tv.getFloat() * 255f));
				}
			}

			for (int i = 0; i < gallery.getChildCount(); i++) {
				View child = gallery.getChildAt(i);
				if (i == currentIndex) {
					child.setVisibility(VISIBLE);
				} else {
					child.setVisibility(VISIBLE);
				}
			}
			// The snapshots are kept so recycleResources can free their bitmaps. pageViews holds
			// only window pages, and scrollIndex restarts so scheduleScroll can walk through them.
			snapshots = pages;
			pageViews = new ArrayList<ViewGroup>(pages.size());
			for (int i = 0; i < gallery.getChildCount() - addWindowCount; i++) {
				ViewGroup page = (ViewGroup) gallery.getChildAt(i);
				pageViews.add(page);
			}
			scrollIndex = 0;
			contentFrame.getLayoutParams().width = windowWidth;
		}

	}

	@Override
	public boolean consumePendingLayout() {
		if (!pendingLayout && layoutPaused) {
			layoutPaused = false;
		}
		return pendingLayout;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (keepDrawing) {
			invalidate();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onLayoutResumed() {
		// Unpausing first makes the replayed resizeLayout call apply the size instead of deferring
		// it again.
		layoutPaused = false;
		if (pendingLayout && pendingWidth != -1 && pendingHeight != -1 ) {
			resizeLayout(pendingWidth, pendingHeight);
			pendingLayout = false;
			pendingWidth = -1;
			pendingHeight = -1;
		}
		
	}

	public void exit() {
		exitMultiWindow(true);
	}

	/**
	 * After this the gallery is null, so later calls that check gallery for null skip their
	 * gallery work.
	 */
	public void release() {
		recycleResources();
		if (addWindowView != null) {
			addWindowView = null;
		}

		if (null != gallery) {
			gallery = null;
		}
		System.gc();
	}

	public void recycleResources() {
		if (pendingImage != null) {
			removeFromParent(pendingImage);
		}
		if (headerImage != null) {
			removeFromParent(headerImage);
		}
		// Bitmaps are recycled before the list is cleared, because the iteration needs the list.
		// Frames display a separate rounded copy made by roundCorners.
		if (snapshots != null) {
			Iterator it = snapshots.iterator();
			while (it.hasNext()) {
				WindowSnapshot ws = (WindowSnapshot) it.next();
				Bitmap bitmap = ws.getBitmap();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		if (null != pageViews) {
			pageViews.clear();
		}
		if (snapshots != null) {
			snapshots.clear();
			snapshots = null;
		}
		if (null != listAdapter) {
			listAdapter.clear();
			listAdapter.notifyDataSetChanged();
			listAdapter = null;
		}
		if (null != listView) {
			listView = null;
		}

		if (null != pendingView) {
			pendingView = null;
		}

		if (null != gallery) {
			gallery.removeAllPages();
		}
		if (toolBar != null) {
			toolBar.release();
		}

		System.gc();
	}

	@Override
	public void invalidate(int l, int t, int r, int b) {
		if (forceFullInvalidate) {
			super.invalidate(getLeft(), getTop(), getRight(), getBottom());
		} else {
			super.invalidate(l, t, r, b);
		}
	}

	@Override
	public void onClick(View v) {
		WindowManager wm;
		// Ignored while animating. After the windows are reloaded, the gallery or list is resynced
		// and the button is disabled.
		if (v == newWindowButton) {
			if (!animating) {
				wm = AppEngine.getInstance().getWindowManager();
				wm.reloadWindows();
				toolBar.bindWindow(wm.getCurrentWindow());
				if (viewMode == 0) {
					ensureLittleWin();
					// The add-window page is appended again only if it is not already attached to
					// a parent.
					if (addWindowView.getParent() == null) {
						addWindowCount = 1;
						gallery.addPageAtEnd(addWindowView);
					}
					gallery.trimPages();
					currentIndex = wm.getCurrentIndex();
					ViewGroup v1 = (ViewGroup) gallery.getChildAt(currentIndex);
					contentFrame.selectPage(v1);
				} else {
					listAdapter.reload();
					listAdapter.notifyDataSetChanged();
					listAdapter.updateSelection();
				}

				((MttBrowserWindow) wm.getCurrentWindow())
						.attachToolBar(toolBar);
				newWindowButton.setEnabled(false);
				newWindowButton.setTextColor(0xff949aa1);
			}

		} else if (v == changeModeButton) {
			if (!animating) {
				// The new mode is saved to settings before switching. Returning to the gallery
				// also restarts scroll messages if pageViews still has entries to go.
				if (viewMode == 0) {
					AppEngine.getInstance().getSettings()
							.setMultiWindowMode(1);
					setViewMode(1);
				} else {
					AppEngine.getInstance().getSettings()
							.setMultiWindowMode(0);
					setViewMode(0);
					if (pageViews != null) {
						if (scrollIndex < pageViews.size()
								&& scrollHandler != null) {
							scrollHandler.sendEmptyMessageDelayed(0, 10);
						}
					}
				}
				AppContext.getInstance().getStatManager().addCount(8);
			}
		} else if (v.getId() == R.id.close) {
			WindowTag tag = (WindowTag) v.getTag();
			wm = AppEngine.getInstance().getWindowManager();
			wm.closeWindow(tag.windowId);
			listAdapter.reload();
			listAdapter.notifyDataSetChanged();
			listAdapter.updateSelection();
			
			toolBar.bindWindow(wm.getCurrentWindow());
			((MttBrowserWindow) wm.getCurrentWindow()).attachToolBar(toolBar);
			List windowList = wm.getAllWindows();
			if (windowList.size() > 1) {
				newWindowButton.setEnabled(true);
				newWindowButton.setTextColor(0xffdddddd);
			} else {
				newWindowButton.setEnabled(false);
				newWindowButton.setTextColor(0xff949aa1);
			}

			reportNewWindowStat();

		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		release();
	}

	/**
	 * An ImageView that shows a window snapshot with slightly rounded corners, or a plain theme
	 * background when no bitmap is available.
	 */
	public static class Frame extends ImageView {

		public Frame(Context context) {
			super(context);
		}

		public Frame(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public Frame(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
		}

		/**
		 * Returns a new ARGB_8888 bitmap the same size as the source. On out-of-memory it shows a
		 * toast and returns null, which leaves the frame with no image.
		 */
		private Bitmap roundCorners(Bitmap source, float round) {
			Bitmap result = null;
			Canvas canvas;
			try {
				result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
				canvas = new Canvas(result);
			} catch (OutOfMemoryError oom) {
				oom.printStackTrace();
				AppEngine.getInstance().showToast(R.string.oom_tip);
				return null;
			}
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
			RectF rectF = new RectF(rect);

			paint.setAntiAlias(true);
			// Clearing to transparent keeps the area outside the rounded corners see-through.
			canvas.drawARGB(0, 0, 0, 0);
			// Only this paint's alpha matters. SRC_IN then draws the source pixels only where the
			// opaque rounded rectangle was painted.
			paint.setColor(0xff424242);
			canvas.drawRoundRect(rectF, round, round, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(source, rect, rect, paint);

			return result;
		}

		public void setSnapshot(WindowSnapshot snapshot) {
			Bitmap bitmap = snapshot.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				// The rounded copy uses a corner radius of 2 pixels, and the snapshot's own bitmap
				// is left untouched.
				this.setImageBitmap(roundCorners(bitmap, 2));
			} else {
				this.setImageDrawable(MultiWindowManagerView.createBackground());
			}
		}

	}

}
