/*
 * Title text of an action row; each state change reads the about title and subtitle colors again
 * and sets them as the normal and pressed text colors.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;

class SubtitleItem extends TextControl {
    final AboutPage owner;

    SubtitleItem(AboutPage aboutPage) {
        this.owner = aboutPage;
    }

    @Override
    public void onStateChanged(int state) {
        setPressedTextColor(ResourceUtils.getColor(R.color.about_subtitle_text_color));
        setTextColor(ResourceUtils.getColor(R.color.about_title_text_color));
        super.onStateChanged(state);
    }
}
