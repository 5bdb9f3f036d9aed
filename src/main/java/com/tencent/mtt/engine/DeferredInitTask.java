package com.tencent.mtt.engine;

/**
 * Marks the engine idle when it runs, so scheduling this task defers the idle state until then.
 */
class DeferredInitTask implements Runnable {
    final AppEngine engine;

    DeferredInitTask(AppEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        engine.getIdleManager().setIdle(true);
    }
}
