/*
 * Final step of InputEditText.close, run after a delay: it drops the host, removes the edit from
 * its parent, clears inputActive, ends dismissing and enables the edit again.
 */
package com.tencent.mtt.ui.controls;

class ResetEditRunnable implements Runnable
{
	final InputEditText editText;
	ResetEditRunnable(InputEditText edit)
	{
		editText = edit;
	}
	@Override
	public void run()
	{
		editText.host = null;
		if( editText.parentView != null )
		{
			editText.parentView.removeView(editText);
			editText.parentView = null;
		}
		InputEditText.inputActive = false;
		editText.dismissing = false;
		editText.setEnabled(true);
	}
}
