/*
 * Service callback for PushChannelManager. On connect it wraps the binder as IMyRemoteService,
 * stores it in the manager and sends any data queued before the connection. On disconnect it
 * clears the bound flag so the next bind call binds again.
 */
package com.tencent.mtt.engine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.tencent.mtt.engine.push.pushchannel.RemoteServiceStub;

class PushServiceConnection implements ServiceConnection {

	final PushChannelManager owner;

	PushServiceConnection(PushChannelManager manager) {
		owner = manager;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		try {
			owner.remoteService = RemoteServiceStub.asInterface(service);
			if (owner.pendingData != null) {
				owner.remoteService.sendData(owner.pendingData);
				owner.pendingData = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		owner.bound = false;
	}
}
