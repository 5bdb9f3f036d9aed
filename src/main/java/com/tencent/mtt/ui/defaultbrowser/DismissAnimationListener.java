/*
 * Finishes the slide-out that dismiss starts. When the animation ends the owner is set GONE,
 * keepVisible asks the page manager for page or dialog 106, and any anchorView is removed from the
 * app container and cleared, so a later end callback has nothing left to remove. The start and
 * repeat callbacks do nothing.
 */
package com.tencent.mtt.ui.defaultbrowser;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.mtt.engine.AppEngine;

class DismissAnimationListener implements Animation.AnimationListener {
   final DefaultBrowserTipView owner;
   final boolean keepVisible;

   DismissAnimationListener(DefaultBrowserTipView owner, boolean keepVisible) {
      this.owner = owner;
      this.keepVisible = keepVisible;
   }

   @Override
   public void onAnimationEnd(Animation animation) {
      this.owner.setVisibility(View.GONE);
      if(this.keepVisible) {
         AppEngine.getInstance().getPageManager().getPageOrDialog(106);
      }

      if(this.owner.anchorView != null) {
         AppEngine.getInstance().getContainer().removeView(this.owner.anchorView);
         this.owner.anchorView = null;
      }

   }

   @Override
   public void onAnimationRepeat(Animation animation) {}

   @Override
   public void onAnimationStart(Animation animation) {}
}
