/*
 * Closes a single-button JavaScript dialog when its button, action 100, is clicked. This listener
 * itself never calls confirm or cancel on the result it holds.
 */
package com.tencent.qube.browser.history;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.smtt.export.interfaces.IJsResult;

class JsConfirmClickListener implements ClickListener {
    final ActionDialog dialog;

    final IJsResult result;
    final QubeWebChromeClient owner;

    JsConfirmClickListener(QubeWebChromeClient chromeClient, IJsResult iJsResult,
                           ActionDialog actionDialog) {
        this.owner = chromeClient;
        this.result = iJsResult;
        this.dialog = actionDialog;
    }

    @Override
    public void onClick(ClickableControl clickableControl) {
        switch (clickableControl.actionId) {
            case 100:
                // The dialog's dismiss listener confirms the result.
                this.dialog.dismiss();
                return;
            // Any other id leaves the dialog showing and the result pending.
            default:
        }
    }
}
