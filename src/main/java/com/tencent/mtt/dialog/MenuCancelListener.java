/*
 * Click listener that closes its MenuDialog without removing anything.
 */
package com.tencent.mtt.dialog;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class MenuCancelListener implements ClickListener {
    final MenuDialog owner;

    MenuCancelListener(MenuDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(ClickableControl caller) {
        owner.dismiss();
    }
}
