/*
 * Closes the given action dialog when a control with action id 100 or 101 is clicked; any other
 * action id leaves the dialog open.
 */
package com.tencent.mtt.ui.dialog;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

final class DismissClickListener implements ClickListener
{

	final ActionDialog dialog;

	DismissClickListener(ActionDialog dialog1)
	{
		dialog = dialog1;
	}

	public void onClick(ClickableControl item)
	{
		switch (item.actionId)
		{
			default:
				return;

			case 100: // 'd'
				dialog.dismiss();
				break;

			case 101: // 'e'
				dialog.dismiss();
				break;
		}
	}
}
