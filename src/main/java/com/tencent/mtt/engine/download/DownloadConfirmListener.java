/*
 * Handles the cancel button of the required-update download dialog: it cancels the download task
 * and, if the owning UpdateManager still marks the update as required, clears mustUpdate and exits
 * the app.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class DownloadConfirmListener implements ClickListener
{

    final UpdateManager owner;
    final BaseTask task;

    DownloadConfirmListener(UpdateManager nOwner, BaseTask mtask)
    {
        this.owner = nOwner;
        this.task = mtask;
    }

    @Override
    public void onClick(ClickableControl view)
    {
        // With no task a click does nothing at all, not even the exit.
        if (this.task != null)
        {
            this.task.cancel();
            if (this.owner.mustUpdate)
            {
            	this.owner.mustUpdate = false;	
            	AppEngine.getInstance().exit();
            }
        }
    }
}
