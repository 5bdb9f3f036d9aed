/*
 * Handles the bookmark menu buttons for the owning BookmarkDialog. Action 0 sets pendingAction to
 * 1, switches mode and refreshes the view. Action 1 gathers the selected items and opens a
 * MenuDialog2 on them, and action 2 asks for delete confirmation.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog2.MenuDialog2;

class MenuClickListener implements ClickListener {
    final BookmarkDialog owner;

    MenuClickListener(BookmarkDialog p1) {
        super();
        this.owner = p1;
    }

    @Override
    public void onClick(ClickableControl control) {
        StatCollector h1 = EngineManager.getInstance().getStatCollector();
        switch(control.actionId) {
            case 0: {
                // Set before switchMode and refreshView run, so both can read it.
                this.owner.pendingAction = 1;
                this.owner.switchMode();
                this.owner.refreshView();
                h1.countBehavior(289);
                break;
            }
            case 1: {
                // Must run first, because the menu is built from owner.selectedUrls and the
                // current folder's uuid, and currentFolder must be non-null.
                this.owner.collectSelectedItems();
                MenuDialog2 menu = new MenuDialog2(AppEngine.getInstance()
                        .getContext(), this.owner.selectedUrls,
                        this.owner.currentFolder.getUuid(), true);
                menu.setBookmarkDialog(this.owner);
                // When the menu closes, this listener refreshes the list and detaches the owner
                // from the menu.
                menu.setOnDismissListener(new MenuDismissListener(this, menu));
                menu.show();
                EngineManager.getInstance().getStatCollector()
                        .countBehavior(367);
                break;
            }
            case 2: {
                this.owner.showDeleteConfirm();
                break;
            }
        }

    }
}
