/*
 * Hands its request to ThumbnailManager.scheduleTask on whichever thread runs it.
 */
package com.tencent.mtt.engine.snapshot;

class LoadRunnable implements Runnable {

    final ThumbnailManager loader;
    public LoadRequest request = null;

    public LoadRunnable(ThumbnailManager tml, LoadRequest request) {
        this.loader = tml;
        this.request = request;
    }

    public void run() {
        this.loader.scheduleTask(this.request);
    }
}
