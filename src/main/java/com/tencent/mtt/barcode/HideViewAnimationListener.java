/*
 * When the animation it listens to ends, hides the capture activity's top status image and clears
 * the activity's surfaceCreated flag; start and repeat events are ignored.
 */
package com.tencent.mtt.barcode;

import android.view.View;
import android.view.animation.Animation;

 class HideViewAnimationListener
  implements Animation.AnimationListener
{
  final CaptureActivity activity;

   HideViewAnimationListener(CaptureActivity paramCaptureActivity)
  {
    this.activity = paramCaptureActivity;
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    this.activity.statusImageTop.setVisibility(View.GONE);
    this.activity.surfaceCreated = false;
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
