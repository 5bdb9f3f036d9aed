/*
 * Turns download manager callbacks into handler messages, so the controller's list work runs on
 * the handler's thread rather than the manager's. Each message carries the task in obj and an
 * event code in what.
 */
package com.tencent.mtt.ui.download;

import android.os.Message;

import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;

/**
 * Forwards download task events to the controller's handler.
 */
class TaskEventForwarder implements TaskListener {

    final DownloadManagerController controller;

    TaskEventForwarder(DownloadManagerController controller) {
        this.controller = controller;
    }

    @Override
    public void onTaskCompleted(BaseTask task) {
        Message message = new Message();
        message.what = 0;
        message.obj = task;
        // Completion is posted 100 ms late; the other events are posted at once.
        this.controller.handler.sendMessageDelayed(message, 100L);
    }

    @Override
    public void onTaskCreated(BaseTask task) {
        Message message = new Message();
        message.what = 2;
        message.obj = task;
        this.controller.handler.sendMessage(message);
    }

    @Override
    public void onTaskFailed(BaseTask task) {
        Message message = new Message();
        message.what = 1;
        message.obj = task;
        this.controller.handler.sendMessage(message);
    }

    /**
     * Progress is not forwarded; row updates depend on refreshList calls such as those from the
     * refresh timer.
     */
    @Override
    public void onTaskProgress(BaseTask task) {

    }

    @Override
    public void onTaskStarted(BaseTask task) {

    }
}
