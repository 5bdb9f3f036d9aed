/*
 * Closes the manage-space screen when its message arrives. It finishes the activity if the start
 * stage is 3 and otherwise kills the whole app process.
 */
package com.tencent.mtt.managespace;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.tencent.mtt.MainPresenter;

class ExitHandler extends Handler {
	final ManageSpaceActivity activity;

	ExitHandler(ManageSpaceActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		if (MainPresenter.getStartStage() == 3) {
			this.activity.finish();
		} else {
			Process.killProcess(Process.myPid());
		}

	}
}
