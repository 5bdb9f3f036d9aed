package com.tencent.mtt.engine.x5webview;

import android.view.animation.Animation;

/**
 * Listener for setCurrentIndex; it posts start and end messages carrying the current and target page
 * and clears the slider's animation at the end.
 */
class JumpAnimationListener implements Animation.AnimationListener {
  final PageSlider view;
  final int targetPage;

  JumpAnimationListener(PageSlider v, int target) {
    this.view = v;
    this.targetPage = target;
  }

  public void onAnimationEnd(Animation animation) {
    if(this.view.callback != null) {
      this.view.handler.obtainMessage(0, this.view.currentPage, this.targetPage).sendToTarget();
    }

    // Clearing this lets touch input through again, because handleTouch ignores events while an
    // animation is set.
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
