/*
 * Handles any message, whatever its what code, on the given Looper. If the owner has a long-press
 * listener, it clears the owner's pressed and drag state, recycles and drops the velocity tracker,
 * and then calls onItemTouched.
 */
package com.tencent.mtt.ui.controls;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 
 *  Resets the owner's touch state and notifies its long-press listener.
 */
class RecycleHandler extends Handler {
    final TouchScrollContainer owner;
     
        RecycleHandler(TouchScrollContainer touchScrollContainer,
 				Looper looper) {
      super(looper);
      this.owner = touchScrollContainer;
    }

    @Override
    public void handleMessage(Message msg) {
      if (owner.longPressListener != null) {
        owner.pressed = false;
        owner.dragState = 0;
        if (owner.velocityTracker != null) {
          owner.velocityTracker.recycle();
          owner.velocityTracker = null;
        }
        owner.longPressListener.onItemTouched(owner);
      }
    }
}
