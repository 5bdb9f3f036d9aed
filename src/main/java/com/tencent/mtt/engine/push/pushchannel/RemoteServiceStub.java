/*
 * Binder plumbing for IMyRemoteService. A subclass supplies sendData, isConnected and
 * notifyHeartbeat; onTransact unpacks each incoming parcel and writes the reply, and Proxy does
 * the mirror image for callers in another process. Both sides must agree on DESCRIPTOR, on codes 1
 * to 3 and on each code's argument and reply layout.
 */
package com.tencent.mtt.engine.push.pushchannel;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Hand-written stub of IMyRemoteService: transaction 1 sendData(byte[]), 2 isConnected(),
 * 3 notifyHeartbeat(). asInterface gives the stub itself in the same process, else a proxy that
 * writes the same transactions.
 */
public abstract class RemoteServiceStub extends Binder implements IMyRemoteService {
	private static final String DESCRIPTOR = "com.tencent.mtt.engine.push.pushchannel.IMyRemoteService";

	public RemoteServiceStub() {
		// Registers this object under DESCRIPTOR so queryLocalInterface finds it within the same
		// process.
		attachInterface(this, DESCRIPTOR);
	}

	public static IMyRemoteService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		android.os.IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof IMyRemoteService) {
			return (IMyRemoteService) local;
		}
		return new Proxy(binder);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case 1:
			// enforceInterface rejects a parcel whose token is not DESCRIPTOR before any argument
			// is read.
			data.enforceInterface(DESCRIPTOR);
			boolean sent = sendData(data.createByteArray());
			reply.writeNoException();
			// Booleans travel as int 1 or 0; Proxy treats any non-zero value as true.
			reply.writeInt(sent ? 1 : 0);
			return true;
		case 2:
			data.enforceInterface(DESCRIPTOR);
			boolean connected = isConnected();
			reply.writeNoException();
			reply.writeInt(connected ? 1 : 0);
			return true;
		case 3:
			data.enforceInterface(DESCRIPTOR);
			notifyHeartbeat();
			reply.writeNoException();
			return true;
		// The descriptor query is answered without checking an interface token.
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		default:
			// Codes this stub does not know get Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
	}

	private static class Proxy implements IMyRemoteService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return this.remote;
		}

		private Parcel call(int code, byte[] arg) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				// Only code 1 takes an argument; a null array is written as the null marker and
				// createByteArray gives null back on the other side.
				if (code == 1) {
					data.writeByteArray(arg);
				}
				this.remote.transact(code, data, reply, 0);
				// Rethrows an exception the remote side wrote in place of a normal reply.
				reply.readException();
				return reply;
			} finally {
				// Only the request parcel is recycled here; the reply is returned, and each caller
				// recycles it after reading.
				data.recycle();
			}
		}

		@Override
		public boolean sendData(byte[] bytes) throws RemoteException {
			Parcel reply = call(1, bytes);
			boolean result = reply.readInt() != 0;
			reply.recycle();
			return result;
		}

		@Override
		public boolean isConnected() throws RemoteException {
			Parcel reply = call(2, null);
			boolean result = reply.readInt() != 0;
			reply.recycle();
			return result;
		}

		@Override
		public void notifyHeartbeat() throws RemoteException {
			call(3, null).recycle();
		}
	}
}
