/*
 * Click listener that dismisses its owning dialog; addBottomButton attaches it to the bottom bar.
 */
package com.tencent.mtt.dialog2;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class DismissListener implements ClickListener
{
	final BaseDialog dialog;
	
	DismissListener(BaseDialog owner)
	{
		super();
		dialog = owner;
	}
	
	@Override
	public void onClick(ClickableControl control)
	{
		dialog.dismiss();
	}
	
}
