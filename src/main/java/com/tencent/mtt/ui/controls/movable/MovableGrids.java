/*
 * Lays out clickable items as rows of a set column count under header components, and animates one
 * item fading out of its slot while its neighbours slide over. insertItemAnimated first records
 * each slot's position, then lifts items out of their rows into this container, then shifts the
 * list entries and posts one message per moved item to GridMoveHandler, which animates it between
 * recorded slots. The fading item's listener calls onMoveFinished, which rebuilds the rows through
 * handleTouchUp. items, positions and pendingMove are shared by these steps, and positions must be
 * captured before items leave their rows.
 */
package com.tencent.mtt.ui.controls.movable;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.tencent.mtt.image.model.Point2;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.animation.PathLoopAnimation;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.ArrayList;

public class MovableGrids extends TouchScrollContainer {
    public static String TAG = "MttCtrlMovableGrids";
    /**
     * Slot positions indexed like items; after shiftItems reorders items, they still describe the
     * slots as they were when recorded.
     */
    private ArrayList positions;
    static int MOVE_DURATION = 300;
    /**
     * Curve factor handed to each slide path built by GridMoveHandler.
     */
    float moveFactor = 3.0F;
    /**
     * Multiplier for slide delays; while it is 0 every computed delay is 0 and all slides start
     * together.
     */
    private static int itemDelay = 0;
    /**
     * Bound to the main looper, so slide animations start on the UI thread.
     */
    private Handler handler = new GridMoveHandler(this);
    private int columns = 4;
    private int rowHeight = 0;
    /**
     * Set by insertItemAnimated and cleared by onMoveFinished; non-null while an insert is waiting
     * for its animation to report back.
     */
    private MoveState pendingMove = null;
    /**
     * Entries in slot order, including placeholder controls that pad the last row.
     */
    ArrayList items = new ArrayList();
    private ArrayList headers = new ArrayList();

    public MovableGrids() {
    }

    public MovableGrids(ControlHost host) {
        super(host);
    }

    private int indexOfItem(ClickableControl item) {
        int index = 0;

        for (int size = this.items.size(); index < size; ++index) {
            if (this.items.get(index) == item) {
                return index;
            }
        }

        return -1;
    }

    // 创建占位控件
    private ClickableControl createPlaceholder() {
        ClickableControl placeholder = new ClickableControl();
        placeholder.setSize(2147483646, 2147483646);
        // countRealItems and removePlaceholders tell padding from real items by this tag.
        placeholder.setTag("place_holder_tag");
        return placeholder;
    }

    /**
     * arg1 carries the step and arg2 the item's new index; GridMoveHandler derives the start slot
     * from both.
     */
    private void sendMoveMessage(int offset, int index, int delay) {
        Message message = new Message();
        message.what = 0;
        message.arg1 = offset;
        message.arg2 = index;
        this.handler.sendMessageDelayed(message, delay);
    }

    /**
     * Fades the item from alpha 255 to 0 while scaling it from 1.0 to 0.6 over MOVE_DURATION; the
     * listener set afterwards calls onMoveFinished, which rebuilds the rows.
     */
    private void playMoveAnimation(final int index, final ClickableControl item) {
        Animator animator = new Animator();
        PathLoopAnimation scaleAnimation = new PathLoopAnimation();
        scaleAnimation.setRange(1.0F, 1.0F, 0.6F, 0.6F);
        FloatAnimation alphaAnimation = new FloatAnimation();
        alphaAnimation.setRange(255, 0);
        animator.addAnimation(alphaAnimation);
        animator.addAnimation(scaleAnimation);
        animator.setDuration(MOVE_DURATION);
        item.startAnimation(animator);
        animator.setListener(new MoveAnimationListener(this));
        this.getControlHost().markDirty();
    }

