/*
 * Manages the link to the push remote service. bindRemoteService starts the service with a bundle
 * holding a GUID and a user-agent string, then binds to it. PushServiceConnection later fills
 * remoteService, and sendData and sendHeartbeat forward through that binder once it exists. Data
 * sent before the connection is kept in pendingData and sent on connect. load and shutdown tie
 * binding and unbinding to the engine lifecycle, and bound prevents a second bind.
 */
package com.tencent.mtt.engine;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.mtt.engine.lifecycle.Loadable;
import com.tencent.mtt.engine.lifecycle.Shutdownable;
import com.tencent.mtt.engine.http.NetworkState;
import com.tencent.mtt.engine.push.pushchannel.IMyRemoteService;
import com.tencent.mtt.engine.push.pushchannel.PushRemoteService;
import com.tencent.mtt.engine.tasks.ConfigStore;
import com.tencent.mtt.engine.tasks.WupManager;

/**
 * Starts and binds the push remote service and forwards calls to it.
 */
public class PushChannelManager implements Loadable, Shutdownable {

	/**
	 * remoteService, bound and pendingData are package-visible because PushServiceConnection
	 * writes them.
	 */
	IMyRemoteService remoteService = null;
	private Context context = null;
	boolean bound = false;
	byte[] pendingData = null;
	private static PushChannelManager instance = null;
	private ServiceConnection connection = new PushServiceConnection(this);

	/**
	 * Lazy singleton; the first call creates the instance, which reads the engine context at that
	 * moment.
	 */
	public static PushChannelManager getInstance() {
		if (instance == null) {
			instance = new PushChannelManager();
		}
		return instance;
	}

	public PushChannelManager() {
		context = AppEngine.getInstance().getContext();
	}

	public void bindRemoteService() {
		context = AppEngine.getInstance().getContext();
		Bundle b = new Bundle();

		EngineManager em = EngineManager.getInstance();
		// Default values are sent when the engine, the WUP manager or the config store is missing;
		// a present WupManager still supplies qua when it has no prefs.
		byte[] vGUID = new byte[16];
		String qua = "";
		WupManager wm;

		if ((em != null) && ((wm = em.getWupManager()) != null)) {
			ConfigStore cs = wm.getPrefs();
			if (cs != null)
				vGUID = cs.getGuid();
			qua = wm.getUserAgent();
		}

		b.putByteArray("vGUID", vGUID);
		b.putString("qua", qua);

		Intent i = new Intent(context, PushRemoteService.class);
		i.putExtra("InitPara", b);
		// Starting the service as well as binding keeps it running apart from the binding, which
		// is why unbindAndStop also calls stopService.
		context.startService(i);

		if (!this.bound) {
			if (connection == null) {
				connection = new PushServiceConnection(this);
			}
			// bound records whether bindService accepted the request, so a refused bind lets the
			// next call try again.
			bound = context.bindService(i, connection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Sends the specified data to remote service, or keeps it until the
	 * service is connected.
	 */
	public void sendData(byte[] data) {
		try {
			if (this.remoteService != null) {
				this.remoteService.sendData(data);
			} else {
				// Only the latest payload is kept; a second call before the connection replaces
				// the first.
				pendingData = data;
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void pauseChannel() {
		try {
			if (this.remoteService != null) {
				this.remoteService.isConnected();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void sendHeartbeat() {
		try {
			// Does nothing when the network is down or the service is not yet connected.
			if (NetworkState.isNetworkAvailable() && this.remoteService != null) {
				this.remoteService.notifyHeartbeat();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public void unbindAndStop() {
		Intent i = new Intent(context, PushRemoteService.class);
		if (this.context != null) {
			if (this.bound && this.connection != null) {
				this.context.unbindService(this.connection);
				this.bound = false;
				// Clearing connection makes bindRemoteService create a new PushServiceConnection
				// on the next bind.
				this.connection = null;
			}
			context.stopService(i);
		}
	}

	@Override
	public void load() {
		this.bindRemoteService();
	}

	@Override
	public void shutdown() {
		this.unbindAndStop();
	}

}
