/*
 * Reports the outcome of a download task to the owner's handler and then removes the task from the
 * engine's task manager. A completed task sends message what=2 with the downloaded bytes as obj
 * and a bundle holding the task URL and the share flag fixed at construction. A failed task sends
 * a bare what=1 message. Created, started and progress events are ignored.
 */
package com.tencent.qube.browser.history;

import android.os.Bundle;
import android.os.Message;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask2;
import com.tencent.mtt.engine.task.TaskListener;

class DownloadTaskListener implements TaskListener {
    final boolean share;
    final QubeWebChromeClient owner;

    DownloadTaskListener(QubeWebChromeClient chromeClient, boolean z) {
        this.owner = chromeClient;
        this.share = z;
    }

    @Override
    public void onTaskCompleted(BaseTask baseTask) {
        if (baseTask != null) {
            byte[] data = ((DownloadTask2) baseTask).getData();
            Message obtainMessage = this.owner.handler.obtainMessage(2, data);
            Bundle bundle = new Bundle();
            bundle.putString("url", baseTask.getUrl());
            bundle.putBoolean("share", this.share);
            obtainMessage.setData(bundle);
            this.owner.handler.sendMessage(obtainMessage);
        }
        // Removal runs even when the task is null, after any message has been queued.
        EngineManager.getInstance().getTaskManager().removeTask(baseTask);
    }

    @Override
    public void onTaskCreated(BaseTask baseTask) {
    }

    @Override
    public void onTaskFailed(BaseTask baseTask) {
        Message obtainMessage = this.owner.handler.obtainMessage(1);
        this.owner.handler.sendMessage(obtainMessage);
        EngineManager.getInstance().getTaskManager().removeTask(baseTask);
    }

    @Override
    public void onTaskProgress(BaseTask baseTask) {
    }

    @Override
    public void onTaskStarted(BaseTask baseTask) {
    }
}
