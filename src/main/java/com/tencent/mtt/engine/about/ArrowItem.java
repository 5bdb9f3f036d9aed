/*
 * Version row container that restores its ic_i_button_action_highlight pressed background on every
 * state change, before the base handling runs.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.R;
import com.tencent.mtt.ui.controls.TextControl;

class ArrowItem extends TextControl {
    final AboutPage owner;

    ArrowItem(AboutPage aboutPage) {
        this.owner = aboutPage;
    }

    @Override
    public void onStateChanged(int state) {
        setPressedBackgroundResource(R.drawable.ic_i_button_action_highlight);
        super.onStateChanged(state);
    }
}
