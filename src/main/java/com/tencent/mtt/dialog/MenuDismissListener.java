/*
 * Click listener that dismisses its MenuDialog when the full-screen layer outside the buttons is
 * tapped.
 */
package com.tencent.mtt.dialog;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class MenuDismissListener implements ClickListener {
    final MenuDialog owner;

    MenuDismissListener(MenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ClickableControl caller) {
        owner.dismiss();
    }
}
