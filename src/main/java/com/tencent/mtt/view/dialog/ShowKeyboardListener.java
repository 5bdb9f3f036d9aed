/*
 * When the owning TextInputDialog is shown, asks the system input method manager to open the soft
 * keyboard for that dialog's editText field. The field is read at show time, so it targets
 * whichever field the dialog put in place, including the multi-line replacement.
 */
package com.tencent.mtt.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardListener implements DialogInterface.OnShowListener {
	final TextInputDialog dialog;

	ShowKeyboardListener(TextInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		InputMethodManager imm = (InputMethodManager) this.dialog.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(this.dialog.editText, 0);
	}
}
