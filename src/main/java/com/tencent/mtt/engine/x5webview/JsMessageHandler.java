/*
 * Main-looper handler for X5WebAppJsExtensions2. Every code except 6 carries a ready javascript:
 * URL, which is loaded into the owning TabPageView. Code 6 instead carries an app id and runs
 * openOrInstallApp.
 */
package com.tencent.mtt.engine.x5webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.device.TextUtils2;

class JsMessageHandler extends Handler {
    final X5WebAppJsExtensions2 owner;

    JsMessageHandler(X5WebAppJsExtensions2 owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        String js = null;

        switch (msg.what) {
            case 1: {
                // Code 1 also resets the owner's lastResult to an empty string before its script
                // is loaded.
                owner.lastResult = "";
                js = (String) msg.obj;
                break;
            }
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8: {
                js = (String) msg.obj;
                break;
            }
            case 6:
                owner.openOrInstallApp((String) msg.obj);
                break;
            default:
                break;
        }

        // Blank or null scripts are never loaded, which covers code 6 and unknown codes.
        if (!TextUtils2.isBlank(js)) {
            owner.webView.loadUrl(js);
        }
    }
}
