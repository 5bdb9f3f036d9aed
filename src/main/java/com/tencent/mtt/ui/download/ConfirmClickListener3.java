/*
 * Reacts to the button of the progress dialog that DialogHandler builds: action 100 flags the
 * owner for refresh, leaves edit mode when selectMode is 1, then refreshes the file page.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ConfirmClickListener3 implements ClickListener {
    final DialogHandler handler;

    ConfirmClickListener3(DialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(ClickableControl view) {
        int actionId = view.actionId;
        if (actionId == 100) {
            this.handler.owner.refreshPending = true;
            if (this.handler.owner.selectMode == 1) {
                this.handler.owner.exitEditMode();
            }
            this.handler.owner.getFilePage().refresh(true);
        }
    }
}
