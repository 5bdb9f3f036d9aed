/*
 * Connectivity callback for the push channel: on every change it asks NetworkState whether a
 * network is up, then has the PushChannelManager singleton either bind the remote service or pause
 * the channel.
 */
package com.tencent.mtt.engine.push.pushchannel;

import android.content.Intent;

import com.tencent.mtt.engine.ConnectivityListener;
import com.tencent.mtt.engine.PushChannelManager;
import com.tencent.mtt.engine.http.NetworkState;

/**
 * Tells the push channel about connectivity changes: with a network it (re)starts the push service,
 * which reconnects its socket; without one the channel is paused.
 */
public class PushChannelListener implements ConnectivityListener {

	public PushChannelListener() {
	}

	@Override
	public boolean onConnectivityChange(Intent intent) {
		if (NetworkState.isConnected()) {
			PushChannelManager.getInstance().bindRemoteService();
		} else {
			PushChannelManager.getInstance().pauseChannel();
		}
		// Reports the change as handled whichever branch ran.
		return true;
	}
}
