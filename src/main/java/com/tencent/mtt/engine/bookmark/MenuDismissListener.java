/*
 * Reports one stats event each time the attached dialog is dismissed, ignoring the dialog
 * argument.
 */
package com.tencent.mtt.engine.bookmark;

import android.content.DialogInterface;

import com.tencent.mtt.device.util.stats.StatsReporter;

class MenuDismissListener implements DialogInterface.OnDismissListener {
	final BookmarkManager manager;

	MenuDismissListener(BookmarkManager bookmarkManager) {
		manager = bookmarkManager;
	}

	public void onDismiss(DialogInterface dialoginterface) {
		StatsReporter.getInstance().report("浏览页面");
	}
}
