/*
 * Starts the cleanup on a new thread when the clean button is pressed, so the clearing does not
 * run on the UI thread.
 */
package com.tencent.mtt.managespace;

import android.view.View;

class CleanClickListener implements View.OnClickListener {
	final ManageSpaceActivity activity;

	CleanClickListener(ManageSpaceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		(new CleanupThread(this)).start();
	}
}
