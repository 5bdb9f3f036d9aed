/*
 * Runs on the looper it is given, which the view passes as the main looper. It handles only
 * messages with what 1, which call owner.dismiss(false) when the owner is in mode 1 with
 * pendingState 0; other messages are ignored.
 */
package com.tencent.mtt.ui.defaultbrowser;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DelayedHideHandler extends Handler {
   final DefaultBrowserTipView owner;

   DelayedHideHandler(DefaultBrowserTipView owner, Looper looper) {
      super(looper);
      this.owner = owner;
   }

   @Override
   public void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         if(this.owner.pendingState == 0 && this.owner.mode == 1) {
            this.owner.dismiss(false);
         }
         break;
      default:
         break;
      }
   }
}
