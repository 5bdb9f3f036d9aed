/*
 * Handles connectivity broadcasts by reading the NetworkInfo extra from the intent; if the extra
 * is absent it returns early, and otherwise it takes no further action.
 */
package com.tencent.mtt.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (null == info)
            return;
    }
}
