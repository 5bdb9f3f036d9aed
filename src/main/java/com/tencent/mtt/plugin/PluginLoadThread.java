/*
 * Installs a jar plugin on a background thread. Only when installPlugin returns 4 does it post
 * message 6 with the plugin name, so that the handler opens the plugin. Any other result,
 * including the 0 left after an OutOfMemoryError, posts nothing.
 */
package com.tencent.mtt.plugin;

import android.os.Message;

/**
 * 安装jar插件
 *
 */
class PluginLoadThread extends Thread {
	final PluginManager host;
	final String filePath;
	final String pluginName;
	
	PluginLoadThread(PluginManager host, String name, String filePath, String pluginName)
	{
		super(name);
		this.host = host;
		this.filePath = filePath;
		this.pluginName = pluginName;
	}
	
	@Override
	public void run()
	{
		int result = 0;
		try
		{
			result = host.installPlugin(filePath, pluginName);
			host.installing = false;
		}
		catch(OutOfMemoryError e)
		{
			host.installing = false;
			e.printStackTrace();
			System.gc();
		}
		finally
		{
			// 4: installed successfully, open the plugin
			if(result == 4)
			{
				// Case 6 in the handler reads only obj, so arg1 carries no information.
				Message msg = host.installObserver.obtainMessage();
				msg.what = 6;
				msg.obj = pluginName;
				msg.arg1 = 0;
				host.installObserver.sendMessage(msg);
			}
		}
	}
}
