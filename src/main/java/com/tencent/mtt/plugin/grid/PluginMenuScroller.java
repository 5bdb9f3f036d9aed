package com.tencent.mtt.plugin.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.Point2;
import com.tencent.mtt.plugin.PluginManager;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.PathLoopAnimation;
import com.tencent.mtt.ui.animation.PathPointAnimation;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;

/**
 * Lays out the primary grid, hint row and second grid vertically, and runs drag and drop of plugin
 * items between the grids. Once setDragItem has been called, findTouchTargetAt sends every touch
 * to the dragged item. It clamps the item's position, triggers auto-scroll at the edges through
 * PluginMenuScrollHandler, and passes the position to handleTouchAction. That method tracks which
 * region the item is over and shifts a reserved slot in the primary grid. On release, dropDragItem
 * animates the item into its slot, and the dialog's pending flag blocks further drops.
 */
public class PluginMenuScroller extends LinearFlowLayout {
    
    private static int sAnimDuration = 300;
    
    // 1 while the dragged item is over the primary grid, 2 while it is over the second page
    private int mDragState = 0;
    
    /**
     * Curve factor passed to each drop path animation.
     */
    private float mAnimSpeed = 3.0f;
    
    /**
     * Fractions of the drag item's size that may pass beyond each edge; for an item 100 high, the
     * top limit lets its top reach −17.
     */
    private float mLeftLimit = 0.17f;
    
    private float mTopLimit = 0.17f;
    
    private float mRightLimit = 0.14f;
    
    private float mBottomLimit = 0.11f;
    
    private int mSnapOffset = 0;
    
    /**
     * Primary grid slot the drag item currently holds, used as the source in moveItem; −1 when
     * none is held.
     */
    private int mPendingIndex = -1;
    
    int mSelectedIndex = -1;
    
    private Rect mPaddingRect;
    
    /**
     * Half the header height, so 2 × mRowGap equals the hint row's height.
     */
    private int mRowGap;
    
    private int mScrollStep = 0;
    
    PluginListView mGridAdapter;
    
    ItemGridView mPageContainer;
    
    /**
     * Kept true while an auto-scroll is scheduled, so repeated move events at an edge do not post
     * more messages.
     */
    boolean mEdgeScrollUp = false;

    boolean mEdgeScrollDown = false;

    /**
     * Set when a drop target lies past the placeholder, so the placeholder also moves one slot.
     */
    boolean mPageAdvanced = false;
    
    PluginMenuItem mDragItem;
    
    private TouchScrollContainer mScrollArea;
    
    PluginManager mPluginManager;
    
    /**
     * A handler made with no Looper argument is bound to the thread that constructs the scroller.
     */
    private Handler mScrollHandler = new PluginMenuScrollHandler(this);
    
    public PluginMenuScroller ()
    {
        mPluginManager = AppEngine.getInstance().getPluginEngine().getPluginManager();
        mRowGap = ResourceUtils.getDimen(R.dimen.plugin_center_header_height) / 2;
                
        loadDimensions();
    }
    
    /**
     * Returns the first slot whose hit box holds the touch, or −1. A hit box spans half the drag
     * item's size either side of the slot's point. For an 80 × 80 item at point (100, 80), x runs
     * from 60 to 140 and y from 40 to 120. From index 4 on, the box also reaches 2 × mRowGap
     * further down.
     */
    private int findItemIndex (int touchX, int touchY)
    {
        for (int i = 0 ; i < mGridAdapter.getRects().size(); ++i)
        {
            Point2 position = (Point2) mGridAdapter.getRects().get(i);
            
            if (i < 4)
            {
                if (touchX >= position.x - mDragItem.width / 2 && touchX <= position.x + mDragItem.width / 2 
                        && touchY >= position.y - mDragItem.height / 2 && touchY <= position.y + mDragItem.height / 2)
                {
                    return i;
                }
            }
            else
            {
                if (touchX >= position.x - mDragItem.width / 2 && touchX <= position.x + mDragItem.width / 2 
                        && touchY >= position.y - mDragItem.height / 2 && touchY <= position.y + mDragItem.height / 2 + mRowGap * 2)
                {
                    return i;
                }
            }
        }
        
        return -1;
    }
    
