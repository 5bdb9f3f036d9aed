/*
 * Thin divider between card rows; each state change loads ic_i_line_long again as its background
 * before the base handling runs.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;

class DividerItem extends TextControl {
    final AboutPage owner;

    DividerItem(AboutPage aboutPage) {
        this.owner = aboutPage;
    }

    @Override
    public void onStateChanged(int state) {
        setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ic_i_line_long));
        super.onStateChanged(state);
    }
}
