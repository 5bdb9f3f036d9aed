/*
 * Dialog that swallows every key press, so keys such as back cannot close it.
 */
package com.tencent.mtt.ui.dialog;

import android.view.KeyEvent;

import com.tencent.mtt.view.dialog2.ManagedDialog;

public class LoadingDialog extends ManagedDialog
{

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return true;
	}

	protected LoadingDialog()
	{
		super(null, 0);
	}

}
