/*
 * Static helpers that put value callbacks and observers behind the JS-thread or UI-thread
 * wrappers. The overload is chosen by the argument's type, and each call simply delegates to that
 * wrapper's create method.
 */
package com.tencent.smtt.core.util;

import android.webkit.ValueCallback;

import com.tencent.smtt.core.impl.observer.JSThreadObserver;
import com.tencent.smtt.core.impl.observer.UIThreadObserver;
import com.tencent.smtt.core.impl.valuecallback.JSThreadValueCallback;
import com.tencent.smtt.core.impl.valuecallback.UIThreadValueCallback;
import com.tencent.smtt.core.inf.Observer;

public class JNIBridgeInterface {

    /**
     * A callback that is already a JSThreadValueCallback comes back as the same object, not
     * wrapped again.
     */
    public static <T> ValueCallback<T> wrapJS(ValueCallback<T> valueCallback) {
        return JSThreadValueCallback.create(valueCallback);
    }

    public static <T> ValueCallback<T> wrapUI(ValueCallback<T> valueCallback) {
        return UIThreadValueCallback.create(valueCallback);
    }

    public static Observer wrapJS(Observer observer) {
        return JSThreadObserver.create(observer);
    }

    public static Observer wrapUI(Observer observer) {
        return UIThreadObserver.create(observer);
    }

}
