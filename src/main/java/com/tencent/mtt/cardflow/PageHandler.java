/*
 * Turns message codes into card flow calls: 1 starts animations with argument 1, 2 stops them with
 * 1, 3 and 4 both stop with 32, and 5 renders the cache.
 */
package com.tencent.mtt.cardflow;

import android.os.Handler;
import android.os.Message;

class PageHandler extends Handler {
    final CardFlowView owner;

    PageHandler(final CardFlowView owner) {
        // The no-argument Handler constructor binds to the looper of the thread that creates it.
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
        else if(msg.what == 3 || msg.what == 4) {
            this.owner.stopAnimations(32);
        }
        else if(msg.what == 5) {
            this.owner.renderCache();
        }

        // Every code, handled or not, also reaches the base Handler method afterwards.
        super.handleMessage(msg);
    }
}
