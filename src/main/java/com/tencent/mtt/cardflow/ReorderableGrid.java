/*
 * Lays out AppIconView cells in a scrolling grid and turns touches into clicks, presses and, in
 * edit mode (mode 1), drags that shift the other cells to make room. findTouchTargetAt sends each
 * event to handleTouchIdle in mode 0 or to handleTouchDrag in mode 1. Both use hitTest and accept
 * against itemPositions, the per-slot coordinates that layoutItems rebuilds, so layout must run
 * before any touch is tested. Animation work is kept as bit flags in state: startAnimations sets
 * bits and starts the parent's frame loop, onFrame ticks cells for each set bit, and
 * stopAnimations clears bits and stops the loop once none remain. While cells animate, list order
 * runs behind the cells' own indices; compactItems and reindexItems bring the two back together.
 */
package com.tencent.mtt.cardflow;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.view.ControlHost;
import com.tencent.mtt.ui.view.ViewEventCallback;
import com.tencent.mtt.view.dialog2.BaseDialog;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Grid of items that can be reordered by dragging in edit mode.
 */
public class ReorderableGrid extends TouchScrollContainer implements PageHost, ViewEventCallback {

    /** Draw filter that enables bitmap filtering for items */
    public static final PaintFlagsDrawFilter DRAW_FILTER =
            new PaintFlagsDrawFilter(0, 2);

    /**
     * Codes sent to handler for a redraw, a delayed cell tick and the two delayed auto-scroll
     * starts; this class only sends, checks and removes them.
     */
    private static final int MSG_REQUEST_REDRAW = 1;
    private static final int MSG_DISPATCH_TICK = 2;
    /**
     * updateAutoScroll queues this one when the dragged cell nears the top edge and AUTO_SCROLL_UP
     * when it nears the bottom edge; each is delayed 700 ms and each cancels the other.
     */
    private static final int MSG_AUTO_SCROLL_DOWN = 4;
    private static final int MSG_AUTO_SCROLL_UP = 5;

    /**
     * Receives frame-loop start and stop, layout-change notices and edit-mode entry, and is asked
     * whether it is editable or animating; startAnimations and stopAnimations return false while
     * it is null.
     */
    protected PageHost parentHost;
    /**
     * Scaled from ViewConfiguration in the constructor; a vertical velocity must exceed it in
     * magnitude before a fling starts.
     */
    private int minFlingVelocity;
    /**
     * Obtained on the first edit-mode touch event and recycled on up or cancel, so it spans one
     * gesture.
     */
    private VelocityTracker velocityTracker;
    private RefreshListener refreshListener;
    /**
     * Consulted during an edit-mode drag: acceptDrop can claim the dragged cell, getFlyingItem
     * changes what happens on drop, and switchState or setState is sent on pick-up and drop.
     */
    protected SwipeHintView adapter;

    /**
     * Grid cells in slot order once compacted; a cell's own index can run ahead of its list
     * position while shiftItems animations are in flight.
     */
    private ArrayList items = null;
    /**
     * Cells kept outside the grid; they are hit-tested before the grid only outside edit mode and
     * are drawn by drawHiddenItems.
     */
    private ArrayList hiddenItems = null;
    /**
     * Cell under the current press. In mode 0 it is the pressed cell waiting for a click; in mode
     * 1 it is the cell being dragged, which applyScale skips and drawDraggedItem paints.
     */
    AppIconView draggedItem = null;
    private AppIconView lastItem = null;
    /**
     * One {x, y} pair per slot, reallocated by layoutItems to the current item count; accept,
     * hitTest, moveItem and shiftItems index it directly, so its length must match items.
     */
    private int[][] itemPositions = (int[][]) null;

    /**
     * Grid dimensions from resetScrollbarAlpha; layoutItems returns without laying out while
     * either is below 1.
     */
    protected int columnCount = 0;
    protected int rowCount = 0;
    protected int itemWidth = 112;
    protected int itemHeight = 112;
    protected int expandedWidth = 90;
    protected int expandedHeight = 90;
    /**
     * Horizontal spacing between cells, used by computeColumns and layoutItems; vertical spacing
     * comes from dividerSize.
     */
    protected int gap = 10;
    protected int dividerSize = ResourceUtils.getDimen(R.dimen.reorderable_grid_divider_size);
    /**
     * Half the width left over after fitting whole columns, stored by computeColumns so
     * layoutItems centres the grid.
     */
    protected int offsetX = 0;

    /**
     * 0 for normal use, 1 for edit mode; isEditable and the routing in findTouchTargetAt read it,
     * and refreshAll sets it back to 0.
     */
    private int mode = 0;
    /**
     * Content-space point of the last press; in edit mode it is reset to -1 on down and moved to
     * each move event's point, so drag deltas are per event.
     */
    private int downX;
    int downY;
    /**
     * Slot of draggedItem when it was set, returned by accept while the adapter claims the drop so
     * the cell stays where it is.
     */
    private int draggedIndex = -1;
    /**
     * Slot the drag would land in; startDrag passes it to shiftItems, and -1 means no target.
     */
    private int targetIndex = -1;

    /**
     * Times used to throttle work: onFrame's per-tick block runs after more than 15 ms, tickItems
     * at 15 ms or more, updateAnimations after more than 30 ms.
     */
    private long lastFrameTime = 0;
    private long lastMoveTime = 0;
    private long lastAnimTime = 0;

    private boolean useDrawFilter = true;
    protected boolean scrollable = true;
    private Rect bounds = null;
    protected Handler handler = new ViewHandler(this);
    /**
     * Records that this view asked the parent to run its frame loop, so handleTouchDrag and
     * startAnimations start the loop only when it is not already marked as running.
     */
    private boolean animating = false;
    /**
     * Animation bit flags: 1 a drag step (isFlingEnabled), 2 spinning (isScrollFlagSet), 4 a
     * per-frame dispatchTick, 8 a per-frame onTimeTick; isAnimating tests the low byte.
     */
    private int state = 0;
    /**
     * Set when slots were shuffled or a cell was clicked in edit mode; refreshAll then runs
     * applyPendingMoves and clears it.
     */
    private boolean needsRelayout = false;
    /**
     * While false, accept reports no target and an ended edit-mode touch posts relayoutAction
     * after 500 ms.
     */
    boolean animationsEnabled = true;
    /**
     * Once set, tickItems animates the dragged cell again, and finishDrag clears the cell and
     * forces its layout.
     */
    private boolean dropPending = false; // set once the touch has ended in edit mode
    /**
     * Set once the current press has been consumed by a click, a cancel or another handler, so a
     * later up event does not click the cell again; cleared on each mode-0 down.
     */
    private boolean touchHandled = false;
    /**
     * True between a down and the matching up or cancel, in either mode; read through isTouching.
     */
    private boolean touching = false;
    /**
     * True while the adapter accepts the dragged cell inside accept.
     */
    protected boolean autoScrollActive = false;
    protected Bitmap background = null;
    /**
     * Posted after tapTimeout on an edit-mode down that did not take a scaled cell; its x and y
     * follow slow moves, and it is removed on a fast move or on up.
     */
    private LayoutRunnable flingAction = new LayoutRunnable(this);

    /**
     * When true, edit-mode drawing skips the per-cell offsets and applyScale draws the dragged
     * cell.
     */
    protected boolean fastDraw = false;
    protected boolean showAll = true;
    protected boolean enableAnim = true; // no animation switch exists in the settings

    /**
     * Copy of SnapshotManager.isFull taken by restoreSelection; applySelectionMode hides lastItem
     * while it is true.
     */
    private boolean slotsFull = false;
    /**
     * Created on first use by postLongPress and removed by cancelLongPress.
     */
    ScrollStepRunnable longPressAction = null;
    private int touchSlop = 0;
    /**
     * True while scrollActionRunnable is posted; hitTest and accept return nothing meanwhile, and
     * the start methods do not post the runnable twice.
     */
    boolean autoScrolling = false;
    /**
     * Scroll-step runnable whose offsetY is set to -15 or 15 by startScrollUp and startScrollDown.
     */
    private ScrollRunnable scrollActionRunnable = new ScrollRunnable(this);
    /**
     * Posted by scheduleScrollbarHide 500 ms after an edit-mode touch ends while animations are
     * disabled.
     */
    private Runnable relayoutAction = new EnableFlagRunnable(this);

    /**
     * Takes the scroller from hostView only when one is given. Touch thresholds are read through
     * the context held by AppEngine, so the engine must be set up first.
     */
    public ReorderableGrid(PageHost parent, ControlHost hostView) {
        super(hostView);
        parentHost = parent;
        if (hostView != null) {
            scrollController = hostView.getScroller();
        }

        ViewConfiguration config = ViewConfiguration.get(AppEngine.getInstance().getContext());
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        touchSlop = config.getScaledTouchSlop();

        setControlHost(hostView);
        setVisible(true);
    }

