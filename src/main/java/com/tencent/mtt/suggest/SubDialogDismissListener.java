/*
 * When the text input sub-dialog closes, clears the keyboard dialog's showing flag and forwards
 * the dismiss to the sub-dialog. It then hands the keyboard watcher back to the saved panel and
 * detaches the dialog from that panel when the panel is non-null.
 */
package com.tencent.mtt.suggest;

import android.content.DialogInterface;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.PopupPanel;
import com.tencent.mtt.view.dialog.TextInputDialog;

class SubDialogDismissListener implements DialogInterface.OnDismissListener 
{
	final UrlKeyboardDialog outer;
	final TextInputDialog subDialog;
	final PopupPanel handler;

	SubDialogDismissListener(UrlKeyboardDialog dlg, TextInputDialog dlg1, PopupPanel handler1) 
	{
		outer = dlg;
		subDialog = dlg1;
		handler = handler1;
	}

	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		outer.showing = false;
		subDialog.onDismiss(dialog);
		AppEngine.getInstance().getKeyboardWatcher().setPanel(handler);
		if (handler != null) 
		{
			handler.setDialog(null);
		}
	}
}
