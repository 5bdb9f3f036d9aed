/*
 * Click handler that closes the owning default-browser tip by calling its fadeOutAndHide with
 * false; it keeps no state beyond that dialog reference.
 */
package com.tencent.mtt.ui.defaultbrowser;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class CloseClickListener2 implements ClickListener {
    final DefaultBrowserTipView dialog;

    CloseClickListener2(DefaultBrowserTipView dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(ClickableControl control) {
        this.dialog.fadeOutAndHide(false);
    }
}
