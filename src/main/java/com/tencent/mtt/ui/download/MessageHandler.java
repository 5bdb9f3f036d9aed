/*
 * Handles task events that TaskEventForwarder posts to the controller's handler, on the handler's
 * thread. The message code selects what happens: 0 for completed, 1 for failed, 2 for created.
 */
package com.tencent.mtt.ui.download;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask;

class MessageHandler extends Handler {

    final DownloadManagerController controller;

    MessageHandler(DownloadManagerController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A completed task is moved incrementally while the controller is enabled; otherwise
            // the list is rebuilt.
            case 0:
                if (!this.controller.isEnabled()) {
                    this.controller.refreshList(true);
                    break;
                }
                this.controller.moveTaskToFinished((BaseTask) msg.obj);
                break;
            // After refreshing, a non-empty task error message is shown as a long toast.
            case 1:
                if (!this.controller.isEnabled()) {
                    this.controller.refreshList(true);
                } else {
                    this.controller.refreshAfterFailure((BaseTask) msg.obj);
                }
                DownloadTask task = (DownloadTask) msg.obj;
                String status = task.getErrorMessage();
                if (status != null && !"".equals(status)) {
                    ToastUtils.show(status, Toast.LENGTH_LONG);
                }
                break;
            // Example: a new task with 0 bytes downloaded forces a rebuild, while one with 500
            // bytes only updates the list.
            case 2:
                DownloadTask task2 = (DownloadTask) msg.obj;
                this.controller.refreshList(task2.getDownloadedBytes() <= 0L && !task2.isCancelled());
                break;
        }
    }
}
