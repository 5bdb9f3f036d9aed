/*
 * Copies the page link given at construction to the clipboard, shows a copied toast, then
 * dismisses the dialog. It is attached to the button built in addUrlSection.
 */
package com.tencent.mtt.view.dialog2;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class CopyUrlListener
    implements ClickListener {

    final ActionSheetDialog dialog;
    final String url;

    CopyUrlListener(ActionSheetDialog dialog, String url) {
        super();
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(ClickableControl control) {
        AppEngine.getInstance().getClipboardManager().setText(url);
        ToastUtils.show(R.string.action_sheet_dialog_url_copied, 0);
        dialog.dismiss();
    }
}
