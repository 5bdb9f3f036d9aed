/*
 * Shows icon items in a paged grid: the rows and columns per page come from the screen and
 * margins, and items are drawn either live or from an offscreen bitmap of the whole page. In
 * normal mode (mode 0) a touch presses an item, a tap clicks it and a long press can switch to
 * edit mode (mode 1). In edit mode items are dragged to new list indexes, dropped near a page edge
 * to turn the page, or deleted, and moves are committed through onItemMoved when edit mode ends.
 * An item with a menu opens a CardStackView detail panel that pushes the rows below it down.
 * Animations are bits in pendingFlags, set by startAnimations and cleared by stopAnimations, and a
 * Runnable on a background HandlerThread keeps running while any bit is set. The items list and
 * itemPositions must stay index-aligned; layoutGrid has to run before layoutItems, because the
 * slots depend on the columns and rows it computes.
 */
package com.tencent.mtt.cardflow;

import MTT.ReadOpInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.tencent.mtt.R;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.ui.controls.PagedContainer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.ControlHost;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 卡片流视图：按页排布网格项目，支持编辑模式下的拖拽重排，
 * 以及详情面板的展开与收起。
 */
public class CardFlowView extends PagedContainer implements PageHost {

	/** 拖拽项目贴近页面左右边缘时触发翻页的距离 */
	private static final int settleThreshold = ResourceUtils.getDimen(R.dimen.card_flow_view_settle_threshold);

