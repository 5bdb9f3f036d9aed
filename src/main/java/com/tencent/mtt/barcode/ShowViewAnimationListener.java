/*
 * Acts only when an animation ends, by making CaptureActivity's statusImageBottom visible; the
 * start and repeat callbacks do nothing.
 */
package com.tencent.mtt.barcode;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationListener
  implements Animation.AnimationListener
{
  /**
   * The view is read from the activity when the animation ends, not when the listener is created.
   */
  final CaptureActivity activity;

  ShowViewAnimationListener(CaptureActivity paramCaptureActivity)
  {
    this.activity = paramCaptureActivity;
  }

  /**
   * 0 is VISIBLE: the bottom status image is shown when it has slid in.
   */
  public void onAnimationEnd(Animation paramAnimation)
  {
    this.activity.statusImageBottom.setVisibility(View.VISIBLE);
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
