/*
 * Shows short tip messages from any thread. The static show methods post a message to the handler
 * of the ToastUtils instance held by AppEngine, which calls showToast or showText on the main
 * thread. All instances share one static TipDialog. When AppEngine has no instance, the request is
 * dropped.
 */
package com.tencent.mtt.device;

import android.content.Context;
import android.os.Message;
import android.view.Gravity;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.tip.TipDialog;

public class ToastUtils {
    private static TipDialog toast;
    public ToastHandler handler;
    private Context context;

    public ToastUtils(Context context) {
        this.context = context;
        handler = new ToastHandler(this);
        // Each new instance replaces the shared dialog, so the latest one is used for all toasts.
        toast = new TipDialog();
    }

    public static void show(int resId, int duration) {
        ToastUtils toastUtils = AppEngine.getInstance().getToastUtils();
        if (toastUtils == null)
            return;

        Message m = toastUtils.handler.obtainMessage(ToastHandler.SHOWTOAST);
        m.arg1 = resId;
        m.arg2 = duration;
        m.sendToTarget();
    }

    public static void show(String text, int duration) {
        ToastUtils toastUtils = AppEngine.getInstance().getToastUtils();
        if (toastUtils == null)
            return;

        Message m = toastUtils.handler.obtainMessage(ToastHandler.SHOWTEXT);
        m.obj = text;
        m.arg2 = duration;
        m.sendToTarget();
    }

    final void showToast(int id, int duration) {
        // Exceptions from the dialog are printed here, while showText lets them propagate.
        try {
            toast.setMessageRes(id);
            toast.setDuration(duration);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    void showText(String text, int duration) {
        toast.setMessage(text);
        toast.setDuration(duration);
        toast.show();
    }

    public static void postShowToastCentered(int resId, int duration) {
        ToastUtils toastUtils = AppEngine.getInstance().getToastUtils();
        if (toastUtils == null)
            return;

        // Configures the shared dialog on the calling thread right away, before the message
        // reaches the main thread.
        toast.configureWindow(Gravity.CENTER, 0, 0);
        Message m = toastUtils.handler.obtainMessage(ToastHandler.SHOWTOAST);
        m.arg1 = resId;
        m.arg2 = duration;
        m.sendToTarget();
    }
}
