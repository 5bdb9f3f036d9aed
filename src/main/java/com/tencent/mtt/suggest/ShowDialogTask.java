/*
 * Runnable that shows its UrlKeyboardDialog; dismissAndShowLater posts it after a delay.
 */
package com.tencent.mtt.suggest;

class ShowDialogTask implements Runnable
{
	final UrlKeyboardDialog outer;
	
	ShowDialogTask(UrlKeyboardDialog dlg)
	{
		outer = dlg;
	}
	
	@Override
	public void run() 
	{
		outer.show();
	}	
}
