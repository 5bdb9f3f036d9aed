/*
 * Row container for the about card; on each state change it applies the pressed background
 * resource stored as itemId again, before the base handling runs.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.ui.controls.TextControl;

class ActionItem extends TextControl {
    final AboutPage owner;
    final int itemId;

    ActionItem(AboutPage aboutPage, int indicatorRes) {
        this.owner = aboutPage;
        this.itemId = indicatorRes;
    }

    @Override
    public void onStateChanged(int state) {
        setPressedBackgroundResource(itemId);
        super.onStateChanged(state);
    }
}
