/*
 * Runnable that invalidates its AddressBar with a null rect, asking for the next frame.
 */
package com.tencent.mtt.toolbar;

import android.graphics.Rect;

class RedrawTask implements Runnable {
    final AddressBar owner;
    
    RedrawTask(AddressBar owner) {
     this.owner = owner;
    }

    @Override
    public void run() {
        owner.invalidate((Rect) null);
    }
}
