/*
 * Handles the downloads menu. Action 0 reports a statistic and switches tabs, 1 shows the download
 * notice, and 2 reports a statistic and closes the panel.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class DownloadsMenuListener
    implements ClickListener
{

     final DownloadManagerDialog panel;

    DownloadsMenuListener(DownloadManagerDialog dialog)
    {
        panel = dialog;
    }

    public void onClick(ClickableControl item)
    {
        // Reported before the switch, so clicks with unhandled action ids are counted too.
        StatsReporter.getInstance().report("\u4E0B\u8F7D\u7BA1\u7406 Downloads -\u3009Downloads");
        switch(item.actionId)
        {
        case 0: // '\0'
            StatsReporter.getInstance().report("\u4E0B\u8F7D\u7BA1\u7406", "Downloads -- Manage", "", Long.valueOf(0L));
            panel.onTabSwitch();
            break;

        case 1: // '\001'
            // A static call, so it does not depend on this panel.
            DownloadManagerDialog.showDownloadNotice();
            break;

        case 2: // '\002'
            StatsReporter.getInstance().report("\u4E0B\u8F7D\u7BA1\u7406", "Downloads -- Back", "", Long.valueOf(0L));
            panel.dispatchCloseEvent();
            break;
        }
    }
}
