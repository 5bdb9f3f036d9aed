/*
 * Handles the mode buttons of the owning BookmarkDialog. Action 0 sets pendingAction to 1,
 * switches mode, refreshes the view and counts behavior 292, and action 2 asks for delete
 * confirmation. Any other action is ignored; action 0 follows the same path as in
 * MenuClickListener but counts a different stat id.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ModeClickListener implements ClickListener {
    final BookmarkDialog owner;

    ModeClickListener(BookmarkDialog p1) {
        super();
        this.owner = p1;
    }

    @Override
    public void onClick(ClickableControl control) {
        StatCollector h1 = EngineManager.getInstance().getStatCollector();
        switch(control.actionId) {
            case 0: {
                this.owner.pendingAction = 1;
                this.owner.switchMode();
                this.owner.refreshView();
                h1.countBehavior(292);
                break;
            }
            case 2: {
                this.owner.showDeleteConfirm();
                break;
            }
        }

    }
}
