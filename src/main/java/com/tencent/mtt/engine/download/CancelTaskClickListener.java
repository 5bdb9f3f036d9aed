/*
 * Handles the buttons of the cancel-download confirmation that DownloadHandler builds. Action 100
 * removes the task at the stored index, reopens the download dialog and closes the prompt; action
 * 101 only closes it.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class CancelTaskClickListener implements ClickListener {

    final DownloadHandler handler;
    final int taskIndex;
    final ActionDialog dialog;
    
	@Override
	public void onClick(ClickableControl control) {
		// Ids other than 100 and 101 do nothing, so the dialog stays open.
		switch (control.actionId) {
			case 100 : {
				AppEngine.getInstance().getDownloadManager().removeTask(taskIndex, false);
        		AppEngine.getInstance().postOpenDownloadDialog(-1);
        		dialog.dismiss();
        		break;
			}
			case 101 : {
				dialog.dismiss();
        		break;
			}
		}
	}
	
	CancelTaskClickListener(final DownloadHandler h, int taskIndex, ActionDialog d) {
		this.handler = h;
		this.taskIndex = taskIndex;
		this.dialog = d;
	}
}
