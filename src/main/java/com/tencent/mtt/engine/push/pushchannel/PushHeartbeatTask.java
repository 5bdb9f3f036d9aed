/*
 * Timer task holding the push service it was created with; its run does nothing.
 */
package com.tencent.mtt.engine.push.pushchannel;

import java.util.TimerTask;

///// heartbeat task
class PushHeartbeatTask extends TimerTask {
	final PushRemoteService service;

	PushHeartbeatTask(PushRemoteService service) {
		this.service = service;
	}

	@Override
	public void run() {
	}

}
