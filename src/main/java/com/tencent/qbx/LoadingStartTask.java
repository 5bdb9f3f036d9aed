/*
 * Runnable that showCustomView posts for 500 ms later; it shows the loading image and starts its
 * animation.
 */
package com.tencent.qbx;

import android.view.View;

class LoadingStartTask implements Runnable {
	final MainActivity activity;

	LoadingStartTask(MainActivity _activity) {
		activity = _activity;
	}

	public void run() {
		activity.loadingImage.setVisibility(View.VISIBLE);
		activity.loadingAnimation.start();
	}

}
