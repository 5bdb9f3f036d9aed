/*
 * Click listener that closes the dialog it was built with, whichever view was clicked.
 */
package com.tencent.qube.popup;

import android.view.View;

/**
 * 点击后关闭对话框
 */
class DismissClickListener implements View.OnClickListener {
    final QubeDialog dialog;

    DismissClickListener(QubeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        this.dialog.dismiss();
    }
}
