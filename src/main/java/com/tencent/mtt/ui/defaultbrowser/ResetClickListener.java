/*
 * Click handler for the tip's reset choice: it clears the recovery files only when the dialog's
 * hasMessage flag is set, fades the dialog out in either case, then counts one behavior and
 * flushes the stat collector.
 */
package com.tencent.mtt.ui.defaultbrowser;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.abnormalrecovery.RecoveryManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ResetClickListener implements ClickListener {
    final DefaultBrowserTipView dialog;

    ResetClickListener(DefaultBrowserTipView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(ClickableControl control) {
        if(dialog.hasMessage) {
            RecoveryManager.getInstance().clearFiles();
        }

        dialog.fadeOutAndHide(false);
        StatCollector statCollector = EngineManager.getInstance().getStatCollector();
        statCollector.countBehavior('\u018f');
        statCollector.flush(false);
    }
}
