/*
 * Repeats long presses for the owner view. Message 0, sent on touch down, schedules the first long
 * press and queues message 1 for the remaining long-press time. Each message 1 schedules another
 * and queues itself again after longPressDelay ms, until the press is cancelled.
 */
package com.tencent.mtt.fullscreen;

import android.os.Handler;
import android.os.Message;
import android.view.ViewConfiguration;

class PressHandler extends Handler {
	final PressableImageView owner;
	
	PressHandler(PressableImageView pressableImageView) {
		super();
		owner = pressableImageView;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (owner.pressCancelled) {
				return;
			}
			owner.scheduleLongPress(ViewConfiguration.getTapTimeout());
			owner.pressHandler.sendEmptyMessageDelayed(1, ViewConfiguration.getLongPressTimeout() - ViewConfiguration.getTapTimeout());
			break;
		case 1:
			if (owner.pressCancelled) {
				return;
			}
			owner.scheduleLongPress(0);
			owner.pressHandler.sendEmptyMessageDelayed(1, owner.longPressDelay);
			break;
		}
	}
}
