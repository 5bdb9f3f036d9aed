/*
 * Runnable that opens the soft keyboard for the given InputEditText.
 */
package com.tencent.mtt.ui.controls;

class ShowInputRunnable implements Runnable
{
	final InputEditText editText;
	ShowInputRunnable(InputEditText edit)
	{
		editText = edit;
	}
	@Override
	public void run()
	{
		editText.showKeyboard();
	}
}
