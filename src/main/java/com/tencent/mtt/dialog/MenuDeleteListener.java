/*
 * Click listener for the menu's delete icon: it closes the dialog, then removes the matching page
 * from the start page.
 */
package com.tencent.mtt.dialog;

import com.tencent.mtt.cardflow.AppIconView;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class MenuDeleteListener implements ClickListener {
    final MenuDialog owner;

    MenuDeleteListener(MenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ClickableControl caller) {
        owner.dismiss();
        // The page is looked up with the same id MenuDialog used to position the icon. It is
        // removed before applyPendingMoves, so the remaining pages settle after the removal.
        AppIconView appIconView = owner.menuData.getPageById(837840911);
        this.owner.menuData.removePage(appIconView);
        this.owner.menuData.applyPendingMoves();
    }
}