    private void handleTouchAction (MotionEvent event, int x, int y)
    {
        switch (event.getAction())
        {
            // The item follows the finger on every move, even when no reordering is done below.
            case MotionEvent.ACTION_MOVE:
                mDragItem.setPosition(x, y);
                invalidateFull();
                // Once 7 or more plugins are enabled, a MODE_THIRD item gets no primary slot.
                if (PluginMenuDialog.getInstance().getEnabledCount() >= 7 && mDragItem.getMode() == PluginMenuItem.MODE_THIRD )
                    break;

                // On crossing up into the primary grid, a slot is inserted at the touched index,
                // with −1 as the source.
                if (updateDragStateUp(y))
                {
                    if (mDragItem.getMode() == PluginMenuItem.MODE_ALT)
                        mPageContainer.layoutChildren();
                    
                    mPendingIndex = -1;

                    // relocate the selected position
                    int index = findItemIndex(x, y);
                    if (index != -1)
                    {
                        mSelectedIndex = index;
                        mGridAdapter.moveItem(-1, mSelectedIndex);
                        mPendingIndex = mSelectedIndex;
                    }
                }
                else if (updateDragStateDown(y))
                {               
                    if (mDragItem.getMode() == PluginMenuItem.MODE_ALT)
                        mPageContainer.showHighlight();
                    
                    mSelectedIndex = -1;
                    mGridAdapter.moveItem(mPendingIndex, -1);
                }
                else if (mDragState == 1)
                {
                    int index = findItemIndex(x, y);

                    if (index != -1 && mSelectedIndex != index)
                    {
                        mSelectedIndex = index;
                        mGridAdapter.moveItem(mPendingIndex, mSelectedIndex);
                        mPendingIndex = mSelectedIndex;
                    }
                }
                break;
                
            case MotionEvent.ACTION_UP:
                // Scrolling stops and content is disabled before the drop, so no pending step or
                // touch can move things during the animation.
                cancelScheduledScroll();
                disableDialogContent();
                dropDragItem();
                break;
                
            default:
                break;
        }
    }
    
    void setDesktopMode (boolean advance)
    {
        // Scrolls the parent by one step and shifts the item by the same amount so it stays under
        // the finger. It then posts the immediate message that repeats the step.
        if (advance)
        {
            ((TouchScrollContainer) getParent()).scrollBy(-mScrollStep, true);
            mDragItem.setPositionY(mDragItem.getTop() - mScrollStep);
            mScrollHandler.sendEmptyMessage(PluginMenuScrollHandler.SCROLL_UP_NOW);
        }
        else
        {
            ((TouchScrollContainer) getParent()).scrollBy(mScrollStep, true);
            mDragItem.setPositionY(mDragItem.getTop() + mScrollStep);       
            mScrollHandler.sendEmptyMessage(PluginMenuScrollHandler.SCROLL_DOWN_NOW);
        }
        
        // The item is then clamped to the same limits that findTouchTargetAt uses.
        if (mDragItem.getTop() < -mDragItem.height * mTopLimit)
            mDragItem.setPositionY((int) (-mDragItem.height * mTopLimit));
        else if (mDragItem.getTop() > height - mDragItem.height * (1 - mBottomLimit))
            mDragItem.setPositionY(height - (int) (mDragItem.height * (1 - mBottomLimit)));
    }
    
    /**
     * With a parent 600 high, an item 100 high and a bottom limit of 0.11, the edge is reached
     * when scroll plus offset is at least 600 − 89 = 511.
     */
    private boolean isAtBottomEdge(int offsetY)
    {
        return getParent().getScrollY() + offsetY >= 
            getParent().getHeight() - (int) (mDragItem.height * (1 - mBottomLimit));
    }
    
