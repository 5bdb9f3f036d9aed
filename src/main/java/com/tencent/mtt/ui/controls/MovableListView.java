/*
 * Implements a vertical list whose SlidingItem children can be dragged to new slots. While an item
 * is selected, findTouchTargetAt sends touches to handleDrag, which moves the item with the
 * finger, starts or stops edge auto-scroll and picks a target slot. setTargetIndex hands that slot
 * to beginDrag, which animates the neighbours and records the move through setStateResources.
 * endDrag, posted 150 ms later, reorders the children vector with fillGaps and lays it out again.
 * On release the recorded moves reach the PositionListener 200 ms later. selectedItem, dropIndex,
 * dragging and scrolling are shared by these steps and by AutoScroller.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class MovableListView extends EmptyStateList {

    /**
     * Pixel tolerance from the visible top or bottom edge that handleDrag uses before starting
     * auto-scroll.
     */
    private static final int edgeThreshold = ResourceUtils.getDimension(R.dimen.ctrl_size_2);
    /**
     * Gets each merged move when flushMoves runs; while null, the records are cleared without
     * being reported.
     */
    private PositionListener moveListener;
    /**
     * Previous touch point in content coordinates; -1 means the next ACTION_MOVE captures a new
     * anchor instead of moving the item.
     */
    private int downX;
    private int downY;
    /**
     * Item being dragged. It is package-private so AutoScroller can move it, and drawChildren
     * paints it above the other children.
     */
    SlidingItem selectedItem = null;
    private Drawable shadowDrawable = null;
    /**
     * Shadow padding cached in the constructor so the shadow can reach past the dragged item's top
     * and bottom edges.
     */
    private int shadowPaddingTop = 0;
    private int shadowPaddingBottom = 0;
    private boolean dragEnabled = true;
    /**
     * Set on release so setTargetIndex does not filter out the final target; setSelectedItem
     * clears it.
     */
    private boolean dropPending = false;
    // Resting left/top of each child, indexed by position in the list
    private int itemPositions[][] = null;
    /**
     * Slot the dragged item is headed for, or -1 when none has been chosen.
     */
    private int dropIndex = -1;
    /**
     * Created on the constructing thread's Looper; every delayed task here (auto-scroll, end of
     * drag, flush) is posted to it.
     */
    Handler handler = new Handler();

    public MovableListView(
            ControlHost controlhost) {
        super(controlhost);
        shadowDrawable = ResourceUtils.getDrawable(R.drawable.bookmark_shadow);
        Rect rect = new Rect();
        shadowDrawable.getPadding(rect);
        shadowPaddingTop = rect.top;
        shadowPaddingBottom = rect.bottom;
    }

    /**
     * Hit-tests the centre of the dragged item against the other children from last to first and
     * returns the first index hit, or -1. For example, an item at left 0, top 100, width 200 and
     * height 50 tests the point (100, 125). While a drag step is running it keeps returning
     * dropIndex, so the target cannot change until endDrag.
     */
    int findTargetIndex(SlidingItem selectedItem)
    {
        if (!dragging)
        {
            Vector children = this.children;
            int x = selectedItem.left + (selectedItem.width / 2);
            int y = selectedItem.top + (selectedItem.height / 2);
            for (int i = children.size() - 1; i >= 0; i--)
            {
                SlidingItem item2 = (SlidingItem)children.get(i);
                if ((item2 != selectedItem) && item2.onTouchDown(x, y)) 
                {
                    return i;
                }
            }

            return -1;
        } else
        {
            return dropIndex;
        }
    }

    void setTargetIndex(int index)
    {
        // Without a pending drop, an index of -1, a missing selection, or a repeat of dropIndex is
        // ignored. A repeat still passes when it equals the selection's rest slot: with dropIndex
        // 3, index 3 and restX 5 nothing happens, but index 5 with restX 5 sends the item home.
        // With a pending drop every index passes.
        if ((!dropPending) && ((index == dropIndex) && ((selectedItem == null) || (index != selectedItem.restX)) || (index == -1) || (selectedItem == null)))
        {
            return;
        } else
        {
            dropIndex = index;
            beginDrag();
            return;
        }
    }

    /**
     * Returns this to keep receiving the gesture and null once it ends. Touches are converted to
     * content coordinates by adding the scroll offset and removing the list's left and top.
     */
    private UiComponent handleDrag(MotionEvent event, int x, int y)
    {
        int action = event.getAction();
        int offsetX = getOffsetX();
        int offsetY = getOffsetY();
        int touchX = (offsetX + x) - getLeft();
        int touchY = (offsetY + y) - getTop();
        if (action == MotionEvent.ACTION_DOWN)
        {
            // The anchor is reset, so the first move only captures a start point and produces no
            // motion.
            downX = -1;
            downY = -1;
            return this;
        }
        if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_CANCEL))
        {
            // Must be set before setTargetIndex below so the drop target is not ignored;
            // setSelectedItem clears it afterwards.
            dropPending = true;
            if (selectedItem != null)
            {
                selectedItem.show();
                // With no target chosen, the item is sent back to its rest slot.
                if (dropIndex == -1)
                {
                    setTargetIndex(selectedItem.restX);
                } else
                {
                    setTargetIndex(dropIndex);
                }
                setSelectedItem(null);
                if (flushTask == null)
                {
                    flushTask = new FlushMovesTask(this);
                }
                // Listener reports are deferred by 200 ms after the drop. The same task instance
                // is reused on each drop.
                handler.postDelayed(flushTask, 200L);
            }
            stopAutoScroll();
            return null;
        }
        // Only ACTION_MOVE with a selection drags; other actions are consumed unchanged.
        if ((action != MotionEvent.ACTION_MOVE) || (selectedItem == null))
        {
            return this;
        }
        if (downX == -1)
        {
            downX = touchX;
        }
        if (downY == -1)
        {
            downY = touchY;
        }
        // Delta since the previous move event, because the anchor is replaced at the end of each
        // move.
        int dx = touchX - downX;
        int dy = touchY - downY;
        SlidingItem selectedItem = this.selectedItem;
        int maxX = getWidth();
        int maxY = getScrollContentHeight();
        int left = selectedItem.getLeft();
        int top = selectedItem.getTop();
        int right = selectedItem.getRight();
        int bottom = selectedItem.getBottom();
        int moveX;
        // A step that would cross either side is dropped entirely, not clamped. For example, left
        // 5 with dx -10 gives moveX 0.
        if (((left + dx) < 0) || ((right + dx) > maxX))
        {
            moveX = 0;
        } else
        {
            moveX = dx;
        }
        if ((((top + dy) < 0) || ((bottom + dy) > maxY)))
        {
            dy = 0;
        }
        selectedItem.moveBy(moveX, dy);
        // offsetY is the content y of the viewport top. A negative overTop means the item rose
        // above it: the item is pinned to the edge and upward auto-scroll starts.
        int overTop = selectedItem.getTop() - offsetY;
        if (overTop < 0)
        {
            selectedItem.moveBy(0, -overTop);
            if (Math.abs(selectedItem.getTop() - offsetY) < edgeThreshold)
            {
                updateStateResources();
            }
        } else
        {
            // This is the same check against the viewport bottom, and it starts downward
            // auto-scroll.
            int overBottom = (selectedItem.getBottom() - offsetY) - getHeight();
            if (overBottom > 0)
            {
                selectedItem.moveBy(0, -overBottom);
                if (Math.abs((selectedItem.getBottom() - offsetY) - getHeight()) < edgeThreshold)
                {
                    startScrollDown();
                }
            } else
            {
                // An item fully inside the viewport stops any auto-scroll.
                stopAutoScroll();
            }
        }
        // While auto-scrolling, AutoScroller updates the target on every tick instead.
        if (!scrolling)
        {
            setTargetIndex(findTargetIndex(selectedItem));
        }
        // The new anchor is clamped to the width and the scroll content height.
        downX = touchX;
        downY = touchY;
        if (downX < 0)
        {
            downX = 0;
        }
        if (downX > maxX)
        {
            downX = maxX;
        }
        if (downY < 0)
        {
            downY = 0;
        }
        if (downY > maxY)
        {
            downY = maxY;
        }
        // The parent is invalidated so the dragged item, which is drawn outside the normal child
        // pass, is repainted.
        getParent().postInvalidate();
        return this;
    }

    private FlushMovesTask flushTask;
    /**
     * Sends records in the order they were added and then clears them, whether or not a listener
     * is set.
     */
    final void flushMoves()
    {
        if (moveRecords.size() > 0)
        {
            if (moveListener != null)
            {
                for (Iterator iterator = moveRecords.iterator(); iterator.hasNext();)
                {
                    MoveRecord moveRecord = (MoveRecord)iterator.next();
                    moveListener.onItemMoved(moveRecord.fromItem, moveRecord.fromIndex, moveRecord.toItem, moveRecord.toIndex);
                }

            }
            moveRecords.clear();
        }
    }

    /**
     * True from beginDrag until endDrag. While true, findTargetIndex returns dropIndex unchanged.
     */
    private boolean dragging;
    private EndDragTask endDragTask;
    /**
     * Starts one animated drag step toward dropIndex. A step already in progress is committed at
     * once through endDrag, so the children order is current before the next step. A locked
     * selection cannot restart a running step. The step is committed 150 ms later, and any pending
     * end-of-drag task is replaced.
     */
    private void beginDrag()
    {
        if (selectedItem == null || (selectedItem.isLocked() && dragging))
        {
            return;
        }
        if (dragging)
        {
            endDrag();
            handler.removeCallbacks(endDragTask);
        }
        dragging = true;
        setStateResources(selectedItem.getRestX(), dropIndex);
        if (endDragTask == null)
        {
            endDragTask = new EndDragTask(this);
        }
        handler.removeCallbacks(endDragTask);
        handler.postDelayed(endDragTask, 150L);
    }

    /**
     * Commits a drag step: fillGaps puts the children vector into the animated order and
     * layoutChildren resets positions and rest slots. A locked selection, as set by selectItem, is
     * removed from the list at this point.
     */
    final void endDrag()
    {
        if (!dragging)
        {
            return;
        }
        System.currentTimeMillis();
        dragging = false;
        if (selectedItem != null && selectedItem.isLocked())
        {
            removeChild(selectedItem);
            selectedItem = null;
        }
        fillGaps();
        layoutChildren();
        postInvalidate();
    }

    // Moves every displaced item into the slot it currently occupies, following the chain of displacements
    private void fillGaps()
    {
        Vector children = this.children;
        if ((children == null) || (children.size() < 1))
        {
            return;
        }
        SlidingItem moved = null;
        for (Iterator iterator = children.iterator(); iterator.hasNext();)
        {
            UiComponent child = (UiComponent)iterator.next();
            if (((SlidingItem)child).hasMoved())
            {
                moved = (SlidingItem)child;
                break;
            }
        }
        if (moved != null)
        {
            while (moved.hasMoved())
            {
                int slot = moved.getCurrentX();
                SlidingItem displaced = (SlidingItem)children.get(slot);
                children.set(slot, moved);
                ((SlidingItem)children.get(slot)).setRestX(slot);
                moved = displaced;
            }
        }
    }

    /**
     * Stacks in-flow children top to bottom with their margins and records each resting position.
     * A child is left-aligned for gravity 2 or stretchMode 0, right-aligned for gravity 3, and
     * centred otherwise. Nothing happens unless both width and height are positive.
     */
    private void layoutItems()
    {
        int scrollTarget = 0;
        if (width > 0)
        {
            if (height <= 0)
            {
                return;
            }
            contentHeight = 0;
            firstVisibleIndex = -1;
            int count;
            if (children != null && (count = children.size()) > 0)
            {
                itemPositions = new int[count][2];
                for (int i = 0; i < count; i++)
                {
                    UiComponent child = children.get(i);
                    SlidingItem item = (SlidingItem)children.get(i);
                    // The rest slot is re-synced to the vector index, so the order fillGaps
                    // committed becomes the new rest order.
                    item.setRestX(i);
                    if (!child.outOfFlow)
                    {
                        contentHeight += child.marginTop;
                    }
                    // 0x7ffffffe requests the full available width
                    if (child.widthSpec == 0x7ffffffe)
                    {
                        child.setWidth((width - child.marginLeft) - child.marginRight);
                    }
                    // The child is laid out first so its width and height are current before it is
                    // placed.
                    child.layoutChildren();
                    if (!child.outOfFlow)
                    {
                        int itemTop = contentHeight;
                        int itemLeft;
                        if (gravity == 2 || child.stretchMode == 0)
                        {
                            itemLeft = child.marginLeft;
                        } else
                        if (gravity == 3)
                        {
                            itemLeft = (width - child.marginRight) - child.getWidth();
                        } else
                        {
                            itemLeft = (width - child.getWidth()) / 2;
                        }
                        // The dragged item is animated toward its slot instead of snapping there.
                        if (selectedItem == child)
                        {
                            selectedItem.setTarget(itemLeft, itemTop, 0);
                        } else
                        {
                            child.setPosition(itemLeft, contentHeight);
                        }
                        itemPositions[i][0] = itemLeft;
                        itemPositions[i][1] = itemTop;
                    }
                    if (child.intersects(-scrollX, -scrollY, width, height))
                    {
                        if (firstVisibleIndex == -1)
                        {
                            firstVisibleIndex = i;
                        }
                        lastVisibleIndex = i;
                    }
                    if (!child.outOfFlow)
                    {
                        // For example, with marginTop 4, height 50 and marginBottom 6, the first
                        // child sits at top 4 and the next one starts after 60.
                        int itemTop = contentHeight;
                        contentHeight = itemTop + child.getHeight() + child.marginBottom;
                    }
                }

                // Shifts every child down by half the free space. For example, height 400 and
                // content 300 move each child down 50.
                if (centerContent && height > contentHeight)
                {
                    for (int index = 0; index < children.size(); index++)
                    {
                        UiComponent child = children.get(index);
                        child.setPositionY(child.getTop() + ((height - contentHeight) / 2));
                    }

                }
                // Runs when the content bottom sits above the viewport bottom. For height 500,
                // content 800 and scrollY -400, the gap of -300 becomes the new scrollY, which
                // aligns the content bottom with the viewport. Content shorter than the view
                // resets scrollY to 0.
                if (scrollY + contentHeight < height)
                {
                    int gap = height - contentHeight;
                    if (gap <= 0)
                    {
                        scrollTarget = gap;
                    }
                    updateVisibleRange(scrollY - scrollTarget);
                    scrollY = scrollTarget;
                    return;
                }
            }
        }
    }

    @Override
    public UiComponent findTouchTargetAt(MotionEvent ev, int canvasX, int canvasY) {
        // While an item is selected, every event goes to handleDrag. The release returns null, so
        // it also reaches the normal handling.
        if (dragEnabled && selectedItem != null) {
            UiComponent target = handleDrag(ev, canvasX, canvasY);
            if (target == null) {
                return super.findTouchTargetAt(ev, canvasX, canvasY);
            }
            return target;
        } else {
            return super.findTouchTargetAt(ev, canvasX, canvasY);
        }
    }

    @Override
    public void layoutChildren()
    {
        layoutItems();
        markLayoutDirty();
    }

    /**
     * Animates child fromIndex to the resting position of slot toIndex after delay ms. Ignored
     * when fromIndex equals toIndex, unless that child is the selection already resting at that
     * slot; out-of-range indices are ignored.
     */
    protected void moveRecorded(int fromIndex, int toIndex, int delay)
    {
        Vector children = this.children;
        // The equal-index exception is what lets a call with the selection's rest slot for both
        // indices animate it back home.
        if (fromIndex == toIndex && (selectedItem == null || selectedItem.restX != fromIndex || selectedItem.currentX != toIndex))
        {
            return;
        }
        if (fromIndex < 0 || fromIndex > children.size() - 1 || toIndex < 0 || toIndex > children.size() - 1)
        {
            return;
        } else
        {
            SlidingItem item = (SlidingItem)children.get(fromIndex);
            // Targets come from itemPositions, so a layout must have covered toIndex first.
            item.setTarget(itemPositions[toIndex][0], itemPositions[toIndex][1], delay);
            // The new slot is stored here; fillGaps later uses it to reorder the vector.
            item.setCurrentX(toIndex);
            item.startAnimation(item.getRestAnimation());
            return;
        }
    }

    public void setSelectedItem(SlidingItem item)
    {
        // Cleared even when the same item is passed again.
        dropPending = false;
        if (selectedItem == item)
        {
            return;
        }
        if (selectedItem != null)
        {
            selectedItem.show();
        }
        if (item != null)
        {
            // The new selection is hidden from the normal pass while drawChildren paints it on
            // top. The drop target and touch anchor start fresh.
            item.hide();
        }
        selectedItem = item;
        dropIndex = -1;
        downX = -1;
        downY = -1;
        postInvalidate();
    }

    @Override
    public void addChild(UiComponent child)
    {
        // Non-SlidingItem children are rejected with a printed stack trace and are not added.
        if (!(child instanceof SlidingItem)) {
            try {
                throw new Exception("chlid class must be MttCtrlMovableListItem");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.addChild(child);
            ((SlidingItem)child).setContainer(this);
        }
    }

    @Override
    protected boolean drawChildren(android.graphics.Canvas canvas, Rect rect, boolean isTop)
    {
        boolean drawn = super.drawChildren(canvas, rect, isTop);
        if ((selectedItem != null) && !selectedItem.isLocked())
        {
            SlidingItem dragged = selectedItem;
            canvas.save();
            canvas.translate(scrollX + dragged.left, scrollY + dragged.top);
            // The shadow spans from -shadowPaddingTop to height + both paddings - 1. For example,
            // height 60 with paddings 4 and 6 gives y from -4 to 69.
            shadowDrawable.setBounds(0, -shadowPaddingTop, dragged.width, (dragged.height + shadowPaddingTop + shadowPaddingBottom) - 1);
            shadowDrawable.draw(canvas);
            dragged.drawRecursive(canvas, null, isTop);
            canvas.restore();
        }
        return drawn;
    }

    /**
     * Locks the item and sends it toward the last slot without hiding it. Because it is locked,
     * endDrag later removes it from the list.
     */
    public void selectItem(SlidingItem item)
    {
        if (item != null && item.getParent() == this && selectedItem != item)
        {
            item.setLocked(true);
            selectedItem = item;
            setTargetIndex(getChildCount() - 1);
        }
    }

    /**
     * True only while a drag step is pending, not for the whole gesture.
     */
    public boolean isDraggingItem()
    {
        return dragging;
    }

    /**
     * Shifts the items between slots fromIndex and toIndex by one slot each, 30 ms apart, then
     * sends item fromIndex to slot toIndex and records the move. With equal or -1 indices it only
     * returns the selection to its rest slot.
     */
    protected void setStateResources(int fromIndex, int toIndex)
    {
        if (fromIndex == toIndex || fromIndex == -1 || toIndex == -1)
        {
            // Only returns the selection to its rest slot.
            if (selectedItem != null)
            {
                moveRecorded(selectedItem.getRestX(), selectedItem.getRestX(), 0);
                getControlHost().markDirty();
            }
            return;
        }
        Vector children = this.children;
        if (children == null || children.size() < 1) {
            return;
        }
        if (fromIndex < 0 || fromIndex > children.size() - 1 || toIndex < 0 || toIndex > children.size()) {
            return;
        }
        // Moving up: items toIndex..fromIndex-1 each shift down one slot. For example fromIndex=5,
        // toIndex=2 moves 2, 3 and 4 with delays of 0, 30 and 60 ms.
        if (fromIndex > toIndex)
        {
            int delay = 0;
            for (int index = toIndex; index < fromIndex; index++)
            {
                moveRecorded(index, index + 1, delay);
                delay += 30;
            }

        } else
        {
            // Moving down: items fromIndex+1 to toIndex each shift up one slot, starting at
            // toIndex. For example, fromIndex 1 and toIndex 4 moves 4, 3 and 2 with delays of 0,
            // 30 and 60 ms.
            int delay = 0;
            for (int index = toIndex; index > fromIndex; index--)
            {
                moveRecorded(index, index - 1, delay);
                delay += 30;
            }

        }
        // The target is the current left and top of the child still stored at toIndex, because the
        // vector is not reordered until endDrag.
        int targetX = ((UiComponent)children.get(toIndex)).left;
        int targetY = ((UiComponent)children.get(toIndex)).top;
        SlidingItem item = (SlidingItem)children.get(fromIndex);
        item.setTarget(targetX, targetY, 0);
        item.setCurrentX(toIndex);
        // On a drop, moveRecorded is also called with the selection's rest slot for both indices.
        // It acts only if the selection's currentX still equals that slot.
        if (dropPending)
        {
            moveRecorded(selectedItem.getRestX(), selectedItem.getRestX(), 0);
        }
        recordMove(fromIndex, toIndex);
        getControlHost().markDirty();
    }

    @Override
    public void removeAllChildren()
    {
        super.removeAllChildren();
    }

    public void updateStateResources()
    {
        // Sets an upward speed even while already scrolling, so the direction can reverse. The
        // scrolling flag keeps the task from being posted twice.
        autoScrollTask.speed = -10;
        if (scrolling)
        {
            return;
        } else
        {
            handler.post(autoScrollTask);
            scrolling = true;
            return;
        }
    }

    public void startScrollDown()
    {
        // Same as the upward case, but with a downward speed of 10.
        autoScrollTask.speed = 10;
        if (scrolling)
        {
            return;
        } else
        {
            handler.post(autoScrollTask);
            scrolling = true;
            return;
        }
    }

    public void stopAutoScroll()
    {
        if (!scrolling)
        {
            return;
        } else
        {
            // The pending tick is removed and the flag is cleared, so AutoScroller stops reposting
            // itself.
            handler.removeCallbacks(autoScrollTask);
            scrolling = false;
            return;
        }
    }

    @Override
    public void removeChild(UiComponent child)
    {
        // Non-SlidingItem children are ignored.
        if (child instanceof SlidingItem)
        {
            super.removeChild(child);
        }
    }

    public int getOffsetX()
    {
        return -scrollX;
    }

    /**
     * Pending moves, reported and cleared by flushMoves.
     */
    private ArrayList moveRecords = new ArrayList();
    // Consecutive moves of the same item are merged into one record
    protected void recordMove(int from, int to)
    {
        if (from == to || from < 0 || to < 0)
        {
            return;
        }
        // Items are looked up by their current vector index. For example, an item moved from 5 to
        // 3 sits at index 3 after endDrag, so a later move from 3 to 1 updates the same record to
        // toIndex 1 while keeping fromIndex 5.
        int size = children.size();
        if (from > size - 1 || to > size - 1)
        {
            return;
        }
        MoveRecord lastRecord = null;
        int recordCount = moveRecords.size();
        if (recordCount > 0)
        {
            lastRecord = (MoveRecord)moveRecords.get(recordCount - 1);
        }
        SlidingItem movedItem = (SlidingItem)children.get(from);
        SlidingItem targetItem = (SlidingItem)children.get(to);
        if (lastRecord != null && lastRecord.fromItem == movedItem)
        {
            lastRecord.toItem = targetItem;
            lastRecord.toIndex = to;
            return;
        } else
        {
            MoveRecord moveRecord = new MoveRecord();
            moveRecord.fromItem = movedItem;
            moveRecord.fromIndex = from;
            moveRecord.toItem = targetItem;
            moveRecord.toIndex = to;
            moveRecords.add(moveRecord);
            return;
        }
    }

    public int getOffsetY()
    {
        return -scrollY;
    }
    /**
     * A single instance is reused; its speed is set by updateStateResources and startScrollDown.
     */
    private AutoScroller autoScrollTask = new AutoScroller(this);
    /**
     * AutoScroller checks this flag to decide whether to repost, and handleDrag skips target
     * updates while it is true.
     */
    boolean scrolling = false;
}
