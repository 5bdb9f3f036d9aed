/*
 * Handles the downward slide in animateSwipeAway. The real toolbar is hidden as the snapshot
 * starts moving, so only the image is seen. At the end the reader panel is shown and repositioned,
 * the tip is refreshed, and message 2 removes the snapshot and clears toolbarAnimating.
 */
package com.tencent.mtt.fullscreen;

import android.view.View;
import android.view.animation.Animation;

class ToolbarShowListener
   implements android.view.animation.Animation.AnimationListener
{

 final FullScreenController controller;

 ToolbarShowListener(FullScreenController fullscreencontroller)
 {
     controller = fullscreencontroller;
 }

 public void onAnimationRepeat(Animation animation)
 {
 }

    public void onAnimationStart(Animation animation)
    {
        controller.engine.getToolBar().setVisible(false);
    }


    public void onAnimationEnd(Animation animation)
    {

        if (controller.getToolbarView() != null)
        {
            controller.getToolbarView().setVisibility(View.VISIBLE);
            controller.getToolbarView().refreshPosition();
        }

        controller.engine.getPageManager().getPageView().refreshTip();
        controller.handler.sendEmptyMessage(2);
    }
}
