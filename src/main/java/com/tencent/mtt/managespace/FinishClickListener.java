/*
 * Closes the activity without clearing anything when the close button is tapped.
 */
package com.tencent.mtt.managespace;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final ManageSpaceActivity activity;

	FinishClickListener(ManageSpaceActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.finish();
	}
}
