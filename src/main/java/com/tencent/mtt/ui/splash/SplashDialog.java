/*
 * Hosts the splash view and consumes every key down and key up, so no key, including back, can act
 * while the splash is visible.
 */
package com.tencent.mtt.ui.splash;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

class SplashDialog extends Dialog
{

	// All key events are swallowed while the splash is shown.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		return true;
	}
	
	/**
	 * Back-reference to the SplashView that built this dialog; the shown code only stores it.
	 */
	final SplashView owner;

	SplashDialog(SplashView ownerView, Context context, int themeResId) {
		super(context, themeResId);
		this.owner = ownerView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}
}
