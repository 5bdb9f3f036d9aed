/*
 * Runs on the viewer's handler after a successful load: it finishes the load in the view, then
 * notifies the callback if one is set.
 */
package com.tencent.mtt.ui.imageviewer2;

class ImageLoadedRunnable implements Runnable {
    final ImageViewerView viewer;

    ImageLoadedRunnable(ImageViewerView job) {
        this.viewer = job;
    }

    public void run() {
        this.viewer.onImageLoadFinished(true);
        if (this.viewer.callback != null) {
            this.viewer.callback.onImageLoaded();
        }
    }
}
