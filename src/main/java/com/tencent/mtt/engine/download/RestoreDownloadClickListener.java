/*
 * Acts on the buttons of the resume-downloads prompt. The OK action (100) restores unfinished
 * downloads and opens the download dialog, Cancel (101) only closes the prompt, and both report
 * the choice for statistics.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class RestoreDownloadClickListener implements ClickListener {

	final DownloadHandler handler;
	final ActionDialog dialog;
	
	@Override
	public void onClick(ClickableControl control) {
		switch (control.actionId) {
    	case 100:
            // showDialogs is set before dismiss so ResumeDialogDismissListener, which reads it on
            // close, skips resetting the restore prompt after OK and resets it after Cancel.
            DownloadDispatcher.showDialogs = false;
            AppEngine.getInstance()
                    .getDownloadManager().restoreDownloads();
            AppEngine.getInstance().postOpenDownloadDialog(-1);
            dialog.dismiss();
            StatsReporter.getInstance().report("退出后再进入浏览器，恢复下载内容界面 ", "OK", "", 0L); 
            break;
                
        case 101:
            DownloadDispatcher.showDialogs = true;
            dialog.dismiss();
            StatsReporter.getInstance().report("退出后再进入浏览器，恢复下载内容界面 ", "Cancel", "", 0L);
        }
	}
	
	RestoreDownloadClickListener(final DownloadHandler h, ActionDialog dialog2) {
		this.handler = h;
		this.dialog = dialog2;
	}
}
