/*
 * Handles cancelling of the update-check spinner dialog: when the user dismisses it, the check in
 * progress is cancelled through EngineManager's getWupManager.
 */
package com.tencent.mtt.engine.download;

import android.content.DialogInterface;

import com.tencent.mtt.engine.EngineManager;

class UpdateCancelListener implements DialogInterface.OnCancelListener {
    final UpdateManager owner;

    UpdateCancelListener(UpdateManager nOwner) {
        this.owner = nOwner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        EngineManager.getInstance().getWupManager().cancelUpdateCheck();
    }
}
