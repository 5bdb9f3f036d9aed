/*
 * Adapter from the task layer's ResultListener to UserSettingManager.
 */
package com.tencent.mtt.userdata;

import com.tencent.mtt.engine.tasks.ResultListener;

/**
 * Told by the WUP client when the server has answered; a successful answer starts a delayed
 * start-page sync.
 */
class UserStateObserver implements ResultListener {
	final UserSettingManager owner;

	UserStateObserver(UserSettingManager owner) {
		this.owner = owner;
	}

	@Override
	public void onLoadFinished(boolean success) {
		// A failed answer does nothing, so no sync is scheduled until a later success.
		if (success) {
			owner.postDelayedSync();
		}
	}
}
