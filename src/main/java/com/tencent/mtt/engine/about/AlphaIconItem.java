/*
 * Shows the page's shared about icon; each state change resets its alpha from night mode (127 at
 * night, 255 otherwise) and applies it again.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.TextControl;

class AlphaIconItem extends TextControl {
    final AboutPage owner;

    AlphaIconItem(AboutPage aboutPage) {
        this.owner = aboutPage;
    }

    @Override
    public void onStateChanged(int state){
        owner.aboutIcon.setAlpha(AppEngine.getInstance().getSettings().isNightMode() ? 255 / 2 : 255);
        setBackgroundDrawable(owner.aboutIcon);
        super.onStateChanged(state);
    }
}
