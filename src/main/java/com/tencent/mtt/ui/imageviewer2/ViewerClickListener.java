/*
 * Handles the retry button. It requests the viewer's URL again from ImageLoadManager unless the
 * URL is empty, then posts RetryRunnable so the spinner is rebuilt on the handler thread,
 * following the same sequence as LoadThread.
 */
package com.tencent.mtt.ui.imageviewer2;

import android.text.TextUtils;

import com.tencent.mtt.engine.imageload.ImageLoadManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ViewerClickListener implements ClickListener {
    final ImageViewerView viewer;

    ViewerClickListener(ImageViewerView job) {
        this.viewer = job;
    }

    public void onClick(ClickableControl retry) {
        if (!TextUtils.isEmpty(this.viewer.imageUrl)) {
            ImageLoadManager.getInstance().load(this.viewer.imageUrl, this.viewer);
        }
        this.viewer.handler.post(new RetryRunnable(this));
    }
}
