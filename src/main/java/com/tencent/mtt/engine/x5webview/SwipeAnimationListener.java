/*
 * Reports a swipe started by a touch release to the slider's handler, as message 1 on start and 0
 * on end with the current and target page, only while a callback is set; on end it clears the
 * slider's animation, which re-enables touch input.
 */
package com.tencent.mtt.engine.x5webview;

import android.view.animation.Animation;

class SwipeAnimationListener implements Animation.AnimationListener {
  final PageSlider view;
  final int targetPage;

  SwipeAnimationListener(PageSlider v, int target) {
    this.view = v;
    this.targetPage = target;
  }

  public void onAnimationEnd(Animation animation) {
    if(this.view.callback != null) {
      this.view.handler.obtainMessage(0, this.view.currentPage, this.targetPage).sendToTarget();
    }

    this.view.animation = null;
  }

  public void onAnimationRepeat(Animation animation) {
  }

  public void onAnimationStart(Animation animation) {
    if(this.view.callback != null) {
      this.view.handler.obtainMessage(1, this.view.currentPage, this.targetPage).sendToTarget();
    }

  }
}
