/*
 * Handles a click on the tip's download entry. Stats are reported on every click, but the page
 * request, dismissal and behavior count run only when 500 ms have passed since the time stamped in
 * the dialog's tag.
 */
package com.tencent.mtt.ui.defaultbrowser;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class DownloadEntryListener implements ClickListener {
    final DefaultBrowserTipView dialog;

    DownloadEntryListener(DefaultBrowserTipView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(ClickableControl control) {
        StatsReporter pageReporter = StatsReporter.getInstance();
        pageReporter.report("下载发起界面");
        StatsReporter eventReporter = StatsReporter.getInstance();
        eventReporter.report("下载发起 -〉浮动框入口", "浮动提示框", "", Long.valueOf(0L));
        long now = System.currentTimeMillis();
        // ignore repeated clicks within 500 ms
        if(now - ((Long)this.dialog.getTag()).longValue() >= 500L) {
            // The tag must already hold a Long; e.g. clicks at 1000 and 1300 ms act only once,
            // since 300 < 500.
            this.dialog.setTag(Long.valueOf(now));
            AppEngine.getInstance().getPageManager().getPageOrDialog(106);
            this.dialog.dismiss(true);
            EngineManager.getInstance().getStatCollector().countBehavior(396);
        }

    }
}
