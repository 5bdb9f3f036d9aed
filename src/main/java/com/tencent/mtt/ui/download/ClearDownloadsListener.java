/*
 * Handles the confirm dialog for clearing every download task. Action 100 gathers the ids and URLs
 * of all finished and downloading tasks, plus their files when the checkbox is ticked. It passes
 * them to the download manager for deletion, then refreshes the download page if its dialog is
 * open. Action 101 only closes the dialog. Both actions report statistics first.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.download.DownloadManager;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class ClearDownloadsListener
    implements ClickListener
{

    final CheckBoxControl controller;
    final ActionDialog dialog;

    ClearDownloadsListener(CheckBoxControl check, ActionDialog dlg)
    {
        controller = check;
        dialog = dlg;
    }

    /**
     * Each task adds one entry to the id list and one to the URL list. A file is added only when
     * deleteFile is true and the task has a non-null file, so flist can be shorter than inlist.
     */
    private void collectTasks(List oslist, boolean deleteFile, ArrayList flist, ArrayList inlist, ArrayList nameList)
    {
        for(Object item : oslist)
        {
            DownloadTask task = (DownloadTask)item;
            if(deleteFile)
            {
                File file = DownloadManager.getDownloadFile(task);
                if(file != null && flist != null)
                    flist.add(file);
            }
            inlist.add(Integer.valueOf(task.getTaskId()));
            nameList.add(task.getUrl());
        }

    }

    public void onClick(ClickableControl item)
    {
        switch(item.actionId)
        {
        default:
            break;

        case 100: // 'd'
            StatsReporter.getInstance().report("\u4E0B\u8F7D\u7BA1\u7406", "Clear -> OK \u6E05\u9664\u6240\u6709\u4E0B\u8F7D\u4EFB\u52A1", "", Long.valueOf(0L));
            if(controller.isChecked())
            {
                StatsReporter.getInstance().report("\u4E0B\u8F7D\u7BA1\u7406", "Clear -> \u52FE\u9009Delete related files ", "", Long.valueOf(0L));
            }
            // The dialog closes before any deletion work. The checkbox state is still read from
            // controller afterwards.
            dialog.dismiss();
            DownloadManager manager = AppEngine.getInstance().getDownloadManager();
            List finishedTasks = manager.getFinishedTasks(false);
            List activeTasks = manager.getDownloadingTasks(false);
            ArrayList flist = new ArrayList();
            ArrayList inlist = new ArrayList();
            ArrayList nameList = new ArrayList();
            collectTasks(finishedTasks, controller.isChecked(), flist, inlist, nameList);
            collectTasks(activeTasks, controller.isChecked(), flist, inlist, nameList);
            // The checkbox flag also tells the manager whether to delete files. No callback is
            // passed here.
            manager.deleteTasks(inlist, controller.isChecked(), null, flist);
            SyncListener dl = AppEngine.getInstance().getPageManager().getDialogById(106);
            // getDialogById may return null or another kind of dialog. Only a
            // DownloadManagerDialog is refreshed.
            if(dl != null && (dl instanceof DownloadManagerDialog))
            {
                ((DownloadManagerDialog) dl).getDownloadPage().refreshList(true);
            }
            break;

        case 101: // 'e'
            StatsReporter.getInstance().report("\u4E0B\u8F7D\u7BA1\u7406", "Clear -> Cancel \u9000\u51FA", "", Long.valueOf(0L));
            dialog.dismiss();
            break;

        }
    }


}
