/*
 * Runnable posted by TipDialog.show that dismisses the dialog through its selfRef field.
 */
package com.tencent.mtt.ui.tip;

class DismissTask implements Runnable {
    final TipDialog dialog;

    DismissTask(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.selfRef.dismiss();
    }
}
