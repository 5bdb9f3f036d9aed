/*
 * Posted after a retry click; it rebuilds the loading spinner on the viewer's handler thread.
 */
package com.tencent.mtt.ui.imageviewer2;

class RetryRunnable implements Runnable {
    final ViewerClickListener listener;

    RetryRunnable(ViewerClickListener l) {
        this.listener = l;
    }

    public void run() {
        this.listener.viewer.createBackBuffer();
    }
}
