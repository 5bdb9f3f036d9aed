/*
 * When the dialog is cancelled, for example with the back key, cancels the JavaScript result and
 * then dismisses the given action dialog.
 */
package com.tencent.qube.browser.history;

import android.content.DialogInterface;

import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.smtt.export.interfaces.IJsResult;

class JsDialogCancelListener implements DialogInterface.OnCancelListener {
    final ActionDialog dialog;
    final IJsResult result;
    final QubeWebChromeClient owner;

    JsDialogCancelListener(QubeWebChromeClient chromeClient, IJsResult iJsResult,
                           ActionDialog actionDialog) {
        this.owner = chromeClient;
        this.result = iJsResult;
        this.dialog = actionDialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancel is sent first, so the result is already settled when the dismiss runs.
        this.result.cancel();
        this.dialog.dismiss();
    }
}
