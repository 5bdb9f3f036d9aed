/*
 * Handles the copy-image-link button built in addMessage. It reports a statistics event, copies
 * the stored string (the dialog's message) to the clipboard, shows a copied toast and then
 * dismisses the dialog.
 */
package com.tencent.mtt.view.dialog2;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class CopyImageLinkListener
    implements ClickListener {

    final ActionSheetDialog dialog;
    final String url;

    CopyImageLinkListener(ActionSheetDialog dialog, String url) {
        super();
        this.dialog = dialog;
        this.url = url;
    }

    @Override
    public void onClick(ClickableControl control) {
        StatsReporter.getInstance()
            .report("浏览", "长按图片-Show Image Infor-Copy Image Link", "", Long.valueOf(0L));
        AppEngine.getInstance().getClipboardManager().setText(url);
        ToastUtils.show(R.string.action_sheet_dialog_url_copied, 0);
        dialog.dismiss();
    }
}
