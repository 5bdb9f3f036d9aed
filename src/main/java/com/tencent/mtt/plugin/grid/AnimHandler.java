package com.tencent.mtt.plugin.grid;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.image.model.Point2;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.PathPointAnimation;

/**
 * Plays the staggered moves scheduled by PluginListView on the main looper.
 */
class AnimHandler extends Handler
{
  final PluginListView listView;

  public AnimHandler(PluginListView paramPluginListView)
  {
    super(Looper.getMainLooper());
    this.listView = paramPluginListView;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 3:
    {
      int i = paramMessage.arg2;
      int j = paramMessage.arg1;
      // arg2 is the destination index and arg1 the step direction, so the start point is rects at
      // index i - j.
      PluginMenuItem localPluginMenuItem = (PluginMenuItem)this.listView.items.get(i);
      if (localPluginMenuItem != null)
      {
        Animator localAnimator = new Animator();
        PathPointAnimation localPathPointAnimation = new PathPointAnimation();
        localPathPointAnimation.setCurveFactor(this.listView.scale);
        localPathPointAnimation.setInterpolator((byte)2);
        localPathPointAnimation.setPoints(((Point2)this.listView.rects.get(i - j)).x, ((Point2)this.listView.rects.get(i - j)).y, ((Point2)this.listView.rects.get(i)).x, ((Point2)this.listView.rects.get(i)).y);
        localAnimator.addAnimation(localPathPointAnimation);
        localAnimator.setDuration(PluginListView.animDuration);
        localAnimator.setListener(new NoopMoveListener(this));
        localPluginMenuItem.startTask(localAnimator);
        this.listView.getHostView().markDirty();
      }
      break;
    }
    default:
      break;
    }
  }
}
