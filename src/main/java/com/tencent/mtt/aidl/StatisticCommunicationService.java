/*
 * Exposes statistics counting to other processes through binding: onBind builds a new
 * StatisticServiceStub around this service for each bind.
 */
package com.tencent.mtt.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Lets other processes of the app count behaviours in this process's statistics: binding gives a
 * StatisticInterface (descriptor com.tencent.mtt.aidl.StatisticInterfaceAIDL).
 */
public class StatisticCommunicationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new StatisticServiceStub(this);
	}
}
