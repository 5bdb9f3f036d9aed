/*
 * Work posted to a Handler that asks a thumbnail's host to redraw by calling markDirty on it.
 */
package com.tencent.mtt.dialog.download;

class NotifyRunnable implements Runnable
{
    final ThumbnailView view;
    
    NotifyRunnable(ThumbnailView target) {
        view = target;
    }
    
    @Override
    public void run() {
        // callback is read when the task runs, not when it is built.
        view.callback.markDirty();
    }
}
