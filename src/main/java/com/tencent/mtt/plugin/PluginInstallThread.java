/*
 * Runs installPlugin on its own thread for a downloaded file. It then posts message 5 to
 * installObserver, carrying the task as obj and the install result in arg1. If an OutOfMemoryError
 * occurs, the installing flag is cleared and the result stays 0, so the handler still receives a
 * completion message.
 */
package com.tencent.mtt.plugin;

import android.os.Message;

import com.tencent.mtt.engine.task.DownloadTask;

class PluginInstallThread extends Thread {
	final PluginMessageHandler host;
	final String filePath;
	final PluginConfig pluginInfo;
	final DownloadTask task;
	
	PluginInstallThread(PluginMessageHandler host, String name, String filePath, PluginConfig pluginInfo, DownloadTask task)
	{
		super(name);
		this.host = host;
		this.filePath = filePath;
		this.pluginInfo = pluginInfo;
		this.task = task;
	}
	
	@Override
	public void run()
	{
		int result = 0;
		try
		{
			// The handler starts this thread only after finding a record, so pluginInfo is
			// non-null here.
			result = host.host.installPlugin(filePath, pluginInfo.getAuthor());
			host.host.installing = false;	
		}
		catch(OutOfMemoryError e)
		{
			host.host.installing = false;
			e.printStackTrace();
			System.gc();
		}
		Message nmsg = host.host.installObserver.obtainMessage();
		nmsg.what = 5;
		nmsg.obj = task;
		nmsg.arg1 = result;
		host.host.installObserver.sendMessage(nmsg);				
	}
}
