/*
 * Runs dialog work on the given looper: message 123 refreshes the window state, 124 shows the
 * timed overlay and 125 hides it; other codes are ignored.
 */
package com.tencent.mtt.dialog2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class DialogHandler extends Handler
{
	final BaseDialog dialog;
	
	DialogHandler(BaseDialog owner, Looper looper)
	{
		super(looper);
		dialog = owner;
	}
	
	@Override
	public void handleMessage(Message message)
	{
		
		switch(message.what)
		{
			case 123:
			{
				dialog.refreshWindowState();
			}
			break;
			case 125:
			{
				dialog.hideOverlay();
			}
			break;
			case 124:
			{
				dialog.showOverlayTimed();
			}
			 
		}
	}
}
