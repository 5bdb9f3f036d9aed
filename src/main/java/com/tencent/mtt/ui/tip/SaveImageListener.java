/*
 * Click handler for the saved-image tip: it reports an event stat, opens the stored url and path
 * as an item in page 106, counts one behavior and then dismisses the tip.
 */
package com.tencent.mtt.ui.tip;

import android.view.View;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.download.DownloadManagerDialog;

final class SaveImageListener implements View.OnClickListener {
    final String imageUrl;
    final String imagePath;
    final TipDialog dialog;

    SaveImageListener(String imageUrl, String imagePath, TipDialog dialog) {
        this.imageUrl = imageUrl;
        this.imagePath = imagePath;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        StatsReporter reporter = StatsReporter.getInstance();
        reporter.report("浏览", "长按图片-Save Image-Click to View", "", Long.valueOf(0L));
        // Page 106 must be a DownloadManagerDialog, or this cast throws ClassCastException.
        DownloadManagerDialog downloadDialog = (DownloadManagerDialog)AppEngine.getInstance().getPageManager().getOrCreatePage(106);
        downloadDialog.openDownloadItem(this.imageUrl, this.imagePath);
        EngineManager.getInstance().getStatCollector().countBehavior(306);
        this.dialog.dismiss();
    }
}
