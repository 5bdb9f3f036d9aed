/*
 * When action 0 is clicked, reports a statistic and opens the delete confirmation on the download
 * manager dialog. All other action ids are ignored.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class DeleteClickListener
    implements ClickListener
{

     final DownloadManagerDialog panel;

    DeleteClickListener(DownloadManagerDialog dialog)
    {
        panel = dialog;
    }

    public void onClick(ClickableControl item)
    {
        switch(item.actionId)
        {
        case 0: // '\0'
            StatsReporter.getInstance().report("\u6587\u4EF6-\u3009\u6279\u91CF\u7BA1\u7406", "Delete", "", Long.valueOf(0L));
            panel.showDeleteConfirm();
            break;
        }
    }
}
