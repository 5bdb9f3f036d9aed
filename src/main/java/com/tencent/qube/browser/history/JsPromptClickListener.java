/*
 * Settles a JavaScript prompt from its dialog buttons. Action 100 confirms with the edit field's
 * current text and action 101 cancels, and each then dismisses the dialog. Other ids do nothing.
 */
package com.tencent.qube.browser.history;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.smtt.export.interfaces.IJsPromptResult;

class JsPromptClickListener implements ClickListener {
    final EditField promptView;
    final ActionDialog dialog;
    final QubeWebChromeClient owner;
    final IJsPromptResult result;

    JsPromptClickListener(QubeWebChromeClient chromeClient, IJsPromptResult iJsPromptResult,
                          EditField editField, ActionDialog actionDialog) {
        this.owner = chromeClient;
        this.result = iJsPromptResult;
        this.promptView = editField;
        this.dialog = actionDialog;
    }

    @Override
    public void onClick(ClickableControl clickableControl) {
        switch (clickableControl.actionId) {
            case 100:
                // The text is read at click time, so whatever the field holds when the button is
                // pressed, edited or not, is what the page receives.
                this.result.confirm(this.promptView.getText());
                this.dialog.dismiss();
                return;
            case 101:
                this.result.cancel();
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
