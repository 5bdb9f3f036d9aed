/*
 * Footer text line; each state change reads about_desc_text_color again as its text color, before
 * the base class handles the state.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;

class TitleItem extends TextControl {
    final BaseAboutPage owner;

    TitleItem(BaseAboutPage baseAboutPage) {
        this.owner = baseAboutPage;
    }

    @Override
    public void onStateChanged(int state) {
        setTextColor(ResourceUtils.getColor(R.color.about_desc_text_color));
        super.onStateChanged(state);
    }
}
