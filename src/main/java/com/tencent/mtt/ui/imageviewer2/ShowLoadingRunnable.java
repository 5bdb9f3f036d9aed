/*
 * Posted by LoadThread to build the loading spinner on the viewer's handler thread.
 */
package com.tencent.mtt.ui.imageviewer2;

class ShowLoadingRunnable implements Runnable {
    final LoadThread loader;

    ShowLoadingRunnable(LoadThread job) {
        this.loader = job;
    }

    public void run() {
        this.loader.viewer.createBackBuffer();
    }
}
