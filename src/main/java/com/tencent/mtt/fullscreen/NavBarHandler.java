/*
 * Handler owned by NavBar that turns message 0, sent by scheduleUpdate, into a call to
 * NavBar.update(); every message is then passed on to the base Handler.
 */
package com.tencent.mtt.fullscreen;

import android.os.Handler;
import android.os.Message;

class NavBarHandler extends Handler {

	final NavBar owner;

	NavBarHandler(NavBar owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			case 0:
				owner.update();
				break;
		}

		super.handleMessage(msg);
	}
}
