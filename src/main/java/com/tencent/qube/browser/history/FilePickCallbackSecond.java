/*
 * Delivers the picked path string to the owner's upload handling, then nulls the owner's file path
 * callback field so the request ends.
 */
package com.tencent.qube.browser.history;

import com.tencent.mtt.engine.StringCallback;

class FilePickCallbackSecond implements StringCallback {
    final QubeWebChromeClient owner;

    FilePickCallbackSecond(QubeWebChromeClient chromeClient) {
        this.owner = chromeClient;
    }

    @Override
    public void onResult(String str) {
        this.owner.deliverUploadResult(str);
        this.owner.filePathCallback = null;
    }
}
