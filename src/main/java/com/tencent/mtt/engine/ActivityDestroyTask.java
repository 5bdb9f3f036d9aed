package com.tencent.mtt.engine;

import com.tencent.qbx.MainActivity;

/**
 * Assumes engine.activity is a MainActivity; any other type throws ClassCastException.
 */
class ActivityDestroyTask implements Runnable {
    final AppEngine engine;

    ActivityDestroyTask(AppEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        (( MainActivity ) engine.activity).doOnDestroy();
    }
}
