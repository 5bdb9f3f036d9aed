/*
 * Passes the picked file path string to the owner's upload delivery, then clears the owner's
 * pending file path callback so it cannot fire twice.
 */
package com.tencent.qube.browser.history;

import com.tencent.mtt.engine.StringCallback;

class FilePickCallback implements StringCallback {
    final QubeWebChromeClient owner;

    FilePickCallback(QubeWebChromeClient chromeClient) {
        this.owner = chromeClient;
    }

    @Override
    public void onResult(String str) {
        this.owner.deliverUploadResult(str);
        this.owner.filePathCallback = null;
    }
}
