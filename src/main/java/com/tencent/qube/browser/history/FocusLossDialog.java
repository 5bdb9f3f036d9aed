package com.tencent.qube.browser.history;

import android.content.Context;
import android.os.Message;

import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;

/**
 * Dialog that hands its message off as soon as it loses window focus, instead of waiting for a
 * button press.
 */
class FocusLossDialog extends ActionDialog {
    final String url;
    final QubeWebChromeClient owner;
    final Message resultMessage;
    final String title;
    final String content;

    FocusLossDialog(QubeWebChromeClient chromeClient, Context context, String str,
                    String str2, ButtonStyle buttonStyle, String str3, ButtonStyle buttonStyle2,
                    String str4, String str5, String str6, Message message) {
        super(context, str, str2, buttonStyle, str3, buttonStyle2);
        this.owner = chromeClient;
        this.url = str4;
        this.title = str5;
        this.content = str6;
        this.resultMessage = message;
    }

    @Override
    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // On focus loss the stored url, title, content and message go to forwardDialogMessage
        // before the dialog is dismissed.
        if (!z) {
            this.owner.forwardDialogMessage(this.url, this.title, this.content, this.resultMessage);
            dismiss();
        }
    }
}
