/*
 * Handler that repaints its CircularProgressView on any message, driving each spin frame.
 */
package com.tencent.mtt.ui.controls;

import android.os.Handler;
import android.os.Message;

class SpinHandler extends Handler {
    final CircularProgressView owner;

    SpinHandler(CircularProgressView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.invalidateFull();
    }
}
