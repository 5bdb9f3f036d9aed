/*
 * Routes title-bar clicks to the owning BookmarkDialog. Action 0 goes back, action 1 opens the
 * clear dialog and counts a behavior stat, and action 2 reports a History stats event before
 * opening the menu. Any other action does nothing.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class BackClickListener implements ClickListener {
    final BookmarkDialog owner;

    BackClickListener(BookmarkDialog p1) {
        super();
        this.owner = p1;
    }

    @Override
    public void onClick(ClickableControl control) {
        switch(control.actionId) {
            case 0: {
                this.owner.handleBack();
                break;
            }
            case 1: {
                this.owner.showClearDialog();
                EngineManager.getInstance().getStatCollector().countBehavior(210);
                break;
            }
            case 2: {
                StatsReporter.getInstance().report("History", "\u4eceHistory\u70b9\u51fbBack\u8fd4\u56de", "", Long.valueOf(0L));
                this.owner.onMenuPressed();
                break;
            }
        }

    }
}
