/*
 * Turns task lifecycle callbacks into delayed messages on the UpdateManager. Completion sends 4,
 * progress sends 5 and failure sends 6, matching the cases UpdateHandler handles; creation and
 * start are ignored.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.engine.task.TaskListener;

class DownloadTaskListener implements TaskListener
{
    final UpdateManager task;

    DownloadTaskListener(UpdateManager updateManager)
    {
        task = updateManager;
    }

    @Override
    public void onTaskCompleted(BaseTask baseTask)
    {
        task.sendDelayedMessage(4, baseTask);
    }

    @Override
    public void onTaskCreated(BaseTask baseTask)
    {
    }

    @Override
    public void onTaskFailed(BaseTask baseTask)
    {
        // The cast assumes every task reported here is a DownloadTask. Progress is saved before
        // any message is sent.
        DownloadTask downloadTask = (DownloadTask) baseTask;
        downloadTask.saveProgress();
        // No message 6 is sent when the task's status is already 6.
        if (baseTask.getStatus() != 6)
            task.sendDelayedMessage(6, baseTask);
    }

    @Override
    public void onTaskProgress(BaseTask baseTask)
    {
        task.sendDelayedMessage(5, baseTask);
    }

    @Override
    public void onTaskStarted(BaseTask baseTask)
    {
    }
}
