/*
 * Handles message 0 by dismissing the tab's address bar, but only when the tab reports it cannot
 * show an animation. All other codes are ignored.
 */
package com.tencent.mtt.engine.x5webview;

import android.os.Handler;
import android.os.Message;

class WebViewMessageHandler extends Handler {
    final TabPageView owner;

    /**
     * Uses the default Handler constructor, so messages run on the looper of the thread that
     * creates it.
     */
    WebViewMessageHandler(TabPageView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (!owner.canShowAnimation()) {
                    owner.addressBar.dismiss();
                }
                break;
            default:
                break;
        }
    }
}
