/*
 * Listener for the address-bar slide in animateAddressBarSlide. At its end it lays out the
 * animated toolbar again, schedules a refresh of the current page and posts message 3 to drop the
 * bottom snapshot.
 */
package com.tencent.mtt.fullscreen;

import android.view.animation.Animation;

class SnapshotAnimListener
   implements android.view.animation.Animation.AnimationListener
{
 final FullScreenController controller;

 SnapshotAnimListener(FullScreenController fullscreencontroller)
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
        // The cast below holds because the slide is only built for a TabPageView core, provided
        // currentPage has not changed since.
        controller.engine.getAnimatedToolbarView().updateLayout(false);
        ((com.tencent.mtt.engine.x5webview.TabPageView) controller.currentPage.getBrowserCore()).scheduleRefresh(false);
        controller.handler.sendEmptyMessageDelayed(3, 100);
    }
}
