/*
 * Runnable that hides the soft keyboard of the given InputEditText.
 */
package com.tencent.mtt.ui.controls;

class HideInputRunnable implements Runnable
{
	final InputEditText editText;
	HideInputRunnable(InputEditText edit)
	{
		editText = edit;
	}
	@Override
	public void run()
	{
		editText.hideKeyboard();
	}
}
