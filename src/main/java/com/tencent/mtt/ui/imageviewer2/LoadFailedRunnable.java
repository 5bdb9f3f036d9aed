/*
 * Runs on the viewer's handler after a failed load, removing the spinner and showing the retry
 * layout.
 */
package com.tencent.mtt.ui.imageviewer2;

class LoadFailedRunnable implements Runnable {

    final ImageViewerView viewer;

    LoadFailedRunnable(ImageViewerView job) {
        this.viewer = job;
    }

    public void run() {
        this.viewer.onImageLoadFinished(false);
        this.viewer.startFling();
    }
}
