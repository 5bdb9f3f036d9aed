/*
 * When the dialog is dismissed, clears the web view's text-field long-press state, doing nothing
 * while the tab has no web view.
 */
package com.tencent.mtt.engine.x5webview;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final TabPageView owner;

    DialogDismissListener(TabPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.getWebView() != null) {
            owner.getWebView().clearTextFieldLongPressStatus();
        }
    }
}
