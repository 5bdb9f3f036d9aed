/*
 * Handles the confirm dialog for deleting the checked download items. The menu is refreshed on
 * every click. Action 100 saves the delete-files checkbox as a setting and deletes the tasks of
 * all checked AppCenterItem rows. It then leaves edit mode and refreshes the download page if its
 * dialog is open. Action 101 only closes the dialog.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.download.DownloadManager;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;

import java.util.ArrayList;

class DeleteSelectedListener
    implements ClickListener
{

     final DownloadManagerDialog panel;
     final ActionDialog dialog;
     final CheckBoxControl controller;

    DeleteSelectedListener(DownloadManagerDialog dialog, ActionDialog actiondialog, CheckBoxControl checkboxcontrol)
    {
        panel = dialog;
        this.dialog = actiondialog;
        controller = checkboxcontrol;
    }

    public void onClick(ClickableControl item)
    {
        // Runs before the switch, so it happens for every action id, cancel included.
        panel.updateMenuForList();
        switch(item.actionId)
        {
        case 100: // 'd'
            dialog.dismiss();
            boolean value = controller.isChecked();
            AppEngine.getInstance().getSettings().setDeleteFiles(value);
            ArrayList inlist = new ArrayList();
            ArrayList nameList = new ArrayList();
            ArrayList flist = new ArrayList();
            // The callback and file entries are built only when files are to be deleted. Otherwise
            // deleteTasks gets null and an empty file list.
            FileDownloadCallback callback = value ? new FileDownloadCallback(this) : null;
            // Walks the children from last to first. Rows that are null, not an AppCenterItem, or
            // unchecked are skipped.
            for(int i = panel.downloadList.getChildCount() - 1; i >= 0; i--)
            {
                UiComponent component = panel.downloadList.getChildAt(i);
                if(component != null && (component instanceof AppCenterItem) && ((AppCenterItem)component).isChecked())
                {
                    DownloadTask task = ((AppCenterItem)component).getInfo();
                    inlist.add(Integer.valueOf(task.getTaskId()));
                    nameList.add(task.getUrl());
                    if(value)
                    {
                        flist.add(DownloadManager.getDownloadFile(task));
                    }
                }
            }

            AppEngine.getInstance().getDownloadManager().deleteTasks(inlist, value, callback, flist);
            // Edit mode ends only after deleteTasks has received the ids.
            panel.exitEditMode();
            SyncListener dl = AppEngine.getInstance().getPageManager().getDialogById(106);
            if(dl != null && (dl instanceof DownloadManagerDialog))
            {
                ((DownloadManagerDialog) dl).getDownloadPage().refreshList(true);
            }
            break;

        case 101: // 'e'
            dialog.dismiss();
            break;
        }
    }
}
