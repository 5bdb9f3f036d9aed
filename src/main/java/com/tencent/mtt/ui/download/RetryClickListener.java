/*
 * Handles the overlay controls on the download manager dialog. It either shows the retry dialog or
 * hides the overlay, and counts each in the engine's stat collector.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class RetryClickListener
    implements ClickListener
{

    final DownloadManagerDialog panel;

    RetryClickListener(DownloadManagerDialog dialog)
    {
        panel = dialog;
    }

    public void onClick(ClickableControl item)
    {
        // Fetched on every click, even for ids the switch ignores.
        StatCollector stats = EngineManager.getInstance().getStatCollector();
        // Action 0 opens the retry dialog and action 1 hides the overlay. Both count a behavior
        // stat (351 or 353). Other ids do nothing.
        switch(item.actionId)
        {
        case 0: // '\0'
            // Only the retry action also reports to StatsReporter, before the dialog is shown.
            StatsReporter.getInstance().report("\u4E0B\u8F7D\u2014\u3009\u6279\u91CF\u7BA1\u7406", "Re-download", "", Long.valueOf(0L));
            panel.showRetryDialog();
            
            stats.countBehavior(351);
            break;

        case 1: // '\001'
            panel.hideOverlay();
            
            stats.countBehavior(353);
            break;
        }
    }
}
