/*
 * Bridges a ValueCallback to native code. Each received value is forwarded along with the stored
 * native handle. The constructor registers a Recycler with ReleasableMemoryRecycler, so the native
 * side is released after this callback has been garbage-collected.
 */
package com.tencent.smtt.core.impl.valuecallback;

import android.webkit.ValueCallback;

import com.tencent.smtt.core.inf.Releasable;
import com.tencent.smtt.core.util.ReleasableMemoryRecycler;

public class JNIValueCallback implements ValueCallback<Object> {

    private int nativeRef;

    public JNIValueCallback(int nativeRef) {
        this.nativeRef = nativeRef;
        ReleasableMemoryRecycler.getInstance().register(this, new Recycler(nativeRef));
    }

    @Override
    public void onReceiveValue(Object value) {
        nativeOnReceiveValue(nativeRef, value);
    }

    /**
     * Static and holding only a copy of the handle, so it keeps no reference to the outer
     * callback. A reference to it would keep the callback reachable and stop it from ever being
     * enqueued.
     */
    private static class Recycler implements Releasable {

        private int nativeRef;

        public Recycler(int nativeRef) {
            this.nativeRef = nativeRef;
        }

        @Override
        public void release() {
            nativeRelease(nativeRef);
        }

        /*-JNI Interface Method-*/
        private native void nativeRelease(int nativeRef);

    }

    /*-JNI Interface Method-*/
    private native void nativeOnReceiveValue(int nativeRef, Object value);

}
