/*
 * Handles messages on the given looper for the push service: what 1 passes the message's data
 * bundle to sendPushBroadcast, what 2 calls sendHandshake, what 3 is ignored, and any other code
 * goes to the default Handler handling.
 */
package com.tencent.mtt.engine.push.pushchannel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

///////////////////////// push handler
class PushHandler extends Handler {
	final PushRemoteService service;

	public PushHandler(PushRemoteService service, Looper looper)
	{
		super(looper);
		this.service = service;
	}

    /** {@inheritDoc} */
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 3: // nothing to do
                break;
            case 1: // forward data
                Bundle data = msg.getData();
                service.sendPushBroadcast(data);
                break;
            case 2:
                service.sendHandshake();
                break;
            default:
                super.handleMessage(msg);
        }
    }

}
