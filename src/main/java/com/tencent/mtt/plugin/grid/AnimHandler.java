/*
 * Runs on the main looper and turns each reorder message posted by PluginListView into a curved
 * path animation that moves one item from its previous point to its new one. Points come from the
 * view's rects list, so computeRects must have filled it for the indices used. After starting the
 * animation it marks the control host dirty, so the next redraw shows the motion.
 */
package com.tencent.mtt.plugin.grid;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.image.model.Point2;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.PathPointAnimation;

class AnimHandler extends Handler
{
  final PluginListView listView;

  public AnimHandler(PluginListView listView)
  {
    // Because the handler uses the main looper, messages are handled on the UI thread whichever
    // thread posted them.
    super(Looper.getMainLooper());
    this.listView = listView;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 3:
    {
      int target = msg.arg2;
      int step = msg.arg1;
      // arg2 is the destination index and arg1 the step direction, so the start point is rects at
      // index target - step.
      PluginMenuItem item = (PluginMenuItem)this.listView.items.get(target);
      // A slot holding null is skipped, and no animation is started for it.
      if (item != null)
      {
        Animator animator = new Animator();
        PathPointAnimation path = new PathPointAnimation();
        path.setCurveFactor(this.listView.scale);
        path.setInterpolator((byte)2);
        path.setPoints(((Point2)this.listView.rects.get(target - step)).x, ((Point2)this.listView.rects.get(target - step)).y, ((Point2)this.listView.rects.get(target)).x, ((Point2)this.listView.rects.get(target)).y);
        animator.addAnimation(path);
        animator.setDuration(PluginListView.animDuration);
        animator.setListener(new NoopMoveListener(this));
        item.startAnimation(animator);
        this.listView.getControlHost().markDirty();
      }
      break;
    }
    default:
      break;
    }
  }
}
