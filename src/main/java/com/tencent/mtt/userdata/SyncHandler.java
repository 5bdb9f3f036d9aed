/*
 * Bound to the main looper, whatever thread creates it.
 */
package com.tencent.mtt.userdata;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of UserSettingManager. Message 1 is the sync timer that resetHandlerTimer
 * arms: it syncs the start-page apps and arms the next round.
 */
class SyncHandler extends Handler {
	final UserSettingManager owner;

	SyncHandler(UserSettingManager owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			owner.syncFromServer();
			// Re-arming after each sync makes the timer periodic; all other message codes are
			// ignored.
			owner.resetHandlerTimer();
		}
	}
}