    /**
     * Closes the gap at from by sliding every entry between from and to one slot toward from,
     * overwriting the entry at from and leaving a placeholder at to. With columns 4, from 1 and to
     * 5, entries 2..5 move to 1..4 and index 5 becomes a placeholder; when from is greater than
     * to, entries to..from-1 move up by one instead. Both indices must lie inside items.
     */
    private void shiftItems(int from, int to) {
        if (from != to) {
            // step is -1 when entries move to lower indices (to after from) and 1 otherwise.
            int step = to > from ? -1 : 1;
            int start;
            int end;
            if (step == -1) {
                start = from + 1;
                end = to;
            } else {
                start = to;
                end = from - 1;
            }

            int i;
            if (step == -1) {
                // Walks upward, so each entry is copied down before the next pass overwrites its
                // old slot.
                for (int j = start; j <= end; ++j) {
                    ClickableControl moved = (ClickableControl) this.items.get(j);
                    this.items.set(j, this.createPlaceholder());
                    this.items.set(j + step, moved);
                }

                // lastColumn and lastRow locate the end slot. Items in its row wait by their
                // distance from end; earlier rows also wait for the rest of their own row plus the
                // end row. For example, with columns 4 and end 5, lastRow is 1, lastColumn is 2,
                // and i 3 waits (4-3-1+2+1) = 3 steps.
                int lastColumn = end % this.columns + 1;
                int lastRow = end / this.columns;

                for (i = end; i >= start; --i) {
                    if (i / this.columns == lastRow) {
                        this.sendMoveMessage(step, i + step, (end - i) * itemDelay);
                    } else {
                        this.sendMoveMessage(step, i + step, (this.columns - i % this.columns - 1 + lastColumn + 1) * itemDelay);
                    }
                }
            } else {
                // Walks downward, so each entry is copied up before its own slot is overwritten by
                // the entry below it.
                for (i = end; i >= start; --i) {
                    ClickableControl moved = (ClickableControl) this.items.get(i);
                    this.items.set(i, this.createPlaceholder());
                    this.items.set(i + step, moved);
                }

                // Slides are posted from start upward, each (i - start) steps later.
                for (i = start; i <= end; ++i) {
                    this.sendMoveMessage(step, i + step, (i - start) * itemDelay);
                }
            }

        }
    }

    /**
     * A null tag counts as a real item; only the placeholder tag is skipped.
     */
    private int countRealItems() {
        int count = 0;
        for (int i = 0, size = items.size(); i < size; i++){
            final ClickableControl c = (ClickableControl) items.get(i);
            final Object tag = c.getTag();
            if(tag == null || !tag.equals("place_holder_tag")){
                count += 1;
            }
        }
        return count;
    }

    /**
     * Records positions on first use; later calls return the last recording until
     * resetScrollbarAlpha runs again.
     */
    final ArrayList getPositions() {
        if(positions == null){
            resetScrollbarAlpha();
        }
        return positions;
    }

    // 记录各控件当前的绝对位置
    private void resetScrollbarAlpha() {
        if(positions == null){
            positions = new ArrayList();
        }
        positions.clear();
        for (Object element : items) {
            ClickableControl item = (ClickableControl) element;
            // Adding the parent row's top makes the point relative to this container rather than
            // to the row; an item with no parent uses its own top.
            positions.add(new Point2(
                    item.getLeft(),
                    item.getTop() + (item.getParent() != null ? item.getParent().getTop() : 0)
                    ));
        }
    }

    /**
     * For an insert it calls stepAnimations, rebuilds rows with handleTouchUp, lays out and
     * repaints. Clearing pendingMove makes further calls do nothing until the next insert.
     */
    final void onMoveFinished() {
        if(pendingMove != null){
            switch (pendingMove.getType()){
                case MoveState.TYPE_INSERT:
                    stepAnimations();
                    handleTouchUp();
                    layoutChildren();
                    postInvalidate();
                    break;
                default:
            }
            pendingMove = null;
        }
    }

