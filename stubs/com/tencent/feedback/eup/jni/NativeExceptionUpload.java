/*
 * Stand-in written for this project for the crash-report SDK's native crash registration (outside code
 * with a native library; not served by a registry). It keeps the settings; no signal handler is set.
 */
package com.tencent.feedback.eup.jni;

import android.content.Context;

public class NativeExceptionUpload {

    public static final int ANDROID_LOG_INFO = 4;

    private static NativeExceptionHandlerRQDImp handler;
    private static int logMode;
    private static String recordPath;
    private static boolean enabled;

    public static void setmHandler(NativeExceptionHandlerRQDImp h) {
        handler = h;
    }

    public static void setNativeLogMode(int mode) {
        logMode = mode;
    }

    public static boolean registEUP(Context context, String path) {
        recordPath = path;
        return true;
    }

    public static void enableNativeEUP(boolean enable) {
        enabled = enable;
    }
}
