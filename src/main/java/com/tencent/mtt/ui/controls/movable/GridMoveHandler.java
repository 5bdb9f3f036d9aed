/*
 * Handles messages on the main looper. Each message with what 0 becomes a curved path animation
 * that slides one grid item from the recorded slot position at arg2 minus arg1 to the slot
 * position at arg2. The host is then marked dirty so it redraws.
 */
package com.tencent.mtt.ui.controls.movable;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.image.model.Point2;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.PathPointAnimation;
import com.tencent.mtt.ui.controls.ClickableControl;

class GridMoveHandler extends Handler {
    final MovableGrids grid;

    public GridMoveHandler(MovableGrids grid){
        super(Looper.getMainLooper());
        this.grid = grid;
    }

    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
            case 0:
                int index = msg.arg2;
                int offset = msg.arg1;
                ClickableControl item = (ClickableControl) grid.items.get(index);
                if(item != null){
                    Animator animator = new Animator();
                    PathPointAnimation animation = new PathPointAnimation();
                    animation.setCurveFactor(grid.moveFactor);
                    animation.setInterpolator((byte) 2);
                    // offset is the shift step, so index minus offset is the item's old slot; for
                    // example arg1 -1 and arg2 3 slide the item from positions[4] to positions[3].
                    Point2 from = (Point2) grid.getPositions().get(index - offset);
                    Point2 to = (Point2) grid.getPositions().get(index);
                    animation.setPoints(from.x, from.y, to.x, to.y);
                    animator.addAnimation(animation);
                    animator.setDuration(MovableGrids.MOVE_DURATION);
                    item.startAnimation(animator);
                    grid.getControlHost().markDirty();
                }
                break;
            default:
        }
    }
}
