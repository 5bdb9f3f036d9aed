/*
 * Routes upload task callbacks to EntryPvManager. A completed UploadTask of kind 13 passes its
 * response body to handleResponse, any failed task goes to handleTaskFailure, and the other
 * callbacks do nothing.
 */
package com.tencent.mtt.engine.entrystat;

import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.UploadTask;

class TaskListener implements com.tencent.mtt.engine.task.TaskListener {
    final EntryPvManager owner;

    TaskListener(EntryPvManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    public void onTaskCompleted(BaseTask completedTask) {
        if(!(completedTask instanceof UploadTask)) {
            return;
        }

        UploadTask uploadTask = ((UploadTask)completedTask);
        // Only kind 13, the kind SendTask sets, belongs to this manager.
        switch(completedTask.kind) {
            case 13: {
                this.owner.handleResponse(true, uploadTask.getResponseBody());
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public void onTaskCreated(BaseTask createdTask) {
    }

    @Override
    public void onTaskFailed(BaseTask failedTask) {
        // Passed on without checking the kind; handleTaskFailure decides by response code.
        this.owner.handleTaskFailure(failedTask);
    }

    @Override
    public void onTaskProgress(BaseTask progressTask) {
    }

    @Override
    public void onTaskStarted(BaseTask startedTask) {
    }
}
