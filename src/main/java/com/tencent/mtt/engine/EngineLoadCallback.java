/*
 * Stores the outcome that the WUP manager reports on EngineManager, whose waitForLoad polls these
 * two fields.
 */
package com.tencent.mtt.engine;

import com.tencent.mtt.engine.tasks.ResultListener;

class EngineLoadCallback implements ResultListener {
    final EngineManager engine;

    EngineLoadCallback(EngineManager engine) {
        this.engine = engine;
    }

    @Override
    public void onLoadFinished(boolean succ) {
        // Setting loadFinished ends the wait loop before its 30-second timeout.
        engine.loadFinished = true;
        engine.loadSuccess = succ;
    }
}
