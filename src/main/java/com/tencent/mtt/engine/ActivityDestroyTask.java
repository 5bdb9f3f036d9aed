package com.tencent.mtt.engine;

import com.tencent.qbx.MainActivity;

/**
 * Runs the main activity's exit work; getActivity() is null before the engine has its context.
 */
class ActivityDestroyTask implements Runnable {
    final AppEngine engine;

    ActivityDestroyTask(AppEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.getActivity().doOnDestroy();
    }
}
