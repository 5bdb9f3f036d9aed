package com.tencent.mtt.ui.defaultbrowser;

import android.view.View;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;

class FadeOutListener implements AnimatorListener {
   final DefaultBrowserTipView owner;
   final boolean keepVisible;

   FadeOutListener(DefaultBrowserTipView owner, boolean keepVisible) {
      this.owner = owner;
      this.keepVisible = keepVisible;
   }

   @Override
   public void onStart(Animator animator) {}

   /**
    * This runs once, when the 150 ms fade has ended (Animator.finish delivers it through its
    * handler): the owner is hidden and removed. With keepVisible it is added to the container again.
    */
   @Override
   public void onTick(Animator animator) {
      this.owner.setVisibility(View.GONE);
      AppEngine.getInstance().removeFromContainer(this.owner);
      if(this.keepVisible) {
         AppEngine.getInstance().getContainer().addView(this.owner);
      }

   }
}
