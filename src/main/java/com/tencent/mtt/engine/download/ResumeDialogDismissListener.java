/*
 * Runs when the resume-downloads prompt closes: unless DownloadDispatcher.showDialogs is false, as
 * after OK, it resets the restore prompt, then sets the flag back to true and reports a statistics
 * event.
 */
package com.tencent.mtt.engine.download;

import android.content.DialogInterface;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;

class ResumeDialogDismissListener implements DialogInterface.OnDismissListener {

	final DownloadHandler handler;

	ResumeDialogDismissListener(DownloadHandler h) {
		this.handler = h;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (DownloadDispatcher.showDialogs) {
		    AppEngine controller = AppEngine.getInstance(); 
		    controller.getDownloadManager().resetRestorePrompt();
		}
		
		DownloadDispatcher.showDialogs = true;            
		
		StatsReporter reporter = StatsReporter.getInstance();
		reporter.report("快链页");
	}
}
