package com.tencent.mtt.engine.connection;

import android.telephony.PhoneStateListener;

class DataConnectionListener extends PhoneStateListener {
	
	final NetworkMonitor monitor;
	
	DataConnectionListener(NetworkMonitor monitor) {
		super();
		this.monitor = monitor;
	}
	
	@Override
	public void onDataConnectionStateChanged(int state) {
		super.onDataConnectionStateChanged(state);
		// Only state 2 counts as connected. Any other state sets false.
		monitor.dataConnected = (state == 2);
	}			
}
