/*
 * Routes messages to the settings page. A message with what 100 and a Bundle payload goes to
 * restoreSkinPage; any other what value, a non-Bundle payload or a null message is ignored.
 */
package com.tencent.mtt.engine.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final SettingsPage page;

	MessageHandler(SettingsPage page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null)
			switch (msg.what) {
			case 100:
				if ((msg.obj instanceof Bundle)) {
					page.restoreSkinPage((Bundle) msg.obj);
					return;
				}
				break;
			}
	}
}
