/*
 * Runs page-script requests on the looper given at construction, with msg.what choosing the
 * action. Some cases build a javascript: URL that is loaded into the extensions' web view after
 * the switch. Others call back into X5WebAppJsExtensions or the snapshot manager and load nothing.
 * msg.obj is a String[] of arguments in every case except 5, where it is already a complete URL
 * string.
 */
package com.tencent.mtt.engine.x5webview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;

class JsCallbackHandler extends Handler {
    final X5WebAppJsExtensions extensions;

    JsCallbackHandler(X5WebAppJsExtensions extensions, Looper looper) {
        super(looper);
        this.extensions = extensions;
    }

    @Override
    public void handleMessage(Message msg) {
        String url = null;
        switch (msg.what) {
            // Cases 1 and 2 wrap args[0] as a function expression and call it with this, e.g. "f"
            // becomes "javascript:(f).call(this);".
            case 1: {
                String[] args = (String[]) msg.obj;
                url = "javascript:(" + args[0] + ").call(this);";
                break;
            }
            case 2: {
                String[] args = (String[]) msg.obj;
                url = "javascript:(" + args[0] + ").call(this);";
                break;
            }
            case 3: {
                String[] args = (String[]) msg.obj;
                String urlArg = args[1];
                String indexStr = args[0];
                String type = args[8];
                String title = args[7];

                // A missing or non-numeric index leaves -1 rather than failing the request, and a
                // blank URL opens nothing.
                int index = -1;
                try {
                    index = Integer.parseInt(indexStr);
                } catch (Exception e) {
                }

                if (!TextUtils2.isBlank(urlArg)) {
                    AppEngine.getInstance().getSnapshotManager()
                            .openUrlWithSource(urlArg, index, type, title);
                }
                break;
            }
            case 4: {
                String[] args = (String[]) msg.obj;
                // If args[4] equals "0" in any letter case, false is passed; any other value,
                // including null, passes true.
                extensions.installAppImpl(args[1], args[2], args[3],
                        args[0], args[9], args[5], args[6],
                        !"0".equalsIgnoreCase(args[4]), args[7]);
                break;
            }
            case 5:
                url = (String) msg.obj;
                break;
            case 6: {
                String[] args = (String[]) msg.obj;
                extensions.sendAppToDesktopImpl(args[0], args[1], args[2], args[3]);
                break;
            }
        }

        // Only cases that set url reach loadUrl; unknown codes do nothing.
        if (url != null) {
            extensions.mWebView.loadUrl(url);
        }
    }
}
