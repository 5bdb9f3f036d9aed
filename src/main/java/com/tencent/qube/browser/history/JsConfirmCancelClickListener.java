/*
 * Settles a JavaScript confirm dialog's result from its buttons: action 100 confirms and action
 * 101 cancels, and both then dismiss the dialog. Any other action id leaves both the result and
 * the dialog untouched.
 */
package com.tencent.qube.browser.history;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.smtt.export.interfaces.IJsResult;

class JsConfirmCancelClickListener implements ClickListener {
    final ActionDialog dialog;
    final IJsResult result;
    final QubeWebChromeClient owner;

    JsConfirmCancelClickListener(QubeWebChromeClient chromeClient, IJsResult iJsResult,
                                 ActionDialog actionDialog) {
        this.owner = chromeClient;
        this.result = iJsResult;
        this.dialog = actionDialog;
    }

    @Override
    public void onClick(ClickableControl clickableControl) {
        switch (clickableControl.actionId) {
            case 100:
                // In each case the result is settled before the dismiss, so the page gets its
                // answer while the dialog is still on screen.
                this.result.confirm();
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
