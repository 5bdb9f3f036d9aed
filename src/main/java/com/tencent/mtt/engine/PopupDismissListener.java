/*
 * Dismiss hook that the watcher installs on its text input dialog: it forwards the event to that
 * dialog's own onDismiss, then clears the watcher's dialog field.
 */
package com.tencent.mtt.engine;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {
	final SoftKeyboardWatcher host;

	PopupDismissListener(SoftKeyboardWatcher w) {
		super();
		host = w;
	}

	public void onDismiss(DialogInterface dialog) {
		host.dialog.onDismiss(dialog);
		host.dialog = null;
	}
}
