/*
 * Tracks whether mobile data is connected: the constructor registers a DataConnectionListener with
 * the telephony service, which writes dataConnected on each state change, and shutdown unregisters
 * it.
 */
package com.tencent.mtt.engine.connection;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.lifecycle.Shutdownable;

public class NetworkMonitor implements Shutdownable {
	
	boolean dataConnected = false;
	
	private PhoneStateListener phoneListener = null;

	public NetworkMonitor() {
		phoneListener = new  DataConnectionListener(this);
		// Registration needs the AppEngine context to exist when this object is built.
		TelephonyManager telephonyManager = ((TelephonyManager) (AppEngine.getInstance().getContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)));
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE); 					
	}
	
	public void stopListening() {
        TelephonyManager telephonyManager = ((TelephonyManager) (AppEngine.getInstance().getContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE)));
        // LISTEN_NONE removes every event for this listener; dataConnected then keeps its last
        // value.
        telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE); 				
	}
	
	public boolean isDataConnected() {
		return dataConnected;
	}
	
	@Override
	public void shutdown() {
		stopListening();
	}
}
