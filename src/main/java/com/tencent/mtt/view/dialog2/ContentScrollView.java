/*
 * Root group of the action sheet dialog; after each updateChildren pass it calls the dialog's
 * hideOverlay, so row heights are remeasured.
 */
package com.tencent.mtt.view.dialog2;

import com.tencent.mtt.ui.controls.ControlGroup;

public class ContentScrollView extends ControlGroup {
    private ActionSheetDialog dialog;

    public ContentScrollView(ActionSheetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void updateChildren() {
        super.updateChildren();
        if (dialog != null) {
            dialog.hideOverlay();
        }
    }
}
