/*
 * Entry activity that starts a stats session and dispatches it. It launches MainActivity only when
 * the ShutdownManager stage is below 0 and MainPresenter's start stage is at most -1, and
 * otherwise finishes at once. It also finishes whenever it is paused, so it does not remain once
 * MainActivity covers it.
 */
package com.tencent.qbx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.tencent.mtt.MainPresenter;
import com.tencent.mtt.ShutdownManager;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.fullscreen.FullScreenController;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		EasyTracker.getInstance().setContext(this);
		StatsReporter.getInstance().getTracker().setStartSession(true);
		EasyTracker.getInstance().dispatch();

		if ((ShutdownManager.getCurrentStage() < 0) &&
				MainPresenter.getStartStage() <= -1) {
			if (DeviceInfo.isM040) {
				FullScreenController.addFullScreenFlag(getWindow());
			}
			Intent ritem = new Intent(this, MainActivity.class);
			startActivity(ritem);
		} else {
			finish();
		}
	}

	/**
	 * Because finishing on every pause also covers leaving the app, a later launch always starts
	 * this activity afresh.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	@Override
	public void onStop() {
		super.onStop();
		StatsReporter.activityStop(this);
	}
}
