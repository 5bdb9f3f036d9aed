package com.tencent.mtt.barcode;

import android.view.animation.Animation;

class FinishAnimationListener
  implements Animation.AnimationListener
{
  final CaptureActivity activity;

  FinishAnimationListener(CaptureActivity paramCaptureActivity)
  {
    this.activity = paramCaptureActivity;
  }

  /**
   * keepActivityOpen is true only while the animation runs. Finishing is posted 50 ms after it
   * ends.
   */
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.activity.keepActivityOpen = false;
    this.activity.uiHandler.postDelayed(new FinishActivityRunnable(this), 50L);
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
    this.activity.keepActivityOpen = true;
  }
}
