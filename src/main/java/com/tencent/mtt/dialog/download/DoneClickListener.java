/*
 * Handles the row's R.string.del button. It counts behavior 296, and sends an extra stats report
 * when the row's page is a DownloadManagerDialog. It then ends edit mode on that page and
 * refreshes the row's callback.
 */
package com.tencent.mtt.dialog.download;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.download.DownloadManagerDialog;

class DoneClickListener implements ClickListener
{

    final BatchItemView owner;

    DoneClickListener(BatchItemView view)
    {
        super();
        owner = view;
    }

    @Override
    public void onClick(ClickableControl control)
    {
        EngineManager.getInstance().getStatCollector().countBehavior(296);
        // instanceof is false for a null listener, so a row with no page skips the report as well.
        if (owner.listener instanceof DownloadManagerDialog) {
            StatsReporter
            .getInstance()
            .report(
                    "\u4e0b\u8f7d\u2014\u3009\u6279\u91cf\u7ba1\u7406",
                    "Done",
                    "",
                    0L);
        }
        if (owner.listener != null) {         
            owner.listener.exitEditMode();
        }
        if (owner.callback != null) {
            owner.callback.refresh();
        }
    }
}
