/*
 * Button listener that dismisses the one ActionDialog passed to its constructor, whatever control
 * was clicked, so a dialog can close itself from its own button.
 */
package com.tencent.mtt.engine;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class DialogDismissListener
		implements
			ClickListener
{
	final VideoLinkHandler owner;

	final ActionDialog dialog;

	DialogDismissListener(VideoLinkHandler handler, ActionDialog actiondialog)
	{
		owner = handler;
		dialog = actiondialog;
	}

	@Override
	public void onClick(ClickableControl item)
	{
		dialog.dismiss();
	}
}
