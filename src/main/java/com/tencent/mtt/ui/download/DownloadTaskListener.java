/*
 * Reacts to task events for the download manager dialog. A created task ends edit mode when the
 * download page is enabled. A started task that is not already in the downloading list refreshes
 * the tabs and lays out the container again. Other events are ignored.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;

class DownloadTaskListener
    implements TaskListener
{

     final DownloadManagerDialog panel;

    DownloadTaskListener(DownloadManagerDialog dialog)
    {
        panel = dialog;
    }

    public void onTaskCompleted(BaseTask task)
    {
    }

    public void onTaskCreated(BaseTask task)
    {
        if(panel.downloadPage.isEnabled())
            panel.exitEditMode();
    }

    public void onTaskFailed(BaseTask task)
    {
    }

    public void onTaskProgress(BaseTask task)
    {
    }

    public void onTaskStarted(BaseTask task)
    {
        if(panel.taskManager.getDownloadingTasks(true).contains(task)) return;
        if(panel.downloadTabView != null)
        {
            panel.refreshTabs(panel.selectMode);
        }
        panel.downloadContainer.layoutChildren();
    }
}
