/*
 * Drives one tick of a CardFlowView's animation loop: it steps a frame and redraws, then reposts
 * the owner's layoutRunnable on the worker handler while layout stays pending.
 */
package com.tencent.mtt.cardflow;

final class AnimTicker implements Runnable {
   final CardFlowView owner;

   AnimTicker(CardFlowView owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      if(this.owner.isAnimating() || !this.owner.layoutPending || this.owner.workerHandler == null) {
         this.owner.stepFrame();
         this.owner.postInvalidate();
         if(this.owner.layoutPending && this.owner.workerHandler != null) {
            this.owner.workerHandler.postDelayed(this.owner.layoutRunnable, 5L);
            return;
         }
      } else {
         // Not animating but layout is pending, so skip the frame and check again after 20 ms
         // instead of 5.
         this.owner.workerHandler.postDelayed(this.owner.layoutRunnable, 20L);
      }

   }
}
