/*
 * Root vertical group of the about page. After the normal layout it sizes the spacer to fill the
 * gap above the tab bar, then lays out again so the new height takes effect.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ControlGroup;

class ContentLayout extends ControlGroup {
    final AboutPage owner;

    ContentLayout(AboutPage aboutPage) {
        this.owner = aboutPage;
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
        // Before AboutPage builds the card, the second pass is skipped.
        if (owner.contentGroup != null) {
            final int offset = owner.contentGroup.getTop() + owner.contentGroup.getHeight() + owner.dividerItem.getHeight();
            // Gap = tab bar top − (card top + card height + separator height) − footer height
            // dimen_33f; for example 900 − (300 + 154 + 40) − 33 = 373.
            int remainder = owner.actionButton.getTop() - offset - ResourceUtils.getDimen(R.dimen.dimen_33f);
            if(remainder <= 0){
                // With no room left, half the card height is used, for example 154 / 2 = 77.
                remainder = owner.contentGroup.getHeight() / 2;
            }
            owner.spacer.setSize(2147483646, remainder);
            super.layoutChildren();
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Applies the current skin before the base class handles the state.
        AppEngine.getInstance().getSkinManager().applyToControl(this);
        super.onStateChanged(state);
    }
}
