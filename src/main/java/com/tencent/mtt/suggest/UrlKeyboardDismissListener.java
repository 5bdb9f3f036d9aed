/*
 * When the clipboard history dialog closes, clears the keyboard dialog's showing flag and fades
 * its content back in. If a click handler is set, it also passes the history dialog to that
 * handler's setPageView.
 */
package com.tencent.mtt.suggest;

import android.content.DialogInterface;

import com.tencent.mtt.engine.clipboard.HistoryDialog;

class UrlKeyboardDismissListener implements DialogInterface.OnDismissListener 
{
	final UrlKeyboardDialog outer;
	final HistoryDialog dialog;

	UrlKeyboardDismissListener(UrlKeyboardDialog dlg, HistoryDialog dlg1) 
	{
		outer = dlg;
		dialog = dlg1;
	}

	@Override
	public void onDismiss(DialogInterface dialog1) 
	{
		outer.showing = false;
		outer.fadeIn();
		if (outer.clickHandler != null) 
		{
			outer.clickHandler.setPageView(dialog);
		}
	}
}
