/*
 * Runs on the main-looper handler after the long-press delay and fires the owning panel's
 * long-press action if the panel is still pressed.
 */
package com.tencent.mtt.ui.controls;

class LongPressTask implements Runnable {

   final TextPanel owner;


   LongPressTask(TextPanel panel) {
      this.owner = panel;
   }

   @Override
   public void run() {
      // longPressFired is set only when performLongPress reports the press as handled, which stops
      // the click on ACTION_UP; the task does nothing once pressed has been cleared.
      if(this.owner.pressed && this.owner.performLongPress()) {
         this.owner.longPressFired = true;
      }

   }
}
