package com.tencent.mtt.ui.download;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, not the UI thread. refreshList is synchronized, but the list itself is
 * changed off the UI thread.
 */
class RefreshTask extends TimerTask {

    final DownloadManagerController controller;

    RefreshTask(DownloadManagerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // The list is refreshed only while the manager has unfinished tasks.
        if (this.controller.downloadManager.hasPendingTasks()) {
            controller.refreshList(false);
        }
    }
}
