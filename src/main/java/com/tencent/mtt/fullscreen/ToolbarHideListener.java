/*
 * Ends the upward slide of the page view's snapshot in animateSlideUp. The reader panel stays
 * invisible at start and end, the real toolbar is shown, and toolbarAnimating is cleared. The tip
 * is then refreshed and message 2 removes the top snapshot.
 */
package com.tencent.mtt.fullscreen;

import android.view.View;
import android.view.animation.Animation;

class ToolbarHideListener
   implements android.view.animation.Animation.AnimationListener
{

 final FullScreenController controller;

 ToolbarHideListener(FullScreenController fullscreencontroller)
 {
     controller = fullscreencontroller;
 }

 public void onAnimationRepeat(Animation animation)
 {
 }

    public void onAnimationStart(Animation animation)
    {
        if (controller.getToolbarView() != null)
        {
            controller.getToolbarView().setVisibility(View.INVISIBLE);
        }

    }


    public void onAnimationEnd(Animation animation)
    {
        if (controller.getToolbarView() != null)
        {
            controller.getToolbarView().setVisibility(View.INVISIBLE);
        }

        controller.engine.getToolBar().setVisible(true);

        controller.toolbarAnimating = false;
        controller.engine.getPageManager().getPageView().refreshTip();
        controller.handler.sendEmptyMessage(2);
    }
}
