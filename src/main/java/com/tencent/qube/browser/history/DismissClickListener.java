/*
 * Dialog button listener that only dismisses its QubeDialog; QubeWebViewClient uses it as the
 * cancel action of its plugin-download prompt.
 */
package com.tencent.qube.browser.history;

import android.view.View;

import com.tencent.qube.popup.QubeDialog;

class DismissClickListener
        implements View.OnClickListener {
    final QubeWebViewClient owner;
    final QubeDialog dialog;

    DismissClickListener(QubeWebViewClient owner, QubeDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