    /**
     * With an item 100 high, the top edge is reached when scroll plus offset is −17 or less.
     */
    private boolean isAtTopEdge(int offsetY)
    {
        return getParent().getScrollY() + offsetY <= (int) (-mDragItem.height * mTopLimit);
    }
    
    private void scheduleAutoScroll (boolean advance)
    {
        if (advance)
            mScrollHandler.sendEmptyMessageDelayed(PluginMenuScrollHandler.SCROLL_UP, PluginMenuScrollHandler.SCROLL_DELAY);
        else
            mScrollHandler.sendEmptyMessageDelayed(PluginMenuScrollHandler.SCROLL_DOWN, PluginMenuScrollHandler.SCROLL_DELAY);
    }
    
    /**
     * Moves from state 2 to state 1 when y passes above the second grid's top less half the item
     * height, and returns true only on that move. From state 0, neither this nor
     * updateDragStateDown changes anything, so setDragState must be called before a drag.
     */
    private boolean updateDragStateUp(int y)
    {
        boolean relocated = false;
        
        if (mDragState == 2 && y < mPageContainer.getTop() - mDragItem.height / 2)
        {
            mDragState = 1;
            relocated = true;
        }
        
        return relocated;        
    }

    /**
     * Uses the same threshold in the other direction: state 1 becomes 2 once y goes below it.
     */
    private boolean updateDragStateDown(int y)
    {
        boolean relocated = false;

        if (mDragState == 1 && y > mPageContainer.getTop() - mDragItem.height / 2)
        {
            mDragState = 2;
            relocated = true;
        }
        
        return relocated;        
    }
    
    private void loadDimensions()
    {
        mScrollStep = ResourceUtils.getDimen(R.dimen.plugin_center_scroll_step);
        mSnapOffset = ResourceUtils.getDimen(R.dimen.plugin_center_scroll_step);
        
        // The drag padding rect is built only once; the scroll step is read on every call.
        if (mPaddingRect == null)
        {
            mPaddingRect = new Rect();
            mPaddingRect.set(ResourceUtils.getDimen(R.dimen.plugin_dialog_drag_left), ResourceUtils.getDimen(R.dimen.plugin_dialog_drag_top), 
                    ResourceUtils.getDimen(R.dimen.plugin_dialog_drag_right), ResourceUtils.getDimen(R.dimen.plugin_dialog_drag_bottom));
        }
    }
    
    /**
     * Removing the immediate messages as well stops the repeating scroll loop.
     */
    private void cancelScheduledScroll ()
    {
        mScrollHandler.removeMessages(PluginMenuScrollHandler.SCROLL_UP);
        mScrollHandler.removeMessages(PluginMenuScrollHandler.SCROLL_DOWN);
        mScrollHandler.removeMessages(PluginMenuScrollHandler.SCROLL_UP_NOW);
        mScrollHandler.removeMessages(PluginMenuScrollHandler.SCROLL_DOWN_NOW);
    }
    
    private void disableDialogContent()
    {
        PluginMenuDialog.getInstance().setContentEnabled(false);
    }
    
    public PluginListView getGridAdapter()
    {
        return mGridAdapter;
    }
    
