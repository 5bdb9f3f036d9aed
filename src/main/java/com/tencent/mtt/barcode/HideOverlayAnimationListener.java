/*
 * When the animation it listens to ends, sets the capture activity's bottom status image to GONE,
 * taking it out of the layout; start and repeat events need no action.
 */
package com.tencent.mtt.barcode;

import android.view.View;
import android.view.animation.Animation;

class HideOverlayAnimationListener
  implements Animation.AnimationListener
{
  final CaptureActivity activity;

  HideOverlayAnimationListener(CaptureActivity paramCaptureActivity)
  {
    this.activity = paramCaptureActivity;
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
    this.activity.statusImageBottom.setVisibility(View.GONE);
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
  }
}
