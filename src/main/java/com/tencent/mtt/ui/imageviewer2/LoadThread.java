/*
 * A background thread that asks ImageLoadManager to fetch the viewer's image, skipping empty
 * paths, then posts ShowLoadingRunnable to the viewer's handler so the spinner is built on that
 * handler's thread.
 */
package com.tencent.mtt.ui.imageviewer2;

import android.text.TextUtils;

import com.tencent.mtt.engine.imageload.ImageLoadManager;

class LoadThread extends Thread {
    final ImageViewerView viewer;

    final String picPath;

    LoadThread(ImageViewerView job, String threadName, String picPath) {
        super(threadName);
        this.viewer = job;
        this.picPath = picPath;
    }

    public void run() {

        if (!TextUtils.isEmpty(this.picPath)) {
            ImageLoadManager.getInstance().load(this.picPath, this.viewer);
        }
        this.viewer.handler.post(new ShowLoadingRunnable(this));
    }

}
