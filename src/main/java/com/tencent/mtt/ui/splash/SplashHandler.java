/*
 * Runs the splash lifecycle on the handler's thread. Message 0 marks the splash as drawn, records
 * the start time and starts the main presenter. Message 1 dismisses the dialog. Message 2 arrives
 * on dismissal: it restarts the presenter when the start stage is below 3, then clears the startup
 * dialog and shuts down services.
 */
package com.tencent.mtt.ui.splash;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.engine.AppEngine;

class SplashHandler extends Handler {
	final SplashView owner;

	SplashHandler(SplashView ownerView) {
		this.owner = ownerView;
	}

	@Override
	public void handleMessage(Message msg) {
		MainPresenter presenter = AppEngine.getInstance().getMainPresenter();

		switch (msg.what) {
		case 0:
			// Setting finished stops SplashView.startTimer from posting message 0 again on later
			// redraws; finishAfterDelay measures the minimum display time from startTime.
			this.owner.finished = true;
			this.owner.startTime = System.currentTimeMillis();
			presenter.onStart();
			break;
		// 结束splash
		case 1:
			this.owner.dialog.dismiss();
			break;
		case 2:
			if (MainPresenter.getStartStage() < 3) {
				presenter.restartIfNeeded();
			}
			presenter.clearStartupDialog();
			presenter.shutdownServices();
			break;
		default:
		}
	}
}
