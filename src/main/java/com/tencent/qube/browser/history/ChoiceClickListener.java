/*
 * Handles a click on a two-button dialog shown for a URL, title and summary. Action 100 passes
 * those values and the pending result message to the owner's host-forwarding method, and action
 * 101 passes them to its dialog-forwarding method. Either choice then closes the dialog, while any
 * other action id leaves it open and forwards nothing.
 */
package com.tencent.qube.browser.history;

import android.os.Message;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class ChoiceClickListener implements ClickListener {
    final ActionDialog dialog;
    final Message resultMessage;
    final String url;
    final String title;
    final String summary;
    final QubeWebChromeClient owner;

    ChoiceClickListener(QubeWebChromeClient chromeClient, String url, String title, String summary,
                        Message message, ActionDialog actionDialog) {
        this.owner = chromeClient;
        this.url = url;
        this.title = title;
        this.summary = summary;
        this.resultMessage = message;
        this.dialog = actionDialog;
    }

    @Override
    public void onClick(ClickableControl clickableControl) {
        switch (clickableControl.actionId) {
            case 100:
                this.owner.forwardHostMessage(this.url, this.title, this.summary, this.resultMessage);
                // The owner is handed the message before the dialog closes, so the forward runs
                // while the dialog is still showing.
                this.dialog.dismiss();
                return;
            case 101:
                this.owner.forwardDialogMessage(this.url, this.title, this.summary, this.resultMessage);
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
