/*
 * Click listener for the title bar button. It dismisses the dialog, which also closes the dialog's
 * page and unregisters its refresh listener.
 */
package com.tencent.mtt.view.dialog2;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class DismissClickListener
    implements ClickListener {

    final ActionSheetDialog dialog;

    DismissClickListener(ActionSheetDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onClick(ClickableControl control) {
        dialog.dismiss();
    }
}