    public ItemGridView getPageContainer ()
    {
        return mPageContainer;
    }
    
    
    /**
     * Caches the parent scroll container on first use. While an item is dragged, all touches go to
     * it, and normal hit testing is used only when no item is dragged.
     */
    @Override
    public UiComponent findTouchTargetAt (MotionEvent event, int globalX, int globalY)
    {
        UiComponent target = this;
        
        if (mScrollArea == null)
        {
            if (parent instanceof TouchScrollContainer)
                mScrollArea = ((TouchScrollContainer) parent);
        }
        if (mDragItem != null)
        {
            // The item is placed up and to the left of the finger by four fifths of its size; with
            // width 100, globalX 500 and left 20, x = 500 − 20 − 80 = 400.
            int x = globalX - left - mDragItem.width / 5 * 4;
            int y = globalY - top - mDragItem.height / 5 * 4;
            
            // keep X, Y inside the predefined regions
            if (x < -mDragItem.width * mLeftLimit)
                x = (int) (-mDragItem.width * mLeftLimit);
            else if (x > width - mDragItem.width * (1 - mRightLimit))
                x = width - (int) (mDragItem.width * (1 - mRightLimit));

            // Clamping mirrors setDesktopMode: the top may reach −limit × height, and the bottom
            // stops at height − (1 − limit) × item height.
            if (y < -mDragItem.height * mTopLimit)
                y = (int) (-mDragItem.height * mTopLimit);
            else if (y > height - mDragItem.height * (1 - mBottomLimit))
                y = height - (int) (mDragItem.height * (1 - mBottomLimit));
            
            invalidateFull();

            // Auto-scroll applies only to move events when the content is taller than the scroll
            // area.
            if (mScrollArea.getHeight() < mScrollArea.getScrollContentHeight() && event.getAction() == MotionEvent.ACTION_MOVE)
            {
                // At an edge, the method returns before handleTouchAction, so the item's position
                // is not updated while the scroll runs.
                if (isAtTopEdge(y))
                {
                    if (mEdgeScrollUp == false)
                    {
                        mEdgeScrollUp = true;
                        scheduleAutoScroll(true);
                    }
                    
                    return target;
                }
                else if (isAtBottomEdge(y))
                {
                    if (mEdgeScrollDown == false)
                    {
                        mEdgeScrollDown = true;
                        scheduleAutoScroll(false);
                    }
                    return target;
                } 
                // Leaving both edges clears the flags and cancels any scheduled or repeating
                // scroll.
                mEdgeScrollUp = false;
                mEdgeScrollDown = false;
                cancelScheduledScroll();
            }

            handleTouchAction(event, x, y);
        }
        else
            target = super.findTouchTargetAt(event, globalX, globalY);

        return target;
    }
    
    @Override
    public void layoutChildren ()
    {
        super.layoutChildren();
    }
    
    public void setGridAdapter (PluginListView item)
    {
        mGridAdapter = item;
    }
    
    /**
     * Adding the item as a child makes it draw inside the scroller. Both indices are reset, but
     * the drag state is left to setDragState.
     */
    public void setDragItem (PluginMenuItem item)
    {
        addChild(item);
        
        mPendingIndex = -1;
        mSelectedIndex = -1;
        mDragItem = item;
    }
    
    public void setPageContainer (ItemGridView pageContainer)
    {
        mPageContainer = pageContainer;
    }
    
    public void setGridVisible (boolean dragMode)
    {
        mGridAdapter.setDesktopMode(dragMode);
    }
    
    @Override
    protected boolean drawChildren(Canvas canvas, Rect clipRect, boolean acc )
    {
        return super.drawChildren(canvas, clipRect, acc);
    }
    
