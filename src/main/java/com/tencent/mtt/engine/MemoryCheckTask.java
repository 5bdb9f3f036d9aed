package com.tencent.mtt.engine;

import com.tencent.mtt.common.device.MemoryThresholds;
import com.tencent.smtt.export.interfaces.IX5WebView;

/**
 * Compares the WebView's total PSS against the configured limit and posts message 233 to the main
 * handler when it is over.
 */
class MemoryCheckTask implements Runnable {
    final AppEngine engine;

    MemoryCheckTask(AppEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        final long usage = IX5WebView.UtilitiesMem.getTotalPss();
        final MemoryThresholds memoryThresholds = MemoryThresholds.getInstance();
        final long memoryLimit = memoryThresholds.getLimit();
        // Runs off the main handler, so the result goes back through a message instead of touching
        // the UI from this thread.
        if (usage > memoryLimit)
            engine.mainHandler.sendMessage(engine.mainHandler.obtainMessage(233));
    }
}
