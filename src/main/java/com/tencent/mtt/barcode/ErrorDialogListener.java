/*
 * Both ways out of the dialog, a button press of any kind and a cancel, end the same way: the
 * activity is finished.
 */
package com.tencent.mtt.barcode;

import android.content.DialogInterface;

/** Closes the scanner when its camera error dialog is confirmed or cancelled. */
final class ErrorDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private final CaptureActivity activity;

	ErrorDialogListener(CaptureActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialogInterface) {
		activity.finish();
	}

	public void onClick(DialogInterface dialogInterface, int i) {
		activity.finish();
	}
}
