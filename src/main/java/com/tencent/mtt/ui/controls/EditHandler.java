/*
 * Handles EditField.REFRESH messages that updateChildren posts by asking the field's control host
 * to schedule a redraw.
 */
package com.tencent.mtt.ui.controls;

import android.os.Handler;
import android.os.Message;

class EditHandler extends Handler {
    final EditField editField;

    EditHandler(EditField editField) {
        this.editField = editField;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case EditField.REFRESH:
                if (this.editField.getControlHost() != null) {
                    this.editField.getControlHost().scheduleDraw();
                }
            default:
        }
    }
}