    /**
     * Calls highlightIcon on every cell; startAnimations(4) runs it only when bit 4 was not
     * already set.
     */
    private void stopItems() {
        ArrayList list = getItems();
        if (list != null && list.size() >= 1) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                AppIconView item = (AppIconView) it.next();
                item.highlightIcon();
            }
        }
    }

    /**
     * Moves cells into the list slot that matches their own index. The first cell whose index
     * changed starts a chain: it is put at the slot it claims, the cell it displaces is taken
     * next, and so on until the cell in hand reports no change. Example: A at slot 0 claims 2 and
     * C at slot 2 claims 0; A goes to slot 2 and C to slot 0. Only the first chain found is
     * followed per call.
     */
    private void compactItems() {
        AppIconView item = null;
        ArrayList list = this.items;
        if (list != null && list.size() >= 1) {
            Iterator it = list.iterator();

            while (it.hasNext()) {
                AppIconView candidate = (AppIconView) it.next();
                if (candidate.isIndexChanged()) {
                    item = candidate;
                    break;
                }
            }

            if (item != null) {
                while (item.isIndexChanged()) {
                    int index = item.getItemIndex();
                    AppIconView swapItem = (AppIconView) list.get(index);
                    // Reading the cell back after set and giving it the slot as its index is what
                    // records the new position.
                    list.set(index, item);
                    ((AppIconView) list.get(index)).setItemIndex(index);
                    item = swapItem;
                }
            }
        }
    }

    /**
     * Returns the slot the dragged cell would drop into, or -1. Nothing is returned while
     * animations are disabled or auto-scrolling; if the adapter claims the cell, the cell's own
     * slot is returned and it is marked hovered. Otherwise, when the cell's centre lies in the
     * visible band, slots are scanned from last to first for another live, on-screen cell whose
     * scaled hit area contains that centre.
     */
    private int accept(AppIconView item) {
        int result = -1;
        ArrayList items = this.items;
        if (item != null && items != null && items.size() >= 1) {
            if (!animationsEnabled || autoScrolling) {
                result = -1;
            } else {
                // Both offsets are the scroll fields negated; adding the vertical one to a view y
                // gives a content y, and subtracting it goes back.
                int scrollX = getScrollOffset();
                int scrollY = getPageCount();
                if (adapter != null && adapter.acceptDrop(item, scrollX, -getTop() + scrollY)) {
                    item.setHovered(true);
                    autoScrollActive = true;
                    result = draggedIndex;
                } else {
                    autoScrollActive = false;
                    item.setHovered(false);
                    int itemX = item.posX;
                    int centerX = item.getWidth() / 2 + itemX;
                    int itemY = item.posY;
                    int centerY = item.getHeight() / 2 + itemY;

                    // centerY minus the scroll offset is the centre in view coordinates; it must
                    // lie strictly between paddingTop and height.
                    if (isIndexInRange(centerY - scrollY)) {
                        int visibleTop = paddingTop;
                        int visibleHeight = getHeight();
                        int itemH = this.itemHeight;
                        int hGap = gap;
                        int vGap = dividerSize;
                        int count = items.size();
                        // Ends as the lowest slot of a hidden or deleted cell seen in the scan,
                        // which is the first free slot when nothing is hit.
                        int lastInactive = -1;

                        int i = count - 1;
                        while (true) {
                            if (i < 0) {
                                result = -1;
                                break;
                            }

                            AppIconView tmpItem = (AppIconView) items.get(i);
                            if (tmpItem.isVisible() && !tmpItem.isDeleted()) {
                                if (tmpItem != item && tmpItem.isVisible()) {
                                    int posX = itemPositions[i][0];
                                    int posY = itemPositions[i][1];
                                    int centerTestY = (itemH / 2) + posY;

                                    // A candidate counts only when its slot's vertical centre is
                                    // inside the visible band, so cells scrolled off-screen cannot
                                    // capture the drop.
                                    if (centerTestY >= scrollY + visibleTop &&
                                        centerTestY <= scrollY + visibleHeight &&
                                        tmpItem.hitTestScaled(centerX, centerY, posX, posY, hGap, vGap)) {
                                        result = tmpItem.getItemIndex();
                                        break;
                                    }
                                }
                            } else {
                                lastInactive = tmpItem.getItemIndex();
                            }

                            i--;
                        }

                        // No cell was hit: try the slot just before the first hidden or deleted
                        // one, or the last slot if all are live. Example: ten slots with 7 to 9
                        // hidden gives slot 6; a centre to the right of that cell, below its top
                        // minus the vertical gap and above the view bottom, returns it, so a cell
                        // can drop past the end of the live run.
                        if (result == -1) {
                            int prevIndex;
                            if (lastInactive < 0) {
                                prevIndex = count - 1;
                            } else {
                                prevIndex = lastInactive - 1;
                            }

                            // Covers lastInactive 0, which has no slot before it, and an
                            // itemPositions shorter than the list.
                            if (prevIndex < 0 || prevIndex > itemPositions.length - 1) {
                                return -1;
                            }

                            if (isIndexInRange(itemPositions[prevIndex][1] + itemH / 2 - scrollY)) {
                                AppIconView prevItem = (AppIconView) items.get(prevIndex);
                                int prevPosY = itemPositions[prevIndex][1];

                                if (centerX > prevItem.getRight() && centerY > prevPosY - vGap
                                        && centerY < getHeight() + scrollY + vGap) {
                                    return prevItem.getItemIndex();
                                }
                            }
                        }
                        return result;
                    }
                    // The dragged cell's centre is outside the visible band.
                    result = -1;
                }
            }
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Hidden cells take touches only when neither this grid nor its parent is editing; the point
     * is moved back into view coordinates and the first visible hidden cell whose hit area
     * contains it wins.
     */
    private AppIconView findItemAtPoint(int x, int y, int width, int height) {
        if (hiddenItems != null && !isEditable() && !parentHost.isEditable()) {
            int localX = x - getScrollOffset();
            int localY = y - getPageCount();
            Iterator it = hiddenItems.iterator();
            AppIconView item;
            do {
                if (!it.hasNext()) {
                    return null;
                }
                item = (AppIconView) it.next();
            } while (!item.isVisible() || !item.hitTest(localX, localY, width, height));
            return item;
        }
        return null;
    }

    /**
     * Returns the cell under a content-space point, or null while auto-scrolling. Outside edit
     * mode hidden cells are tried first. Grid slots are then tried in order: a live cell whose
     * centre is at or below the view top gets a scaled hit test when the point is above the view
     * bottom and inside the cell, or when the cell's centre is above the view bottom. Each tested
     * cell that misses is released.
     */
    AppIconView hitTest(int action, int x, int y, int adjustX, int adjustY) {
        AppIconView result = null;

        if (autoScrolling) {
            return null;
        }

        if (!isEditable()) {
            result = findItemAtPoint(x, y, 0, 0);
            if (result != null) {
                return result;
            }
        }

        ArrayList items = this.items;
        if (items != null && items.size() >= 1) {
            int visibleHeight = getHeight();
            int scrollY = getPageCount();
            int visibleTop = paddingTop;
            int itemH = this.itemHeight;

            for (int i = 0; i < items.size(); i++) {
                AppIconView tmpItem = (AppIconView) items.get(i);
                int posX = itemPositions[i][0];
                int posY = itemPositions[i][1];
                int centerY = (itemH / 2) + posY;

                if (tmpItem.isVisible() && !tmpItem.isDeleted() && centerY >= scrollY + visibleTop) {
                    boolean hitsCell = y < scrollY + visibleHeight && tmpItem.hitTest(x, y, posX, posY);

                    if (hitsCell || centerY <= scrollY + visibleHeight) {
                        boolean hit = tmpItem.hitTestScaled(x, y, posX, posY, 0, 0);
                        if (hit) {
                            return tmpItem;
                        }

                        tmpItem.release();
                    }
                }
            }

            return null;
        }

        return null;
    }

    /**
     * Gives every slot its grid position and tells each cell its slot. With gap 10 (half 5),
     * itemWidth 112, marginLeft 0 and offsetX 4, column 0 sits at x 9 and column 1 at 131, a step
     * of itemWidth plus gap; with dividerSize 8 and paddingTop 20, row 0 sits at y 28 and row 1 at
     * 148. Without forceUpdate the dragged cell goes there through animateTo and the others jump
     * at once.
     */
    private void layoutItems(boolean forceUpdate) {
        int columns = this.columnCount;
        int rows = this.rowCount;

        ArrayList items = this.items;
        if (items == null || items.size() < 1 || columns < 1 || rows < 1) {
            return;
        }

        int itemW = this.itemWidth;
        int itemH = this.itemHeight;
        int hGap = this.gap;
        int vGap = this.dividerSize;

        int halfH = hGap / 2;
        int halfV = vGap / 2;

        int startX = marginLeft + this.offsetX;
        int startY = paddingTop + halfV;

        AppIconView flyingItem = null;
        if (adapter != null) {
            flyingItem = adapter.getFlyingItem();
        }

        int itemCount = items.size();
        // Rebuilt at the list's size each time, so a slot beyond rowCount times columnCount keeps
        // 0, 0; resetScrollbarAlpha sizes rowCount to cover every item, which is why
        // layoutChildren runs it first.
        itemPositions = (int[][]) Array.newInstance(int.class, new int[]{itemCount, 2});

        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                int posX = (itemW + halfH) * col + ((col + 1) * halfH + startX);
                int posY = (itemH + vGap) * row + startY + halfV;
                int index = row * columns + col;

                // Ends only the current row; later rows also start past the count and stop at
                // once.
                if (index >= itemCount) {
                    break;
                }

                itemPositions[index][0] = posX;
                itemPositions[index][1] = posY;

                AppIconView tmpItem = (AppIconView) items.get(index);
                if (tmpItem == null) {
                    continue;
                }

                tmpItem.setItemIndex(index);

                // The adapter's flying cell keeps its hover flag; every other cell loses it.
                if (tmpItem != flyingItem) {
                    tmpItem.setHovered(false);
                }

                if (draggedItem == tmpItem && !forceUpdate) {
                    tmpItem.animateTo(posX, posY, 0);
                } else {
                    tmpItem.setPosition(posX, posY);
                    tmpItem.reposition();
                }
            }

            // Keeps the content bottom from rising above the view bottom; the scroll field is
            // negative when scrolled down. With height 800, contentHeight 1000 and scrollY -300,
            // 700 is below 800, so scrollY becomes -200; with content of 600 the offset is
            // positive and is clamped to 0.
            if (scrollY + contentHeight < height) {
                int scrollOffset = height - contentHeight;
                if (scrollOffset > 0) {
                    scrollOffset = 0;
                }
                scrollY = scrollOffset;
            }
        }
    }

    /**
     * Bit 2 of state, set by startAnimations(2) to spin cells in edit mode.
     */
    private boolean isScrollFlagSet() {
        return hasFlag(2);
    }

    /**
     * Mode-0 touch handling. Down records the content-space point, takes the cell under it and
     * schedules the delayed action; up clicks the pressed cell through commitDrag unless the press
     * was already consumed; a move past touchSlop cancels the press. Returns false in every case,
     * so findTouchTargetAt also passes the event to the container.
     */
    private boolean handleTouchIdle(MotionEvent event, int x, int y) {
        boolean result = false;
        int action = event.getAction();
        int absX = x + getScrollOffset();
        int absY = y + getPageCount();

        if (action == MotionEvent.ACTION_DOWN) {
            touchHandled = false;
            downX = absX;
            downY = absY;
            AppIconView item = hitTest(action, absX, absY, 0, 0);
            setDraggedItem(item);
            if (item != null) {
                // Shortened by tapTimeout so the action fires that much sooner than the platform
                // long-press timeout.
                postLongPress(PageHost.tapTimeout);
                onLayoutChanged();
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (draggedItem != null && !touchHandled) {
                if (action == MotionEvent.ACTION_UP) {
                    commitDrag();
                    releaseDrag();
                }
            }
            touchHandled = true;
            cancelPendingLongPress();
            // A cancel drops the pressed cell; after an up only the layout notice is sent.
            if (action == MotionEvent.ACTION_CANCEL) {
                releaseDrag();
            } else {
                onLayoutChanged();
            }
        } else if (action == MotionEvent.ACTION_MOVE && draggedItem != null) {
            // isDragging() from the container also ends the press, even inside the slop.
            if (isDragging() || Math.abs(absX - downX) > touchSlop || Math.abs(absY - downY) > touchSlop) {
                cancelPendingLongPress();
                // cancelDrag marks the touch handled, so the coming up event will not click.
                cancelDrag();
            }
        }

        return result;
    }

    /**
     * Starts or stops edge auto-scroll from the dragged cell's centre and returns true only in the
     * top band: centre within itemHeight of the view top while scrolled down. Example: itemHeight
     * 112, scroll offset 300 and centre 350 give 50, inside the band. The bottom band is the last
     * itemHeight of the view while content remains below. Nothing is queued again while a message
     * is pending or scrolling runs, so repeated moves do not restart the 700 ms delay.
     */
    private boolean updateAutoScroll(AppIconView item, int x, int y) {
        boolean result = false;

        if (item != null) {
            int viewHeight = this.height;
            int itemH = this.itemHeight;
            int centerY = item.posY + itemH / 2;
            int scrollY = getPageCount();

            if (centerY - scrollY > 0 && centerY - scrollY < itemH && scrollY > 0) {
                if (handler.hasMessages(MSG_AUTO_SCROLL_UP)) {
                    handler.removeMessages(MSG_AUTO_SCROLL_UP);
                }

                result = true;
                if (!autoScrolling && !handler.hasMessages(MSG_AUTO_SCROLL_DOWN)) {
                    handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL_DOWN, 700);
                }
            } else if (scrollY + viewHeight < contentHeight && centerY - scrollY > viewHeight - itemH) {
                if (handler.hasMessages(MSG_AUTO_SCROLL_DOWN)) {
                    handler.removeMessages(MSG_AUTO_SCROLL_DOWN);
                }
                if (!autoScrolling && !handler.hasMessages(MSG_AUTO_SCROLL_UP)) {
                    handler.sendEmptyMessageDelayed(MSG_AUTO_SCROLL_UP, 700);
                }
            } else {
                stopAutoScroll();
            }
        }

        return result;
    }

    /**
     * Fits whole columns and stores half the leftover as offsetX. Width 720 with itemWidth 112 and
     * gap 10 gives 5 columns; 110 is left, integer-halved to 55, and 55.5 rounds to 56. A width
     * under one cell gives 0 columns.
     */
    private int computeColumns(int availableWidth) {
        int cols = availableWidth / (itemWidth + gap);
        offsetX = Math.round((availableWidth - (itemWidth + gap) * cols) / 2 + 0.5f);
        return cols;
    }

    /**
     * True when any cell is marked deleted; stopAnimations(8) keeps bit 8 while this holds. An
     * exception during the scan is printed and counts as false.
     */
    private boolean hasPendingRemoval() {
        boolean result = false;
        ArrayList items = getItems();

        if (items != null && items.size() >= 1) {
            try {
                Iterator it = items.iterator();
                do {
                    if (!it.hasNext()) {
                        break;
                    }
                    AppIconView item = (AppIconView) it.next();
                    if (item.isDeleted()) {
                        result = true;
                        break;
                    }
                } while (true);
            } catch (Exception e) {
                result = false;
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * Edit-mode touch handling; it returns true in every case, so findTouchTargetAt keeps the
     * event here. Down resets drag state and either takes a scaled cell at once or posts
     * flingAction. Up drops the dragged cell into the slot accept reports, or flings the grid when
     * nothing was dragged. Moves drag the cell, kept inside the view, and drive auto-scroll and
     * the target slot.
     */
    private boolean handleTouchDrag(MotionEvent event, int x, int y) {
        int action = event.getAction();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        int scrollX = getScrollOffset();
        int scrollY = getPageCount();
        int absX = x + scrollX;
        int absY = y + scrollY;

        if (action == MotionEvent.ACTION_DOWN) {
            setDraggedItem((AppIconView) null);
            setTargetIndex(-1);
            draggedIndex = -1;
            downX = -1;
            downY = -1;

            // A miss or an unscaled cell posts flingAction after tapTimeout; a scaled cell is
            // taken directly only while no drag step (bit 1) is running.
            AppIconView item = hitTest(0, absX, absY, 0, 0);
            if (item == null || !item.isScaled()) {
                cancelPendingLongPressCallbacks();
                postFling(absX, absY);
            } else if (!isFlingEnabled()) {
                setDraggedItem(item);
            }

            // A new touch is not a drop, so tickItems leaves the dragged cell alone again.
            dropPending = false;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            cancelPendingLongPressCallbacks();
            stopAutoScroll();

            // Set before anything else on up, so tickItems and drawDraggedItem treat the cell as
            // dropped from here on.
            dropPending = true;
            if (draggedItem != null) {
                AppIconView item = draggedItem;
                int slot = accept(item);
                item.setHovered(false);
                item.saveOrigin();
                setTargetIndex(slot);

                // A scaled cell counts as a tap and goes to onItemClick; otherwise the cell is
                // marked dropped and redrawn.
                if (item.isScaled()) {
                    touchHandled = true;
                    onItemClick(item);
                } else {
                    item.setState(AppIconView.STATE_DROPPED);
                    requestRedraw();
                }

                // Without a flying cell the adapter switches to state 2; with one, it gets state 3
                // and the drop point, x wrapped into the view width and y shifted by this view's
                // top, and addShortcut is called.
                if (adapter != null && !item.isDeleted() && item.isVisible()) {
                    AppIconView flyingItem = adapter.getFlyingItem();
                    if (flyingItem == null) {
                        adapter.switchState(2);
                    } else {
                        int endX = item.getPosX() % width;
                        int endY = item.getPosY() + top;
                        adapter.setState(3, endX, endY);
                        addShortcut(item);
                    }
                }
            } else {
                // No cell was dragged: the gesture's velocity may fling the grid.
                startFling();
            }

            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }

            // Schedules something only while animations are disabled.
            scheduleScrollbarHide();
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (draggedItem != null && draggedItem.isVisible()) {
                AppIconView item = draggedItem;

                // Set initial down position if needed
                if (downX == -1) {
                    // After the down reset the first move only records the origin, so its delta is
                    // 0.
                    downX = absX;
                }
                if (downY == -1) {
                    downY = absY;
                }

                int deltaX = absX - downX;
                int deltaY = absY - downY;

                // A scaled cell is only pressed, not taken up: moving past touchSlop cancels the
                // press and forgets the cell without repositioning it.
                if (item.isScaled()) {
                    // Check if moved enough to cancel the press
                    if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                        cancelPendingLongPress();
                        cancelDrag();
                        draggedItem = null;
                    }
                } else {
                    // An unscaled cell follows the finger. A move that would push it past either
                    // side loses its whole x part instead of stopping at the edge; the y part is
                    // dropped the same way against the screen top and a bottom that leaves out the
                    // toolbar unless the bottom bar is hidden.
                    int viewWidth = getWidth();
                    int itemX = item.getPosX();
                    int itemY = item.getPosY();
                    int itemRight = item.getRight();
                    int itemBottom = item.getBottom();

                    // Keep the item inside the view bounds
                    if (itemX + deltaX < 0 || itemRight + deltaX > viewWidth) {
                        deltaX = 0;
                    }

                    int parentHeight = parentHost.getHeight();
                    int maxBottom = !AppEngine.getInstance().getSettings().isBottomBarHidden()
                            ? parentHeight - ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height) : parentHeight;

                    // Screen-relative edges: content y minus the scroll offset plus this view's
                    // top. With a parent 800 high and a toolbar of 96, a bottom beyond 704 cancels
                    // the vertical move.
                    int newTop = itemY - scrollY + deltaY + top;
                    int newBottom = itemBottom + deltaY - scrollY + top;

                    if (newTop < 0 || newBottom > maxBottom) {
                        deltaY = 0;
                    }

                    item.setPosition(itemX + deltaX, itemY + deltaY);
                    updateAutoScroll(item, absX, absY);

                    int targetSlot = accept(item);

                    // The target changes only on a new slot, so staying over the same cell does
                    // not redraw on each move.
                    if (!item.isVisible()) {
                        setTargetIndex(-1);
                    } else if (targetSlot != -1 && targetIndex != targetSlot) {
                        setTargetIndex(targetSlot);
                        requestRedraw();
                    }

                    // The origin follows the finger, making the next delta relative to this event;
                    // x is kept between 0 and the view width.
                    downX = absX;
                    downY = absY;

                    // Clamp to the view width
                    if (downX < 0) {
                        downX = 0;
                    } else if (downX > viewWidth) {
                        downX = viewWidth;
                    }

                    // Keeps the parent's frame loop running for the drag.
                    if (!animating) {
                        startAnimationLoop();
                    }
                }
            } else {
                // No dragged item - check for fling
                VelocityTracker tracker = velocityTracker;
                // Pixels per second; a fast move removes the pending flingAction and clears any
                // pressed cell, a slow one moves the flingAction point along with the finger.
                tracker.computeCurrentVelocity(1000);
                int velocityY = (int) tracker.getYVelocity();

                if (Math.abs(velocityY) > minFlingVelocity) {
                    handler.removeCallbacks(flingAction);
                    setDraggedItem((AppIconView) null);
                } else {
                    flingAction.x = getScrollOffset() + x;
                    flingAction.y = getPageCount() + y;
                }
            }
        }

        return true;
    }

    private void setContentHeight(int height) {
        this.contentHeight = height;
    }

    /**
     * Steps every cell's scale once; onFrame calls it at most every 15 ms while bit 4 is set.
     * items must not be null.
     */
    private void dispatchTick(long time) {
        ArrayList items = getItems();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            AppIconView item = (AppIconView) it.next();
            item.stepScale();
        }
    }

    /**
     * Spins visible cells at most once every 30 ms while bit 2 is set.
     */
    private void updateAnimations(long time) {
        long delta = time - lastAnimTime;
        if (delta > 30) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                AppIconView item = (AppIconView) it.next();
                if (item.isVisible()) {
                    item.updateSpin();
                }
            }
            lastAnimTime = time;
        }
    }

    /**
     * True for a view-relative y strictly between paddingTop and height.
     */
    private boolean isIndexInRange(int value) {
        return value > paddingTop && value < height;
    }

    /**
     * The delay is the platform long-press timeout minus offset; with a 500 ms timeout and an
     * offset of 100 the action runs 400 ms after the call.
     */
    private void postLongPress(int offset) {
        if (longPressAction == null) {
            longPressAction = new ScrollStepRunnable(this);
        }
        int longPressTimeout = ViewConfiguration.getLongPressTimeout();
        handler.postDelayed(longPressAction, longPressTimeout - offset);
    }

    /**
     * Advances each cell's move animation at most every 15 ms while a drag step (bit 1) runs. The
     * skip test reduces to this: the dragged cell is left alone until dropPending is set, so it
     * stays under the finger, and then animates with the rest.
     */
    private void tickItems(long time) {
        long delta = time - lastMoveTime;
        if (delta >= 15) {
            lastMoveTime = time;

            AppIconView dragged = draggedItem;
            ArrayList items = this.items;
            boolean pending = dropPending;

            Iterator it = items.iterator();
            while (it.hasNext()) {
                AppIconView item = (AppIconView) it.next();
                if (item == dragged && (item != dragged || !pending)) {
                    continue;
                }
                item.updateAnimation(time);
            }
        }
    }

    private boolean hasFlag(int flag) {
        return (this.state & flag) != 0;
    }

    /**
     * Removes the pending flingAction; the long-press runnable is removed separately by
     * cancelLongPress.
     */
    private void cancelPendingLongPressCallbacks() {
        handler.removeCallbacks(this.flingAction);
    }

    /**
     * Recomputes content height from the live cells; in edit mode one extra slot is counted when
     * any cell is hidden or deleted. Example: 11 live of 12 with 4 columns gives 12 slots and 3
     * rows; with itemHeight 112, dividerSize 8 and padding 20 top and bottom that is 20 + 336 + 20
     * + 32 = 408. A view scrolled past the new bottom is scrolled back.
     */
    private void updateContentHeight() {
        int rows = 1;
        int cols = columnCount;
        int count = 0;

        if (items != null && items.size() > 0) {
            count = countVisibleItems();
            if (count < getItemCount() && isEditable()) {
                count++;
            }

            // Zero columns before the first layout count as one.
            int divisor = cols == 0 ? 1 : cols;
            rows = count / divisor;
            if (count % divisor > 0) {
                rows++;
            }
        } else {
            rows = 1;
        }

        if (rows <= 0) {
            rows = 1;
        }

        int newHeight = paddingTop + itemHeight * rows + paddingBottom + dividerSize * (rows + 1);
        setContentHeight(newHeight);

        int scrollTop = getPageCount();
        int viewHeight = getHeight();

        // Scrolls to the new bottom, or to 0 when the content no longer fills the view.
        if (scrollTop + viewHeight > contentHeight) {
            if (contentHeight > getHeight()) {
                scrollTo(contentHeight - getHeight());
            } else {
                scrollTo(0);
            }
        }

        contentHeight = newHeight;
    }

    /**
     * Derives columnCount, rowCount and offsetX from the width inside the margins, counting every
     * cell including hidden ones, and sets content height with the same formula as
     * updateContentHeight; with no cells the grid is 1 by 1.
     */
    private void resetScrollbarAlpha() {
        int columns = 1;
        int rows = 1;
        int viewHeight = getHeight();

        if (items != null && items.size() > 0) {
            int availableWidth = getWidth() - marginLeft - marginRight;
            // computeColumns can return 0 for a width narrower than one cell; at least one column
            // is used for the division below.
            columns = Math.max(1, computeColumns(availableWidth));
            rows = items.size() / columns;

            if (items.size() % columns > 0) {
                rows++;
            }
        }

        columnCount = columns;
        rowCount = rows;

        int contentHeight = paddingTop + (itemHeight * rows) + paddingBottom + (dividerSize * rows) + dividerSize;
        setContentHeight(contentHeight);
        height = viewHeight;
    }

    private void scheduleScrollbarHide() {
        if (!animationsEnabled) {
            handler.postDelayed(relayoutAction, 500);
        }
    }

    /**
     * Remembers the content-space point and runs flingAction once a tap has timed out.
     */
    private void postFling(int x, int y) {
        flingAction.x = x;
        flingAction.y = y;
        handler.postDelayed(flingAction, PageHost.tapTimeout);
    }

    /**
     * Starts a scroller fling when the gesture's vertical velocity exceeds minFlingVelocity; the
     * scroll bounds are refreshed first and the velocity is passed negated.
     */
    private void startFling() {
        if (velocityTracker != null && scrollController != null) {
            VelocityTracker tracker = velocityTracker;
            tracker.computeCurrentVelocity(1000);
            int velocityY = (int) tracker.getYVelocity();

            if (Math.abs(velocityY) > minFlingVelocity) {
                scrollController.tryAcquire(this, (byte) 2);
                scrollController.setScrollBounds(scrollY, height, contentHeight);
                scrollController.startFling(-velocityY, (byte) 2);
            }
        }
    }

    private void cancelLongPress() {
        if (longPressAction != null) {
            handler.removeCallbacks(longPressAction);
        }
    }

    /**
     * Reports through onItemMoved each live cell whose new order, its own index, differs from the
     * slot its content was stored at, recording the order as lastItemIndex. It then releases every
     * deleted cell and calls onItemsChanged once if any were released.
     */
    private void applyPendingMoves() {
        if (items != null && items.size() >= 1) {
            boolean hasRemovals = false;

            // Process moves
            Iterator it = items.iterator();
            while (it.hasNext()) {
                AppIconView item = (AppIconView) it.next();
                if (item != null && !item.isDeleted()) {
                    // The stored order of a site is its IconItem's index (see
                    // CardFlowView.applyPendingMoves); the slot pair is consumed while sorting.
                    int orderIndex = item.getItemIndex();
                    int currentSlot = item.getItem() != null ? item.getItem().getIndex() : item.getLastItemIndex();
                    item.setLastItemIndex(orderIndex);
                    if (currentSlot != orderIndex) {
                        onItemMoved(item, currentSlot, orderIndex);
                    }
                }
            }

            // Process removals
            it = items.iterator();
            while (it.hasNext()) {
                AppIconView item = (AppIconView) it.next();
                if (item != null && item.isDeleted()) {
                    releaseItem(item);
                    hasRemovals = true;
                }
            }

            if (hasRemovals) {
                onItemsChanged();
            }
        }
    }

    /**
     * Makes each cell's index equal its list position.
     */
    private void reindexItems() {
        ArrayList items = this.items;
        int size = 0;

        if (items != null) {
            size = items.size();
        }

        if (size >= 1) {
            for (int i = 0; i < size; i++) {
                AppIconView item = (AppIconView) items.get(i);
                if (item != null) {
                    item.setItemIndex(i);
                }
            }
        }
    }

    /**
     * Runs when bit 1 is started, and the order matters: the list is compacted so positions match
     * indices, the height is recomputed, indices are rewritten from the list, and only then are
     * cells shifted from the dragged cell's slot to targetIndex. Cells are ticked at once, and
     * dispatchTick is queued 500 ms later in place of any queued one.
     */
    private void startDrag() {
        AppIconView item = draggedItem;
        if (item != null) {
            handler.removeMessages(MSG_REQUEST_REDRAW);
            compactItems();
            updateContentHeight();
            reindexItems();
            shiftItems(item.getItemIndex(), targetIndex);
            tickItems(System.currentTimeMillis());
            handler.removeMessages(MSG_DISPATCH_TICK);
            handler.sendEmptyMessageDelayed(MSG_DISPATCH_TICK, 500);
        }
    }

    /**
     * Runs when bit 1 stops. Once the touch has ended the dragged cell is cleared and layout is
     * forced so it snaps into its slot; during a touch the cell is animated there instead.
     */
    private void finishDrag() {
        compactItems();
        if (dropPending) {
            setDraggedItem((AppIconView) null);
        }
        layoutItems(dropPending);
        updateContentHeight();
        onLayoutChanged();
    }

    /**
     * Starts the spin on visible cells of a scrollable grid; startAnimations(2) calls it when bit
     * 2 was not set.
     */
    private void pauseItems() {
        ArrayList items = this.items;
        if (items != null && items.size() >= 1 && scrollable) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                AppIconView item = (AppIconView) it.next();
                if (item.isVisible()) {
                    item.startSpin();
                }
            }
        }
    }

    @Override
    public void startAnimationLoop() {
        if (parentHost != null) {
            parentHost.startAnimationLoop();
        }
        animating = true;
    }

    /**
     * The parent's loop is stopped only when the parent reports no animation of its own.
     */
    @Override
    public void stopAnimationLoop() {
        if (parentHost != null && !parentHost.isAnimating()) {
            parentHost.stopAnimationLoop();
        }
        animating = false;
    }

    /**
     * If an empty cell exists, or lastItem was set by an earlier call, the last cell in the list
     * becomes lastItem and its content is cleared; it is then shown or hidden by whether the
     * snapshot slots are full.
     */
    public void restoreSelection() {
        if (items != null && items.size() >= 1) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                AppIconView item = (AppIconView) items.get(i);
                if (item.isEmpty()) {
                    lastItem = item;
                    break;
                }
            }

            if (lastItem != null) {
                lastItem = (AppIconView) items.get(items.size() - 1);
                lastItem.setItem(null, false, false);
            }

            slotsFull = AppEngine.getInstance().getSnapshotManager().isFull();
            applySelectionMode();
        }
    }

    /**
     * lastItem is shown only while the snapshot slots are not full.
     */
    protected void applySelectionMode() {
        if (lastItem != null) {
            lastItem.setVisible(!slotsFull);
        }
    }

    /**
     * A call while scrolling only changes offsetY of the runnable already posted, switching
     * direction without posting again.
     */
    public void startScrollUp() {
        scrollActionRunnable.offsetY = -15;
        if (!autoScrolling) {
            handler.post(scrollActionRunnable);
            autoScrolling = true;
        }
    }

    public void startScrollDown() {
        scrollActionRunnable.offsetY = 15;
        if (!autoScrolling) {
            handler.post(scrollActionRunnable);
            autoScrolling = true;
        }
    }

    /**
     * Cancels both delayed starts even when no scroll runs yet.
     */
    public void stopAutoScroll() {
        handler.removeMessages(MSG_AUTO_SCROLL_DOWN);
        handler.removeMessages(MSG_AUTO_SCROLL_UP);
        if (autoScrolling) {
            handler.removeCallbacks(scrollActionRunnable);
            autoScrolling = false;
        }
    }

    public void requestRedraw() {
        handler.sendEmptyMessage(MSG_REQUEST_REDRAW);
    }

    public void cancelPendingLongPress() {
        cancelLongPress();
    }

    /**
     * Releases the pressed cell but keeps the reference; touchHandled stops the up event from
     * clicking.
     */
    public void cancelDrag() {
        touchHandled = true;
        if (draggedItem != null) {
            draggedItem.release();
            onLayoutChanged();
        }
    }

    /**
     * setDraggedItem(null) releases and repositions the old cell.
     */
    public void releaseDrag() {
        if (draggedItem != null) {
            setDraggedItem((AppIconView) null);
            onLayoutChanged();
        }
    }

    protected void enableItemSelection() {
        if (items != null && items.size() >= 1) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                AppIconView item = (AppIconView) it.next();
                item.setSelectable(true);
            }
        }
    }

    protected void disableItemSelection() {
        if (items != null && items.size() >= 1) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                AppIconView item = (AppIconView) it.next();
                item.setSelectable(false);
            }
        }
    }

    protected void refreshItems() {
        ArrayList items = this.items;
        if (items != null && items.size() >= 1 && scrollable) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                AppIconView item = (AppIconView) it.next();
                item.stopSpin();
            }
        }
    }

    /**
     * Runs on stopAnimations(4) and takes the grid out of edit mode: bitmaps refreshed, mode back
     * to 0, selection off, pending slot moves reported and deleted cells released, then height and
     * layout recomputed and the listener notified. With no cells nothing happens and the mode
     * stays.
     */
    protected void refreshAll() {
        ArrayList list = getItems();
        if (list != null && list.size() >= 1) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                AppIconView item = (AppIconView) it.next();
                if (item != null) {
                    item.refreshBitmap();
                }
            }

            mode = 0;
            disableItemSelection();

            if (needsRelayout) {
                applyPendingMoves();
                needsRelayout = false;
            }

            updateContentHeight();
            layoutChildren();
            onLayoutChanged();

            if (refreshListener != null) {
                refreshListener.notifyRefresh();
            }
        }
    }

    /**
     * Returns the element at index and removes it by advancing an iterator index + 1 steps; index
     * 2 removes the third element. An index at or past the end returns null and leaves the list
     * alone.
     */
    protected AppIconView takeItem(ArrayList list, int index) {
        AppIconView item = null;
        if (list != null && index < list.size()) {
            item = (AppIconView) list.get(index);
            Iterator it = list.iterator();
            if (index != -1 && it != null && it.hasNext()) {
                int i = 0;
                while (i <= index && it.hasNext()) {
                    it.next();
                    i++;
                }
                it.remove();
            }
        }
        return item;
    }

    /**
     * Routes the event by mode and tracks touching; when the handler did not claim it, the
     * container gets it with the point moved by the parent's offsets and this view's top. In mode
     * 0 the handler never claims, so the container sees every event; in mode 1 this view is
     * returned. Other mode values go straight to the container.
     */
    @Override
    public UiComponent findTouchTargetAt(MotionEvent event, int x, int y) {
        UiComponent target = this;
        boolean handled = false;
        int action = event.getAction();

        if (mode == 1) {
            handled = handleTouchDrag(event, x, y);
        } else if (mode == 0) {
            handled = handleTouchIdle(event, x, y);
        }

        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            touching = false;
        }

        if (!handled) {
            int scrollX = 0;
            int scrollY = 0;

            if (parentHost != null) {
                scrollX = parentHost.getScrollOffset();
                scrollY = parentHost.getPageCount();
            }

            target = super.findTouchTargetAt(event, x + scrollX, y + scrollY + top);
        }

        return target;
    }

    @Override
    public ControlHost getTitleBar() {
        return getControlHost();
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * A running drag step is finished first. resetScrollbarAlpha must run before layoutItems,
     * which reads columnCount, rowCount and offsetX.
     */
    @Override
    public void layoutChildren() {
        if (isFlingEnabled()) {
            stopAnimations(1);
        }

        resetScrollbarAlpha();
        layoutItems(true);
        updateContentHeight();
        markLayoutDirty();
    }

    /**
     * Animates the cell at fromSlot to toSlot's grid position and gives it toSlot as its index;
     * the list itself is not reordered until compactItems. Nothing happens unless both slots are
     * inside the list. The last argument is passed to animateTo.
     */
    protected void moveItem(int fromSlot, int toSlot, int duration) {
        ArrayList items = this.items;
        if (items != null && items.size() >= 1) {
            if (fromSlot >= 0 && fromSlot <= items.size() - 1) {
                if (toSlot >= 0 && toSlot <= items.size() - 1) {
                    int targetX = itemPositions[toSlot][0];
                    int targetY = itemPositions[toSlot][1];
                    AppIconView item = (AppIconView) items.get(fromSlot);
                    item.saveOrigin();
                    item.animateTo(targetX, targetY, duration);
                    item.moveToIndex(toSlot);
                }
            }
        }
    }

    /**
     * Top and bottom are kept as paddingTop and paddingBottom, which bound the visible band and
     * the content height.
     */
    @Override
    public void setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        paddingTop = top;
        marginRight = right;
        paddingBottom = bottom;
        setPaddingTop(top);
    }

    /**
     * Per-frame work. Bits 1 and 2 run on every frame, each with its own throttle; bits 4 and 8
     * and the dragged cell's dirty mark run only when more than 15 ms passed since the last such
     * block, and the absolute difference also lets a clock that moved back pass. Exceptions from
     * onTimeTick are printed so later frames go on.
     */
    protected void onFrame(long time) {
        boolean shouldUpdate = Math.abs(time - lastFrameTime) > 15;
        if (shouldUpdate) {
            lastFrameTime = time;
        }

        if (isFlingEnabled()) {
            tickItems(time);
        }

        if (isScrollFlagSet()) {
            updateAnimations(time);
        }

        if (shouldUpdate) {
            if ((state & 4) != 0) {
                dispatchTick(time);
            }

            if ((state & 8) != 0) {
                try {
                    onTimeTick(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (draggedItem != null) {
                draggedItem.markDirty();
            }
        }
    }

    public void setAdapter(SwipeHintView adapter) {
        this.adapter = adapter;
    }

    /**
     * Hook called by applyPendingMoves with a cell's stored slot and new order; empty here.
     */
    protected void onItemMoved(AppIconView item, int fromSlot, int toSlot) {
    }

    /**
     * Adopts the caller's list as it is; itemPositions is resized only at the next layout.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    /**
     * Returns false without a parent or while hidden. Bit 1 runs a drag step, bit 2 starts
     * spinning if not already, bit 4 highlights cells if not already, bit 8 only sets its flag. If
     * any of these bits was given, all given bits are added to state and the frame loop is
     * started; flags of 16 alone return false and change nothing.
     */
    @Override
    public boolean startAnimations(int flags) {
        boolean handled = false;
        if (parentHost == null || !isVisible()) {
            return false;
        }

        if ((flags & 1) == 1) {
            startDrag();
            handled = true;
        }

        if ((flags & 2) == 2) {
            if (!isScrollFlagSet()) {
                pauseItems();
            }
            handled = true;
        }

        if ((flags & 4) == 4) {
            if ((state & 4) == 0) {
                stopItems();
            }
            handled = true;
        }

        if ((flags & 8) == 8) {
            handled = true;
        }

        if (handled) {
            state |= flags;
            if (!animating) {
                startAnimationLoop();
            }
        }

        return handled;
    }

    /**
     * While dragging in edit mode every point counts as inside, so the drag keeps its events
     * beyond the view.
     */
    public boolean containsPoint(int x, int y) {
        return (isEditable() && draggedItem != null) ||
               x >= left && x <= left + width && y >= top && y <= top + height;
    }

    /**
     * New cells get the grid's cell size as their box and are sized from expandedWidth.
     */
    protected AppIconView createItem() {
        AppIconView item = new AppIconView(this);
        item.setBoxSize(itemWidth, itemHeight);
        item.setSize(expandedWidth, expandedWidth);
        return item;
    }

    /**
     * Same step as dispatchTick; onFrame calls it for bit 8 inside a try block.
     */
    public void onTimeTick(long time) {
        ArrayList items = getItems();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            AppIconView item = (AppIconView) it.next();
            item.stepScale();
        }
    }

    /**
     * Frees the bitmap, clears the content and hides the cell, which stays in the list.
     */
    protected void releaseItem(AppIconView item) {
        if (item != null) {
            item.recycleBitmap();
            item.setItem(null, false, false);
            item.setVisible(false);
        }
    }

    /**
     * Returns false without a parent. Bit 1 finishes the drag, bit 2 stops spinning, bit 4 leaves
     * edit mode through refreshAll, and bit 8 counts only when no cell awaits deletion. When
     * anything was handled every given bit is cleared; with state 1|2, stopAnimations(1) leaves 2
     * and the loop running.
     */
    @Override
    public boolean stopAnimations(int flags) {
        boolean handled = false;
        if (parentHost == null) {
            return false;
        }

        if ((flags & 1) == 1) {
            finishDrag();
            handled = true;
        }

        if ((flags & 2) == 2) {
            refreshItems();
            handled = true;
        }

        if ((flags & 4) == 4) {
            refreshAll();
            handled = true;
        }

        if ((flags & 8) == 8 && !hasPendingRemoval()) {
            handled = true;
        }

        if (handled) {
            state &= ~flags;
            if ((state & 0xff) == 0) {
                stopAnimationLoop();
            }
        }

        return handled;
    }

    /**
     * Returns the horizontal scroll field negated; adding it to a view x gives a content x.
     */
    @Override
    public int getScrollOffset() {
        return -scrollX;
    }

    @Override
    public void setPosition(int x, int y) {
        super.setPosition(x - 0, y - 0);
    }

    /**
     * Hides every empty cell and returns the first one, or null.
     */
    protected AppIconView findSelectedItem() {
        AppIconView result = null;
        ArrayList items = this.items;
        if (items != null && items.size() >= 1) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                AppIconView item = (AppIconView) items.get(i);
                if (item.isEmpty()) {
                    item.setVisible(false);
                    if (result == null) {
                        result = item;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Hook called by shiftItems after a shift with the source and target slots; empty here.
     */
    protected void onItemDropped(int fromSlot, int toSlot) {
    }

    /**
     * Draws cells clipped inside the margins and padding and shifted by the scroll offsets, then
     * restores the canvas and draws the overlay unshifted.
     */
    public void applyClip(Canvas canvas) {
        canvas.save();
        canvas.clipRect(marginLeft, paddingTop, width - marginRight, height - 1);
        canvas.translate(-getScrollOffset(), -getPageCount());
        applyScale(canvas);
        canvas.restore();
        drawOverlay(canvas);
    }

    /**
     * Hook called on drop while the adapter has a flying cell; empty here.
     */
    protected void addShortcut(AppIconView item) {
    }

    /**
     * Does nothing when already editing or with no cells; with restore the parent enters edit mode
     * too. Empty cells are hidden, cells made selectable, spin started for a scrollable grid, and
     * layout and height recomputed.
     */
    public void enterEditMode(boolean restore) {
        if (mode == 1 || items == null || items.size() < 1) {
            return;
        }

        if (restore && parentHost != null) {
            parentHost.enterEditMode();
        }

        cancelPendingLongPress();
        needsRelayout = false;
        mode = 1;
        dropPending = false;

        findSelectedItem();
        enableItemSelection();

        if (scrollable) {
            startAnimations(2);
        }

        layoutChildren();
        onLayoutChanged();
        updateContentHeight();
    }

    /**
     * True at the top or the bottom; in between, only once the scroller has finished.
     */
    public boolean canScrollEdge() {
        int scrollY = getPageCount();
        if (scrollY == 0 || scrollY + height == contentHeight) {
            return true;
        }
        return isScrollEnabled();
    }

    /**
     * True when the slot's row overlaps the band from paddingTop to height at the current scroll;
     * false for slots past itemPositions.
     */
    protected boolean isItemVisible(int index) {
        if (itemPositions == null || index >= itemPositions.length) {
            return false;
        }

        int itemTop = itemPositions[index][1];
        int itemBottom = itemTop + itemHeight;
        int scrollY = getPageCount();

        return itemTop - scrollY <= height && itemBottom - scrollY >= paddingTop;
    }

    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        super.setSize(width, height);
    }

    /**
     * Returns the vertical scroll field negated; the rest of this class adds it to a view y to get
     * a content y.
     */
    @Override
    public int getPageCount() {
        return -scrollY;
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    /**
     * Draws every live, visible cell except the dragged one, skipping cells wholly above or below
     * the view and, when showAll is false, empty ones. In edit mode without fastDraw each cell is
     * shifted by its draw offsets plus, while spinning, its frame offset, with a clip that leaves
     * room for them. The dragged cell is drawn last, on top, only in mode 0 or with fastDraw.
     */
    public void applyScale(Canvas canvas) {
        ArrayList items = this.items;
        if (items == null || items.size() < 1) {
            return;
        }

        if (useDrawFilter) {
            canvas.setDrawFilter(DRAW_FILTER);
        }

        int itemW = itemWidth;
        int itemH = itemHeight;
        boolean fastDraw = this.fastDraw;
        int scrollY = getPageCount();
        int visibleHeight = getHeight();
        AppIconView dragged = draggedItem;

        Iterator it = items.iterator();
        while (it.hasNext()) {
            AppIconView item = (AppIconView) it.next();
            if (item != null && item != dragged && !item.isDeleted() && item.isVisible()) {
                // Uses the cell's current position, so a cell animating into view is drawn once it
                // overlaps the view.
                if (item.posY + item.height < scrollY || item.posY > scrollY + visibleHeight) {
                    continue;
                }
                if (!showAll && item.isEmpty()) {
                    continue;
                }

                canvas.save();

                if (mode == 1 && !fastDraw) {
                    int leftOffset = item.getDrawOffsetX();
                    int topOffset = item.getDrawOffsetY();
                    float scaleX = 0.0f;
                    float scaleY = 0.0f;

                    if (isScrollFlagSet()) {
                        float[] dims = item.getFrameOffset();
                        scaleX = dims[0];
                        scaleY = dims[1];
                    }

                    canvas.translate(scaleX + (item.posX - leftOffset),
                                   scaleY + (item.posY - topOffset));
                    canvas.clipRect(0, -topOffset, leftOffset + (itemW + leftOffset),
                                  topOffset + itemH);
                } else {
                    canvas.translate(item.posX, item.posY);
                    // A cell with a snapshot gets a clip reaching up and right by its draw
                    // offsets.
                    if (item.snapshot == null) {
                        canvas.clipRect(0, 0, itemW, itemH);
                    } else {
                        int offX = item.getDrawOffsetX();
                        canvas.clipRect(0, -item.getDrawOffsetY(), offX + itemW, itemH);
                    }
                }

                item.draw(canvas);
                canvas.restore();
            }
        }

        if (mode == 0 || fastDraw) {
            drawDraggedItem(canvas);
        }
    }

    /**
     * Creates the list on first use; duplicates are not checked.
     */
    public void addItem(AppIconView item) {
        if (items == null) {
            items = new ArrayList();
        }
        items.add(item);
    }

    public boolean isScrollEnabled() {
        return scrollController != null ? scrollController.isFinished() : true;
    }

    @Override
    public int getLeft() {
        return left;
    }

    public void setItemExpandedSize(int width, int height) {
        expandedWidth = width;
        expandedHeight = height;
    }

    /**
     * Draws the dragged cell on top; text buttons, deleted and hidden cells are skipped. Unscaled
     * cells, or any with fastDraw, sit at their position with a cell clip. A scaled cell is
     * shifted by half its growth plus its draw offsets: itemWidth 112 at scale 1.2 grows 22.4, so
     * 11.2 plus the x draw offset.
     */
    protected void drawDraggedItem(Canvas canvas) {
        AppIconView dragged = draggedItem;
        if (dragged == null || dragged.isDeleted() || !dragged.isVisible()) {
            return;
        }
        if (dragged instanceof TextButtonItem) {
            return;
        }

        int itemW = itemWidth;
        int itemH = itemHeight;
        boolean scaled = dragged.isScaled();

        canvas.save();
        if (useDrawFilter) {
            canvas.setDrawFilter(DRAW_FILTER);
        }

        if (!scaled || fastDraw) {
            canvas.translate(dragged.posX, dragged.posY);
            if (dragged.snapshot == null) {
                canvas.clipRect(0, 0, itemW, itemH);
            } else {
                float scale = dragged.getScale();
                float scaleX = (itemW * scale - itemW) / 2.0f + dragged.getDrawOffsetX();
                float scaleY = (itemH * scale - itemH) / 2.0f + dragged.getDrawOffsetY();
                canvas.clipRect(-scaleX, -scaleY, scale * (itemW + scaleX + scaleX),
                              itemH + scaleY + scaleY);
            }
        } else {
            float scale = dragged.getScale();
            float scaleX = dragged.getDrawOffsetX() + (itemW * scale - itemW) / 2.0f;
            float scaleY = dragged.getDrawOffsetY() + (itemH * scale - itemH) / 2.0f;

            // After release, when both the cell and its slot reach past the same edge of the
            // visible band, the cell is clipped to that band so it does not draw over the padding
            // while it settles.
            if (dropPending) {
                int visibleTop = paddingTop;
                int visibleBottom = height;
                int scrollY = getPageCount();
                int itemTop = dragged.getPosY() - scrollY;
                int itemBottom = dragged.getBottom() - scrollY;
                int gridTop = itemPositions[dragged.getItemIndex()][1] - scrollY;
                int gridBottom = gridTop + itemH;

                boolean belowView = (gridTop > visibleBottom || gridBottom > visibleBottom) &&
                                    (itemTop > visibleBottom || itemBottom > visibleBottom);
                boolean aboveView = (gridTop < visibleTop || gridBottom < visibleTop) &&
                                    (itemTop < visibleTop || itemBottom < visibleTop);

                if (belowView || aboveView) {
                    canvas.clipRect(0, visibleTop + scrollY,
                                  getWidth(), visibleBottom + scrollY);
                }
            }

            canvas.translate(dragged.posX - scaleX, dragged.posY - scaleY);
            canvas.clipRect(-scaleX, -scaleY, (itemW + scaleX + scaleX) * scale,
                          itemH + scaleY + scaleY);
        }

        dragged.draw(canvas);
        canvas.restore();
    }

    /**
     * Adds a cell once; a repeat is ignored.
     */
    public void addHiddenItem(AppIconView item) {
        if (hiddenItems == null) {
            hiddenItems = new ArrayList();
        }
        if (!hiddenItems.contains(item)) {
            hiddenItems.add(item);
        }
    }

    public boolean isTouching() {
        return touching;
    }

    @Override
    public int getTop() {
        return top;
    }

    /**
     * Sets the horizontal spacing; vertical spacing stays dividerSize.
     */
    public void setGap(int gapX, int gapY) {
        gap = gapX;
    }

    /**
     * Outside edit mode hidden cells are dimmed; while this grid or the parent edits they are
     * drawn half transparent and highlighted. Alpha goes back to 255 after each draw so later
     * drawing of the cell is unaffected.
     */
    protected void drawHiddenItems(Canvas canvas) {
        if (hiddenItems != null) {
            boolean editable = isEditable();
            Iterator it = hiddenItems.iterator();
            while (it.hasNext()) {
                AppIconView item = (AppIconView) it.next();
                if (item.isVisible()) {
                    if (editable || parentHost.isEditable()) {
                        item.setAlpha(127);
                        item.setAlphaLevel(150);
                        item.highlightIcon();
                    } else {
                        item.dimIcon();
                    }

                    canvas.save();
                    canvas.translate(item.posX, item.posY);
                    canvas.clipRect(0, 0, item.width, item.height);
                    item.draw(canvas);
                    canvas.restore();

                    item.setAlpha(255);
                    item.setAlphaLevel(255);
                }
            }
        }
    }

    /**
     * Ignored during a drag step or for a cell without content or clickability. A type 1 cell
     * whose plugin is installed but whose package the snapshot manager does not hold is marked for
     * refresh and its plugin uninstalled. Otherwise the cell becomes the dragged one with the last
     * slot as target, so a following drag step moves it to the end.
     */
    protected void onItemClick(AppIconView item) {
        if (isFlingEnabled() || item == null || !item.isClickable() || item.getItem() == null) {
            return;
        }

        if (item.getItem().getType() == 1) {
            SnapshotManager snapMgr = AppEngine.getInstance().getSnapshotManager();
            String pkg = item.getItem().getPackageName();

            if (snapMgr.isPluginInstalled(pkg) && !snapMgr.hasPackageName(pkg)) {
                item.setRefreshPending(true);
                snapMgr.uninstallPlugin(pkg);
                return;
            }
        }

        item.markDirty();
        needsRelayout = true;
        setDraggedItem(item);
        setTargetIndex(items.size() - 1);
        requestRedraw();
    }

    @Override
    public boolean isEditable() {
        return mode == 1;
    }

    @Override
    public void onSkinChanged(int flag) {
        super.onSkinChanged(flag);
    }

    public void setTargetIndex(int index) {
        targetIndex = index;
    }

    /**
     * Animates cells so fromSlot's cell can land in toSlot. A hidden dragged cell at fromSlot just
     * snaps back, and equal or -1 slots reset the dragged cell in place. Otherwise each visible
     * cell between the slots steps one visible slot toward fromSlot with staggered values passed
     * to moveItem, and fromSlot's cell goes to toSlot. Hidden cells are skipped unless the source
     * cell is deleted.
     */
    protected void shiftItems(int fromSlot, int toSlot) {
        AppIconView dragged = draggedItem;
        if (dragged != null && dragged.getItemIndex() == fromSlot && !dragged.isVisible()) {
            moveItem(fromSlot, fromSlot, 0);
        } else if (fromSlot != toSlot && fromSlot != -1 && toSlot != -1) {
            ArrayList items = this.items;
            int size = 0;
            if (items != null) {
                size = items.size();
            }
            if (size != 0 && fromSlot >= 0 && fromSlot <= size - 1 &&
                toSlot >= 0 && toSlot <= size - 1) {

                needsRelayout = true;

                AppIconView targetItem = (AppIconView) items.get(fromSlot);
                boolean removed = targetItem.isDeleted();

                int delay = 0;
                int cols = columnCount;
                // Both slots are below size, so page values here are always 0 and only the row
                // tests decide the stagger; rowFrom is fromSlot's row.
                int pageFrom = fromSlot / size;
                int rowFrom = fromSlot % size / cols;

                // Moving back: cells toSlot up to fromSlot - 1 step forward. With 4 columns, 9 to
                // 5: cells 5, 6, 7 and 8 move to 6, 7, 8 and 9 with 0, 30, 60 and 90, since each
                // destination lies in fromSlot's row or the one above.
                if (fromSlot > toSlot) {
                    for (int current = toSlot; current < fromSlot; current++) {
                        if (removed || ((AppIconView) items.get(current)).isVisible()) {
                            int nextIndex = current + 1;

                            if (!removed) {
                                while (nextIndex <= fromSlot && !((AppIconView) items.get(nextIndex)).isVisible()) {
                                    nextIndex++;
                                }
                            }

                            if (nextIndex > fromSlot) {
                                break;
                            }

                            moveItem(current, nextIndex, delay);

                            int page = current / size;
                            int row = (current + 1) % size / cols;
                            if (page == pageFrom && (row == rowFrom || row == rowFrom - 1)) {
                                delay += 30;
                            }
                        }
                    }
                } else {
                    boolean inactive = !targetItem.isVisible() || targetItem.isDeleted();
                    int stepDelta;
                    int limit;

                    // The source cell is hidden or deleted: the stagger starts at 30 times the
                    // number of slots from fromSlot on that lie in its row or the next, and counts
                    // down by 30 per cell below limit. With 4 columns and every other cell
                    // visible, 1 to 6 matches all slots, so limit is 6 and the start 180; cells 6
                    // to 2 get 180, 180, 150, 120 and 90.
                    if (inactive) {
                        // Delays build up over the start row and the row after it
                        int lastMatch = -1;
                        limit = fromSlot;

                        while (true) {
                            if (limit <= toSlot) {
                                int page = limit / size;
                                int row = limit % size / cols;

                                if (page == pageFrom && (row == rowFrom || row == rowFrom + 1)) {
                                    delay += 30;
                                    lastMatch = limit;
                                    limit++;
                                    continue;
                                }
                            } else {
                                limit = lastMatch;
                            }
                            stepDelta = -30;
                            break;
                        }
                    } else {
                        // A visible source counts up from 0 instead, adding 30 after each cell
                        // that lands in toSlot's row or the row above.
                        stepDelta = 30;
                        limit = -1;
                        delay = 0;
                    }

                    int endPage = toSlot / size;
                    int endRow = toSlot % size / cols;

                    // Moving forward: cells fromSlot + 1 up to toSlot step back one visible slot,
                    // handled from the far end.
                    for (int current = toSlot; current > fromSlot; current--) {
                        if (removed || ((AppIconView) items.get(current)).isVisible()) {
                            int previous = current - 1;

                            if (!removed) {
                                while (previous >= fromSlot && !((AppIconView) items.get(previous)).isVisible()) {
                                    previous--;
                                }
                            }

                            if (previous < fromSlot) {
                                break;
                            }

                            moveItem(current, previous, delay);

                            int newPage = (current - 1) / size;
                            int newRow = (current - 1) % size / cols;

                            if (inactive) {
                                if (current < limit) {
                                    delay += stepDelta;
                                }
                            } else if (newPage == endPage &&
                                       (newRow == endRow || newRow == endRow - 1)) {
                                delay += stepDelta;
                            }
                        }
                    }
                }

                // Animate the moved item to its final position
                targetItem.animateTo(itemPositions[toSlot][0], itemPositions[toSlot][1], 0);
                // The source cell's own move has no stagger; onItemDropped is then told the slots.
                targetItem.moveToIndex(toSlot);
                onItemDropped(fromSlot, toSlot);
            }
        } else if (draggedItem != null) {
            // Same or invalid slots - just reset the dragged item's position
            moveItem(draggedItem.getItemIndex(), draggedItem.getItemIndex(), 0);
        }
    }

    /**
     * Releases and repositions the previous cell before taking the new one and its slot. In edit
     * mode an unscaled cell is repositioned and marked picked, and for a live cell the adapter
     * switches to state 1; a scaled cell is only stored. Outside edit mode the cell is selected.
     */
    public void setDraggedItem(AppIconView item) {
        if (draggedItem != null) {
            draggedItem.release();
            draggedItem.reposition();
        }
        draggedItem = item;
        draggedIndex = item != null ? item.getItemIndex() : -1;

        if (item != null) {
            if (mode == 1) {
                if (!item.isScaled()) {
                    item.reposition();
                    item.setState(AppIconView.STATE_PICKED);
                    if (adapter != null && !item.isDeleted() && item.isVisible()) {
                        adapter.switchState(1);
                    }
                }
                return;
            }
            item.select();
        }
    }

    /**
     * Clicks the pressed cell only when the press is unconsumed, the cell has no menu, and neither
     * this grid nor its parent is editing. After the click the cell is released unless its
     * content's URL equals the one tested here; the reference is then cleared directly and bit 1
     * stopped. In every case the press is marked handled and the long press cancelled.
     */
    public boolean commitDrag() {
        if (draggedItem != null && !touchHandled && !draggedItem.hasMenu() &&
            mode == 0 && !parentHost.isEditable()) {

            draggedItem.onClick();
            if (draggedItem.getItem() == null ||
                !"qb://ext/qrcode".equals(draggedItem.getItem().getUrl())) {
                draggedItem.release();
            }

            draggedItem = null;
            stopAnimations(1);
        }

        touchHandled = true;
        cancelLongPress();
        return true;
    }

    @Override
    public boolean isAnimating() {
        return (state & 0xff) != 0;
    }

    /**
     * Does nothing while editing or while a dialog shows. Unless the current tab's browser core
     * reports hasVideo and a pressed cell with content exists, the pressed cell is released.
     * Otherwise, in mode 0 with the tab in a non-zero mode, the grid enters edit mode, takes the
     * same cell up as the drag and records a behaviour count. Returns true in every case and marks
     * the press handled.
     */
    public boolean handleItemTap() {
        BrowserCore browser = null;

        if (isEditable() || BaseDialog.isAnyShowing(true)) {
            return true;
        }

        HostController hostController = AppEngine.getInstance().getPageManager()
                .getPageView().getCurrentTab();

        if (hostController != null) {
            browser = hostController.getBrowserCore();
        }

        if (browser == null || !browser.hasVideo() || draggedItem == null ||
            draggedItem.getItem() == null) {

            if (draggedItem != null) {
                draggedItem.release();
                onLayoutChanged();
            }
            touchHandled = true;
            return true;
        }

        if (mode == 0 && draggedItem != null && draggedItem.getItem() != null &&
            hostController.getMode() != 0) {

            draggedItem.release();
            enterEditMode();
            // setDraggedItem releases and repositions the cell, then, now in mode 1, handles it as
            // an edit-mode pick-up.
            setDraggedItem(draggedItem);

            EngineManager.getInstance().getStatCollector().countBehavior(175);
        }

        touchHandled = true;
        return true;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public boolean isFlingEnabled() {
        return hasFlag(1);
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getContentHeight() {
        return 0;
    }

    public void releaseAllItems() {
        ArrayList items = getItems();
        if (items != null && items.size() >= 1) {
            Iterator it = items.iterator();
            while (it.hasNext()) {
                AppIconView item = (AppIconView) it.next();
                item.recycleBitmap();
            }
        }
    }

    public boolean isFullScreen() {
        return parentHost != null && parentHost.isFullScreen();
    }

    @Override
    public int getContentWidth() {
        return parentHost != null ? top + parentHost.getContentWidth() : top;
    }

    @Override
    public int getRight() {
        return left + width;
    }

    @Override
    public int getBottom() {
        return top + height;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Counts cells that are visible and not deleted.
     */
    protected int countVisibleItems() {
        int count = 0;
        ArrayList items = this.items;
        if (items == null || items.size() < 1) {
            return 0;
        }

        Iterator it = items.iterator();
        while (it.hasNext()) {
            AppIconView item = (AppIconView) it.next();
            if (item.isVisible() && !item.isDeleted()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getAbsoluteX() {
        return 0;
    }

    public int getMode() {
        return mode;
    }

    /**
     * In edit mode: sets bit 4 to highlight cells, finishes a running drag step, stops spinning,
     * reapplies lastItem visibility and forces layout, dropping any queued redraw. mode itself
     * returns to 0 only in refreshAll, reached through stopAnimations(4).
     */
    @Override
    public void onBackPressed() {
        if (mode != 0) {
            startAnimations(4);
            if (isFlingEnabled()) {
                stopAnimations(1);
            }
            if (isScrollFlagSet()) {
                stopAnimations(2);
            }
            applySelectionMode();
            layoutItems(true);
            handler.removeMessages(MSG_REQUEST_REDRAW);
        }
    }

    @Override
    public void enterEditMode() {
        enterEditMode(true);
    }

    @Override
    public void onLayoutChanged() {
        if (parentHost != null) {
            parentHost.onLayoutChanged();
        }
    }

    /**
     * Hook called once by applyPendingMoves after deleted cells were released; empty here.
     */
    protected void onItemsChanged() {
    }
}
