/*
 * Posted by scheduleSend: turns the pending batch into request bytes and submits an upload of kind
 * 13, the kind TaskListener answers, with the manager's listener attached.
 */
package com.tencent.mtt.engine.entrystat;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.task.UploadTask;

class SendTask implements Runnable {
    final EntryPvManager owner;

    SendTask(EntryPvManager manager) {
        super();
        this.owner = manager;
    }

    @Override
    public void run() {
        byte[] reqData = this.owner.buildRequestBytes();
        // Nothing was pending, so no upload is submitted.
        if(reqData == null) {
            return;
        }

        // Kept so onCheckerTick can report it as failed after a timeout.
        this.owner.pendingTask = new UploadTask(reqData);
        this.owner.pendingTask.setUrl(this.owner.serverUrl);
        this.owner.pendingTask.setKind(((byte)13));
        this.owner.pendingTask.addListener(this.owner.taskListener);
        EngineManager.getInstance().getTaskManager().addTask(this.owner.pendingTask);
    }
}
