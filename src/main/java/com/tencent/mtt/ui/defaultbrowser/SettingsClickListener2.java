/*
 * Click handler that leaves the tip for the settings page. It reports page and event stats, fades
 * the dialog out, then gets or creates page 108 and sets its title index and a delayed show before
 * requesting that same page from the page manager, and finally counts one behavior.
 */
package com.tencent.mtt.ui.defaultbrowser;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class SettingsClickListener2 implements ClickListener {
    final DefaultBrowserTipView dialog;

    SettingsClickListener2(DefaultBrowserTipView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(ClickableControl control) {
        StatsReporter pageReporter = StatsReporter.getInstance();
        pageReporter.report("浏览页面");
        StatsReporter eventReporter = StatsReporter.getInstance();
        eventReporter.report("浏览", "手指在屏幕左右滑动触发的Setting按钮点击", "", Long.valueOf(0L));
        this.dialog.fadeOutAndHide(false);
        // Page 108 must be a SettingsPage, or this cast throws ClassCastException.
        SettingsPage settingsPage = (SettingsPage)AppEngine.getInstance().getPageManager().getOrCreatePage(108);
        settingsPage.setTitleIndex(-ResourceUtils.getDimen(R.dimen.settings_click_listener2_settings_page_title_index));
        settingsPage.showDelayed(22);
        AppEngine.getInstance().getPageManager().getPageOrDialog(108);
        EngineManager.getInstance().getStatCollector().countBehavior(521);

    }
}
