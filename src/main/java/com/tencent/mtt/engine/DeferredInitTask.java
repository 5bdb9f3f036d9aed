package com.tencent.mtt.engine;

/**
 * Enables the toolbar buttons again that delayInit disabled.
 */
class DeferredInitTask implements Runnable {
    final AppEngine engine;

    DeferredInitTask(AppEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.getToolBar().enable();
    }
}
