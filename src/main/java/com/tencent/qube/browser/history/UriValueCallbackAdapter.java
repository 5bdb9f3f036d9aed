/*
 * Adapts a string result to a ValueCallback that expects a Uri.
 */
package com.tencent.qube.browser.history;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.mtt.engine.StringCallback;

class UriValueCallbackAdapter implements StringCallback {
    final ValueCallback callback;
    final QubeWebChromeClient owner;

    UriValueCallbackAdapter(QubeWebChromeClient chromeClient, ValueCallback valueCallback) {
        this.owner = chromeClient;
        this.callback = valueCallback;
    }

    @Override
    public void onResult(String obj) {
        // Null or empty input reports null to the callback; otherwise the string is parsed, so a
        // path such as /sdcard/a.jpg becomes a Uri with that path.
        if (TextUtils.isEmpty(obj)) {
            this.callback.onReceiveValue(null);
        } else {
            this.callback.onReceiveValue(Uri.parse(obj));
        }
    }
}
