/*
 * Runs toast requests on the main thread by sending each message to its owning ToastUtils
 * according to its what code; unknown codes are ignored.
 */
package com.tencent.mtt.device;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ToastHandler extends Handler {
    public static final int SHOWTOAST = 1;
    public static final int SHOWTEXT = 2;
    final ToastUtils owner;

    public ToastHandler(ToastUtils owner) {
        super(Looper.getMainLooper());
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // SHOWTEXT carries the text in obj. Both kinds carry the duration in arg2, and
            // SHOWTOAST carries its resource id in arg1.
            case SHOWTEXT: {
                String text = (String) msg.obj;
                int iDelay = msg.arg2;
                owner.showText(text, iDelay);
                break;
            }
            case SHOWTOAST: {
                int resId = msg.arg1;
                int iDelay = msg.arg2;
                owner.showToast(resId, iDelay);
                break;
            }
        }
    }
}
