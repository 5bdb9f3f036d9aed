/*
 * Handler that calls the owning monitor's startTask when it receives NETWORK_RETRY and ignores
 * every other message code.
 */
package com.tencent.mtt.engine;

import android.os.Handler;
import android.os.Message;

class CheckHandler extends Handler {
	final NetworkTaskMonitor owner;

	CheckHandler(NetworkTaskMonitor networktaskmonitor) {
		super();
		owner = networktaskmonitor;
	}

	static final int NETWORK_RETRY = 100000;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case NETWORK_RETRY:
			owner.startTask();
			break;
		}
	}

}
