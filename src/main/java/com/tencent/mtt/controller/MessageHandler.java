/*
 * Turns messages into actions, choosing by each message's what code: most call into the owning
 * WebPageLayout, and the rest go to the AppEngine singleton, its full-screen controller or the
 * MenuDialog instance. The work runs on the thread of the looper this handler is bound to. Codes
 * not listed fall out of the switch and do nothing.
 */
package com.tencent.mtt.controller;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.view.dialog2.MenuDialog;

class MessageHandler extends Handler {
    final WebPageLayout owner;

    MessageHandler(WebPageLayout owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // arg1 of the message is passed through unchanged as the toolbar update value.
                this.owner.updateToolbar(msg.arg1);
                return;
            case 10:
                MenuDialog.getInstance().show();
                return;
            case 17:
                this.owner.showTip6();
                return;
            case 3:
                // Code 3 refreshes the current page after a settings change.
                AppEngine.getInstance().refreshPages(false, false);
                return;
            case 11:
                this.owner.showTip();
                return;
            case 12:
                // Passing false selects the hide variant of the tip; code 11 shows the tip through
                // a separate method.
                this.owner.hideTipAnimated(false);
                return;
            case 2:
                AppEngine.getInstance().getFullScreenController().refreshToolbar();
                return;
            case 8:
                this.owner.invalidate();
                return;
            case 16:
                // Sets busy before raising the overlays; nothing clears it, so this runs once.
                this.owner.busy = true;
                AppEngine.getInstance().bringOverlaysToFront();
                return;
            case 9:
                // Last case, so it needs no return.
                this.owner.pauseVideo();
        }
    }
}
