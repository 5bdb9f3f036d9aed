package com.tencent.mtt.ads.carousel;

import com.tencent.mtt.engine.AppEngine;

/**
 * Saves the push records and refreshes the push data.
 */
class DeferredRefresh implements Runnable {

    final PushNavigationView owner;
    final boolean refreshNow;

    /**
     * Create a task to refresh the push data.
     *
     * @param owner      {@link PushNavigationView} instance
     * @param refreshNow flag handed to the push manager's refresh
     */
    DeferredRefresh(PushNavigationView owner, boolean refreshNow) {
        this.owner = owner;
        this.refreshNow = refreshNow;
    }

    /**
     * Records are saved before the refresh is requested, so the refresh runs after the current
     * records are stored.
     */
    @Override
    public void run() {
        owner.savePushRecords();
        AppEngine.getInstance().getPushManager().syncPushes(refreshNow);
    }

}
