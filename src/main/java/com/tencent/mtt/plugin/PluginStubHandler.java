/*
 * Drives a PluginStubActivity from its message queue. Message 0 starts the plugin from the
 * activity's plugin path and then resumes it. Message 1 only resumes a plugin that has already
 * started.
 */
package com.tencent.mtt.plugin;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class PluginStubHandler extends Handler {
	
	final PluginStubActivity activity;
	
	PluginStubHandler(PluginStubActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:
			
			// Finishes the activity instead of resuming when the file is missing or when the start
			// fails or throws.
			if (!new File(activity.pluginPath).exists()) {
				activity.finish();
				return;
			}
			
			boolean result = false;
			try {
				result = activity.startPlugin(activity.pluginPath, true);
			} catch (Exception e) {				
				e.printStackTrace();
			}
			if (!result) {
				activity.finish();
				return;
			}
			if (activity.pluginInstance != null)
				activity.pluginInstance.IOnResume();
			
			break;
		case 1:
			if (activity.pluginInstance != null)
				activity.pluginInstance.IOnResume();
			break;
		default:
			break;
		}
	}
}
