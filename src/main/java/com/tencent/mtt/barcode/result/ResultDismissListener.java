/*
 * Whichever button is pressed, the dialog that delivered the click is the one that is dismissed.
 */
package com.tencent.mtt.barcode.result;

import android.content.DialogInterface;

/** Closes a dialog that a result handler showed. */
final class ResultDismissListener implements DialogInterface.OnClickListener {
	private final ResultHandler handler;

	ResultDismissListener(ResultHandler handler) {
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
