/*
 * Dispatches clicks from DownloadSelectWindow's controls by their actionId. Action 0 validates the
 * typed file name, builds a DownloadTask from the window's downloadInfo, queues it, notifies the
 * optional progress listener and records stats. Action 1 queues a plain DownloadInfo instead,
 * action 2 closes the window's page, and action 4 expands or collapses the advanced panel and lays
 * the view out again. The listener reads and writes the window's package-private fields directly,
 * so setDownloadInfo must have been called before action 0 or 1 can run.
 */
package com.tencent.mtt.ui.download;

import android.webkit.URLUtil;
import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.download.DownloadInfo;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class DownloadClickListener implements ClickListener {
    final DownloadSelectWindow dialog;

    DownloadClickListener(DownloadSelectWindow dialogWindow) {
        this.dialog = dialogWindow;
    }


    @Override
    public void onClick(ClickableControl controlView) {
        switch (controlView.actionId) {
            case 0: {
                StatsReporter.getInstance().report("下载发起界面");
                StatsReporter.getInstance().report("下载发起", "Download", "", (long) 0);

                // validatePathInput shows its own toast on a bad name and returns null without a
                // toast when the path field is disabled; in either case nothing is queued.
                String fileName = this.dialog.validatePathInput();
                if (TextUtils2.isBlank(fileName)) {
                    return;
                }

                // A blank URL only shows a toast and breaks before the page is closed, so the
                // window stays open.
                if (TextUtils2.isBlank(this.dialog.downloadInfo.url)) {
                    ToastUtils.show(ResourceUtils.getString(R.string.download_url_empty), 0);
                    break;
                }
                DownloadTask info;
                // 107 is DownloadSelectWindow's dialogId, so this closes the selection window
                // before the task is queued.
                AppEngine.getInstance().getPageManager().closePageById(107);
                if (TextUtils2.isBlank(fileName)) {
                    fileName = URLUtil.guessFileName(dialog.downloadInfo.url, null, null);
                }
                info = new DownloadTask(dialog.downloadInfo.url, fileName, null, dialog.downloadInfo.totalSize,
                        this.dialog.downloadInfo.userAgent, this.dialog.autoStart);
                // A non-blank description becomes the task title.
                if (!TextUtils2.isBlank(dialog.downloadInfo.description)) {
                    info.setTitle(this.dialog.downloadInfo.description);
                }
                AppEngine.getInstance().getDownloadManager().addTask(info, false);
                // The progress listener is optional; when it is set, it receives 2 once the task
                // is queued.
                if (dialog.downloadListener != null) {
                    dialog.downloadListener.onProgress(2);
                }
                StatCollector stat = EngineManager.getInstance().getStatCollector();
                stat.countBehavior(204);
                stat.recordLoad(fileName, false);
            }
            break;
            case 1:
                String fileName = this.dialog.validatePathInput();
                if (TextUtils2.isBlank(fileName)) {
                    return;
                }
                // Unlike action 0, this queues a bare DownloadInfo with no user agent or title,
                // stores autoStart in its finished field, and closes page 107 only after queuing.
                DownloadInfo info = new DownloadInfo();
                info.url = this.dialog.downloadInfo.url;
                info.fileName = fileName;
                info.totalSize = dialog.downloadInfo.totalSize;
                info.finished = this.dialog.autoStart;
                AppEngine.getInstance().getDownloadManager().addTask(info);
                AppEngine.getInstance().getPageManager().closePageById(107);
                EngineManager.getInstance().getStatCollector().countBehavior(203);
                break;
            case 2:
                StatsReporter.getInstance().report("下载发起界面");
                StatsReporter.getInstance().report("下载发起", "Cancel", "", (long) 0);
                AppEngine.getInstance().getPageManager().closePageById(107);
                break;
            case 3:
                SettingsPage settingPage = (SettingsPage) AppEngine.getInstance().getPageManager()
                        .getDialogById(108);
                break;
            case 4:
                // Expand or collapse the advanced panel
                if (!this.dialog.advancedExpanded) {
                    this.dialog.advancedExpanded = true;
                    this.dialog.advancedToggle.setVisible(true);
                    this.dialog.arrowIcon.setDrawableResource(R.drawable.theme_small_arrow_up_fg_normal);
                    // The expanded height adds the toggle panel and one more margin to the
                    // collapsed height. For example, location 24, spacing 20, margin 10, file row
                    // 29 and toggle 40 give 24+20+30+29+40=143, against 24+20+20+29=93 when
                    // collapsed.
                    this.dialog.advancedBox
                            .setSize(2147483646, this.dialog.locationRowHeight + this.dialog.rowSpacing + this.dialog.margin * 3
                                    + this.dialog.fileRowHeight + this.dialog.advancedToggle.getHeight());
                } else {
                    this.dialog.advancedExpanded = false;
                    this.dialog.advancedToggle.setVisible(false);
                    this.dialog.arrowIcon.setDrawableResource(R.drawable.theme_small_arrow_down_fg_normal);
                    this.dialog.advancedBox.setSize(2147483646, this.dialog.locationRowHeight + this.dialog.rowSpacing
                            + this.dialog.margin * 2 + this.dialog.fileRowHeight);
                }
                // The controls are laid out again so the new height and visibility take effect,
                // then drawn at once.
                this.dialog.ctrlView.layoutControls();
                this.dialog.ctrlView.drawNow();
                break;
            default:
                break;
        }
    }
}
