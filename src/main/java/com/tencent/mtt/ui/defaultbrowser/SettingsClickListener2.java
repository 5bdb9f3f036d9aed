package com.tencent.mtt.ui.defaultbrowser;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.base.device.stat.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

/**
 * Click handler that closes the tip and opens the settings page, recording the click.
 */
class SettingsClickListener2 implements ClickListener {
    final DefaultBrowserTipView dialog;

    SettingsClickListener2(DefaultBrowserTipView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(ClickableControl control) {
        StatsReporter pageReporter = StatsReporter.getInstance();
        pageReporter.trackPage("浏览页面");
        StatsReporter eventReporter = StatsReporter.getInstance();
        eventReporter.trackEvent("浏览", "手指在屏幕左右滑动触发的Setting按钮点击", "", Long.valueOf(0L));
        // Fade out the tip before the settings page is shown so both do not overlap.
        this.dialog.fadeOutAndHide(false);
        SettingsPage settingsPage = (SettingsPage)AppEngine.getInstance().getPageManager().getPage(108);
        // Negative dimension offset used as the title index.
        settingsPage.setTitleIndex(-ResourceUtils.getDimensionPixelSize(2131362352));
        // Prepare the delayed show before showPage brings page 108 forward.
        settingsPage.showDelayed(22);
        AppEngine.getInstance().getPageManager().showPage(108);
        EngineManager.getInstance().getEntryStatMgr().countBehavior(521);

    }
}