	/**
	 * One filter shared by every instance. drawItems puts it on the canvas only while
	 * useDrawFilter is true, so scaled item bitmaps are drawn smoothed.
	 */
	private static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.FILTER_BITMAP_FLAG);

	/**
	 * The context passed at construction. getHostContext returns it, and both touch handlers read
	 * the scaled touch slop from it.
	 */
	private Context hostContext;

	/** 当前页对应的分页指示点图标 */
	private Bitmap focusIcon;

	/**
	 * Handler on workerThread's looper. startAnimationLoop creates it lazily and quitWorkerThread
	 * sets it to null, so the next loop start builds a fresh one.
	 */
	Handler workerHandler;

	/**
	 * Background thread for the animation loop. quitWorkerThread quits its looper and drops the
	 * reference; startAnimationLoop then creates a new thread.
	 */
	private HandlerThread workerThread;

	/**
	 * Obtained at the first grid touch and recycled at up or cancel. It feeds the vertical fling
	 * check during moves and the horizontal page fling at the end of a gesture.
	 */
	private VelocityTracker touchVelocityTracker;

	/**
	 * Receives onStart when edit mode is entered and onStop when leaveEditMode finishes.
	 */
	private Listener listener;

	/**
	 * Edit bar shown above the grid. It is created by enterEditMode or prepareDetailLayout, and
	 * applyLayoutChange releases it and sets it to null once the view is back in normal mode with
	 * no panel. findDropIndex asks it whether it accepts a dragged item.
	 */
	protected SwipeHintView pageIndicator;

	/**
	 * Three times the system minimum fling velocity. The touch code compares it with velocities
	 * computed over 1000 ms, so the unit is pixels per second.
	 */
	private int flingMinVelocity;

	/** 非当前页的分页指示点图标 */
	private Bitmap dotIcon;

	/** 拖拽过程中上一次记录的画布坐标 x */
	private int downX;
	/** 拖拽过程中上一次记录的画布坐标 y */
	private int downY;

	/** 0：普通模式；1：编辑模式 */
	private int mode = 0;

	/** 所有项目的有序列表 */
	private ArrayList items = null;

	/** 指针按下时命中的项目；没有项目被选中时为 {@code null} */
	AppIconView focusedItem = null;

	/**
	 * The list's final item, set by initLastItem. It is hidden in edit mode and otherwise shown
	 * only while hasMore is false.
	 */
	private AppIconView lastItem = null;

	/** 当前展开的详情面板，收起时为 {@code null} */
	private CardStackView detailPanel = null;

	/** 每个项目在画布坐标中的 [x, y] 位置，在 layoutItems() 中计算 */
	private int[][] itemPositions = (int[][]) null;

	/** 项目所占的页数 */
	private int pageCount = 0;

	/**
	 * Number of pages taken by pagedItems, as returned by layoutExtraRows. updatePageCount adds it
	 * to pageCount when setting the container's page count.
	 */
	private int extraRows = 0;

	/**
	 * Set by layoutGrid to the number of rows per page (columns = nRows). getPageSize multiplies
	 * it by rows, and zero makes layoutItems do nothing.
	 */
	private int columns = 0;

	/**
	 * Set by layoutGrid to the number of columns per page (rows = nCols). layoutItems and moveItem
	 * read it as the column count.
	 */
	private int rows = 0;

	/**
	 * Cell size in pixels. initView replaces these defaults with getDefaultItemWidth and
	 * getDefaultItemHeight, which subclasses can override.
	 */
	protected int itemWidth = 112;
	protected int itemHeight = 112;
	/**
	 * Minimum cell size, also replaced in initView by resource dimensions.
	 */
	protected int itemMinWidth = 90;
	protected int itemMinHeight = 90;

	/**
	 * Recomputed by layoutGrid on every layout and passed to the detail panel through
	 * postLongPress.
	 */
	private int topOffset = ResourceUtils.getDimen(R.dimen.card_flow_view_top_offset);

	/** 竖屏时使用的列间距 */
	private final int defaultColumnGap = ResourceUtils.getDimen(R.dimen.card_flow_view_default_column_gap);
	/** 横屏时使用的列间距 */
	private final int expandedColumnGap = ResourceUtils.getDimen(R.dimen.card_flow_view_expanded_column_gap);
	/**
	 * Gap used only to count how many rows fit; layoutGrid then recomputes rowGap so the leftover
	 * height is spread evenly.
	 */
	private final int defaultRowGap = ResourceUtils.getDimen(R.dimen.card_flow_view_default_row_gap);
	/** 当前实际使用的行间距 */
	private int rowGap = defaultRowGap;
	/** 当前实际使用的列间距 */
	private int columnGap = defaultColumnGap;

	/** 当前处于焦点状态的项目下标；无焦点时为 -1 */
	private int focusedIndex = -1;
	/** 拖拽重排时的目标下标 */
	private int scrollTargetIndex = -1;

	/** 动画循环上一次执行的时间戳 */
	private long lastFrameTime = 0L;
	/** 项目位置动画上一次推进的时间戳 */
	private long lastPositionUpdate = 0L;
	/**
	 * Time refreshItemLayers last advanced the spin of movable items; it limits that work to once
	 * every more than 30 ms.
	 */
	private long lastAnimTime = 0L;
	/** 详情面板上一次更新的时间戳 */
	private long lastDragTime = 0L;

	/** 为 true 时，绘制项目前设置位图过滤 */
	private boolean useDrawFilter = false;

	/**
	 * Set by setDesktopMode. Items spin in edit mode only while this is true (startItemAnimations
	 * and pauseItemAnimations check it).
	 */
	private boolean reorderEnabled = false;

	/**
	 * Every delayed task runs through this handler: long press, pending touch, edge scroll,
	 * resume, settle and refresh, plus the numbered messages 1 to 5. Cancelling always goes
	 * through removeCallbacks or removeMessages on it.
	 */
	private Handler uiHandler = new PageHandler(this);

	/** 后台动画循环正在运行时为 true */
	boolean layoutPending = false;

	/** 当前正在进行中的动画标志位 */
	private int pendingFlags = 0;

	/** 为 true 时表示：最近修改了项目顺序 */
	private boolean needsReorder = false;

	/** 为 true 时表示：当前没有等待中的边缘翻页 */
	boolean settled = true;

	/**
	 * True once the current gesture has been used up (tap performed, long press handled, slop
	 * exceeded or gesture ended). cancelTouch performs a click only while this is false.
	 */
	private boolean gestureEnded = false;

	/** 长按被触发后置为 true */
	boolean longPressTriggered = false;

	/**
	 * Width of the selected dot icon; drawPageDots uses it for every dot, so both icons are
	 * expected to be the same size.
	 */
	private int iconWidth = 0;

	/**
	 * Height of the selected dot icon; it sets the dots' baseline distance from the bottom.
	 */
	private int iconHeight = 0;

	/** 相邻圆点之间的间隔 */
	private int dotSpacing = 0;

	/** 用于检测翻页事件的上一页 */
	private int lastPage = 0;

	/**
	 * Height kept at the top for the edit bar. It becomes the top margin in edit mode and in the
	 * detail layout, and it is the indicator's height.
	 */
	private final int headerHeight = ResourceUtils.getDimen(R.dimen.card_flow_view_header_height);
	/**
	 * Toolbar height. layoutGrid subtracts it from the usable height and updateBottomInset may use
	 * it as the bottom clip.
	 */
	private final int footerHeight = ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height);

	/**
	 * Height clipped off the bottom in drawContent and added to the dot baseline. It is nonzero
	 * only in edit mode, when updateBottomInset decides the toolbar space must be kept.
	 */
	private int bottomInset = 0;

	/** 拖拽项目位于编辑栏上方时为 true */
	protected boolean atEdge = false;

	/** 由 renderCache() 填充、由 drawCachedPage() 使用的离屏位图 */
	private Bitmap cacheBitmap = null;

	/** 正在向离屏位图绘制时为 true */
	private boolean drawingCache = false;

	/**
	 * Reused by drawCachedPage for the source slices of the bitmap, so no Rect is allocated per
	 * frame.
	 */
	private Rect cacheSrcRect = null;

	/**
	 * Reused by drawCachedPage for the destination slices on the canvas.
	 */
	private RectF cacheDstRect = null;

	/** 手势结束时拖拽仍在进行中则置为 true */
	private boolean dragPending = false;

	/**
	 * Set in initLastItem to true when the snapshot manager is not full; while true, showLastItem
	 * keeps lastItem hidden.
	 */
	protected boolean hasMore = false;

	/** 延后处理的按下事件，保存按下时的画布坐标 */
	private PageRunnable pendingTouch = new PageRunnable(this);

	/** 延后触发长按的任务 */
	SettleRunnable longPressRunnable = null;

	/** 在后台线程中运行的动画循环任务 */
	Runnable layoutRunnable = null;

	/**
	 * ResetRunnable created once and posted again 300 ms after each startRefresh begins the items'
	 * fade-in.
	 */
	private Runnable refreshRunnable = null;

	/**
	 * CloseRunnable posted 10 s after the loop stops. startAnimationLoop removes it, so a loop
	 * that restarts in time cancels it.
	 */
	private Runnable settleRunnable = null;

	/**
	 * Posted 500 ms later by postResume, only while the view is not settled.
	 */
	private Runnable resumeRunnable = new FlagResetRunnable(this);

	/**
	 * Posted by onPageIndexChanged each time the page changes.
	 */
	private Runnable dispatchRunnable = new LayoutUpdateRunnable(this);

	/**
	 * A single instance is reused. scrollLeftEdge and scrollRightEdge set scrollStep to -15 or 15
	 * before each post.
	 */
	private EdgeScrollRunnable edgeScrollRunnable = new EdgeScrollRunnable(this);

	private Runnable pendingRunnable = null;

	/**
	 * Set true by setFocusedItem and false when stopAnimations clears flag 0x20.
	 */
	private boolean isShown = true;

	/**
	 * Field initialisers, including the resource dimensions, run before initView, so the gaps and
	 * header height are already known when it runs.
	 */
	public CardFlowView(Context context) {
		initView(context);
	}

	/**
	 * Item pages are the visible-item count divided by the page size, rounded up. Example: 23
	 * visible items with 20 per page gives 23 / 20 = 1 plus 1 for the remainder 3, so 2 pages. A
	 * grid with no rows or columns has 0 item pages.
	 */
	private void updatePageCount() {
		int cnt = countVisibleItems();
		if (columns != 0 && rows != 0) {
			pageCount = cnt / (columns * rows) + (cnt % (columns * rows) > 0 ? 1 : 0);
		} else {
			pageCount = 0;
		}
		// The container's page count also includes the pages used by pagedItems.
		int pc = pageCount + extraRows;
		setPageCount(pc);
		// If items were removed and the current page is past the end, jump there without
		// animation. Example: pc = 2 and current page 2 moves to page 1.
		if (getCurrentPage() >= pc) {
			pc--;
			scrollToPageInstant(pc);
		}
	}

	// 可见且未删除的项目数
	private int countVisibleItems() {
		// A null or empty list counts as 0, which leaves updatePageCount with no item pages.
		int visibleCount = 0;
		if (items != null && items.size() >= 1) {
			for (AppIconView item : (ArrayList<AppIconView>) items) {
				if (item.isVisible()) {
					if (!item.isDeleted())
						visibleCount++;
				}
			}
		}
		return visibleCount;
	}

	/**
	 * Works out how many rows and columns of cells fit on one page, the gaps between them, and
	 * topOffset, using the screen size, the margins and the space kept for header and footer.
	 */
	private void layoutGrid() {
		AppEngine controller = AppEngine.getInstance();
		int displayWidth = controller.getScreenWidth();
		int displayHeight = controller.getScreenHeight();
		// The header is reserved only in normal mode with no detail panel open. Edit mode and the
		// detail layout place the edit bar there through setPadding() instead.
		int statusBarHeight = !isEditable() && detailPanel == null ? headerHeight : 0;
		// Usable height is the screen height minus status bar, header (if reserved), footer and
		// vertical margins.
		int availableHeight = displayHeight - AppEngine.getInstance().getStatusBarHeight()
				- statusBarHeight - footerHeight - getMarginTop() - getMarginBottom();

		// Width comes from this view's width field, not the screen width, while the portrait or
		// landscape choice below uses the screen size.
		int contentWidth = width - getMarginLeft() - getMarginRight();
		int contentHeight = availableHeight;
		int itemW = itemWidth;
		int itemH = itemHeight;

		if (contentWidth == 0 || contentHeight == 0 || itemW == 0 || itemH == 0) {
			columns = 0;
			rows = 0;
			setPageCount(1);
		}

		// Portrait starts at 4 columns and drops below 4 only when four cells plus default gaps
		// don't fit. Example: width 720, cell 112, gap 20 gives 132 * 4 = 528, which fits, so 4
		// columns. Landscape fits as many as the wider gap allows.
		int nCols = 4;
		if (displayWidth > displayHeight) {
			nCols = contentWidth / (expandedColumnGap + itemW);
		} else if ((defaultColumnGap + itemW) * 4 > contentWidth) {
			nCols = contentWidth / (defaultColumnGap + itemW);
		}

		// At most 5 rows. Example: height 600, cell 112, gap 20 gives 132 * 5 = 660 > 600, so 600
		// / 132 = 4 rows.
		int nRows = 5;
		if ((defaultRowGap + itemH) * 5 > contentHeight) {
			nRows = contentHeight / (defaultRowGap + itemH);
		}

		if (nRows == 0 || nCols == 0) {
			columns = 0;
			rows = 0;
			setPageCount(1);
		}

		// The leftover space is spread over one more gap than there are cells, so both edges get a
		// gap too. Example: (720 - 112 * 4) / 5 = 54.
		columnGap = (contentWidth - itemW * nCols) / (nCols + 1);
		rowGap = (contentHeight - itemH * nRows) / (nRows + 1);

		// The counts go in crosswise: columns gets the row count and rows gets the column count,
		// and every reader (getPageSize, getColumnOf, layoutItems, moveItem) uses them that way.
		columns = nRows;
		rows = nCols;

		// When the toolbar is shown, its height is added back so topOffset is measured over the
		// taller area.
		if (!controller.getFullScreenController().isFullScreen()) {
			availableHeight = footerHeight + availableHeight;
		}

		// topOffset is the usable height minus one cell and minus half the vertical space left
		// after nRows cells and their gaps. Example: height 600, 4 rows of 112, gap 30: leftover
		// 600 - 448 - 90 = 62, half is 31, so 600 - 112 - 31 = 457.
		topOffset = availableHeight - itemH
				- (availableHeight - nRows * itemH - (nRows - 1) * rowGap) / 2;
	}

	/**
	 * Item pages start one page width in, so list page p lies in container page p + 1 (layoutItems
	 * sets the current page that way). handleListTouch ignores touches left of this offset.
	 */
	private int getPageOffset() {
		return pageCount >= 1 ? width * 1 : 0;
	}

	/**
	 * The footer is kept as a bottom inset only in edit mode. With a current tab that happens when
	 * the toolbar is not full screen; with no tab it happens when it is.
	 */
	private void updateBottomInset() {
		AppEngine controller = AppEngine.getInstance();
		boolean reserve = (controller.getPageManager().getPageView().getCurrentTab() != null) ? !controller.getFullScreenController()
			.isFullScreen() : controller.getFullScreenController().isFullScreen();
		bottomInset = reserve && isEditable() ? footerHeight : 0;
	}

	/**
	 * Keeps the edit bar in step with the panel: its alpha is capped at the panel's alpha and it
	 * is switched to state 0.
	 */
	private void syncIndicator() {
		if (detailPanel != null && pageIndicator != null) {
			pageIndicator.setMaxAlpha(detailPanel.getAlpha());
			pageIndicator.switchState(0);
		}
	}

	/**
	 * Removes a pending long press; does nothing if no long-press task was ever created.
	 */
	private void cancelLongPress() {
		if (longPressRunnable != null) {
			uiHandler.removeCallbacks(longPressRunnable);
		}
	}

	/**
	 * After an edge or page scroll marked the view unsettled, resumeRunnable runs 500 ms later.
	 * Nothing is posted while the view is already settled.
	 */
	void postResume() {
		if (!settled) {
			uiHandler.postDelayed(resumeRunnable, 500L);
		}
	}

	/**
	 * While settled is false, findDropIndex returns -1 and no new edge scroll is queued.
	 */
	private void markUnsettled() {
		settled = false;
	}

	/**
	 * First commits every live item's new list index and reports each change through
	 * onItemMoved(). Only after that are deleted items released, so the move callbacks never see a
	 * released item. The stored order of a site is its IconItem's index; the slot/list-index pair
	 * of the item (itemIndex / lastItemIndex) is consumed by sortItems() while the drag runs, so it
	 * cannot tell the committed moves any more.
	 */
	private void applyPendingMoves() {
		// dirty records whether any item was released, so onDetailClosed runs once after the
		// second pass.
		boolean dirty = false;
		if (items != null && items.size() >= 1) {
			for (AppIconView item : (ArrayList<AppIconView>) items) {
				if (item != null) {
					if (!item.isDeleted()) {
						int localIndex = item.getItemIndex();
						IconItem data = item.getItem();
						// Items without an IconItem fall back to their last recorded index.
						int curIndex = data != null ? data.getIndex() : item.getLastItemIndex();
						// Recording the new index as the last one means a later commit doesn't
						// report the same move again.
						item.setLastItemIndex(localIndex);
						if (curIndex != localIndex) {
							onItemMoved(item, curIndex, localIndex);
						}
					}
				}
			}
			for (AppIconView item : (ArrayList<AppIconView>) items) {
				if (item != null) {
					if (item.isDeleted()) {
						releaseItem(item);
						dirty = true;
					}
				}
			}
			if (dirty)
				onDetailClosed();
		}
	}

	/**
	 * Sets each item's index to its list position, skipping null entries. handleFocusChange calls
	 * it after sortItems, so moveItem reads indexes that match the list.
	 */
	private void reindexItems() {
		ArrayList list = items;
		int n = list != null ? list.size() : 0;
		if (n >= 1) {
			for (int i = 0; i < n; i++) {
				AppIconView item = (AppIconView) list.get(i);
				if (item != null) {
					item.setItemIndex(i);
				}
			}
		}
	}

	/**
	 * After a cache render, marks dirty every visible item without a menu that has a badge or a
	 * label.
	 */
	private void refreshAnimations() {
		if (items != null && items.size() >= 1) {
			for (AppIconView item : (ArrayList<AppIconView>) items) {
				if (!item.hasMenu()) {
					if (item.isVisible()) {
						if (item.hasBadge() || item.hasLabel()) {
							item.markDirty();
						}
					}
				}
			}
		}
	}

	/**
	 * Calls reset() on every item; exitDetail uses it after the panel is removed.
	 */
	private void resetAllItems() {
		if (items != null && items.size() >= 1) {
			for (AppIconView item : (ArrayList<AppIconView>) items) {
				item.reset();
			}
		}
	}

	/**
	 * Turns the icon flag on for every item; edit mode and the end of a cache render in edit mode
	 * use it.
	 */
	private void enableAllItems() {
		if (items != null && items.size() >= 1) {
			for (AppIconView item : (ArrayList<AppIconView>) items) {
				item.setHasIcon(true);
			}
		}
	}

	/**
	 * Turns the icon flag off for every item, for leaving edit mode, for cache renders and for
	 * opening a panel in edit mode.
	 */
	private void disableAllItems() {
		if (items != null && items.size() >= 1) {
			for (AppIconView item : (ArrayList<AppIconView>) items) {
				item.setHasIcon(false);
			}
		}
	}

	/**
	 * Refreshes the indicator buffer, then re-renders the cache bitmap if its size no longer
	 * matches the content area (width minus side margins, content height minus top and bottom
	 * margins). With no cache, only the indicator is touched.
	 */
	private void checkCacheSize() {
		if (pageIndicator != null) {
			pageIndicator.refreshBuffer(false);
		}
		if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
			int screenWidth = getWidth() - getMarginLeft()
					- getMarginRight();
			int screenHeight = getContentHeight() - getMarginTop()
					- getMarginBottom();
			// 检查大小是否已更改
			if (cacheBitmap.getWidth() != screenWidth
					|| cacheBitmap.getHeight() != screenHeight) {
				cacheBitmap.recycle();
				cacheBitmap = null;
				renderCache();
				invalidateFull();
			}
		}
	}

	/**
	 * layoutPending is cleared first, so startAnimationLoop will start the loop again. The looper
	 * is quit, then the thread interrupted, with errors printed. Setting the handler to null makes
	 * the next start build a new thread and handler.
	 */
	void quitWorkerThread() {
		layoutPending = false;
		if (workerThread != null) {
			HandlerThread thread = workerThread;
			workerThread = null;
			try {
				Looper looper = thread.getLooper();
				if (looper != null)
					looper.quit();
				thread.interrupt();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		workerHandler = null;
	}

	/**
	 * One tick of the animation loop. Work done once per frame (fades, scales, idle check, focus
	 * scale, indicator) runs only when more than 15 ms have passed since the last recorded frame;
	 * the detail and position steps keep their own timers.
	 */
	void stepFrame() {
		long time = System.currentTimeMillis();
		boolean stepChanged = Math.abs(time - lastFrameTime) > 15L;
		if (stepChanged) {
			lastFrameTime = time;
		}
		// While flag 32 is set, once updateDetailPanel reports no steps left and message 3 is not
		// already queued, message 4 is replaced by message 3.
		if (isDetailFlagSet() && !updateDetailPanel(time) && !uiHandler.hasMessages(3)) {
			uiHandler.removeMessages(4);
			uiHandler.sendEmptyMessage(3);
		}
		// Item position animation, spin and fades run only while no detail panel is open; the
		// panel handles those frames itself.
		if (detailPanel == null) {
			if (isUpdateFlagSet()) {
				animateItems(time);
			}
			if (isGridFlagSet()) {
				refreshItemLayers(time);
			}
			if (stepChanged) {
				if ((pendingFlags & 4) != 0) {
					tickItems(time);
				}
				if ((pendingFlags & 8) != 0) {
					// An exception from scale stepping is printed and swallowed, so the remaining
					// steps of this tick still run.
					try {
						tickItemsAnim(time);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if ((pendingFlags & 0x40) != 0) {
					updateIdleState(time);
				}
			}
		}
		// 与动画帧同步更新焦点项目和编辑栏
		if (stepChanged) {
			if (focusedItem != null) {
				focusedItem.stepScale();
			}
			if (pageIndicator != null) {
				pageIndicator.advance(time);
			}
		}
		// The field is read once into a local, so the null check and the call use the same object
		// even if detailPanel is cleared meanwhile.
		CardStackView panel = detailPanel;
		if (panel != null)
			panel.onTimeTick(time);
	}

	/**
	 * Runs for flag 1. The order matters: sortItems puts the list in the new order,
	 * updatePageCount and reindexItems match indexes to positions, then the focused item is moved
	 * to scrollTargetIndex. If anything moved, positions start animating at once and message 2 is
	 * queued again 500 ms later.
	 */
	private void handleFocusChange() {
		AppIconView focus = focusedItem;
		if (focus != null) {
			uiHandler.removeMessages(1);
			sortItems();
			updatePageCount();
			reindexItems();
			if (moveItem(focus.getItemIndex(), scrollTargetIndex)) {
				animateItems(System.currentTimeMillis());
				uiHandler.removeMessages(2);
				uiHandler.sendEmptyMessageDelayed(2, 500L);
			}
		}
	}

	/**
	 * Gives each pagedItems child the view's size minus its margins, then places them columnCount
	 * per page, moving every child after the first right by index page widths. Returns the pages
	 * used, rounded up: 3 children with columnCount 1 give 3.
	 */
	private int layoutExtraRows(int index) {
		int h = 0;
		int w = width;
		if (pagedItems != null && pagedItems.size() > 0) {
			int n = pagedItems.size();
			for (int i = 0; i < n; i++) {
				UiComponent child = (UiComponent) pagedItems.get(i);
				child.setWidth(width - child.marginLeft - child.marginRight);
				child.setHeight(height - child.marginTop - child.marginBottom);
				w = width;
			}
			// w ends up equal to width, so width % w is 0 and the gap is 0.
			int gap = width % w / columnCount;
			for (int i = 0; i < n; i++) {
				int dx = i >= 1 ? width * index : 0;
				UiComponent child = (UiComponent) pagedItems.get(i);
				child.setPosition(dx + i / columnCount * width + i % columnCount * (gap + w)
					+ gap + child.marginLeft, child.marginTop);
				child.layoutChildren();
			}
			h = n / columnCount;
			if (n % columnCount != 0)
				h++;
		}
		return h;
	}

	/**
	 * Returns the list index the dragged item should go to, or -1. It returns -1 for a null item,
	 * an empty list, or while the view is unsettled.
	 */
	private int findDropIndex(AppIconView item) {
		if (item == null || items == null || items.size() < 1
				|| !settled) {
			return -1;
		}
		// Over the edit bar, the item is marked hovered, atEdge is set, and focusedIndex (the
		// item's own index) is returned, so no reorder happens.
		if (pageIndicator != null && !item.hasMenu()
				&& pageIndicator.acceptDrop(item, getScrollOffset(), 0)) {
			item.setHovered(true);
			atEdge = true;
			return focusedIndex;
		}
		atEdge = false;
		item.setHovered(false);
		ArrayList list = items;
		int cx = item.getWidth() / 2 + item.posX;
		int cy = item.getHeight() / 2 + item.posY;

		// Only the item's centre matters, and only when it lies inside the current page and the
		// item can move. The scan runs from the end, and positions come from itemPositions, so
		// they must be index-aligned with the list.
		if (isInPage(cx) && item.isMovable()) {
			int colGap = columnGap;
			int rowGap2 = rowGap;
			int hit = -1;
			int lastStatic = -1;
			int i = list.size() - 1;
			for (; i >= 0; i--) {
				AppIconView it = (AppIconView) list.get(i);
				// Each hidden or deleted item seen before a hit overwrites lastStatic, so it ends
				// as the lowest such index found.
				if (!it.isVisible() || it.isDeleted()) {
					lastStatic = it.getItemIndex();
					continue;
				}
				if (it == item)
					continue;
				if (it.isMovable()
					&& it.hitTestScaled(cx, cy,
						itemPositions[i][0],
						itemPositions[i][1],
						colGap, rowGap2)) {
					hit = it.getItemIndex();
					break;
				}
			}
			// With no hit, a drop right of the item just before the first hidden one goes to that
			// item. Example: items 7 to 9 hidden, so lastStatic is 7; a centre right of item 6 and
			// within its row band returns 6.
			if (hit == -1 && lastStatic > 0) {
				AppIconView tail = (AppIconView) list.get(lastStatic - 1);
				int tailY = itemPositions[lastStatic - 1][1];
				if (cx > tail.getRight()
					&& cy > tailY - rowGap2
					&& cy < getContentHeight() + getScrollOffsetY()
					+ rowGap2)
					hit = tail.getItemIndex();
			}
			return hit;
		}
		return -1;
	}

	/**
	 * 将当前所有项目绘制到离屏位图，供 drawCachedPage() 快速重绘。
	 * 位图已存在且未回收时会清空后复用。
	 */
	Bitmap renderCache() {
		Bitmap bitmap = null;
		ArrayList currentItems = getItems();
		if (currentItems != null && currentItems.size() >= 1) {
			int left = getMarginLeft();
			int top = getMarginTop();
			int w = getWidth() - left - getMarginRight();
			int h = getContentHeight() - top - getMarginBottom();
			// An existing, unrecycled bitmap is cleared and reused. If allocation fails, the error
			// is printed and cacheBitmap becomes null.
			bitmap = cacheBitmap;
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.eraseColor(0);
			} else {
				try {
					bitmap = Bitmap.createBitmap(w, h,
						Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}

			if (bitmap != null) {
				// In edit mode, icons are turned off and spinning is paused so the bitmap shows
				// still items. Afterwards icons come back, and spinning restarts only if
				// reorderEnabled.
				boolean wasEditing = isEditable();
				if (wasEditing) {
					disableAllItems();
					pauseItemAnimations();
				}
				int[][] savedPos = (int[][]) null;
				int[][] savedSize = (int[][]) null;
				// With a panel open, items are shifted and faded. Their target positions are
				// saved, they go back to their grid slots at full alpha for drawing, and both are
				// restored afterwards.
				if (detailPanel != null) {
					savedPos = snapshotPositions();
					restoreItemPositions(itemPositions);
					savedSize = snapshotSizes();
					resetItemAlpha();
				}
				// With drawingCache set, drawContent draws items live instead of from the bitmap,
				// and drawItems and applyClip leave out the focused item and the panel.
				drawingCache = true;
				Canvas canvas = new Canvas(bitmap);
				// Shifts the canvas so the top-left margin corner lands on the bitmap's origin,
				// matching the bitmap size set above.
				canvas.translate(-left, -top);
				drawContent(canvas);
				drawingCache = false;
				refreshAnimations();
				if (detailPanel != null) {
					restoreItemPositions(savedPos);
					restoreItemSizes(savedSize);
				}
				if (wasEditing) {
					enableAllItems();
					if (reorderEnabled)
						startItemAnimations();
				}
			}
			cacheBitmap = bitmap;

		}
		return bitmap;
	}

	/**
	 * 查找给定画布坐标命中的可见项目；
	 * 仅测试与当前页面重叠的项目，未命中的项目会清除按下状态。
	 *
	 * @return 命中的项目；未命中任何项时为 null
	 */
	AppIconView hitTestItem(int action, int x, int y, int slopX, int slopY) {
		ArrayList items = this.items;
		AppIconView item;
		if (items != null && items.size() >= 1) {
			int pageWidth = getWidth();
			int pageStart = getScrollOffset();
			for (int i = 0; i < items.size(); i++) {
				item = (AppIconView) items.get(i);
				// Reads itemPositions by list index, which layoutItems keeps the same length as
				// the list.
				int l = itemPositions[i][0];
				int t = itemPositions[i][1];
				if (item.isVisible() && !item.isDeleted()
						&& item.width + l >= pageStart && t <= pageStart + pageWidth) {
					if (item.hitTestScaled(x, y, l, t, 0, 0)) {
						return item;
					}
					// Each overlapping item that misses is released, clearing any pressed state
					// left from an earlier touch.
					item.release();
				}
			}
			item = null;
		} else {
			item = null;
		}
		return item;
	}

	private void initView(Context context) {
		this.hostContext = context;
		Resources res = context.getResources();

		setTouchEnabled(true);
		setSize(Integer.MAX_VALUE - 1, Integer.MAX_VALUE - 1);
		setClipToBounds(false);
		setMargins(0, 0, 0, 0);

		itemWidth = getDefaultItemWidth();
		itemHeight = getDefaultItemHeight();
		itemMinWidth = res.getDimensionPixelSize(R.dimen.card_flow_view_item_min_width);
		itemMinHeight = res.getDimensionPixelSize(R.dimen.card_flow_view_item_min_height);

		// 分页指示点图标
		focusIcon = ResourceUtils.getBitmap(R.drawable.theme_indicator_checked_fg_normal);
		dotIcon = ResourceUtils.getBitmap(R.drawable.theme_indicator_unchecked_fg_normal);
		// Dot spacing and baseline use the selected icon's size for both kinds of dot.
		iconWidth = focusIcon.getWidth();
		iconHeight = focusIcon.getHeight();
		dotSpacing = (int) res.getDimension(R.dimen.card_flow_view_dot_spacing);

		// Subclasses supply the list; the base implementation returns null, so a plain instance
		// starts with no items.
		items = createItems(context, 0);

		// Faster than the system threshold, so a small flick doesn't turn the page or cancel a
		// press.
		flingMinVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity() * 3;

		// One pagedItems child per page in layoutExtraRows.
		columnCount = 1;
	}

	/** 将项目位置恢复为快照中的值 */
	private void restoreItemPositions(int[][] positions) {
		ArrayList list = getItems();
		int size = list != null ? list.size() : 0;
		// The snapshot is skipped when it is null or its length differs from the list, for example
		// after items were added.
		if (size >= 1 && positions != null && positions.length == size) {
			for (int i = 0; i < size; i++) {
				((AppIconView) list.get(i)).setPosition(positions[i][0], positions[i][1]);
			}
		}
	}

	/*
	 * 更新详情面板及其周围项的动画状态。距上一次更新不足 15ms 时
	 * 直接返回 true。
	 */
	private boolean updateDetailPanel(long now) {
		boolean skip;
		if (detailPanel == null) {
			skip = false;
		} else if (Math.abs(now - lastDragTime) < 15L) {
			skip = true;
		} else {
			lastDragTime = now;
			CardStackView panel = detailPanel;
			ArrayList list = getItems();
			// The returned value is whether the panel still has animation steps; stepFrame sends
			// message 3 once it is false.
			skip = (panel.countAnimationSteps() > 0);
			AppIconView focus = focusedItem != null ? focusedItem : panel.getOwnerCard();
			int left = getScrollOffset();
			int viewW = getWidth();
			// The panel's alpha is applied to every item except the owner, so the grid fades with
			// the panel.
			int anchorY = panel.getAlpha();
			int revealY = panel.getTitleAlpha();
			int detailSize = 0;
			int n = list != null ? list.size() : 0;
			for (int i = 0; i < n; i++) {
				AppIconView item = (AppIconView) list.get(i);
				// 跳过不与视口重叠的项
				if (item == null)
					continue;
				// Items fully outside the visible page width keep their old position and alpha.
				if (item.posX + item.width < left
						|| item.posX > left + viewW)
					continue;

				if (item == focus) {
					item.setPosition(itemPositions[i][0], detailSize + itemPositions[i][1]);
					panel.handleTouchUp();
				}

				// Each visible item is moved down or up from its slot by getDetailOffset: down by
				// the open panel's height below the owner row, up by the panel's scroll above it.
				detailSize = getDetailOffset(item);
				item.setPosition(itemPositions[i][0], itemPositions[i][1] + detailSize);
				if (item != focus) {
					item.setAlpha(anchorY);
					item.setTextAlpha(anchorY);
				} else if (panel.isReversed()) {
					item.setAlpha(revealY);
				} else {
					item.setAlpha(0);
				}
			}

			panel.handleTouchUp();
			if (pageIndicator != null) {
				pageIndicator.setMaxAlpha(anchorY);
			}
		}
		return skip;
	}

	/**
	 * Touch handler for edit mode. Local coordinates become canvas coordinates by adding the
	 * scroll offsets. It always returns true, so findTouchTargetAt keeps this view as the target.
	 */
	private boolean handleGridTouch(MotionEvent rawEvent, int localX, int localY) {
		int type = rawEvent.getAction();
		if (this.touchVelocityTracker == null) {
			this.touchVelocityTracker = VelocityTracker.obtain();
		}
		this.touchVelocityTracker.addMovement(rawEvent);
		int scrollOffset = getScrollOffset();
		int vScrollOffset = getScrollOffsetY();
		int scrollX = localX + scrollOffset;
		int scrollY = localY + vScrollOffset;
		// A down resets all drag state before the hit test, so the previous gesture leaves nothing
		// behind.
		if (type == MotionEvent.ACTION_DOWN) {
			setFocusedItem((AppIconView) null);
			setScrollTarget(-1);
			focusedIndex = -1;
			gestureEnded = false;
			longPressTriggered = false;
			downX = -1;
			downY = -1;
			AppIconView hit = hitTestItem(0, scrollX, scrollY, 0, 0);
			setFocusedItem(hit);
			// A down on an already hovered item queues the long press, reduced by the tap timeout.
			// Any other down replaces the pending touch with new coordinates.
			if (hit != null && hit.isHovered()) {
				postLongPress(PageHost.tapTimeout);
			} else {
				cancelEdgeScrollRunnable();
				postPendingTouch(scrollX, scrollY);
			}
			dragPending = false;
		} else if (type != MotionEvent.ACTION_UP && type != MotionEvent.ACTION_CANCEL) {
			if (type == MotionEvent.ACTION_MOVE) {
				AppIconView focus = focusedItem;
				// The item follows the finger only after the long press fired; downX and downY
				// take their first values from the first move.
				if (focus != null && longPressTriggered) {
					if (downX == -1)
						downX = scrollX;
					if (downY == -1)
						downY = scrollY;
					int dx = scrollX - downX;
					int dy = scrollY - downY;
					// An empty item can't be dragged: moving past the touch slop cancels the
					// gesture and drops the focus.
					if (focus.isEmpty()) {
						int t = ViewConfiguration.get(getHostContext()).getScaledTouchSlop();
						if (Math.abs(dx) > t
								|| Math.abs(dy) > t) {
							cancelGestures();
							updateFooterSize();
							focusedItem = null;
						}
					} else {
						// The drag area spans every item page plus the leading page offset.
						int contentWidth = width * pageCount + getPageOffset();
						int contentHeight = getContentHeight();
						int fx = focus.posX;
						int fy = focus.posY;
						int right = focus.getRight();
						int bottom = focus.getBottom();
						// A movable item may go anywhere inside the area, a menu item stays still,
						// and any other item is held inside its own cell horizontally and
						// vertically.
						if (focus.isMovable()) {
							if (fx + dx < 0 || right + dx > contentWidth) {
								dx = 0;
							}
							if (fy + dy < 0 || bottom + dy > contentHeight) {
								dy = 0;
							}
						} else if (focus.hasMenu()) {
							dx = 0;
							dy = 0;
						} else {
							int idx = focus.getItemIndex();
							if (fx + dx < itemPositions[idx][0]
									|| right + dx > itemPositions[idx][0]
											+ itemWidth) {
								dx = 0;
							}
							if (dy < 0 && scrollY > itemPositions[idx][1] + itemHeight
									|| fy + dy < 0
									|| bottom + dy > itemPositions[idx][1] + itemHeight) {
								dy = 0;
							}
						}

						focus.offsetPosition(dx, dy);
						// If the finger is more than one item width from the item's horizontal
						// centre, the item jumps sideways by the difference, so it catches up with
						// a fast finger.
						if (focus.isMovable()) {
							int diffX = scrollX - (fx + dx + right) / 2;
							if (Math.abs(diffX) > focus.getWidth()) {
								focus.offsetPosition(diffX, 0);
							}
						}

						// When the item's left edge reaches the viewport's left side within
						// settleThreshold, the page turns left, unless the item is over the edit
						// bar; the right edge works the same way. Away from both edges, a queued
						// edge scroll is cancelled.
						boolean nearEdge = false;
						if (focus.posX - scrollOffset <= 0) {
							if (Math.abs(focus.posX - scrollOffset) < settleThreshold) {
								nearEdge = true;
								if (!atEdge)
									scrollLeftEdge();
							}
						} else if (focus.getRight() - scrollOffset
								- getWidth() >= 0) {
							if (Math.abs(focus.getRight() - scrollOffset
									- getWidth()) < settleThreshold) {
								nearEdge = true;
								if (!atEdge)
									scrollRightEdge();
							}
						} else {
							cancelEdgeScroll();
						}
						// The drop target is updated, and message 1 sent, only when it changes, so
						// a stationary drag doesn't reorder again and again.
						if (!nearEdge) {
							int di = findDropIndex(focus);
							if (!focus.isMovable()) {
								setScrollTarget(-1);
							} else if (di != -1 && scrollTargetIndex != di) {
								setScrollTarget(di);
								notifyPreviousItemLeft();
							}
						}
						// The new anchor is clamped to the drag area, so the next move's delta
						// starts from inside it.
						downX = scrollX;
						downY = scrollY;
						if (downX < 0) {
							downX = 0;
						} else if (downX > contentWidth) {
							downX = contentWidth;
						}
						if (downY < 0) {
							downY = 0;
						} else if (downY > contentHeight) {
							downY = contentHeight;
						}
						if (!layoutPending) {
							startAnimationLoop();
						}
					}
				} else {
					// Before a long press, a fast vertical move cancels the pending touch and the
					// focus; a slow one only moves the pending touch's point.
					VelocityTracker vt = touchVelocityTracker;
					vt.computeCurrentVelocity(1000);
					if (Math.abs((int) vt.getYVelocity()) > flingMinVelocity) {
						uiHandler.removeCallbacks(pendingTouch);
						setFocusedItem((AppIconView) null);
						downY = scrollY;
					} else {
						pendingTouch.x = getScrollOffset() + localX;
						pendingTouch.y = getScrollOffsetY() + localY;
					}
				}
			}
		} else {
			AppIconView focus = focusedItem;
			if (focus != null) {
				// The delete corner hit at the down (findDropIndex below clears the hover flag).
				boolean clickOnly = focus.isHovered();
				// An up with no long press and no hovered item is a tap, and cancelTouch performs
				// it.
				if (!gestureEnded && type == MotionEvent.ACTION_UP
						&& !longPressTriggered && !clickOnly) {
					cancelTouch();
				} else {
					dragPending = true;
					int dropIndex = findDropIndex(focus);
					focus.setHovered(false);
					focus.stopSpin();
					setScrollTarget(dropIndex);
					// A hovered item is deleted on release; any other item is dropped at dropIndex
					// and message 1 triggers the reorder.
					if (clickOnly) {
						gestureEnded = true;
						deleteItem(focus);
					} else {
						focus.setState(AppIconView.STATE_DROPPED);
						notifyPreviousItemLeft();
					}
					cancelEdgeScroll();
					// If the edit bar holds no flying item it goes to state 2. Otherwise it gets
					// state 3 with the drop's x within a page and its target y, and addShortcut is
					// called.
					if (pageIndicator != null && !focus.isDeleted() && !focus.hasMenu()) {
						if (pageIndicator.getFlyingItem() == null) {
							pageIndicator.switchState(2);
						} else {
							int modX = focus.getTargetX() % width;
							int gh = focus.getTargetY();
							pageIndicator.setState(3, modX, gh);
							addShortcut(focus);
						}
					}
				}
			}

			gestureEnded = true;
			cancelEdgeScrollRunnable();
			cancelGestures();
			// 手势结束时检查横向滑动速度，足够快则换页
			if (detailPanel == null && (focusedItem == null || !longPressTriggered)) {
				VelocityTracker vt = touchVelocityTracker;
				vt.computeCurrentVelocity(1000);
				int speedX = (int) vt.getXVelocity();
				if (Math.abs(speedX) > flingMinVelocity) {
					if (speedX < 0) {
						if (getCurrentPage() != pageCount + 1 - 1) {
							nextPage();
						}
					} else if (getCurrentPage() != 1) {
						previousPageNavigate();
					}
				}
			}
			// The tracker is recycled at the end of every gesture, and the next down obtains a new
			// one.
			if (touchVelocityTracker != null) {
				touchVelocityTracker.recycle();
				touchVelocityTracker = null;
			}
			longPressTriggered = false;
			postResume();
			// The page takes the key focus, as a down in edit mode gives it, so Back reaches it.
			getControlHost().focusControl(this);
		}
		return true;
	}

	/**
	 * True when both item and panel owner are on the current page and the item lies on a later row
	 * than the owner. getColumnOf gives a row, because rows holds the column count. Example: 4
	 * columns, owner index 5 gives row 1, item index 9 gives row 2, so true.
	 */
	private boolean isBeforeFocused(AppIconView item) {
		if (item == null || detailPanel == null || detailPanel.getOwnerCard() == null) {
			return false;
		} else {
			AppIconView focus = detailPanel.getOwnerCard();
			if (isInPage(item.getTargetX()) && isInPage(focus.getTargetX())) {
				int fc = getColumnOf(focus.getItemIndex());
				int ic = getColumnOf(item.getItemIndex());
				return fc < ic;
			}
			return false;
		}
	}

	/** 保存当前所有项目目标位置的快照 */
	private int[][] snapshotPositions() {
		// Returns a list-size by 2 array of target x and y, built through reflection, the same as
		// new int[size][2]. It returns null for an empty list.
		ArrayList list = getItems();
		int size = list != null ? list.size() : 0;
		if (size < 1) {
			return (int[][]) null;
		} else {
			int[] dim = new int[]{size, 2};
			int[][] snapshot = (int[][]) Array.newInstance(int.class, dim);
			for (int i = 0; i < size; i++) {
				AppIconView item = (AppIconView) list.get(i);
				snapshot[i][0] = item.getTargetX();
				snapshot[i][1] = item.getTargetY();
			}
			return snapshot;
		}
	}

	/**
	 * Ends flag 1: the list order is fixed first. If a drop is pending the focus is cleared, so
	 * layoutItems snaps every item, including the dropped one, to its slot.
	 */
	private void relayoutAll() {
		sortItems();
		if (dragPending)
			setFocusedItem((AppIconView) null);
		layoutItems(dragPending);
		updatePageCount();
		invalidateFull();
	}

	/**
	 * Only movable items spin, and only while reorderEnabled.
	 */
	private void startItemAnimations() {
		if (items != null && items.size() >= 1 && reorderEnabled) {
			for (AppIconView item : (ArrayList<AppIconView>) items) {
				if (item.isMovable()) {
					item.startSpin();
				}
			}
		}
	}

	/**
	 * Stops the spin of every item, movable or not, while reorderEnabled.
	 */
	private void pauseItemAnimations() {
		if (items != null && items.size() >= 1 && reorderEnabled) {
			for (AppIconView item : (ArrayList<AppIconView>) items) {
				item.stopSpin();
			}
		}
	}

	/**
	 * Gives every item full icon and text alpha, undoing the panel fade.
	 */
	void resetItemAlpha() {
		ArrayList list = items;
		if (list != null && list.size() >= 1) {
			for (AppIconView item : (ArrayList<AppIconView>) list) {
				item.setTextAlpha(255);
				item.setAlpha(255);
			}
		}
	}

	/**
	 * Fades every item in, then posts refreshRunnable after 300 ms. An empty list posts nothing.
	 */
	private void startRefresh() {
		ArrayList list = getItems();
		if (list != null && list.size() >= 1) {
			for (AppIconView item : (ArrayList<AppIconView>) list) {
				item.fadeIn();
			}

			if (refreshRunnable == null) {
				refreshRunnable = new ResetRunnable(this);
			}
			uiHandler.postDelayed(refreshRunnable, 300L);
		}
	}

	/**
	 * Leaves edit mode once the exit fade has run (ResetRunnable): commits the moves made while
	 * editing through onItemMoved (StartPageView saves each new order index), then lays out again.
	 */
	void leaveEditMode() {
		// Mode goes back to 0 first, so isEditable is false for the inset, margin and layout calls
		// below.
		mode = 0;
		disableAllItems();
		// Moves and deletions are committed only if this edit session changed the order.
		if (needsReorder) {
			applyPendingMoves();
			needsReorder = false;
		}
		// The inset and page count are set before applyLayoutChange removes the header margin and
		// the edit bar, then everything is laid out again.
		updateBottomInset();
		updatePageCount();
		applyLayoutChange();
		layoutChildren();
		invalidateFull();
		if (listener != null)
			listener.onStop();
	}

	/**
	 * Resets the scale of the focused item or, with none focused, of the panel owner.
	 */
	void resetFocusedScale() {
		AppIconView target;
		if (focusedItem != null) {
			target = focusedItem;
		} else if (detailPanel != null) {
			target = detailPanel.getOwnerCard();
		} else {
			target = null;
		}
		if (target != null)
			target.resetScale();
	}

	/**
	 * Marks every item dirty; startAnimations does this for flag 32 while any item is loading.
	 */
	void notifyItemsChanged() {
		for (AppIconView item : (ArrayList<AppIconView>) getItems()) {
			item.markDirty();
		}
	}

	/**
	 * Follows one cycle of moved items: the first item whose index changed is put at its index,
	 * the item it pushes out is handled next, and so on until an item is already in place.
	 * Example: [A, B, C] with A to 2 and C to 0 becomes [C, B, A]. It stops early on an
	 * out-of-range index.
	 */
	private void sortItems() {
		ArrayList list = items;
		if (list != null && list.size() >= 1) {

			AppIconView tail = null;
			for (AppIconView item : (ArrayList<AppIconView>) list) {
				if (item.isIndexChanged()) {
					tail = item;
					break;
				}
			}

			int sz = list.size();

			if (tail == null) {
				return;
			}

			// 将被移动的项目依次放到其目标下标
			while (tail.isIndexChanged()) {
				int pos = tail.getItemIndex();

				if (pos < 0 || pos >= sz) {
					return;
				}

				AppIconView nextTail = (AppIconView) list.get(pos);
				list.set(pos, tail);
				((AppIconView) list.get(pos)).setItemIndex(pos);
				tail = nextTail;
			}
		}
	}

	/**
	 * Row within the page, since rows holds the column count. Example: index 9 with 20 per page
	 * and 4 columns gives 9 % 20 / 4 = 2.
	 */
	private int getColumnOf(int index) {
		return index % (columns * rows) / rows;
	}

	/**
	 * Items on rows after the owner move down by the panel's content height minus its scroll; all
	 * others move up by the scroll. Errors are printed and give 0.
	 */
	private int getDetailOffset(AppIconView item) {
		int offset = 0;
		if (item != null && detailPanel != null) {
			try {
				int baseSize = detailPanel.getContentHeight();
				int scrollPos = detailPanel.getDisplayOffset();
				if (isBeforeFocused(item))
					offset = baseSize - scrollPos;
				else
					offset = -scrollPos;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return offset;
	}

	/**
	 * Advances every item's fade one step for flag 4.
	 */
	private void tickItems(long now) {
		for (AppIconView item : (ArrayList<AppIconView>) getItems()) {
			item.stepFade();
		}
	}

	/**
	 * 用离屏位图绘制页面；详情面板展开时将位图在焦点项下方切开，
	 * 再实时绘制焦点项与详情面板。
	 */
	private void drawCachedPage(Canvas canvas, Paint paint) {
		Bitmap bmp = cacheBitmap;
		if (bmp != null && !bmp.isRecycled()) {
			int offsetX = getScrollOffset();
			if (detailPanel != null
					&& (isDetailFlagSet() || detailPanel.isReversed())) {
				if (cacheSrcRect == null) {
					cacheSrcRect = new Rect();
				}

				if (cacheDstRect == null) {
					cacheDstRect = new RectF();
				}

				CardStackView panel = detailPanel;
				int srcW = bmp.getWidth();
				bmp.getHeight();
				int pageY = getMarginTop();
				// Bottom of the owner's cell in bitmap coordinates; the top margin is subtracted
				// because the bitmap starts at it.
				int bottomEdge = itemPositions[panel.getOwnerCard().getItemIndex()][1]
					+ itemHeight - pageY;
				int alpha = paint.getAlpha();
				paint.setAlpha(panel.getAlpha());
				int revealY = panel.getDisplayOffset();
				// The part above the owner row is drawn scrolled up by the panel's display offset,
				// so rows above slide out of view.
				cacheSrcRect.set(0, revealY, srcW, bottomEdge);
				cacheDstRect.set(offsetX, pageY, offsetX + srcW, pageY
						+ bottomEdge - revealY);
				canvas.save();
				canvas.clipRect(cacheDstRect);
				canvas.drawBitmap(bmp, cacheSrcRect, cacheDstRect, paint);
				canvas.restore();
				// The part below the owner row is drawn from the panel's reveal bottom to the
				// content bottom, if there is room.
				int focusY = panel.getRevealBottom();
				int belowH = getContentHeight();
				if (belowH - focusY > 0) {
					cacheSrcRect.set(0, bottomEdge, srcW,
						bottomEdge + belowH - focusY);
					cacheDstRect.set(offsetX, focusY, offsetX + srcW, belowH);
					canvas.save();
					canvas.clipRect(cacheDstRect);
					canvas.drawBitmap(bmp, cacheSrcRect, cacheDstRect, paint);
					canvas.restore();
				}

				paint.setAlpha(alpha);
				// The owner is then drawn live on top, and the panel too unless this pass is
				// filling the cache.
				applyClip(canvas);
				if (!drawingCache) {
					drawDetailPanel(canvas, paint);
				}
			} else {
				canvas.drawBitmap(bmp, 0.0F, 0.0F, paint);
			}

		}
	}

	/**
	 * Puts back the text alpha and icon alpha saved by snapshotSizes, skipped on a length
	 * mismatch.
	 */
	private void restoreItemSizes(int[][] values) {
		ArrayList list = getItems();
		int size = list != null ? list.size() : 0;
		if (size >= 1 && values != null && values.length == size) {
			for (int i = 0; i < size; i++) {
				AppIconView item = (AppIconView) list.get(i);
				item.setTextAlpha(values[i][0]);
				item.setAlpha(values[i][1]);
			}
		}
	}

	/**
	 * Normal-mode touch handler. It ignores touches left of the first item page. It always returns
	 * false, so findTouchTargetAt also passes the event to the superclass, which scrolls the
	 * pages.
	 */
	private boolean handleListTouch(MotionEvent event, int localX, int localY) {
		int type = event.getAction();
		int scrollX = localX + getScrollOffset();
		int scrollY = localY + getScrollOffsetY();
		if (scrollX >= getPageOffset()) {
			if (type == MotionEvent.ACTION_DOWN) {
				gestureEnded = false;
				downX = scrollX;
				downY = scrollY;
				AppIconView item = hitTestItem(type, scrollX, scrollY, 0, 0);
				setFocusedItem(item);
				if (item != null) {
					postLongPress(PageHost.tapTimeout);
					invalidateFull();
				}
			} else if (type != MotionEvent.ACTION_UP && type != MotionEvent.ACTION_CANCEL) {
				// Moving past the touch slop cancels the long press and the press, so a page swipe
				// does not click.
				if (type == MotionEvent.ACTION_MOVE && focusedItem != null) {
					int t = ViewConfiguration.get(getHostContext()).getScaledTouchSlop();
					if (Math.abs(scrollX - downX) > t
							|| Math.abs(scrollY - downY) > t) {
						cancelGestures();
						updateFooterSize();
					}
				}
			} else {
				// An up that ends a gesture nothing else used up performs the click.
				if (focusedItem != null && !gestureEnded && type == MotionEvent.ACTION_UP) {
					cancelTouch();
				}
				gestureEnded = true;
				cancelGestures();
				// A cancel with no panel open clears the focus; an up only redraws.
				if (type == MotionEvent.ACTION_CANCEL) {
					if (detailPanel == null) {
						clearFocusedItem();
					}
				} else {
					invalidateFull();
				}
			}
		}
		return false;
	}

	/**
	 * Returns a list-size by 2 array of each item's text alpha and alpha, or null for an empty
	 * list.
	 */
	private int[][] snapshotSizes() {
		ArrayList list = getItems();
		int size = list != null ? list.size() : 0;
		if (size < 1) {
			return (int[][]) null;
		} else {
			int[] dim = new int[]{size, 2};
			int[][] snapshot = (int[][]) Array.newInstance(int.class, dim);
			for (int i = 0; i < size; i++) {
				AppIconView item = (AppIconView) list.get(i);
				snapshot[i][0] = item.getTextAlpha();
				snapshot[i][1] = item.getAlpha();
			}
			return snapshot;
		}
	}

	/**
	 * Steps every item's fade; the non-short-circuit | makes sure each item steps. Once none is
	 * still busy, flag 0x40 is cleared through stopAnimations.
	 */
	private void updateIdleState(long now) {
		boolean busy = false;
		for (AppIconView item : (ArrayList<AppIconView>) getItems()) {
			busy = item.stepFade() | busy;
		}
		if (!busy) {
			stopAnimations(64);
		}
	}

	/** 单独绘制焦点项目（拖拽中的项目或详情面板所属项目） */
	private void applyClip(Canvas canvas) {
		AppIconView focus = focusedItem;
		if (focus == null && detailPanel != null) {
			focus = detailPanel.getOwnerCard();
		}
		// Left out while drawing into the cache, so the bitmap never contains the moving item.
		if (focus != null && !focus.isDeleted() && focus.isVisible() && !drawingCache) {
			int cellW = itemWidth;
			int cellH = itemHeight;
			canvas.save();
			// A scaled item is shifted up and left by half its growth plus its draw offsets, and
			// the clip grows to match. Example: cell 100 at scale 1.2 gives (120 - 100) / 2 = 10
			// plus the x offset.
			if (focus.isScaled()) {
				float scale = focus.getScale();
				float fx = (cellW * scale - cellW) / 2.0F + focus.getDrawOffsetX();
				float fy = (cellH * scale - cellH) / 2.0F + focus.getDrawOffsetY();
				canvas.translate(focus.posX - fx, focus.posY - fy);
				canvas.clipRect(-fx, -fy, (cellW + fx + fx) * scale, cellH + fy + fy);
			} else {
				canvas.translate(focus.posX, focus.posY);
				if (focus.isScaled() == false) {
					canvas.clipRect(0, 0, cellW, cellH);
				} else {
					float scale = focus.getScale();
					float fx = (cellW * scale - cellW) / 2.0F + focus.getDrawOffsetX();
					float fy = (cellH * scale - cellH) / 2.0F + focus.getDrawOffsetY();
					canvas.clipRect(-fx, -fy, (cellW + fx + fx) * scale, cellH + fy + fy);
				}
			}
			focus.draw(canvas);
			canvas.restore();
		}
	}

	/**
	 * Draws the panel at its position, clipped from its shadow above to its content height. When
	 * it is expanded in edit mode, the owner overlay follows, shifted by the panel's scroll
	 * offsets.
	 */
	private void drawDetailPanel(Canvas canvas, Paint paint) {
		if (detailPanel != null) {
			CardStackView panel = detailPanel;
			int left = panel.getLeft();
			int top = panel.getTop();
			int scrollX = panel.getScrollOffset();
			int scrollY = panel.getOffsetX();

			canvas.save();
			canvas.translate(left, top);
			canvas.clipRect(0, -panel.getShadowHeight(), panel.getWidth(),
				panel.getContentHeight());
			panel.draw(canvas);
			canvas.restore();

			if (panel.isReversed() && panel.isEditable()) {
				canvas.save();
				canvas.translate(left
					- scrollX, top - scrollY);
				panel.drawOwnerOverlay(canvas);
				canvas.restore();
			}

		}
	}

	/**
	 * Strict bounds, so an x exactly on a page edge is outside. Example: width 720, page 1 accepts
	 * 720 < x < 1440.
	 */
	private boolean isInPage(int x) {
		int pageStart = getCurrentPage() * width;
		return x > pageStart && x < pageStart + width;
	}

	/**
	 * For flag 2, advances the spin of movable items at most once every more than 30 ms.
	 */
	private void refreshItemLayers(long now) {
		if (now - lastAnimTime > 30L) {
			for (AppIconView item : (ArrayList<AppIconView>) items) {
				if (item.isMovable()) {
					item.updateSpin();
				}
			}
			lastAnimTime = now;
		}
	}

	/**
	 * Centres a row of pageCount dots. Example: 3 pages, spacing 10, icon 12: 2 * 10 + 36 = 56
	 * wide, starting at (720 - 56) / 2 = 332.
	 */
	private void drawPageDots(Canvas canvas, Paint paint) {
		int count = pageCount;
		int totalWidth = Math.round((count - 1) * dotSpacing + iconWidth * count);
		float startX = Math.round((getWidth() - totalWidth) / 2);
		int baselineY = height - iconHeight - iconHeight / 2 - bottomInset;

		int alpha = paint.getAlpha();

		// With a panel open, the dots move down by the panel's remaining height, are skipped once
		// below the view, and fade with the panel.
		if (detailPanel != null) {
			int scrollPos = detailPanel.getContentHeight() - detailPanel.getDisplayOffset();
			if (scrollPos > 0) {
				baselineY += scrollPos;
				if (baselineY > height)
					return;
			}
			paint.setAlpha(detailPanel.getAlpha());
		}

		// Recycled icons are reloaded before drawing.
		if (focusIcon == null || focusIcon.isRecycled())
			focusIcon = ResourceUtils.getBitmap(R.drawable.theme_indicator_checked_fg_normal);
		if (dotIcon == null || dotIcon.isRecycled())
			dotIcon = ResourceUtils.getBitmap(R.drawable.theme_indicator_unchecked_fg_normal);

		for (int i = 0; i < count; i++) {
			Bitmap bmp = i == currentPage ? focusIcon : dotIcon;
			int cx = (int) ((dotSpacing + iconWidth) * i + startX);
			tempRect.set(cx, baselineY, bmp.getWidth() + cx,
				bmp.getHeight() + baselineY);
			if (!bmp.isRecycled())
				canvas.drawBitmap(bmp, null, tempRect, paint);
		}

		paint.setAlpha(alpha);
	}

	private boolean hasFlag(int flag) {
		return (pendingFlags & flag) != 0;
	}

	/**
	 * Steps position animations at most every 15 ms. The focused item is skipped unless a drop is
	 * pending, so the finger alone moves it while dragging, and it glides to its slot only after
	 * release.
	 */
	private void animateItems(long now) {
		if (now - lastPositionUpdate >= 15L) {
			lastPositionUpdate = now;
			AppIconView focus = focusedItem;
			ArrayList list = items;
			boolean pending = dragPending;
			for (AppIconView item : (ArrayList<AppIconView>) list) {
				if (item == focus && (item != focus || !pending)) {
					continue;
				}
				item.updateAnimation(now);
			}
		}
	}

	/**
	 * Saves the canvas point and runs pendingTouch after the tap timeout.
	 */
	private void postPendingTouch(int x, int y) {
		pendingTouch.x = x;
		pendingTouch.y = y;
		uiHandler.postDelayed(pendingTouch, PageHost.tapTimeout);
	}

	/**
	 * The long press fires at the system long-press timeout minus the time already spent waiting,
	 * so callers that waited tapTimeout fire at the usual moment.
	 */
	private void postLongPress(int elapsed) {
		if (longPressRunnable == null) {
			longPressRunnable = new SettleRunnable(this);
		}
		uiHandler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout() - elapsed);
	}

	/**
	 * Flag 2 is the edit-mode spin.
	 */
	boolean isGridFlagSet() {
		return hasFlag(2);
	}

	/**
	 * Computes the slot of every list index into itemPositions and places the items. Example with
	 * 20 per page and 4 columns: index 25 is on list page 1, column 1, row 1, so x = width +
	 * startX + cellW + 2 * gapX. Edit mode halves the row gap, and rows are centred between the
	 * margins.
	 */
	private void layoutItems(boolean detachFocused) {
		ArrayList list = items;
		if (list != null && list.size() >= 1 && rows != 0 && columns != 0) {
			boolean toolbarHidden = AppEngine.getInstance().getFullScreenController()
				.isFullScreen();
			int numCols = rows;
			int numRows = columns;
			int pageWidth = width;
			int pageHeight = height
				- (!toolbarHidden ? footerHeight : 0);
			int cellW = itemWidth;
			int cellH = itemHeight;
			int gapX = columnGap;
			int gapY;
			if (mode == 1) {
				gapY = rowGap / 2;
			} else {
				gapY = rowGap;
			}
			int pageSize = numRows * numCols;
			int total = list.size();

			int startY = getMarginTop();
			int footerH = getMarginBottom();
			int startX = getMarginLeft() + getPageOffset();
			int freeH = pageHeight - startY - footerH - numRows * cellH;
			int topBase = (freeH - (numRows - 1) * gapY) / 2 + startY;
			AppIconView focus = focusedItem;
			AppIconView dragItem = pageIndicator != null
				? pageIndicator.getFlyingItem()
				: null;
			if (focus == null && detailPanel != null) {
				focus = detailPanel.getOwnerCard();
			}

			// The array is rebuilt only when the item count changes.
			if (itemPositions == null || itemPositions.length != total) {
				int[] dim = new int[]{total, 2};
				itemPositions = (int[][]) Array.newInstance(int.class, dim);
			}
			// With a panel open, its height becomes the owner's row times one row pitch, the owner
			// is placed, and the current page switches to the owner's page (list page + 1).
			if (focus != null && detailPanel != null) {
				int len = getColumnOf(detailPanel.getOwnerCard().getItemIndex())
					* (this.itemHeight + rowGap);
				detailPanel.setContentHeight(len);
				detailPanel.setGap(this.columnGap, rowGap);
				detailPanel.postLongPress(topOffset);
				detailPanel.relayoutCards();
				int i = list.indexOf(focus);
				int focusCol = i % pageSize % numCols;
				int focusRow = i % pageSize / numCols;
				focus.setPosition((focusCol + 1) * gapX
					+ (i / pageSize * pageWidth + startX + cellW * focusCol),
					focusRow * (cellH + gapY) + topBase);
				focus.offsetPosition(0, getDetailOffset(focus));
				int page = i / pageSize + 1;
				if (page != getCurrentPage()) {
					setCurrentPage(page, false);
				}
				detailPanel.relayoutCards();
			}

			for (int i = 0; i < total; i++) {
				int col = i % pageSize % numCols;
				int row = i % pageSize / numCols;
				int itemX = i / pageSize * pageWidth
					+ startX + cellW * col
					+ (col + 1) * gapX;
				int itemY = row * gapY + (cellH
					* row + topBase);
				itemPositions[i][0] = itemX;
				itemPositions[i][1] = itemY;
				AppIconView item = (AppIconView) list.get(i);
				if (item != null) {
					item.setItemIndex(i);
					// Hover is cleared everywhere except on the item flying in the edit bar.
					if (item != dragItem)
						item.setHovered(false);
					if (focus == item) {
						// detachFocused snaps the focused item like any other. Otherwise it
						// animates to its slot, then to the slot plus the detail offset.
						if (detachFocused) {
							item.setPosition(itemX, itemY);
							item.offsetPosition(0, getDetailOffset(item));
							item.saveOrigin();
						} else {
							item.animateTo(itemX, itemY, 0);
							item.animateTo(itemX, itemY
								+ getDetailOffset(item),
								0);
						}
					} else {
						item.setPosition(itemX, itemY);
						item.offsetPosition(0, getDetailOffset(item));
						item.saveOrigin();
					}
				}
			}
		}
	}

	/**
	 * Removes the delayed pending-touch task.
	 */
	private void cancelEdgeScrollRunnable() {
		uiHandler.removeCallbacks(pendingTouch);
	}

	/**
	 * Starts the panel reveal when flag 32 is not yet set and a panel with an owner exists,
	 * replacing messages 3 and 4 with message 4 after 1 s. Returning true lets flag 32 be
	 * recorded.
	 */
	private boolean startDetailDrag() {
		if (!isDetailFlagSet() && detailPanel != null
				&& detailPanel.getOwnerCard() != null) {
			detailPanel.startReveal();
			uiHandler.removeMessages(3);
			uiHandler.removeMessages(4);
			uiHandler.sendEmptyMessageDelayed(4, 1000L);
			return true;
		}
		return false;
	}

	/** 当任意项目仍在播放动画时，返回 true。 */
	private boolean anyItemAnimating() {
		// An exception during iteration, such as a ConcurrentModificationException, is printed and
		// the result found so far is returned.
		ArrayList list = getItems();
		boolean any = false;
		if (list != null && list.size() >= 1) {
			try {
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					AppIconView item = (AppIconView) iterator.next();
					if (item.isFadingIn()) {
						any = true;
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return any;
	}

	/** 当任意项目仍在执行待完成工作时，返回 true。 */
	private boolean anyItemBusy() {
		// Flag 0x40 stays on while any item reports loading.
		boolean any = false;
		ArrayList list = getItems();
		for (AppIconView item : (ArrayList<AppIconView>) list) {
			if (item.isLoading()) {
				any = true;
				break;
			}
		}
		return any;
	}

	/** 拖拽停留在页面左侧时，延迟 500ms 向左翻页。 */
	public void scrollLeftEdge() {
		// Only while settled and not on the first item page; marking the view unsettled stops
		// repeated moves from posting again.
		if (settled && getCurrentPage() != 1) {
			uiHandler.removeCallbacks(edgeScrollRunnable);
			edgeScrollRunnable.scrollStep = -15;
			uiHandler.postDelayed(edgeScrollRunnable, 500L);
			markUnsettled();
		}
	}

	/** 拖拽停留在页面右侧时，延迟 500ms 向右翻页。 */
	public void scrollRightEdge() {
		// The last item page is pageCount, because container page 0 is the leading page.
		if (settled && getCurrentPage() != pageCount
				+ 1 - 1) {
			uiHandler.removeCallbacks(edgeScrollRunnable);
			edgeScrollRunnable.scrollStep = 15;
			uiHandler.postDelayed(edgeScrollRunnable, 500L);
			markUnsettled();
		}
	}

	/** 取消延后执行的边缘翻页。 */
	public void cancelEdgeScroll() {
		// Edge scrolls mark the view unsettled when posted, so this cannot remove one that is
		// already queued.
		if (settled)
			uiHandler.removeCallbacks(edgeScrollRunnable);
	}

	/** 在后台线程启动动画循环 */
	@Override
	public void startAnimationLoop() {
		// A restart cancels the pending close task from the previous stop.
		uiHandler.removeCallbacks(settleRunnable);
		if (!layoutPending && items != null && items.size() >= 1) {
			if (workerThread == null) {
				workerThread = new HandlerThread("HomeHandlerThread");
			}
			try {
				workerThread.start();
			} catch (Exception e) {
				// 线程已启动时 start() 会抛出异常
			}
			if (workerHandler == null) {
				workerHandler = new Handler(workerThread.getLooper());
			}
			// The flag is set before posting, so repeated calls do not post a second loop task.
			layoutPending = true;
			if (layoutRunnable == null) {
				layoutRunnable = new AnimTicker(this);
			}
			workerHandler.removeCallbacks(layoutRunnable);
			workerHandler.post(layoutRunnable);
		}
	}

	/** 停止动画循环，10 秒后执行 settleRunnable */
	@Override
	public void stopAnimationLoop() {
		// Leaving the loop snaps every item to its final slot, then queues the close task after 10
		// s.
		if (layoutPending) {
			layoutPending = false;
			layoutItems(true);
			invalidateFull();
			if (settleRunnable == null)
				settleRunnable = new CloseRunnable(this);
			uiHandler.removeCallbacks(settleRunnable);
			uiHandler.postDelayed(settleRunnable, 10000L);
		}
	}

	/**
	 * Applies the same alpha rules as updateDetailPanel without moving any item.
	 */
	protected void applyDetailAlphas() {
		CardStackView panel = getDetailPanel();
		if (panel != null) {
			ArrayList list = getItems();
			AppIconView focus = focusedItem != null
				? focusedItem
				: panel.getOwnerCard();
			int anchorY = panel.getAlpha();
			int revealY = panel.getTitleAlpha();
			int n = list != null ? list.size() : 0;
			for (int i = 0; i < n; i++) {
				AppIconView item = (AppIconView) list.get(i);
				if (item != focus) {
					item.setAlpha(anchorY);
					item.setTextAlpha(anchorY);
				} else if (panel.isReversed()) {
					item.setAlpha(revealY);
				} else {
					item.setAlpha(0);
				}
			}
		}
	}

	/**
	 * Ends flag 4: every item's scale is reset and the panel's own flag 4 is stopped.
	 */
	protected void refreshDetail() {
		ArrayList list = getItems();
		if (list != null && list.size() >= 1) {
			for (AppIconView item : (ArrayList<AppIconView>) list)
				if (item != null)
					item.resetScale();

			if (detailPanel != null)
				detailPanel.stopAnimations(4);
		}
	}

	/**
	 * Subclasses override it to change the cell width used by initView.
	 */
	protected int getDefaultItemWidth() {
		return ResourceUtils.getDimen(R.dimen.card_flow_view_dimen);
	}

	public Context getHostContext() {
		return hostContext;
	}

	/** 获取详情面板（不存在时为 null）。 */
	public CardStackView getDetailPanel() {
		return detailPanel;
	}

	/**
	 * Returns the menu of the item with a menu whose index equals type, else the open panel, which
	 * may be null. It returns null when there are no items.
	 */
	public CardStackView findPanelByType(int type) {
		ArrayList list = getItems();
		if (list != null && list.size() >= 1) {
			for (AppIconView item : (ArrayList<AppIconView>) list) {
				if (item.hasMenu() && item.getIndex() == type) {
					return item.getMenu();
				}
			}
			return detailPanel;
		}
		return null;
	}

	/** 获取当前按下的项目（无选中项时为 null）。 */
	public AppIconView getFocusedItem() {
		return focusedItem;
	}

	/**
	 * A down outside the view leaves edit mode and returns null. While flag 32 runs, the event is
	 * not handled but this view stays the target.
	 */
	@Override
	public UiComponent findTouchTargetAt(MotionEvent event, int localX, int localY) {
		UiComponent result = this;
		CardFlowView handler = null;
		int action = event.getAction();
		if (!contains(localX, localY) && action == MotionEvent.ACTION_DOWN) {
			if (isEditable()) {
				onBackPressed();
			}
			result = null;
		} else if (!isDetailFlagSet()) {
			int cx = -left + localX;
			int cy = -top + localY;
			// 详情面板打开时，所有触摸都交给它处理
			if (detailPanel != null) {
				// With a panel open, touches inside it go to it in panel coordinates; an up
				// outside closes it with animation. Either way this view stays the target.
				if (!detailPanel.containsPoint(getScrollOffset() + cx, getScrollOffsetY() + cy)
						&& !detailPanel.isTouching()) {
					if (action == MotionEvent.ACTION_UP && !detailPanel.isTouching()) {
						closeDetail(true);
					}
				} else {
					int relX = getScrollOffset() + cx - detailPanel.getLeft();
					int relY = getScrollOffsetY() + cy - detailPanel.getTop();
					detailPanel.findTouchTargetAt(event, relX, relY);
				}
				handler = this;
			}
			if (handler != null) {
				// Edit mode keeps this view as target; normal mode also lets the superclass handle
				// the event.
				result = handler;
			} else if (mode == 1 ? !handleGridTouch(event, cx, cy)
					: mode == 0 ? !handleListTouch(event, cx, cy) : true) {
				result = super.findTouchTargetAt(event, localX, localY);
			}
		}
		return result;
	}

	@Override
	public boolean isFullScreen() {
		return AppEngine.getInstance().getFullScreenController().isFullScreen();
	}

	/** Top of this view on the screen: the grids it hosts add their own top to it. */
	public int getContentWidth() {
		return getAbsoluteY();
	}

	/**
	 * Returns the control host.
	 */
	public ControlHost getTitleBar() {
		return getControlHost();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public ArrayList getItems() {
		return items;
	}

	/**
	 * 子类会覆盖此方法以创建自己的项目列表；返回 null 表示尚无项目。
	 */
	protected ArrayList createItems(Context context, int pageSize) {
		return null;
	}

	/**
	 * Flag 1 is finished first so the list order is final. extraRows uses the previous pageCount,
	 * because updatePageCount runs only after the items are placed. If a cache exists, message 5
	 * is sent.
	 */
	@Override
	public void layoutChildren() {
		if (isUpdateFlagSet()) {
			stopAnimations(1);
		}
		layoutGrid();
		extraRows = layoutExtraRows(pageCount);
		layoutItems(true);
		applyDetailAlphas();
		updatePageCount();
		updateChildren();
		updateBottomInset();
		if (pageIndicator != null) {
			pageIndicator.setSize(getWidth(), headerHeight);
		}
		if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
			uiHandler.removeMessages(5);
			uiHandler.sendEmptyMessage(5);
		}
	}

	/**
	 * Steps every item's scale, for flag 8.
	 */
	public void tickItemsAnim(long now) {
		for (AppIconView item : (ArrayList<AppIconView>) getItems()) {
			item.stepScale();
		}
	}

	@Override
	protected void drawContent(Canvas canvas) {
		// The bottom inset is clipped off and the canvas shifted by the scroll offset; the cache
		// is used only when one exists and this pass is not filling it.
		int left = getScrollOffset();
		canvas.save();
		if (bottomInset > 0) {
			canvas.clipRect(0, 0, width, height
				- bottomInset);
		}
		canvas.translate(-left, 0.0F);
		if (!drawingCache && cacheBitmap != null
				&& !cacheBitmap.isRecycled()) {
			drawCachedPage(canvas, paint);
		} else {
			drawItems(canvas, paint);
		}

		canvas.restore();
	}

	/**
	 * 实时绘制与当前视口重叠的项目；焦点项目由 applyClip() 在最后单独绘制。
	 */
	protected void drawItems(Canvas canvas, Paint paint) {
		if (items != null && items.size() >= 1) {
			ArrayList list = items;
			int cellW = itemWidth;
			int cellH = itemHeight;
			if (useDrawFilter)
				canvas.setDrawFilter(drawFilter);
			boolean caching = isDrawingCache();
			boolean applySwipe = isGridFlagSet();
			int scrollX = getScrollOffset();
			int scrollY = getScrollOffsetY();
			int pageW = getWidth();
			int pageH = getContentHeight();
			int saveCount = canvas.save();
			// Clips to the visible page horizontally and to the margins vertically; items wholly
			// outside the viewport are skipped.
			canvas.clipRect(scrollX, marginTop, width
				+ scrollX, height - marginBottom);
			AppIconView dragged = focusedItem != null
				? focusedItem
				: detailPanel != null
					? detailPanel.getOwnerCard()
					: null;
			for (AppIconView item : (ArrayList<AppIconView>) list) {
				if (item != null && item != dragged && !item.isDeleted()
						&& item.isVisible()
						&& item.posX + item.width >= scrollX
						&& item.posX <= scrollX + pageW
						&& item.posY + item.height >= scrollY
						&& item.posY <= scrollY + pageH) {
					canvas.save();
					// Scaled items are shifted by their draw offsets and, while spinning, by their
					// frame offset; during a cache render they draw unscaled.
					if (item.isScaled() && !caching) {
						int hw = item.getDrawOffsetX();
						int hh = item.getDrawOffsetY();
						float cx = 0.0F;
						float cy = 0.0F;
						if (applySwipe && item.isMovable()) {
							float[] swipePos = item.getFrameOffset();
							cx = swipePos[0];
							cy = swipePos[1];
						}
						canvas.translate(cx + (item.posX - hw),
							cy + (item.posY - hh));
						canvas.clipRect(0, -hh, hw + (cellW + hw), hh + cellH);
					} else {
						canvas.translate(item.posX, item.posY);
						// A badge sticks out above and right of the cell, so the clip is widened
						// to keep it.
						if (item.hasBadge()) {
							int hw = item.getDrawOffsetX();
							canvas.clipRect(0, -item.getDrawOffsetY(), hw + cellW, cellH);
						} else {
							canvas.clipRect(0, 0, cellW, cellH);
						}
					}
					item.draw(canvas);
					canvas.restore();
				}
			}

			canvas.restoreToCount(saveCount);
			applyClip(canvas);
			if (!caching)
				drawDetailPanel(canvas, paint);
		}
	}

	public void setScrollListener(Listener scrollListener) {
		listener = scrollListener;
	}

	/**
	 * Releases the item, clears its data and hides it; applyPendingMoves calls it for each deleted
	 * item.
	 */
	protected void releaseItem(AppIconView item) {
		if (item != null) {
			item.release();
			item.setItem(null, false, false);
			item.setVisible(false);
		}
	}

	/**
	 * Hook for subclasses to save a committed move from the stored index to the new one.
	 */
	protected void onItemMoved(AppIconView item, int from, int to) {
	}

	@Override
	public void setControlHost(ControlHost host) {
		// Each item's menu panel gets the same host.
		super.setControlHost(host);
		ArrayList list = getItems();
		if (list != null && list.size() > 0) {
			for (AppIconView item : (ArrayList<AppIconView>) list) {
				if (item.hasMenu()) {
					CardStackView panel = item.getMenu();
					if (panel != null) {
						panel.setControlHost(host);
					}
				}
			}
		}
	}

	/**
	 * Replaces the list; nothing is laid out again until layoutChildren runs.
	 */
	public void setItems(ArrayList list) {
		items = list;
	}

	/**
	 * Redraws only when the setting changes.
	 */
	public void setDrawFilterEnabled(boolean enabled) {
		if (useDrawFilter != enabled) {
			useDrawFilter = enabled;
			invalidateFull();
		}
	}

	/** 当详情面板处于展开状态时返回 true。 */
	public boolean isDetailExpanded() {
		return detailPanel != null && detailPanel.isReversed();
	}

	/** 设置动画标志位，需要时启动动画循环 */
	@Override
	public boolean startAnimations(int flags) {
		boolean scrolled = false;
		boolean handled;

		// Flag 1 performs the reorder at once; flag 2 starts spin only if not already on and no
		// panel is open.
		if ((flags & 1) == 1) {
			handleFocusChange();
			handled = true;
		} else {
			handled = false;
		}
		if ((flags & 2) == 2 && !isGridFlagSet() && detailPanel == null) {
			startItemAnimations();
			handled = true;
		}
		// Flag 4 starts the fade only if it is not already running.
		if ((flags & 4) == 4) {
			if ((pendingFlags & 4) == 0)
				startRefresh();
			handled = true;
		}
		if ((flags & 8) == 8) {
			handled = true;
		}
		// Flag 32 marks busy items dirty and counts as handled only if the detail reveal started.
		if ((flags & 0x20) == 32) {
			if (anyItemBusy())
				notifyItemsChanged();
			if (startDetailDrag())
				handled = true;
		}

		// All given bits are recorded when any flag was handled or 0x40 was requested. Example:
		// startAnimations(2) with a panel open records nothing and returns false.
		if ((flags & 0x40) == 64 || handled) {
			pendingFlags |= flags;
			if (!layoutPending)
				startAnimationLoop();
			scrolled = true;
		}
		return scrolled;
	}

	/**
	 * Shifts the items between oldIndex and targetIndex one step, then moves the item itself,
	 * returning whether any move happened. Example: old 2, target 5, all movable: 5 goes to 4, 4
	 * to 3, 3 to 2, then the item to 5. Each shifted item waits a delay that grows by 30 ms per
	 * item near the item's row.
	 */
	protected boolean moveItem(int oldIndex, int targetIndex) {
		boolean moved;
		// An unmovable focused item just goes back to its own slot.
		if (focusedItem != null && focusedItem.getItemIndex() == oldIndex
				&& !focusedItem.isMovable()) {
			moved = moveItemTo(oldIndex, oldIndex, 0);
		} else if (oldIndex != targetIndex && oldIndex != -1 && targetIndex != -1) {
			ArrayList list = items;
			int size = list == null ? 0 : list.size();
			if (size != 0 && oldIndex >= 0
					&& oldIndex <= size - 1
					&& targetIndex >= 0
					&& targetIndex <= size - 1) {
				needsReorder = true;
				AppIconView item = (AppIconView) list.get(oldIndex);
				// A deleted item is passed over all items, movable or not; otherwise unmovable
				// items keep their slots and are skipped.
				boolean dragged = item.isDeleted();
				int shift = 0;
				int pageSize = getPageSize();
				int nRows = rows;
				int cc = oldIndex / pageSize;
				int rc = oldIndex % pageSize / nRows;
				if (oldIndex > targetIndex) {
					moved = false;
					for (int i = targetIndex; i < oldIndex; i++) {
						if (dragged || ((AppIconView) list.get(i)).isMovable()) {
							int target = i + 1;
							if (!dragged) {
								for (; target <= oldIndex && !((AppIconView) list.get(target)).isMovable(); target++) {
								}
							}
							if (target > oldIndex)
								break;

							moved |= moveItemTo(i, target, shift);
							int np = i / pageSize;
							int nrow = target % pageSize / nRows;
							if (np == cc && (nrow == rc || nrow == rc - 1)) {
								shift += 30;
							}
						}
					}
				} else {
					// For a hidden item, the items from oldIndex that stay on its page and in its
					// row or the next get a total delay of 30 ms each, which then counts down by
					// 30 ms per item.
					boolean hiddenItem = !(item.isVisible() && !item.isDeleted());
					int offsetTarget = -1;
					int step;
					if (hiddenItem) {
						shift = 0;
						int lastMatch = -1;
						offsetTarget = oldIndex;
						// 统计从原位置起连续位于同一页、同一行或下一行的项目
						while (true) {
							if (offsetTarget <= targetIndex) {
								int nc = offsetTarget / pageSize;
								int nr = offsetTarget % pageSize / nRows;
								if (nc == cc && (nr == rc || nr == rc + 1)) {
									shift += 30;
									lastMatch = offsetTarget;
									offsetTarget++;
									continue;
								}
							} else {
								offsetTarget = lastMatch;
							}
							step = -30;
							break;
						}
					} else {
						step = 30;
					}

					int tc = targetIndex / pageSize;
					int tr = targetIndex % pageSize / nRows;
					moved = false;
					for (int i = targetIndex; i > oldIndex; i--) {
						if (dragged || ((AppIconView) list.get(i)).isMovable()) {
							int target = i - 1;
							if (!dragged) {
								for (; target >= oldIndex && !((AppIconView) list.get(target)).isMovable(); target--) {
								}
							}
							if (target < oldIndex)
								break;

							moved |= moveItemTo(i, target, shift);
							int nc = target / pageSize;
							int nr = target % pageSize / nRows;
							if (hiddenItem) {
								if (i < offsetTarget)
									shift += step;
							} else if (nc == tc
									&& (nr == tr || nr == tr - 1)) {
								shift += step;
							}
						}
					}
				}
				// The item itself animates straight to the target slot, then subclasses hear of
				// the change.
				item.animateTo(itemPositions[targetIndex][0],
						itemPositions[targetIndex][1], 0);
				item.moveToIndex(targetIndex);
				onItemSwapped(oldIndex, targetIndex);
			} else {
				moved = false;
			}
		} else {
			// With equal or -1 indexes, the focused item returns to its own slot.
			moved = focusedItem != null
					? moveItemTo(focusedItem.getItemIndex(), focusedItem.getItemIndex(), 0)
					: false;
		}
		return moved;
	}

	/**
	 * Stops the item's spin, animates it to the destination slot after delay ms and records the
	 * new index. Returns false for indexes out of range.
	 */
	protected boolean moveItemTo(int srcIndex, int dstIndex, int delay) {
		ArrayList list = items;
		boolean moved = false;
		if (list != null
			&& list.size() >= 1
			&& srcIndex >= 0
			&& srcIndex <= list.size()
				- 1
			&& dstIndex >= 0
			&& dstIndex <= list.size()
				- 1) {
			int x = itemPositions[dstIndex][0];
			int y = itemPositions[dstIndex][1];
			AppIconView item = (AppIconView) list.get(srcIndex);
			item.stopSpin();
			item.animateTo(x, y, delay);
			item.moveToIndex(dstIndex);
			moved = true;
		}
		return moved;
	}

	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		// In edit mode Menu and Back leave edit mode and are consumed; every other key goes to the
		// superclass.
		if ((keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_BACK)
				|| mode != 1) {
			handled = super.dispatchKeyDown(keyCode, event);
		} else {
			onBackPressed();
		}

		return handled;
	}

	@Override
	protected boolean drawChildren(Canvas canvas, Rect clipRect, boolean forceRedraw) {
		// Dots are drawn after the children so they stay on top.
		boolean ret = super.drawChildren(canvas, clipRect, forceRedraw);
		drawPageDots(canvas, paint);
		return ret;
	}

	protected int getDefaultItemHeight() {
		return ResourceUtils.getDimen(R.dimen.card_flow_view_dimen_2);
	}

	@Override
	public void onIndexChanged(int index) {
		super.onIndexChanged(index);
		if (focusedItem != null) {
			// Keeps the focused item's y and sets x to its offset within a page minus the given
			// index.
			int x = focusedItem.posX % width - index;
			int y = focusedItem.posY;
			focusedItem.setPosition(x, y);
		}
	}

	protected void deleteItem(AppIconView item) {
		// Nothing is deleted while flag 1 runs, or for unmovable items or items without data.
		if (!isUpdateFlagSet()
				&& item != null
				&& item.isMovable()
				&& item.getItem() != null) {
			if (item.getItem().getType() == 1) {
				SnapshotManager snapshotMgr
					= AppEngine.getInstance().getSnapshotManager();
				String key = item.getItem().getPackageName();
				// An installed plugin item without a package check is uninstalled instead: it is
				// marked loading and stays in the list.
				if (snapshotMgr.isPluginInstalled(key) && !snapshotMgr.hasPackageCheck(key)) {
					item.setLoading(true);
					snapshotMgr.uninstallPlugin(key);
					return;
				}
			}
			// The item is marked deleted and targeted at the last index; message 1 then moves it
			// to the end.
			item.setDeleted(true);
			needsReorder = true;
			setFocusedItem(item);
			setScrollTarget(items.size() - 1);
			notifyPreviousItemLeft();
		}
	}

	@Override
	public void onFocusLost(UiComponent sub) {
		super.onFocusLost(sub);
	}

	public void setDesktopMode(boolean desktop) {
		// Turning it on in edit mode starts the spin at once.
		if (reorderEnabled != desktop) {
			reorderEnabled = desktop;
			if (desktop && mode == 1) {
				startAnimations(2);
			}
			invalidateFull();
		}
	}

	/**
	 * 普通模式且没有详情面板时移除编辑栏并返回 true；
	 * 有详情面板时为顶部留出编辑栏高度。
	 */
	public boolean applyLayoutChange() {
		boolean invalidate;
		// Without edit mode or a panel, the header margin and the edit bar are removed.
		if (!isEditable() && detailPanel == null) {
			AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
				.dismissMenu();
			setMargins(0, 0, 0, 0);
			if (pageIndicator != null) {
				pageIndicator.release();
				pageIndicator = null;
			}
			invalidate = true;
		} else {
			invalidate = false;
		}
		// With a panel open, the header margin is kept for the panel layout.
		if (detailPanel != null) {
			AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
				.dismissMenu();
			setMargins(0, headerHeight, 0, 0);
		}
		return invalidate;
	}

	/** 清除动画标志位，全部完成时停止动画循环 */
	@Override
	public boolean stopAnimations(int flags) {
		boolean scrolled = false;
		boolean handled;

		// Flag 1 finishes the reorder, flag 2 stops spin, flag 4 ends the panel refresh.
		if ((flags & 1) == 1) {
			relayoutAll();
			handled = true;
		} else {
			handled = false;
		}
		if ((flags & 2) == 2) {
			pauseItemAnimations();
			handled = true;
		}
		if ((flags & 4) == 4) {
			refreshDetail();
			handled = true;
		}
		// Flag 8 clears only once no item is still fading in.
		if ((flags & 8) == 8 && !anyItemAnimating()) {
			handled = true;
		}
		// Flag 32 closes the panel without animation and, outside full screen, shows the toolbar
		// again.
		if ((flags & 0x20) == 32) {
			isShown = false;
			exitDetail(false);
			if (!AppEngine.getInstance().getFullScreenController().isFullScreen()) {
				AppEngine.getInstance().getFullScreenController().showToolbar();
				AppEngine.getInstance().getFullScreenController().refreshToolbar();
			}
			handled = true;
		}
		// && binds first, so this means (0x40 requested and no item busy) or handled. The bits are
		// then cleared, and the loop stops only when the low byte is empty and the panel is not
		// animating.
		if ((flags & 0x40) == 64 && !anyItemBusy() || handled) {
			if (detailPanel != null)
				scrolled = detailPanel.isAnimating();
			pendingFlags &= ~flags;
			if ((0xFF & pendingFlags) == 0 && !scrolled)
				stopAnimationLoop();
			scrolled = true;
		}
		return scrolled;
	}

	@Override
	public int getScrollOffset() {
		// Negated scrollX, so canvas x equals local x plus this value.
		return -getScrollX();
	}

	@Override
	public void setVisible(boolean shown) {
		super.setVisible(shown);
		if (getItems() == null) {
		}
	}

	/**
	 * Records the new page and reports it with the one before.
	 */
	public void onScrollFinished() {
		int previous = lastPage;
		lastPage = getCurrentPage();
		onPageIndexChanged(lastPage, previous);
	}

	/**
	 * Animated turn; the view stays unsettled until it is released again.
	 */
	public void scrollToPage(int page) {
		super.goToPage(page);
		markUnsettled();
	}

	public void setFocusedItem(AppIconView item) {
		// The previous item is released and its origin saved before the new one takes over.
		if (focusedItem != null && focusedItem != item) {
			focusedItem.release();
			focusedItem.saveOrigin();
		}
		isShown = true;
		focusedItem = item;
		focusedIndex = item != null ? item.getItemIndex() : -1;
		if (item != null) {
			// In edit mode an item is picked up (state PICKED, edit bar state 1) only after a long
			// press on a non-empty item; normal mode only presses it.
			if (mode == 1) {
				if (!item.isEmpty() && longPressTriggered) {
					item.saveOrigin();
					item.setState(AppIconView.STATE_PICKED);
					if (pageIndicator != null && !item.isDeleted() && !item.hasMenu()) {
						pageIndicator.switchState(1);
					}
				}
			} else {
				item.press();
			}
		}
	}

	/**
	 * An animated close renders the cache first, then runs flag 32. Without animation, a running
	 * flag 32 is stopped, or the panel is removed at once. In full screen the toolbar is shown
	 * again.
	 */
	public void closeDetail(boolean animate) {
		if (detailPanel != null) {
			detailPanel.setReversed(false);
			if (animate) {
				renderCache();
				detailPanel.resetAnimationValues();
				detailPanel.setTitleVisible(!isEditable());
				startAnimations(32);
			} else if (isDetailFlagSet()) {
				stopAnimations(32);
			} else {
				exitDetail(true);
			}
			if (AppEngine.getInstance().getFullScreenController().isFullScreen()) {
				FullScreenController toolbar = AppEngine.getInstance().getFullScreenController();
				toolbar.setToolbarVisible(true);
				toolbar.refreshToolbar();
			}
		}
	}

	/**
	 * Performs the tap: a menu item opens its panel; in normal mode the item is clicked and
	 * released, unless its URL equals the literal checked here. The gesture always ends.
	 */
	public boolean cancelTouch() {
		if (focusedItem != null && !gestureEnded) {
			if (focusedItem.hasMenu()) {
				openDetail();
			} else if (mode == 0) {
				focusedItem.onClick();
				if (focusedItem.getItem() == null
						|| !"qb://ext/qrcode".equals(focusedItem.getItem().getUrl())) {
					focusedItem.release();
				}
				focusedItem = null;
				invalidateFull();
			}
		}
		gestureEnded = true;
		cancelGestures();
		return true;
	}

	/**
	 * No vertical scrolling; every y is local.
	 */
	public int getScrollOffsetY() {
		return 0;
	}

	/**
	 * Turns the page without animation, then queues the resume and reports the change.
	 */
	public void snapToPage(int page) {
		super.scrollToPageInstant(page);
		postResume();
		int previous = lastPage;
		lastPage = getCurrentPage();
		onPageIndexChanged(lastPage, previous);
		invalidateFull();
	}

	/**
	 * Hook called after moveItem places an item at its new index.
	 */
	protected void onItemSwapped(int from, int to) {
	}

	/**
	 * Creates the list on first use; nothing is laid out until layoutChildren runs.
	 */
	public void addItem(AppIconView item) {
		if (items == null) {
			items = new ArrayList<>();
		}
		items.add(item);
	}

	/** 长按：满足条件时进入编辑模式并拾起按下的项目 */
	public boolean onLongPress() {
		// Ignored in edit mode.
		if (!isEditable()) {
			HostController host = AppEngine.getInstance().getPageManager()
				.getPageView().getCurrentTab();
			BrowserCore core;
			if (host != null) {
				core = host.getBrowserCore();
			} else {
				core = null;
			}
			// Edit mode starts only with a tab whose core reports loading, a focused item with
			// data, normal mode and a nonzero page mode.
			if (core != null && core.isLoadingPage() && focusedItem != null
					&& focusedItem.getItem() != null) {
				if (mode == 0 && focusedItem != null && focusedItem.getItem() != null
						&& host.getPageMode() != 0) {
					focusedItem.release();
					enterEditMode();
					// longPressTriggered is set before setFocusedItem, so the item is picked up
					// for dragging.
					longPressTriggered = true;
					setFocusedItem(focusedItem);
					EngineManager.getInstance().getStatCollector().countBehavior(175);
				}
				// gestureEnded stops the following up from clicking.
				gestureEnded = true;
			} else {
				// Otherwise the press is just released.
				if (focusedItem != null) {
					focusedItem.release();
					invalidateFull();
				}
				gestureEnded = true;
			}
		}
		return true;
	}

	@Override
	public int getPageCount() {
		// The count lives on the superclass and includes extra pages.
		return super.pageCount;
	}

	public void setPageCount(int count) {
		super.pageCount = count;
	}

	/**
	 * Posts dispatchRunnable for every change; the indexes themselves are not used here.
	 */
	protected void onPageIndexChanged(int current, int previous) {
		uiHandler.post(dispatchRunnable);
	}

	/**
	 * Hook for subclasses when an item is dropped on a flying edit-bar item.
	 */
	protected void addShortcut(AppIconView item) {
	}

	protected void exitDetail(boolean animate) {
		// Runs only when asked to animate or while flag 32 is set, and locks on the panel object.
		if (this.detailPanel != null && (animate || isDetailFlagSet())) {
			synchronized (this.detailPanel) {
				CardStackView panel = this.detailPanel;
				panel.onBackPressed();
				panel.cancelLongPress();
				panel.resetScrollbarAlpha();
				// A collapsed panel is detached and dropped, the grid is snapped back, alpha and
				// cache are reset, and edit-mode icons and spin come back.
				if (!panel.isReversed()) {
					panel.detach();
					panel.setVisible(false);
					this.detailPanel = null;
					layoutItems(true);
					resetItemAlpha();
					recycleCache();
					resetAllItems();
					resetFocusedScale();
					if (isEditable()) {
						enableAllItems();
						if (reorderEnabled) {
							startAnimations(2);
						}
					}
					finishLayout();
					onLayoutChanged();
				} else {
					// A panel still expanded drops its caches, leaves panel edit mode and starts
					// its reveal again.
					recycleCache();
					panel.recycleAnimCache();
					if (isEditable()) {
						panel.enterEditMode(false);
					}
					panel.startReveal();
				}
			}
		}
	}

	/**
	 * False while the panel animates. Otherwise true on an exact page boundary, or when not
	 * scrolling. Example: width 720, offset 360 snaps only once scrolling stops.
	 */
	public boolean shouldSnap() {
		boolean snap = true;
		if (detailPanel != null ? detailPanel.isAnimating() : false) {
			snap = false;
		} else {
			int offset = getScrollOffset();
			if (offset != 0 && offset % width != 0) {
				snap = !super.isScrolling();
			}
		}
		return snap;
	}

	public int getItemCount() {
		// Counts every item, hidden or deleted ones included.
		return items == null ? 0 : items.size();
	}

	public void initLastItem() {
		// The last item loses its data and is shown only when the snapshot manager is full; every
		// menu panel refreshes.
		if (items != null && items.size() >= 1) {
			lastItem = (AppIconView) items.get(items.size() - 1);
			lastItem.setItem(null, false, false);
			hasMore = AppEngine.getInstance().getSnapshotManager().isFull() == false;
			showLastItem();
			for (AppIconView item : (ArrayList<AppIconView>) items) {
				if (item.getMenu() != null) {
					item.getMenu().updateRefreshState();
				}
			}
		}
	}

	public void setScrollTarget(int index) {
		// Read by handleFocusChange as the reorder destination.
		scrollTargetIndex = index;
	}

	@Override
	public boolean isEditable() {
		return mode == 1;
	}

	@Override
	public void onSkinChanged(int flags) {
		super.onSkinChanged(flags);
		// Dot icons and their size are reloaded, then each item, its panel and the edit bar.
		focusIcon = ResourceUtils.getBitmap(R.drawable.theme_indicator_checked_fg_normal);
		dotIcon = ResourceUtils.getBitmap(R.drawable.theme_indicator_unchecked_fg_normal);
		iconWidth = focusIcon.getWidth();
		iconHeight = focusIcon.getHeight();
		if (items != null) {
			for (AppIconView item : (ArrayList<AppIconView>) items) {
				if (item != null) {
					item.reloadResources(flags);
					CardStackView panel = item.getMenu();
					if (panel != null) {
						panel.onSkinChanged(flags);
					}
				}
			}
		}
		if (pageIndicator != null) {
			pageIndicator.refreshBuffer(true);
		}
	}

	/**
	 * Zero before layoutGrid or when nothing fits.
	 */
	public int getPageSize() {
		return columns * rows;
	}

	public void openDetail() {
		boolean showTitle = true;
		System.currentTimeMillis();
		// The menu is created lazily if the item has none yet.
		if (focusedItem != null && focusedItem.hasMenu()) {
			detailPanel = focusedItem.getMenu();
			if (detailPanel == null) {
				focusedItem.createMenu();
			}
			detailPanel = focusedItem.getMenu();
			if (detailPanel != null) {
				detailPanel.setControlHost(getControlHost());
				if (detailPanel.getOwnerCard().getIndex() == 837840911) {
					ReadOpInfo info = new ReadOpInfo();
					info.setOp(33);
					EngineManager.getInstance().getStatCollector().recordReadOp(info);
				}
				// The header margin and layout must be set before the panel is sized from the
				// owner's row.
				prepareDetailLayout();
				detailPanel.setReversed(true);
				detailPanel.setVisible(true);
				detailPanel.setGap(columnGap, rowGap);
				detailPanel.setDraggedItem((AppIconView) null);
				detailPanel.scrollTo(0);
				detailPanel.postLongPress(topOffset);
				int anchor = getColumnOf(detailPanel.getOwnerCard().getItemIndex()) * (itemHeight + rowGap);
				detailPanel.setContentHeight(anchor);
				detailPanel.relayoutCards();
				detailPanel.startReveal();
				detailPanel.setTitleVisible(isEditable() ? false : showTitle);
				focusedItem.release();
				// The cache is rendered after the release, so the bitmap shows the owner
				// unpressed.
				renderCache();
				// In edit mode spin stops, icons go off and the panel gets the edit bar.
				if (isEditable()) {
					stopAnimations(2);
					disableAllItems();
					detailPanel.setAdapter(pageIndicator);
				}
				if (AppEngine.getInstance().getFullScreenController().isFullScreen()) {
					AppEngine.getInstance().getFullScreenController().setToolbarVisible(false);
				}
				startAnimations(32);
			}
		}
	}

	protected boolean isDrawingCache() {
		return drawingCache;
	}

	public int getContentHeight() {
		return getHeight();
	}

	/**
	 * Normal mode only: adds the header margin, lays out again and creates the edit bar if needed.
	 */
	public void prepareDetailLayout() {
		if (!isEditable()) {
			AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
				.dismissMenu();
			setMargins(0, headerHeight, 0, 0);
			layoutChildren();
			if (pageIndicator == null) {
				pageIndicator = new SwipeHintView();
				pageIndicator.reloadResources();
				pageIndicator.setSize(getWidth(), headerHeight);
			}
		}
	}

	@Override
	public boolean isAnimating() {
		// Only the low byte of the flags counts.
		return (pendingFlags & 0xFF) != 0;
	}

	public int getMode() {
		return mode;
	}

	public void finishLayout() {
		// Lays out again only when applyLayoutChange removed the header.
		if (applyLayoutChange()) {
			layoutChildren();
		}
	}

	public boolean isUpdateFlagSet() {
		// Flag 1 is the pending reorder.
		return hasFlag(1);
	}

	public void cancelDetailEdgeScroll() {
		// Stops the panel's auto scroll only while it is expanded.
		if (detailPanel != null && detailPanel.isReversed()) {
			detailPanel.stopAutoScroll();
		}
	}

	public boolean isDetailFlagSet() {
		// Flag 32 is the panel open or close animation.
		return hasFlag(32);
	}

	public void updateDetailFooter() {
		// Lays out the panel's cards only while it is expanded.
		if (detailPanel != null && detailPanel.isReversed()) {
			detailPanel.relayoutCards();
		}
	}

	public boolean anyItemPending() {
		// Like anyItemBusy, but safe with a null or empty list.
		if (items != null && items.size() >= 1) {
			Iterator iterator = items.iterator();
			while (iterator.hasNext()) {
				if (((AppIconView) iterator.next()).isLoading()) {
					return true;
				}
			}
			return false;
		}
		return false;
	}

	public void syncPending() {
		syncIndicator();
	}

	public void notifyPreviousItemLeft() {
		// Message 1 asks the handler to reorder toward scrollTargetIndex.
		uiHandler.sendEmptyMessage(1);
	}

	public void cancelGestures() {
		// Cancels pending long presses here and in the panel.
		cancelLongPress();
		if (detailPanel != null) {
			detailPanel.cancelLongPress();
		}
	}

	public void updateFooterSize() {
		// Ends the gesture and releases the pressed item.
		gestureEnded = true;
		if (focusedItem != null) {
			focusedItem.release();
			invalidateFull();
		}
	}

	public void clearFocusedItem() {
		// Redraws only when an item was focused.
		if (focusedItem != null) {
			setFocusedItem((AppIconView) null);
			invalidateFull();
		}
	}

	/** 退出编辑模式 */
	@Override
	public void onBackPressed() {
		if (mode != 0 && items != null && items.size() >= 1) {
			// Starts the exit fade, whose ResetRunnable calls leaveEditMode, after finishing any
			// pending reorder and spin; queued reorder messages are dropped.
			startAnimations(4);
			if (isUpdateFlagSet())
				stopAnimations(1);
			if (isGridFlagSet())
				stopAnimations(2);
			showLastItem();
			layoutItems(true);
			uiHandler.removeMessages(1);
			if (detailPanel != null) {
				detailPanel.relayoutCards();
				detailPanel.onBackPressed();
			}
			syncIndicator();
		}
	}

	protected void onDetailClosed() {
	}

	/** 进入编辑模式 */
	@Override
	public void enterEditMode() {
		if (mode != 1 && items != null && items.size() >= 1) {
			AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()
				.dismissMenu();
			cancelGestures();
			// A new session starts with no pending moves; icons and spin come on only with no
			// panel open.
			needsReorder = false;
			mode = 1;
			dragPending = false;
			hideLastItem();
			if (detailPanel == null) {
				enableAllItems();
				if (reorderEnabled) {
					startAnimations(2);
				}
			}
			if (pageIndicator == null) {
				pageIndicator = new SwipeHintView();
				pageIndicator.reloadResources();
				pageIndicator.setSize(getWidth(), headerHeight);
			}
			if (detailPanel != null) {
				detailPanel.setAdapter(pageIndicator);
			}
			// The header margin moves the grid down, so a stored downY is shifted by the same
			// height.
			setMargins(0, headerHeight, 0, 0);
			layoutChildren();
			if (focusedItem != null && downY != -1) {
				downY += headerHeight;
			}
			invalidateFull();
			updateBottomInset();
			updatePageCount();
			if (listener != null) {
				listener.onStart();
			}
		}
	}

	protected void hideLastItem() {
		// Hidden in edit mode whatever hasMore is.
		if (lastItem != null)
			lastItem.setVisible(false);
	}

	protected void showLastItem() {
		// Visible only while hasMore is false.
		if (lastItem != null) {
			lastItem.setVisible(!hasMore);
		}
	}

	@Override
	public void onLayoutChanged() {
		invalidateFull();
	}

	public void recycleCache() {
		// With the cache gone, drawContent draws items live.
		if (cacheBitmap != null) {
			cacheBitmap.recycle();
			cacheBitmap = null;
		}
	}
}
