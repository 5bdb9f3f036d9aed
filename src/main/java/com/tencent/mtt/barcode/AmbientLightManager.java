/*
 * Implements an inactivity timer on the main thread's Handler, so the finish runs on the UI
 * thread.
 */
package com.tencent.mtt.barcode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scanner after five minutes without a decode, so that a forgotten scanner does not
 * keep the camera and screen on. onActivity restarts the wait; onPause stops it.
 */
final class AmbientLightManager {
	/**
	 * 5 * 60 * 1000 = 300000 ms.
	 */
	private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

	private final Activity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finishTask = new Runnable() {
		public void run() {
			activity.finish();
		}
	};

	AmbientLightManager(Activity activity) {
		this.activity = activity;
		// The wait starts at construction, before any outside call to onActivity.
		onActivity();
	}

	void onActivity() {
		// Removing first keeps at most one pending finish, so each call restarts the full five
		// minutes.
		handler.removeCallbacks(finishTask);
		handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
	}

	void onPause() {
		handler.removeCallbacks(finishTask);
	}

	void onResume() {
		onActivity();
	}

	/**
	 * Does the same as onPause: it cancels the pending finish, and only onActivity or onResume
	 * starts the wait again.
	 */
	void shutdown() {
		handler.removeCallbacks(finishTask);
	}
}
