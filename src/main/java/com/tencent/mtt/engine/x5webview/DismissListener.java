/*
 * When the popup dialog is dismissed, this passes the dialog's getMaxWidth value to the web view
 * through replyListBox. It then forwards the dismiss event to the dialog itself.
 */
package com.tencent.mtt.engine.x5webview;

import android.content.DialogInterface;

import com.tencent.mtt.view.dialog2.PopupDialog;

class DismissListener implements DialogInterface.OnDismissListener {
	DismissListener(TabPageView tabPageView, PopupDialog dialog) {
		this.outer = tabPageView;
		this.dialog = dialog;
	}

	final TabPageView outer;
	final PopupDialog dialog;

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		outer.webContainer.getWebView().replyListBox(this.dialog.getMaxWidth());
		this.dialog.onDismiss(dialogInterface);
	}
}
