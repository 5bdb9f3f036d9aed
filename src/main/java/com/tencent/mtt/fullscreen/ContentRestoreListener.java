/*
 * Animation listener for the address-bar slide started by animateSwipeAway. When the slide ends,
 * it lays out the animated toolbar again and posts message 3, so the handler removes and recycles
 * the bottom snapshot.
 */
package com.tencent.mtt.fullscreen;

import android.view.animation.Animation;

class ContentRestoreListener
   implements Animation.AnimationListener
{

 final FullScreenController controller;

 ContentRestoreListener(FullScreenController fullscreencontroller)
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
        controller.engine.getAnimatedToolbarView().updateLayout(true);
        controller.handler.sendEmptyMessage(3);
    }
}
