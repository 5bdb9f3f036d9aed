/*
 * Confirms the JavaScript result whenever the dialog is dismissed, whatever closed it, so a dialog
 * closed without a button choice still settles as confirmed.
 */
package com.tencent.qube.browser.history;

import android.content.DialogInterface;

import com.tencent.smtt.export.interfaces.IJsResult;

class JsDialogDismissListener implements DialogInterface.OnDismissListener {
    final IJsResult result;
    final QubeWebChromeClient owner;

    JsDialogDismissListener(QubeWebChromeClient chromeClient, IJsResult iJsResult) {
        this.owner = chromeClient;
        this.result = iJsResult;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        this.result.confirm();
    }
}
