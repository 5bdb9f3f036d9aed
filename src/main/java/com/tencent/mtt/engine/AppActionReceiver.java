/*
 * Sorts broadcast intents by action and forwards each one to the listener lists kept by
 * AppBroadcastReceiver. The three custom actions and the screen on/off actions go to
 * stateListeners, connectivity changes go to secondaryListeners, and any other action is dropped.
 */
package com.tencent.mtt.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mtt.device.TextUtils2;

public class AppActionReceiver extends BroadcastReceiver {
    final AppBroadcastReceiver receiver;

    AppActionReceiver(AppBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String str = intent.getAction();
        // A null or blank action matches no branch, so it is rejected before any string
        // comparison.
        if (TextUtils2.isBlank(str)) {
            return;
        }
        if (("action_update_security_info".equals(str))
                || ("com.tencent.QQBrowser.action.PUSHMSG".equals(str))
                || ("com.tencent.QQBrowser.action.qqbrowser.uppay".equals(str))) {
            // Listeners run in list order; null slots are skipped and the returned boolean is
            // ignored.
            for (int i = 0; i < receiver.stateListeners.size(); i++) {
                CustomActionListener listener = receiver.stateListeners.get(i);
                if (listener != null) {
                    listener.OnCustomActionReceiver(intent);
                }
            }
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(str)) {
            for (int i = 0; i < receiver.secondaryListeners.size(); i++) {
                ConnectivityListener listener = receiver.secondaryListeners
                        .get(i);
                if (listener != null) {
                    listener.onConnectivityChange(intent);
                }
            }
        } else if (("android.intent.action.SCREEN_ON".equals(str))
                || ("android.intent.action.SCREEN_OFF".equals(str))) {
            // Screen on/off reaches the same listeners as the custom actions, so each listener
            // must check getAction itself to tell them apart.
            for (int i = 0; i < receiver.stateListeners.size(); i++) {
                CustomActionListener listener = receiver.stateListeners.get(i);
                if (listener != null) {
                    listener.OnCustomActionReceiver(intent);
                }
            }
        }
    }
}
