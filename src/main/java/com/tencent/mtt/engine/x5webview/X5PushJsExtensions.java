/*
 * Turns a JSON string with uid and feature fields into a push payload, adds the result text, the
 * view title and the page host type, and hands it to the app's push channel.
 */
package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.push.pushchannel.PushPayload;

import org.json.JSONException;
import org.json.JSONObject;

public class X5PushJsExtensions {
    private TabPageView mWebView;

    public X5PushJsExtensions(TabPageView webview) {
        mWebView = webview;
    }

    public void doTokenFeature(String data, String result) {
        // Without a view or page host the payload cannot be filled, so nothing is sent.
        if (mWebView == null || mWebView.pageHost == null) {
            return;
        }
        try {
            JSONObject j = new JSONObject(data);
            PushPayload payload = new PushPayload();
            payload.content = j.getString("uid");
            payload.url = j.getString("feature");
            payload.extra = result;
            payload.iconUrl = mWebView.getTitle();
            payload.type = mWebView.pageHost.getType();
            AppEngine.getInstance().getPushChannel().sendTokenFeature(payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