    // 将控件从行布局中取出，按原位置直接加入本容器
    private void initScrollHandler() {
        removeAllChildren();
        for(Object header : headers){
            addChild((UiComponent) header);
        }
        for(Object element : items){
            final ClickableControl item = (ClickableControl) element;
            if(item != null && item.getParent() != null){
                item.setPosition(item.getLeft(), item.getTop() + item.getParent().getTop());
                addChild(item);
                // Marked out of flow while lifted; handleTouchUp sets it back to false when items
                // return to rows.
                item.setOutOfFlow(true);
            }
        }
    }

    @Override
    public UiComponent findTouchTargetAt(MotionEvent event, int x, int y) {
        // While animating, the grid returns itself as the target, so touches are not routed to
        // items mid-move.
        if(isAnimating()){
            return this;
        }
        return super.findTouchTargetAt(event, x, y);
    }

    /**
     * 获取控件对象集合
     * 
     * @return 控件对象集合
     */
    public ArrayList getItems() {
        return this.items;
    }

    /**
     * 添加控件对象
     * 
     * @param control 要添加到集合的控件对象
     */
    public void addItem(ClickableControl control) {
        this.items.add(control);
    }

    /**
     * 移除控件对象
     * 
     * @param control 要移除的控件对象
     */
    public void removeItem(ClickableControl control) {
        this.items.remove(control);
    }

    /**
     * 设置列数
     * 
     * @param columns 列数
     */
    public void setColumns(int columns) {
        this.columns = columns;
    }

    /**
     * 插入控件对象，移动控件
     * 
     * @param item 要插入到集合的控件对象
     */
    public void insertItemAnimated(ClickableControl item) {
        // The order matters: positions are recorded while items still sit in their rows, then
        // items are lifted out, then entries shift and slides are posted. to is the last real
        // slot, so padding past it is not shifted. item must already be in items.
        pendingMove = new MoveState(MoveState.TYPE_INSERT, item);
        resetScrollbarAlpha();
        initScrollHandler();
        int index = indexOfItem(item);
        int rowNumber = this.countRealItems();
        shiftItems(index, rowNumber - 1);

        //接下来是做加入动画
        playMoveAnimation(index, item);
    }

    /**
     * 添加头部组件
     * 
     * @param headerControl 头部布局
     */
    public void addHeader(UiComponent headerControl) {
        this.headers.add(headerControl);
    }

    /**
     * 设置每行的高度
     * 
     * @param rowHeight 每行的高度
     */
    public void setRowHeight(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    /**
     * 移除占位控件
     */
    public void removePlaceholders() {
        // Iterates from the end, so removing an entry does not move entries still to be visited.
        for (int i = this.items.size(); i > 0; --i) {
            ClickableControl c = (ClickableControl) this.items.get(i - 1);

            Object tag = c.getTag();
            if (tag != null && tag.equals("place_holder_tag")) {
                this.items.remove(c);
            }
        }

    }

    /**
     * 显示控件
     */
    public void handleTouchUp() {
        this.removeAllChildren();
        this.removePlaceholders();

        for (Object header : this.headers) {
            this.addChild((UiComponent) header);
        }

        if (this.items != null) {
            // Pads items with placeholders to whole rows; for example, 10 items and 4 columns give
            // remainder 2, so two placeholders make 12 entries in 3 rows.
            int remainder = this.items.size() % this.columns;
            LinearFlowLayout row;
            if (remainder != 0) {
                for (int i = 0; i < this.columns - remainder; ++i) {
                    this.items.add(this.createPlaceholder());
                }
            }

            row = null;

            for (int i = 0; i < this.items.size(); ++i) {
                UiComponent item = (UiComponent) this.items.get(i);
                if (item != null) {
                    item.setOutOfFlow(false);
                    // Every columns-th entry starts a new row of height rowHeight, so row is set
                    // before the first item is added.
                    if (i % this.columns == 0) {
                        row = new LinearFlowLayout();
                        row.setSize(2147483646, this.rowHeight);
                        this.addChild(row);
                    }

                    row.addChild(item);
                }
            }
        }

    }
}
