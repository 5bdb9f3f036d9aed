/*
 * Runs the dialog's timed steps on the handler's thread: code 1 reports onCancel and schedules
 * code 2 after 100 ms. Code 2 reports onComplete, lifts the orientation deferral and dismisses the
 * dialog, and code 3, sent on dismissal, does nothing.
 */
package com.tencent.mtt.home;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.OrientationManager;

class TransitionHandler extends Handler {

	final TransitionDialog dialog;
	
	TransitionHandler(TransitionDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {
		case 1:
			dialog.callback2.onCancel();
			Message delayed = dialog.handler9.obtainMessage();
			delayed.what = 2;
			dialog.handler9.sendMessageDelayed(delayed, 100);
			break;
		case 2:
			dialog.callback2.onComplete();
			OrientationManager.setDeferChanges(false);				
			dialog.dismiss();
			break;
		case 3:
			break;
		}
	}
}
