/*
 * Sends the given string through the engine's channel service on its own thread once started.
 */
package com.tencent.mtt.engine.skin;

import com.tencent.mtt.engine.AppEngine;

class ChannelSendThread extends Thread {

	final SkinManager manager;
	final String data;

	ChannelSendThread(SkinManager skinmgr, String data) {
		this.manager = skinmgr;
		this.data = data;
	}

	@Override
	public void run() {
		AppEngine.getInstance().getChannelService().send(data);
	}
}
