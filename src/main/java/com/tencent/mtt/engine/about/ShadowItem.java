/*
 * Card container holding the about rows; each state change applies the ic_shadow_container
 * background resource again.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.R;
import com.tencent.mtt.ui.controls.TextControl;

class ShadowItem extends TextControl {
    final AboutPage owner;

    ShadowItem(AboutPage aboutPage) {
        this.owner = aboutPage;
    }

    @Override
    public void onStateChanged(int state) {
        setBackgroundRes(R.drawable.ic_shadow_container);
        super.onStateChanged(state);
    }
}
