/*
 * Runnable that re-requests one push when the routine daemon runs it. It keeps the id and the
 * millisecond delay from schedulePush. At run time it looks up the current MttPushInfo by id.
 */
package com.tencent.mtt.engine.push.cache;

import MTT.MttPushInfo;

/**
 * PushTask will execute the reacquire operation once it's run method is invoked
 */
class PushTask implements Runnable {
    final PushManager manager;
    private int pushId;
    private int delayMillis;

    public PushTask(final PushManager manager, int id, int interval) {
        this.manager = manager;
        this.pushId = id;
        this.delayMillis = interval;
    }

    public int getDelay() {
        return this.delayMillis;
    }

    @Override
    public void run() {
        MttPushInfo info = this.manager.getPushInfo(Integer.toString(pushId));
        // A missing info is null, which submitPush rejects without sending.
        this.manager.submitPush(info);
    }
}
