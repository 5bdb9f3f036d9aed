/*
 * Handles the two buttons of the confirm dialog opened by DownloadItemView.onActionClick: action
 * id 100 pauses the item's task and refreshes its state flags, and 101 only closes the dialog.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class ConfirmClickListener implements ClickListener {
    final DownloadItemView item;
    final ActionDialog dialog;

    ConfirmClickListener(DownloadItemView item, ActionDialog dialog) {
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(ClickableControl control) {
        switch (control.actionId) {
            case 100: {
                // The status is read again at click time because it may have changed while the
                // dialog was open; any status other than 0, 1 or 2 leaves the task alone but still
                // closes the dialog.
                switch (this.item.downloadTask.status) {
                    case 0:
                    case 1:
                    case 2:
                        this.item.downloadManager.pauseTask(this.item.downloadTask.getTaskId());
                        this.item.applyStatus(this.item.downloadTask.status);
                        break;
                    default:
                        break;
                }
                this.dialog.dismiss();
                break;
            }
            case 101: {
                this.dialog.dismiss();
                break;
            }
            default:
                break;
        }
    }
}
