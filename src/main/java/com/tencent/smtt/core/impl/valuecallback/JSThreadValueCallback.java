/*
 * Wraps a ValueCallback so that each value is delivered later, by a Runnable posted through
 * WebViewCore.handlerPost, instead of on the caller's stack.
 */
package com.tencent.smtt.core.impl.valuecallback;

import android.webkit.ValueCallback;

import com.tencent.smtt.webkit.WebViewCore;

public class JSThreadValueCallback<T> implements ValueCallback<T> {

    private ValueCallback<T> valueCallback;

    public JSThreadValueCallback(ValueCallback<T> valueCallback) {
        this.valueCallback = valueCallback;
    }

    /**
     * An existing wrapper is returned unchanged, so wrapping twice never adds a second posting
     * hop.
     */
    public static <T> JSThreadValueCallback<T> create(ValueCallback<T> valueCallback) {
        return valueCallback instanceof JSThreadValueCallback ? (JSThreadValueCallback<T>) valueCallback
                : new JSThreadValueCallback<T>(valueCallback);
    }

    @Override
    public void onReceiveValue(final T value) {
        WebViewCore.handlerPost(new Runnable() {
            @Override
            public void run() {
                valueCallback.onReceiveValue(value);
            }
        });
    }
}
