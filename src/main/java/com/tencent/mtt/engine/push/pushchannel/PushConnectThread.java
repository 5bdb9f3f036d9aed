/*
 * Worker thread that prepares a Looper for itself, creates the service's SocketConnection,
 * connects it and then hands it the service context as handler. When connecting throws, the error
 * is printed and pushWorker stays set but has no handler.
 */
package com.tencent.mtt.engine.push.pushchannel;

import android.os.Looper;

import com.tencent.mtt.engine.connection.SocketConnection;

/// socket connect thread
class PushConnectThread extends Thread
{
	 final PushRemoteService service;

    PushConnectThread(PushRemoteService service)
    {
    	this.service = service;
    }

    /** {@inheritDoc} */
    @Override
    public void run()
    {
        Looper.prepare();
        service.pushWorker = new SocketConnection();
        try
        {
            service.pushWorker.connect();
            service.pushWorker.setHandler(service.serviceContext);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
