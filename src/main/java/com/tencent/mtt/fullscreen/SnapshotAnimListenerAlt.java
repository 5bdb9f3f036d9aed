/*
 * Same end handling as SnapshotAnimListener, for the address-bar slide in animateSlideUp: layout
 * update, page refresh, then message 3 after 100 ms.
 */
package com.tencent.mtt.fullscreen;

import android.view.animation.Animation;

class SnapshotAnimListenerAlt
   implements android.view.animation.Animation.AnimationListener
{
 final FullScreenController controller;

 SnapshotAnimListenerAlt(FullScreenController fullscreencontroller)
 {
     controller = fullscreencontroller;
     
 }

 public void onAnimationRepeat(Animation animation)
 {
 }

    public void onAnimationStart(Animation animation)
    {
    }


    public void onAnimationEnd(Animation animation)
    {
        // The cast below depends on currentPage still being the TabPageView tab that started the
        // slide.
        controller.engine.getAnimatedToolbarView().updateLayout(false);

        ((com.tencent.mtt.engine.x5webview.TabPageView) controller.currentPage.getBrowserCore()).scheduleRefresh(false);
        controller.handler.sendEmptyMessageDelayed(3, 100);
    }
}
