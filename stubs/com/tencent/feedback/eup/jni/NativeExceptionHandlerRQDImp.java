/*
 * Stand-in written for this project for the crash-report SDK's native crash handler (outside code with a
 * native library; not served by a registry). It holds the context only.
 */
package com.tencent.feedback.eup.jni;

import android.content.Context;

public class NativeExceptionHandlerRQDImp {

    private final Context context;

    public NativeExceptionHandlerRQDImp(Context context) {
        this.context = context;
    }
}
