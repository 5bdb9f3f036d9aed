/*
 * Message handler for UpdateProgressView that polls the download named by taskName and finishes
 * tasks. Message 100 copies the task's progress into the view and, while the view is in state 101
 * and below 100%, posts itself again after 1000 ms. When the task is no longer active, it maps the
 * page's download status to a button state and action id. Message 101 passes a completed task to
 * handleTaskResult.
 */
package com.tencent.mtt.engine.about;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask;

class UpdateHandler extends Handler {
    final UpdateProgressView owner;

    UpdateHandler(UpdateProgressView UpdateProgressView) {
        this.owner = UpdateProgressView;
    }

    private boolean isActiveStatus(DownloadTask downloadTask) {
        // Active means status 0, 1 or 2; a null task counts as inactive.
        return downloadTask != null && (downloadTask.getStatus() == 2 || downloadTask.getStatus() == 0 || downloadTask.getStatus() == 1);
    }

    @Override
    public void handleMessage(Message message) {
        if (message != null) {
            switch (message.what) {
                case 100:
                    DownloadTask task = AppEngine.getInstance().getDownloadManager().findTaskByUrl(owner.taskName);
                    if (isActiveStatus(task)) {
                        final int progress = task.getProgress();
                        owner.scheduleLongPress(progress);
                        // Polling stops at 100% or once the state leaves 101; each new post first
                        // removes queued 100 messages, so at most one poll stays pending.
                        if(progress < 100 && owner.state == 101){
                            owner.setClickableEnabled(false);
                            owner.updateHandler.removeMessages(100);
                            owner.updateHandler.sendEmptyMessageDelayed(100, 1000);
                        }
                        
                    } else {
                        final int downloadStatus = owner.taskManager.getDownloadStatus(owner.taskName);
                        // Status 1006 leaves state and action unchanged. Status 5 gives state 103
                        // and action 1004, 6 or 7 give 104 and 1005, and any other status gives
                        // 100 and 1000; each of these enables clicks again.
                        if (downloadStatus != 1006) {
                            switch (downloadStatus) {
                                case 5:
                                    owner.setState(103);
                                    owner.actionId = 1004;
                                    owner.setClickableEnabled(true);
                                    break;
                                case 6:
                                case 7:
                                    owner.setState(104);
                                    owner.actionId = 1005;
                                    owner.setClickableEnabled(true);
                                    break;
                                default:
                                    owner.setClickableEnabled(true);
                                    owner.setState(100);
                                    owner.actionId = 1000;
                                    break;
                            }
                        }
                    }
                    // Redraws after either branch.
                    owner.invalidateFull();
                    return;
                case 101:
                    owner.handleTaskResult((BaseTask) message.obj);
                    return;
                default:
            }
        }
    }
}
