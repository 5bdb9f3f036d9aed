/*
 * Applies registry updates for one BaseDialog. Message 0 adds it to the shared list, and message 1
 * marks it dismissed and not showing and removes it.
 */
package com.tencent.mtt.view.dialog2;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler {
	final BaseDialog owner;

	DialogHandler(BaseDialog owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case 0:
				BaseDialog.activeDialogs.add(owner);
				break;

			case 1:
				owner.dismissed = true;
				owner.showing = false;
				BaseDialog.activeDialogs.remove(owner);
				break;
		}
	}
}
