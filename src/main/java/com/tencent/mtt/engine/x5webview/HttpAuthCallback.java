/*
 * Answers an HTTP authentication dialog for the tab's pending request. It either cancels the
 * request or proceeds with the entered credentials, which are also stored for the host and realm.
 */
package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.view.dialog.EditDialogListener;

class HttpAuthCallback implements EditDialogListener {
    final TabPageView owner;
    final String host;
    final String realm;

    HttpAuthCallback(TabPageView owner, String host, String realm) {
        this.owner = owner;
        this.host = host;
        this.realm = realm;
    }

    @Override
    public void onCancel() {
        // Requires owner.pendingAuthHandler to be set. Both paths null it and authDialog, so a
        // later request can open a new dialog.
        owner.pendingAuthHandler.cancel();
        owner.pendingAuthHandler = null;
        owner.authDialog = null;
    }

    @Override
    public void onConfirm(String username, String password) {
        // The request proceeds first. When the web view is gone, only saving the credentials is
        // skipped, not the login.
        owner.pendingAuthHandler.proceed(username, password);
        if (owner.getWebView() != null) {
            owner.getWebView().setHttpAuthUsernamePassword(host, realm, username, password);
        }
        owner.pendingAuthHandler = null;
        owner.authDialog = null;
    }
}
