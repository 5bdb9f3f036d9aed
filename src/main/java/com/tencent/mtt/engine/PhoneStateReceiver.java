/*
 * Forwards phone-state broadcasts to every non-null listener in
 * AppBroadcastReceiver.connectionListeners; blank actions and other actions are ignored.
 */
package com.tencent.mtt.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mtt.device.TextUtils2;

public class PhoneStateReceiver extends BroadcastReceiver {

    final AppBroadcastReceiver receiver;

    PhoneStateReceiver(AppBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String str = intent.getAction();
        if (TextUtils2.isBlank(str)) {
            return;
        }
        if ("android.intent.action.PHONE_STATE".equals(str)) {
            for (int i = 0; i < receiver.connectionListeners.size(); i++) {
                PackageRemoveListener listener = receiver.connectionListeners
                        .get(i);
                if (listener != null) {
                    // Any result of accepts is not used, and each later listener still receives
                    // the intent.
                    listener.accepts(intent);
                }
            }
        }
    }
}