    /**
     * Returns at once when no item is dragged or the dialog's pending flag is set. Otherwise it
     * sets that flag, so the drop runs once until the dialog clears it.
     */
    public void dropDragItem()
    {
        if (mDragItem == null || PluginMenuDialog.isPending() == true)
            return;
        
        mPageAdvanced = false;
        PluginMenuDialog.setPending(true);
        AppEngine.getInstance().getSnapshotManager().notifyUiRefresh(true);
        
        mGridAdapter.unlock();
        mPageContainer.layoutChildren();
        
        // The last reserved slot is used when no slot is selected; with neither, the drop goes to
        // the second grid.
        if (mSelectedIndex == -1)
            mSelectedIndex = mPendingIndex;
        if (mSelectedIndex == -1)
            mDragState = 2;
        
        // The target is clamped to the placeholder's index; with the placeholder at 5 and
        // selection 7, the item lands at 5 and the placeholder is animated from slot 5 to slot 6.
        int max = mGridAdapter.indexOfPlaceholder();
        if (mSelectedIndex > max)
        {
            mPageAdvanced = true;

            if (mDragItem.getMode() == PluginMenuItem.MODE_THIRD)
            {
                // place the item on the max index
                mSelectedIndex = max;
            }
            else
                mSelectedIndex = max;
        }
        
        Animator anim = new Animator();
        anim.setDuration(sAnimDuration);
        
        // State 1 animates the item into its primary grid slot; any other state sends it to the
        // second grid.
        if (mDragState == 1)
        {
            if (mDragItem.getMode() == PluginMenuItem.MODE_THIRD)
            {
                mPageContainer.removeDefaultItem(mDragItem);
            }
            
            PathPointAnimation point = new PathPointAnimation();
            point.setCurveFactor(mAnimSpeed);
            point.setInterpolator((byte) 2);
            // The path runs from the item's current corner to the point stored for the chosen
            // slot.
            point.setPoints(mDragItem.getLeft(), mDragItem.getTop(), ((Point2) mGridAdapter.getRects().get(mSelectedIndex)).x, 
                    ((Point2) mGridAdapter.getRects().get(mSelectedIndex)).y );

            // settle in on the main grid
            anim.setListener(new ForwardMoveListener(this));
            anim.addAnimation(point);
            
            // trigger animation for the next item
            if (mPageAdvanced)
            {
                // The placeholder, if any, gets its own animator along the path to the next slot.
                Animator nextAnim = new Animator();
                nextAnim.setDuration(sAnimDuration);
                
                point = new PathPointAnimation();
                point.setCurveFactor(mAnimSpeed);
                point.setInterpolator((byte) 2);
                point.setPoints(((Point2) mGridAdapter.getRects().get(mSelectedIndex)).x, ((Point2) mGridAdapter.getRects().get(mSelectedIndex)).y, 
                        ((Point2) mGridAdapter.getRects().get(mSelectedIndex + 1)).x, ((Point2) mGridAdapter.getRects().get(mSelectedIndex + 1)).y);
                nextAnim.addAnimation(point);
                
                PluginMenuItem advanced = mGridAdapter.getPlaceholder();
                if (advanced != null)
                    advanced.startAnimation(nextAnim);
            }
        }
        else
        {
            // The second grid is grown by one item height before its default item point is read.
            mPageContainer.showMore(mDragItem.height);

            Point2 start = mPageContainer.getDefaultItemPoint();
            
            PathPointAnimation point = new PathPointAnimation();
            point.setCurveFactor(mAnimSpeed);
            point.setInterpolator((byte) 2);
            // The second grid's point is in its own coordinates, so the primary grid's height and
            // the hint row's 2 × mRowGap are added.
            point.setPoints(mDragItem.getLeft(), mDragItem.getTop(), 
                    start.x, start.y + mGridAdapter.getHeight() + mRowGap * 2);
            
            // settle in on the second page
            anim.setListener(new BackwardMoveListener(this));
            anim.addAnimation(point);
        }
        
        // Added to the same animator, so it runs alongside the move.
        PathLoopAnimation alphaBlend = new PathLoopAnimation();
        alphaBlend.setRange(1.2f, 1.2f, 1.0f, 1.0f);
        anim.addAnimation(alphaBlend);
        
        mDragItem.startAnimation(anim);
        
        // The grid is switched back and the host marked dirty right after the animation starts.
        setGridVisible(true);    
        getControlHost().markDirty();
    }
    
    public void setDragState(int dragState) {
		mDragState = dragState;
	}

	public void setPendingIndex(int pendingIndex) {
		mPendingIndex = pendingIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		mSelectedIndex = selectedIndex;
	}
}
