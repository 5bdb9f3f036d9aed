/*
 * Wraps a ValueCallback so that each value is delivered later, by a Runnable handed to
 * QCubeClient's runOnUiThread, instead of on the caller's stack.
 */
package com.tencent.smtt.core.impl.valuecallback;

import android.webkit.ValueCallback;

import com.tencent.smtt.webkit.QCubeClient;

public class UIThreadValueCallback<T> implements ValueCallback<T> {

    private ValueCallback<T> valueCallback;

    public UIThreadValueCallback(ValueCallback<T> valueCallback) {
        this.valueCallback = valueCallback;
    }

    /**
     * An existing wrapper is returned unchanged, so wrapping twice never adds a second hand-off.
     */
    public static <T> UIThreadValueCallback<T> create(ValueCallback<T> valueCallback) {
        return valueCallback instanceof UIThreadValueCallback ? (UIThreadValueCallback<T>) valueCallback
                : new UIThreadValueCallback<T>(valueCallback);
    }

    @Override
    public void onReceiveValue(final T value) {
        QCubeClient.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                valueCallback.onReceiveValue(value);
            }
        });
    }
}
