/*
 * Routes upload results back to PushManager. A completed UploadTask is parsed by onPushResponse,
 * which ends by rescheduling. A failed task only reschedules pending pushes from their cached wait
 * times. Creation, start and progress events are ignored.
 */
package com.tencent.mtt.engine.push.cache;

import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.task.UploadTask;

class PushTaskListener implements TaskListener {
    final PushManager manager;

    PushTaskListener(final PushManager manager) {
        this.manager = manager;
    }

    @Override
    public void onTaskCreated(BaseTask task) {
    }

    @Override
    public void onTaskStarted(BaseTask task) {
    }

    @Override
    public void onTaskCompleted(BaseTask task) {
        if (task instanceof UploadTask) {
            manager.onPushResponse((UploadTask) task);
        }
    }

    @Override
    public void onTaskProgress(BaseTask task) {
    }

    @Override
    public void onTaskFailed(BaseTask task) {
        manager.reschedulePending();
    }
}
