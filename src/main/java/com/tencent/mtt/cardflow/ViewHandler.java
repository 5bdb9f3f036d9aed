/*
 * Turns message codes into grid calls: 1 starts animations with argument 1, 2 stops them with 1, 3
 * stops them with 32, 4 starts scrolling up, and 5 starts scrolling down.
 */
package com.tencent.mtt.cardflow;

import android.os.Handler;
import android.os.Message;

class ViewHandler extends Handler {
    final ReorderableGrid owner;

    ViewHandler(final ReorderableGrid owner) {
        // Binds to the looper of the thread that creates the handler.
        super();
        this.owner = owner;
    }

    public void handleMessage(final Message msg) {
        if(msg.what == 1) {
            this.owner.startAnimations(1);
        }
        else if(msg.what == 2) {
            this.owner.stopAnimations(1);
        }
        else if(msg.what == 3) {
            this.owner.stopAnimations(32);
        }
        else if(msg.what == 4) {
            this.owner.startScrollUp();
        }
        else if(msg.what == 5) {
            this.owner.startScrollDown();
        }

        // Every code, handled or not, also reaches the base Handler method afterwards.
        super.handleMessage(msg);
    }
}
