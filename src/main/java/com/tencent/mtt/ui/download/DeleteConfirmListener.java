/*
 * Handles the buttons of a delete confirmation ActionDialog for DownloadManagerDialog. Action 100
 * reports statistics, closes the dialog and removes the task of every checked AppCenterItem in the
 * owner's list; it then leaves edit mode, refreshes the page and starts queued tasks when none are
 * active. Action 101 only reports and closes.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;

class DeleteConfirmListener implements ClickListener{
    final DownloadManagerDialog owner;
    final ActionDialog dialog;

    DeleteConfirmListener(DownloadManagerDialog owner, ActionDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(ClickableControl control) {
        // Runs before the switch, so the menu is updated for any button.
        owner.updateMenuForList();
        switch (control.actionId) {
            case 100:
                StatsReporter.getInstance().report("下载发起-\u3009重复下载提示", "OK", "", Long.valueOf(0L));

                StatsReporter.getInstance().report("下载管理 Downloads -\u3009Downloads");
                dialog.dismiss();

                // Walks children from last to first and skips anything that is not an
                // AppCenterItem.
                for(int i = owner.downloadList.getChildCount() - 1; i >= 0; --i) {
                    UiComponent child = owner.downloadList.getChildAt(i);
                    if (child != null && child instanceof AppCenterItem) {
                        AppCenterItem item = (AppCenterItem) child;
                        if (item.isChecked()) {
                            AppEngine.getInstance().getDownloadManager().removeTask(item.getInfo().getTaskId(), false);
                        }
                    }
                }

                owner.exitEditMode();
                owner.getDownloadPage().refreshList(true);
                // Queued tasks start only when the removal left no active task.
                if (owner.taskManager.getActiveCount() == 0) {
                    owner.taskManager.startQueued();
                }
                break;
            case 101:
                StatsReporter.getInstance().report("下载发起-\u3009重复下载提示", "Cancel", "", Long.valueOf(0L));

                StatsReporter.getInstance().report("下载管理 Downloads -\u3009Downloads");
                dialog.dismiss();
            default:
        }
    }
}
