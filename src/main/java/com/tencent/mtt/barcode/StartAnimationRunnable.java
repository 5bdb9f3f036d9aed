/*
 * When run, starts the capture activity's two hide animations, resultHideAnimation on the top
 * status image and statusHideAnimation on the bottom one, but only if both images exist.
 */
package com.tencent.mtt.barcode;

class StartAnimationRunnable
  implements Runnable
{
  final CaptureActivity activity;

  StartAnimationRunnable(CaptureActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {

    if (this.activity.statusImageTop != null)
    if(this.activity.statusImageBottom != null){
      this.activity.statusImageTop.startAnimation(this.activity.resultHideAnimation);
      this.activity.statusImageBottom.startAnimation(this.activity.statusHideAnimation);
    }
  }

}
