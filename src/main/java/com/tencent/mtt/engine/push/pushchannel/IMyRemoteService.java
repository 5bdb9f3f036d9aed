/*
 * Calls a bound push service exposes across processes. Each may throw RemoteException when the
 * call to the service process fails.
 */
package com.tencent.mtt.engine.push.pushchannel;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The push service's binder interface (descriptor
 * com.tencent.mtt.engine.push.pushchannel.IMyRemoteService).
 */
public interface IMyRemoteService extends IInterface {
	boolean sendData(byte[] data) throws RemoteException;

	boolean isConnected() throws RemoteException;

	void notifyHeartbeat() throws RemoteException;
}
