/*
 * Arrow shown at the end of each action row; each state change loads the ic_i_arrow bitmap again
 * as its background.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;

class IconItem extends TextControl {
    final AboutPage owner;

    IconItem(AboutPage aboutPage) {
        this.owner = aboutPage;
    }

    @Override
    public void onStateChanged(int state) {
        setBackgroundBitmap(ResourceUtils.getBitmap(R.drawable.ic_i_arrow));
        super.onStateChanged(state);
    }
}
