/*
 * Marks the capture activity as kept open while an animation runs; when it ends, clears the mark
 * and finishes the activity 50 ms later through its UI handler.
 */
package com.tencent.mtt.barcode;

import android.view.animation.Animation;

class FinishAnimationListener
  implements Animation.AnimationListener
{
  final CaptureActivity activity;

  FinishAnimationListener(CaptureActivity activity)
  {
    this.activity = activity;
  }

  public void onAnimationEnd(Animation animation)
  {
    this.activity.keepActivityOpen = false;
    this.activity.uiHandler.postDelayed(new FinishActivityRunnable(this), 50L);
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
    this.activity.keepActivityOpen = true;
  }
}
