/*
 * Keeps a vertical list of SlidingItem children that the user reorders by dragging one held item.
 * With drag mode on and an item held, findTouchTargetAt sends touches to handleDragEvent, which
 * moves the item, auto-scrolls at the edges and chooses a drop slot via findDropIndex.
 * setTargetIndex hands that slot to beginDrag, which animates neighbours through setStateResources
 * and posts endDrag 150 ms later to reorder the children vector and lay out again. Moves are
 * queued as MoveRecord2 and reported 200 ms after release; hovering over a BookmarkItem instead
 * arms a swap reported by commitSwap.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog.download.BookmarkRowItem;
import com.tencent.mtt.engine.bookmark.BookmarkItem;
import com.tencent.mtt.ui.view.ControlHost;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class MovableListView2 extends EmptyStateList {
    /**
     * Distance from a visible edge under which pushing the held item against it starts
     * auto-scrolling.
     */
    private static final int dragThreshold = ResourceUtils.getDimen(R.dimen.card_flow_view_settle_threshold);
    private PositionListener listener;
    private int touchStartX;
    private int touchStartY;
    /**
     * The held item, read directly by AutoScrollTask; it is hidden from the normal pass and
     * painted last by drawChildren.
     */
    SlidingItem dragItem = null;
    private Drawable topShadow = null;
    private Drawable targetShadow = null;
    private Drawable insertIndicator = ResourceUtils.getDrawable(R.drawable.theme_list_item_btn_move_line_activated);
    private int indicatorHeight = insertIndicator.getIntrinsicHeight();
    private int indicatorOffset = ResourceUtils.getDimen(R.dimen.movable_list_view2_indicator_offset);
    private int shadowPaddingTop = 0;
    private int shadowPaddingBottom = 0;
    private boolean dragEnabled = false;
    /**
     * Set by ACTION_UP or ACTION_CANCEL and cleared by every setDraggedItem call; while set,
     * setTargetIndex accepts any index without its usual filtering.
     */
    private boolean released = false;
    /**
     * Slot coordinates from the last layout, left in [i][0] and top in [i][1]; animateItemMove and
     * startItemDrag need a layout with children to have filled it.
     */
    private int[][] itemPositions = (int[][])null;

    /**
     * Drop slot last accepted by setTargetIndex; -1 means none has been chosen yet.
     */
    private int targetIndex = -1;

    Handler handler = new Handler();

    /**
     * True from beginDrag until endDrag runs; during that window findDropIndex returns targetIndex
     * unchanged and updateSwapTarget does nothing.
     */
    private boolean dragging = false;

    private EndDragTask2 endDragTask = null;

    boolean autoScrolling = false;
    private AutoScrollTask autoScroller = new AutoScrollTask(this);

    private long hoverStartTime = 0L;
    private final long unsetTime = -1L;
    private boolean hoverReady;
    private SlidingItem swapSource;
    private SlidingItem swapTarget;

    private ArrayList moves;
    private FlushMovesTask2 flushTask;
    private CommitSwapTask commitTask;
    private boolean hoverCandidate;
    private ReselectTask reselectTask;

    private int dragStartTop;
    /**
     * The held item's currentX before its latest move; drawChildren uses it to put the insertion
     * line above or below the slot. It is -1 after release.
     */
    private int lastMoveIndex;
    /**
     * Set by scheduleCommit; while set, moves stop updating targets and release keeps the held
     * item.
     */
    private boolean swapPending;

    public MovableListView2(ControlHost host) {
        super(host);

        this.hoverReady = false;

        this.swapSource = null;
        this.swapTarget = null;

        this.moves = new ArrayList();
        this.flushTask = null;

        this.commitTask = null;

        this.hoverCandidate = false;

        this.reselectTask = null;

        this.dragStartTop = -1;
        this.lastMoveIndex = -1;
        this.swapPending = false;

        this.topShadow = ResourceUtils.getDrawable(R.drawable.theme_list_item_movable_bkg_normal);
        this.targetShadow = ResourceUtils.getDrawable(R.drawable.theme_list_item_btn_move_bkg_normal);

        Rect rect = new Rect();
        this.topShadow.getPadding(rect);
        this.shadowPaddingTop = rect.top;
        this.shadowPaddingBottom = rect.bottom;
    }

    /**
     * Stacks in-flow children top to bottom, growing contentHeight by each one's top margin,
     * height and bottom margin and saving its slot in itemPositions. Three rows of height 50
     * without margins get tops 0, 50 and 100 and a contentHeight of 150. Nothing happens before
     * the size is positive.
     */
    private void layoutItems() {
        if ((this.width <= 0) || (this.height <= 0)) {
            return;
        }

        this.contentHeight = 0;
        this.firstVisibleIndex = -1;

        if (this.children != null && this.children.size() > 0)
        {
            // A fresh int[size][2] each pass keeps rows aligned with the current child order;
            // out-of-flow items keep zeros.
            this.itemPositions = ((int[][])Array.newInstance(Integer.TYPE,  new int[] { this.children.size(), 2 }));

            int childSize = this.children.size();
            int index = 0;
            while (index < childSize) {
                UiComponent item = this.children.get(index);
                ((SlidingItem)this.children.get(index)).setRestX(index);
                int offset;
                if (item.outOfFlow == false)
                {
                    this.contentHeight += item.marginTop;
                }

                if (item.widthSpec == 2147483646) {
                    item.setWidth(this.width - item.marginLeft - item.marginRight);
                }

                item.layoutChildren();

                if (item.outOfFlow == false) {
                    int top = this.contentHeight;
                    if ((this.gravity == 2) || (item.stretchMode == 0)) {
                        offset = item.marginLeft;
                    } else {
                        offset = this.gravity == 3 ?
                                this.width - item.marginRight - item.getWidth() :
                                (this.width - item.getWidth()) / 2;
                    }

                    // The held item receives its slot through setTarget, while every other item is
                    // placed directly with setPosition.
                    if (this.dragItem == item) {
                        this.dragItem.setTarget(offset, top, 0);
                    } else {
                        item.setPosition(offset, this.contentHeight);
                    }

                    this.itemPositions[index][0] = offset;
                    this.itemPositions[index][1] = top;
                }

                if (item.intersects(-this.scrollX,
                        -this.scrollY, this.width, this.height)) {
                    if (this.firstVisibleIndex == -1) {
                        this.firstVisibleIndex = index;
                    }
                    this.lastVisibleIndex = index;
                }
                if (item.outOfFlow == false) {
                    this.contentHeight += item.marginBottom + item.getHeight();
                }
                ++index;
            }

            if ((this.centerContent) && (this.height > this.contentHeight)) {
                int i = 0;
                while (true){
                    if (i >= this.children.size()) break;
                    UiComponent item = this.children.get(i);
                    item.setPositionY(item.getTop() + (this.height - this.childrenHeight) / 2);
                    ++i;
                }

            }

            // If the content's end is above the bottom edge, scrollY becomes min(height -
            // contentHeight, 0): height 400, contentHeight 600 and scrollY -300 give scrollY -200,
            // with -100 passed to updateVisibleRange.
            if (this.scrollY + this.contentHeight < this.height) {
                int delta = this.height - this.contentHeight;
                int dTop = delta;
                if (delta > 0)
                    dTop = 0;
                updateVisibleRange(this.scrollY - dTop);
                this.scrollY = dTop;
            }
        }
    }

    // Moves each displaced item into the slot it now occupies.
    private void settleDraggedItem() {
        // Only the chain from the first child reporting hasMoved is followed: each item goes to
        // the index given by its currentX, is renumbered with setRestX, and the item it displaced
        // goes next. With [A, B, C] and currentX 2, 0, 1 this yields [B, C, A]. Any exception is
        // printed and ends the chain.
        Vector children = this.children;
        if ((children == null) || (children.size() < 1))
            return;

        SlidingItem moved = null;
        int next;
        Iterator iterator = children.iterator();
        do
        {
            if (!iterator.hasNext()) {
                break;
            }
            UiComponent child = (UiComponent)iterator.next();
            if(((SlidingItem) child).hasMoved())
            {
                moved = (SlidingItem)child;
                break;
            }
        } while(true);

        if (moved != null) {
            while (moved.hasMoved()) {
                try{
                    next = moved.getCurrentX();
                    SlidingItem displaced = (SlidingItem)children.get(next);
                    children.set(next, moved);
                    ((SlidingItem)children.get(next)).setRestX(next);
                    moved = displaced;
                }catch(Exception e){
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    /**
     * Clearing hoverReady stops the target highlight, and swapPending freezes targets until
     * commitSwap runs on the next handler turn; without a swapTarget nothing happens.
     */
    private void scheduleCommit() {
        if (this.swapTarget != null) {
            this.hoverReady = false;
            this.swapPending = true;
            if (this.commitTask == null) {
                this.commitTask = new CommitSwapTask(this);
            }
            this.handler.post(this.commitTask);
        }
    }

    /**
     * While a step animates, targetIndex is returned unchanged. Otherwise children are scanned
     * last to first, skipping the dragged item, for the first match, else -1. A BookmarkItem under
     * a dragged BookmarkRowItem matches when the dragged item's center x and top fall in its
     * bottom quarter and it lies after the dragged item, or in its top quarter and it lies before;
     * other items match through onTouchDown at the dragged item's center.
     */
    int findDropIndex(SlidingItem dragged)
    {
        int index;
        if (this.dragging == true)
            index = this.targetIndex;
        else{
            Vector items = this.children;
            int centerX = dragged.left + dragged.width / 2;
            int centerY = dragged.top + dragged.height / 2;
            int targetLeft = dragged.left + dragged.width / 2;
            int centerTop = dragged.top;
            int count = items.size();
            int dragIndex = items.indexOf(dragged);
            for (index = count - 1; index>= 0; --index) {
                SlidingItem item = (SlidingItem)items.get(index);
                if (item != dragged)
                {
                    if (((item instanceof BookmarkItem)) && ((dragged instanceof BookmarkRowItem)))
                    {
                        if ((( item.isInBottomQuarter(targetLeft,
                                centerTop))&& (dragIndex < index)) || ((item
                                .isInTopQuarter(targetLeft, centerTop)) && (dragIndex > index)))
                            return index;

                    }
                    else if ((item.onTouchDown(centerX, centerY)))
                        return index;
                }
            }
            index = -1;
        }
        return index;
    }

    /**
     * Inactive while a step animates or when the dragged item is a BookmarkItem. Children are
     * probed last to first with onTouchMove at the dragged item's center x and top: a first hit on
     * a BookmarkItem becomes swapTarget and starts the hover clock, and another hit on that same
     * target sets swapSource and hoverReady and returns true. If the loop finishes without
     * returning, the swap state is cleared.
     */
    private boolean updateSwapTarget(SlidingItem dragged)
    {
        boolean result = false;
        if ((this.dragging == false) && (!(dragged instanceof BookmarkItem))) {
            boolean bMove = false;
            Vector items = this.children;
            int slidingCenterX = dragged.left + dragged.width / 2;
            int slidingCenterY = dragged.top;

            for (int i = items.size() - 1; i >= 0; --i) {
                SlidingItem childItem = (SlidingItem)items.get(i);
                if ((childItem != dragged) &&
                        ((childItem.onTouchMove(slidingCenterX,
                                slidingCenterY)))) {
                    if ((childItem instanceof BookmarkItem)) {
                        if (this.swapTarget == null) {
                            this.swapTarget = childItem;
                            this.hoverStartTime = System.currentTimeMillis();
                            this.hoverReady = false;

                            return result;
                        }
                        if ((this.swapTarget != null) && (this.swapTarget == childItem)) {
                            this.hoverCandidate = true;

                            if ((System.currentTimeMillis() - this.hoverStartTime > -1L))
                            {
                                this.swapSource = dragged;

                                this.hoverReady = true;
                                result = true;
                            }
                            return result;
                        } else {
                            this.hoverCandidate = false;
                            bMove = true;
                        }
                    } else {
                        this.hoverCandidate = false;
                        bMove = true;
                    }
                }
            }

            if ((this.hoverCandidate == true) && (bMove == true))
                return result;

            this.swapTarget = null;
            this.hoverReady = false;
            this.swapSource = null;
        }
        return  result;
    }

    /**
     * False only for a BookmarkItem paired with a BookmarkRowItem, in either order;
     * setStateResources uses it to refuse such moves.
     */
    private boolean canSwap(Vector vector, int index1, int index2)
    {
        SlidingItem first = (SlidingItem)vector.get(index1);
        SlidingItem second = (SlidingItem)vector.get(index2);
        return (!(((second instanceof BookmarkItem)) && ((first instanceof BookmarkRowItem)))) &&
                (!(((second instanceof BookmarkRowItem)) &&
                        ((first instanceof BookmarkItem))));
    }

    /**
     * Converts the touch to content coordinates using the scroll offsets and the view's own left
     * and top. Returns null on release, so findTouchTargetAt falls back to the normal lookup, and
     * this otherwise.
     */
    private UiComponent handleDragEvent(MotionEvent event, int x, int y) {
        int action = event.getAction();

        int offsetX = this.getScrollOffsetX();
        int offsetY = this.getScrollOffsetY();
        int cX = offsetX + x - this.getLeft();
        int cY = y + offsetY - this.getTop();
        if (action == MotionEvent.ACTION_DOWN) {
            this.touchStartX = -1;
            this.touchStartY = -1;
            this.dragStartTop = -1;
        } else {
            int deltaX;
            if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL)) {
                this.released = true;
                this.lastMoveIndex = -1;
                if ((this.dragItem != null)) {
                    this.dragItem.show();
                    // An armed hover commits the swap; otherwise, unless a swap is pending, the
                    // item settles in targetIndex or, with none chosen, in restX, and is let go.
                    // released is now true, so setTargetIndex takes either value.
                    if (this.hoverReady == true) {
                        scheduleCommit();
                    } else if (this.swapPending == false) {
                        if (this.targetIndex == -1)
                            setTargetIndex(this.dragItem.restX);
                        else {
                            setTargetIndex(this.targetIndex);
                        }

                        this.setDraggedItem(null);
                    }

                    // Queued moves are reported 200 ms later, and only when an item was held.
                    if (this.flushTask == null) {
                        this.flushTask = new FlushMovesTask2(this);
                    }
                    this.handler.postDelayed(this.flushTask, 200L);
                }
                stopScroll();
                return null;
            }if ((action != MotionEvent.ACTION_MOVE) || (this.dragItem == null))
                return this;
            {
                if (this.touchStartX == -1)
                    this.touchStartX = cX;
                if (this.touchStartY == -1)
                    this.touchStartY = cY;
                if (this.dragStartTop == -1) {
                    this.dragStartTop = this.dragItem.getTop();
                }

                // An axis moves by the change since the last event only if the item stays within
                // the view width or the taller of view and content: left 10, right 110, width 120
                // and deltaX 15 leave x unchanged.
                deltaX = cX - this.touchStartX;
                int deltaY = cY - this.touchStartY;
                SlidingItem dragged = this.dragItem;
                int realMaxX = getWidth();
                int realMaxY = Math.max(getHeight(), getScrollContentHeight());
                int itemLeft = dragged.getLeft();
                int itemTop = dragged.getTop();
                int itemRight = dragged.getRight();

                int itemBottom = dragged.getBottom();
                dragged.moveBy(
                        (deltaX + itemLeft >= 0) && (deltaX + itemRight <= realMaxX) ? deltaX
                                : 0,
                        (deltaY + itemTop >= 0) && (deltaY + itemBottom <= realMaxY) ? deltaY
                                : 0);
                // scrollBottom is first the item's top relative to the visible top; -12 moves the
                // item down 12 onto the edge, leaving a distance of 0, which starts scrolling up
                // whenever dragThreshold is positive.
                int scrollBottom = dragged.getTop() - offsetY;
                if (scrollBottom < 0) {
                    dragged.moveBy(0, -scrollBottom);
                    if (Math.abs(dragged.getTop() - offsetY) < dragThreshold) {
                        startScrollUp();
                    }
                } else if ((scrollBottom = dragged.getBottom()
                        - offsetY - getHeight()) > 0) {
                    // The bottom edge works the same way for scrolling down; an item fully in view
                    // stops scrolling.
                    dragged.moveBy(0, -scrollBottom);
                    if (Math.abs(
                            dragged.getBottom() - offsetY - getHeight()) < dragThreshold) {
                        startScrollDown();
                    }
                } else {
                    stopScroll();
                }

                // AutoScrollTask updates the drop slot itself during auto-scroll, and targets stay
                // frozen while a swap is pending.
                if ((this.autoScrolling != true) && (this.swapPending != true))
                {
                    updateSwapTarget(dragged);
                    setTargetIndex(findDropIndex(dragged));
                }

                // The new anchor is clamped to the content bounds so the next delta starts inside
                // them.
                this.touchStartX = cX;

                this.touchStartY = cY;

                this.dragStartTop = dragged.getTop();
                if (this.touchStartX < 0)this.touchStartX = 0;
                if (this.touchStartX > realMaxX)this.touchStartX = realMaxX;
                if (this.touchStartY < 0)this.touchStartY = 0;
                if (this.touchStartY > realMaxY)this.touchStartY = realMaxY;
                getParent().postInvalidate();
            }
            return this;
        }
        return this;
    }

    /**
     * Since && binds tighter than ||, any index passes after release. Otherwise it must not be -1,
     * an item must be held, and it must differ from targetIndex or equal the held item's restX:
     * with targetIndex 3 and restX 1, 3 is rejected but 1 passes even when it is already the
     * target. Accepted indexes start a step through beginDrag.
     */
    void setTargetIndex(int index) {
        if (this.released == true
           || (  index != this.targetIndex || (this.dragItem != null && index == this.dragItem.restX))
           && (index != -1 && this.dragItem != null)){
            this.targetIndex = index;
            beginDrag();
        }
    }

    /**
     * Reports queued moves in recording order and then empties the queue; with no listener they
     * are discarded.
     */
    final void flushMoves()
    {
        if (this.moves.size() > 0) {
            if (this.listener != null){
                Iterator moveIterator = this.moves.iterator();
                MoveRecord2 move;
                while (moveIterator.hasNext()){
                    move = (MoveRecord2)moveIterator.next();
                    this.listener.onItemMoved(move.fromItem,
                            move.fromIndex, move.toItem,
                            move.toIndex);
                }
            }

            this.moves.clear();
        }
    }

    /**
     * Reports the pair with their current restX values; the swap state is cleared only when a
     * listener is set.
     */
    final void commitSwap() {
        if (this.listener != null) {
            this.listener.onItemSwapped(this.swapSource, this.swapSource.getRestX(), this.swapTarget,
                    this.swapTarget.getRestX());
            this.swapSource = null;
            this.swapTarget = null;
        }
    }

    /**
     * swapPending is always cleared, but nothing starts without a held item or while a locked held
     * item is mid-step. A running step is finished at once through endDrag before the new move
     * from restX to targetIndex is animated, and the callback is removed before posting so only
     * one endDrag stays pending.
     */
    private void beginDrag()  {
        this.swapPending = false;
        if ((this.dragItem == null)
                || ((this.dragItem.isLocked()) && (this.dragging))) return;
        if (this.dragging == true) {
            endDrag();
            this.handler.removeCallbacks(this.endDragTask);
        }
        this.dragging = true;
        setStateResources(this.dragItem.getRestX(), this.targetIndex);
        if (this.endDragTask == null) {
            this.endDragTask = new EndDragTask2(this);
        }
        this.handler.removeCallbacks(this.endDragTask);
        this.handler.postDelayed(this.endDragTask, 150L);
    }

    /**
     * Acts once per step: a held item reporting isLocked is removed and dropped as dragItem, then
     * settleDraggedItem reorders the vector and layout renumbers restX and refreshes
     * itemPositions.
     */
    final void endDrag()
    {
        if (this.dragging == true) {
            long t2 = System.currentTimeMillis();

            this.dragging = false;
            if ((this.dragItem != null) && (this.dragItem.isLocked())) {
                removeChild(this.dragItem);
                this.dragItem = null;
            }
            settleDraggedItem();

            layoutChildren();
            postInvalidate();
        }
    }

    @Override
    public UiComponent findTouchTargetAt(MotionEvent event, int x, int y)
    {
        UiComponent target = null;
        if ((this.dragEnabled == true) && (this.dragItem != null)) {
            target = handleDragEvent(event, x, y);
            if (target == null) {
                target = super.findTouchTargetAt(event, x, y);
            }
        } else {
            target = super.findTouchTargetAt(event, x, y);
        }
        return target;
    }

    @Override
    public void layoutChildren() {
        layoutItems();
        markLayoutDirty();
    }

    /**
     * Aims the child at fromIndex at itemPositions[toIndex] after delay and sets its currentX.
     * Both indexes must be in range; equal ones pass only when the held item's restX and currentX
     * both equal that index.
     */
    protected void animateItemMove(int fromIndex, int toIndex, int delay) {
        Vector items = this.children;
        if (((fromIndex != toIndex) || ((this.dragItem != null) &&
                (this.dragItem.restX == fromIndex) && ((
                this.dragItem).currentX == toIndex))) && (fromIndex >= 0) &&
                (fromIndex <= items.size() - 1) && (toIndex >= 0) &&
                (toIndex <= items.size() - 1)) {
            SlidingItem item = (SlidingItem)items.get(fromIndex);
            item.setTarget(this.itemPositions[toIndex][0],
                    this.itemPositions[toIndex][1],
                    delay);
            item.setCurrentX(toIndex);
            item.restoreIfUnlocked();
        }
    }

    /**
     * Every call clears released. A different item swaps visibility with the previous one, leaving
     * the new one to drawChildren, and targetIndex and the touch anchors are reset.
     */
    public void setDraggedItem(SlidingItem item) {
        this.released = false;
        if(this.dragItem != item) {
            if(this.dragItem != null){
                this.dragItem.show();
            }

            if(item != null){
                item.hide();
            }

            this.dragItem = item;

            this.targetIndex = -1;
            this.touchStartX = -1;
            this.touchStartY = -1;
            postInvalidate();
        }
    }

    /**
     * Locks the item, aims it at the saved slot for restX and posts ReselectTask to offer the last
     * child index to setTargetIndex; restX must index itemPositions.
     */
    public void startItemDrag(SlidingItem item, int restX) {
        item.setLocked(true);
        item.setVisible(true);
        item.setTarget(this.itemPositions[restX][0],
                this.itemPositions[restX][1], 0);

        item.restore();
        if (reselectTask == null) {
            reselectTask = new ReselectTask(this);
        }
        handler.post(reselectTask);
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    /**
     * Anything but a SlidingItem is not added; an exception is created and printed instead of
     * thrown.
     */
    @Override
    public void addChild(UiComponent childUiComponent) {
        if(!(childUiComponent instanceof SlidingItem)){
            try{
                throw new Exception("chlid class must be MttCtrlMovableListItem");
            }catch (Exception eX){
                eX.printStackTrace();
            }
        }else {
            super.addChild(childUiComponent);
            ((SlidingItem)childUiComponent).setContainer(this);
        }
    }

    @Override
    public void addChild(UiComponent child, int index) {
        if(!(child instanceof SlidingItem)){
            try{
                throw new Exception("chlid class must be MttCtrlMovableListItem");
            }catch (Exception eX){
                eX.printStackTrace();
            }
        }else {
            super.addChild(child, index);
            ((SlidingItem)child).setContainer(this);
        }
    }

    /**
     * Over the normal children this paints the armed swap target with targetShadow, then the
     * insertion line, then the unlocked held item with topShadow, so the held item ends on top.
     */
    @Override
    protected boolean drawChildren(Canvas canvas, Rect rect, boolean isTop)
    {
        boolean result;

        result = super.drawChildren(canvas, rect, isTop);
        if ((this.hoverReady == true) && (this.swapTarget != null)) {
            SlidingItem item = this.swapTarget;
            canvas.save();
            canvas.translate(this.scrollX + item.left, this.scrollY +
                    item.top);

            // The shadow extends above and below the row by the padding amounts: height 60 with
            // paddings 4 and 6 gives bounds from y -4 to y 69.
            this.targetShadow.setBounds(0, -this.shadowPaddingTop,
                    item.width,
                    item.height + this.shadowPaddingTop +
                            this.shadowPaddingBottom - 1);
            this.targetShadow.draw(canvas);
            item.drawRecursive(canvas, null,
                    isTop);
            canvas.restore();
        }

        // Insertion marker above or below the drop slot
        if ((this.dragItem != null) && (!this.dragItem.isLocked()))
        {
            canvas.save();

            int itemHeight = (this.dragItem).height;
            int itemWidth = (this.dragItem).width;
            int left = (this.dragItem).left;

            // Skipped without a chosen slot and a previous position, or for a BookmarkItem and
            // BookmarkRowItem pair. Rows are assumed to be as tall as the held item: moving up,
            // the line sits at targetIndex * itemHeight, raised by indicatorOffset except at slot
            // 0; moving down, it sits at (targetIndex + 1) * itemHeight, raised only at the last
            // slot. Height 80, slot 2 and offset 3 while moving up give 157.
            if ((this.targetIndex != -1) && (this.lastMoveIndex != -1) && (
                    (!((this.dragItem instanceof BookmarkItem)) ||
                            (!((this.children
                                    .get(this.targetIndex) instanceof BookmarkRowItem))))) &&
                    ((!((this.dragItem instanceof BookmarkRowItem)) ||
                            (!(this.children.get(this.targetIndex) instanceof BookmarkItem)))))
            {
                if (this.lastMoveIndex > this.targetIndex)
                {
                    int top;
                    if (this.targetIndex == 0)
                        top = itemHeight * this.targetIndex;
                    else{
                        top = itemHeight * this.targetIndex - this.indicatorOffset;
                    }
                    canvas.translate(left + this.scrollX,
                            top + this.scrollY);
                    this.insertIndicator.setBounds(0, 0, itemWidth,
                            this.indicatorHeight);

                    this.insertIndicator.draw(canvas);
                }else {
                    int top;
                    if (this.targetIndex == this.children.size() - 1)
                        top = itemHeight + this.targetIndex * itemHeight - this.indicatorOffset;
                    else {
                        top = itemHeight + this.targetIndex * itemHeight;
                    }
                    canvas.translate(left + this.scrollX,
                            top + this.scrollY);
                    this.insertIndicator.setBounds(0, 0, itemWidth,
                            this.indicatorHeight);

                    this.insertIndicator.draw(canvas);
                }
            }
            canvas.restore();
        }

        if ((this.dragItem != null) && (!this.dragItem.isLocked()))
        {
            SlidingItem item = this.dragItem;
            canvas.save();
            canvas.translate(this.scrollX + item.left, this.scrollY +
                    item.top);
            this.topShadow.setBounds(0, -this.shadowPaddingTop,
                    item.width,
                    item.height + this.shadowPaddingTop +
                            this.shadowPaddingBottom - 1);
            this.topShadow.draw(canvas);
            item.drawRecursive(canvas, null,
                    isTop);

            canvas.restore();
        }

        return result;
    }

    /**
     * Equal or -1 indexes call animateItemMove with the held item's restX as both indexes.
     * Otherwise, after range and canSwap checks, the items between shift one slot toward
     * fromIndex, staggered by 30 ms from the target end, and the moving item heads for the current
     * left and top of the child at toIndex: from 4 to 1 moves items 1, 2, 3 to 2, 3, 4 at 0, 30,
     * 60 ms.
     */
    protected void setStateResources(int fromIndex, int toIndex) {
        if ((fromIndex == toIndex) || (fromIndex == -1) || (toIndex == -1)) {
            if (this.dragItem != null) {
                animateItemMove(this.dragItem.getRestX(),
                        this.dragItem.getRestX(), 0);
                getControlHost().markDirty();
            }
        }else{
            Vector items = this.children;
            if ((items == null) || (items.size() < 1)) return;
            if ((fromIndex < 0) || (fromIndex > items.size() - 1) ||
                    (toIndex < 0) ||
                    (toIndex > items.size()) ||
                    (!canSwap(items, fromIndex, toIndex))) return;

            SlidingItem item =
                    (SlidingItem)items.get(fromIndex);
            int delay = 0;

            if (fromIndex > toIndex)
            {
                for (int i = toIndex; i < fromIndex; ++i)
                {
                    animateItemMove(i, i + 1, delay);
                    delay += 30;
                }
            } else {
                for (int i = toIndex; i > fromIndex; --i)
                {
                    animateItemMove(i, i - 1, delay);
                    delay += 30;
                }
            }

            item.setTarget(((UiComponent)items.get(toIndex)).left,
                    ((UiComponent)items.get(toIndex)).top, 0);

            // The old currentX feeds drawChildren's above-or-below choice before currentX becomes
            // toIndex.
            this.lastMoveIndex = item.getCurrentX();

            item.setCurrentX(toIndex);
            if (this.released == true) {
                animateItemMove(this.dragItem.getRestX(),
                        this.dragItem.getRestX(), 0);
            }
            recordMove(fromIndex, toIndex);
            getControlHost().markDirty();
        }
    }

    @Override
    public void removeChild(UiComponent child) {
        if ((child instanceof SlidingItem)) {
            super.removeChild(child);
        }
    }

    public int getScrollOffsetX() {
        return -this.scrollX;
    }

    /**
     * Ignores no-op and out-of-range moves, and merges consecutive moves of one item: if the
     * newest record's fromItem is the child at from, only its destination changes. If A moves from
     * 1 to 3, is renumbered, then moves from 3 to 2, the single record keeps fromIndex 1 and gets
     * toIndex 2.
     */
    protected void recordMove(int from, int to) {
        if ((from == to) || (from < 0) || (to < 0)) {
            return;
        }

        int count = this.children.size();

        if ((from > count - 1) || (to > (count - 1))) {
            return;
        }
        int moveCount = this.moves.size();

        MoveRecord2 lastRecord = null;

        if (moveCount > 0) {
            lastRecord = (MoveRecord2)this.moves.get(moveCount - 1);
        }
        SlidingItem fromItem = (SlidingItem)this.children.get(from);
        SlidingItem toItem = (SlidingItem)this.children.get(to);

        if ((lastRecord != null) && (lastRecord.fromItem == fromItem)) {
            lastRecord.toItem = toItem;

            lastRecord.toIndex = to;
            return;
        }

        MoveRecord2 record = new MoveRecord2();

        record.fromItem = fromItem;
        record.toItem = toItem;

        record.fromIndex = (from - 1);
        record.toIndex = (to - 1);

        record.fromIndex = from;
        record.toIndex = to;

        this.moves.add(record);
    }

    public int getScrollOffsetY()
    {
        return -this.scrollY;
    }

    @Override
    public void removeAllChildren() {
        super.removeAllChildren();
    }

    /**
     * Leaves drag mode: disables dragging, clears any pending swap, lets go of the held item and
     * lays out again.
     */
    public void updateStateResources() {
        this.dragEnabled = false;
        this.swapPending = false;
        setDraggedItem(null);
        layoutChildren();
    }

    public void enableDrag() {
        this.dragEnabled = true;
        this.swapPending = false;
        setDraggedItem(null);
    }

    /**
     * Speed is set even if scrolling is already running, so the direction can flip without a
     * second post; the flag keeps only one AutoScrollTask queued.
     */
    public void startScrollUp() {
        this.autoScroller.speed = -10;

        if (this.autoScrolling == false) {
            this.handler.post(this.autoScroller);
            this.autoScrolling = true;
        }
    }

    public void startScrollDown() {
        this.autoScroller.speed = 10;
        if (!this.autoScrolling) {
            this.handler.post(this.autoScroller);
            this.autoScrolling = true;
        }
    }

    public void stopScroll() {
        if (!this.autoScrolling) {
            return;
        }

        this.handler.removeCallbacks(this.autoScroller);
        this.autoScrolling = false;
    }

    /**
     * Settles the held item in targetIndex, or in restX when none is chosen, and lets it go,
     * without a release's swap and flush handling; dragItem must be set when targetIndex is -1.
     */
    public void releaseDrag() {
        if (this.targetIndex == -1){
            setTargetIndex(this.dragItem.restX);
        } else {
            setTargetIndex(this.targetIndex);
        }

        setDraggedItem(null);
    }
}
