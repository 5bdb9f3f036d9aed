/*
 * Scrollable body list of the about page; each state change reads the ui_setting_back color again
 * for its background, before the base handling runs.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ScrollLoadList;

class HeaderItem extends ScrollLoadList {
    final BaseAboutPage owner;

    HeaderItem(BaseAboutPage baseAboutPage) {
        this.owner = baseAboutPage;
    }

    @Override
    public void onStateChanged(int state) {
        setBackgroundColor(ResourceUtils.getColor(R.color.ui_setting_back));
        super.onStateChanged(state);
    }

}
