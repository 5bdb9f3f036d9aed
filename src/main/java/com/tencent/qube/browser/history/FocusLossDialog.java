/*
 * An action dialog that keeps the URL, title, content and result message it was built for, and
 * treats losing window focus as a choice. When focus goes away, it forwards those values through
 * the owner's dialog-forwarding method and dismisses itself. Gaining focus only runs the base
 * dialog's handling.
 */
package com.tencent.qube.browser.history;

import android.content.Context;
import android.os.Message;

import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;

class FocusLossDialog extends ActionDialog {
    final String url;
    final QubeWebChromeClient owner;
    final Message resultMessage;
    final String title;
    final String content;

    FocusLossDialog(QubeWebChromeClient chromeClient, Context context, String windowTitle,
                    String leftButtonText, ButtonStyle leftButtonStyle, String rightButtonText, ButtonStyle rightButtonStyle,
                    String url, String title, String content, Message message) {
        super(context, windowTitle, leftButtonText, leftButtonStyle, rightButtonText, rightButtonStyle);
        this.owner = chromeClient;
        this.url = url;
        this.title = title;
        this.content = content;
        this.resultMessage = message;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The base handler runs first whether focus is gained or lost.
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            this.owner.forwardDialogMessage(this.url, this.title, this.content, this.resultMessage);
            dismiss();
        }
    }
}
