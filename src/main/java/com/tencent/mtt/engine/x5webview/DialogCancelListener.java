/*
 * When the dialog is cancelled, clears the web view's text-field long-press state, doing nothing
 * while the tab has no web view.
 */
package com.tencent.mtt.engine.x5webview;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final TabPageView owner;

    DialogCancelListener(TabPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.getWebView() != null) {
            owner.getWebView().clearTextFieldLongPressStatus();
        }
    }
}
