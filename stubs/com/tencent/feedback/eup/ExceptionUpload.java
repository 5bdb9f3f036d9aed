/*
 * Stand-in written for this project for the crash-report SDK's Java exception reporter (outside code;
 * not served by a registry). It keeps the settings the program passes; no report leaves the device.
 */
package com.tencent.feedback.eup;

import android.content.Context;

import com.tencent.feedback.upload.UploadHandler;

public class ExceptionUpload {

    private static String userId;
    private static boolean defaultEup;
    private static ExceptionUpload instance;

    private final Context context;
    private final UploadHandler uploadHandler;
    private boolean useEup;

    private ExceptionUpload(Context context, UploadHandler uploadHandler) {
        this.context = context;
        this.uploadHandler = uploadHandler;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static UploadHandler getDefaultUpload(Context context) {
        return new UploadHandler(context);
    }

    public static synchronized ExceptionUpload getInstance(Context context, String id, boolean enable,
            UploadHandler handler) {
        if (instance == null) {
            instance = new ExceptionUpload(context, handler);
        }
        userId = id;
        instance.useEup = enable;
        return instance;
    }

    public static void setDefaultEUP(boolean enable) {
        defaultEup = enable;
    }

    public void setIsUseEup(boolean enable) {
        useEup = enable;
    }
}
