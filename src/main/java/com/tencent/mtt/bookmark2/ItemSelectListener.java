/*
 * Counts behavior 287 each time the notifier it is attached to fires; it reads nothing from the
 * owner or the notifier.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.TouchCallback;
import com.tencent.mtt.ui.controls.TouchNotifier;

class ItemSelectListener implements TouchCallback {
    final BookmarkDialog owner;

    ItemSelectListener(BookmarkDialog p1) {
        super();
        this.owner = p1;
    }

    @Override
    public void onTouch(TouchNotifier notifier) {
        EngineManager.getInstance().getStatCollector().countBehavior(287);
    }
}
