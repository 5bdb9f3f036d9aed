/*
 * Compares the WebView's total PSS with MemoryBudget's budget and sends message 233 to the
 * engine's handler only when usage is strictly greater than the budget.
 */
package com.tencent.mtt.engine;

import com.tencent.mtt.device.MemoryBudget;
import com.tencent.smtt.export.interfaces.IX5WebView;

class MemoryCheckTask implements Runnable {
    final AppEngine engine;

    MemoryCheckTask(AppEngine engine) {
        this.engine = engine;
    }

    @Override
    public void run() {
        final long usage = IX5WebView.UtilitiesMem.getTotalPss();
        final MemoryBudget memoryThresholds = MemoryBudget.getInstance();
        final long memoryLimit = memoryThresholds.getBudget();
        if (usage > memoryLimit)
            engine.getHandler().sendMessage(engine.getHandler().obtainMessage(233));
    }
}
