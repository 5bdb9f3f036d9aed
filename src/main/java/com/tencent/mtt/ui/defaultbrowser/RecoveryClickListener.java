/*
 * Click handler for the tip's recovery choice: it hides the dialog's view, asks the
 * RecoveryManager for a recovery, then counts one behavior on the shared stat collector and
 * flushes it.
 */
package com.tencent.mtt.ui.defaultbrowser;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.abnormalrecovery.RecoveryManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class RecoveryClickListener implements ClickListener {
    final DefaultBrowserTipView dialog;

    RecoveryClickListener(DefaultBrowserTipView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(ClickableControl control) {
        dialog.hideView();
        RecoveryManager.getInstance().requestRecovery();
        StatCollector statCollector = EngineManager.getInstance().getStatCollector();
        // The char literal widens to its int code for countBehavior.
        statCollector.countBehavior('\u018e');
        statCollector.flush(false);
    }
}
