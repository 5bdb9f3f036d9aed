/*
 * Cancels a pending plugin install when action 101 is clicked. It removes the plugin by author,
 * drops its download task, dismisses the progress dialog and unregisters the state listener. Every
 * other action id is ignored.
 */
package com.tencent.mtt.plugin;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class PluginInstallConfirmListener implements ClickListener {
	final PluginManager host;
	final PluginConfig pluginInfo;
	final DownloadTask task;
	
	PluginInstallConfirmListener(PluginManager host, PluginConfig pluginInfo, DownloadTask task)
	{
		this.host = host;
		this.pluginInfo = pluginInfo;
		this.task = task;
	}

	@Override
	public void onClick(ClickableControl sender) {
		if(sender.actionId == 101)
		{
			if(pluginInfo != null)
			{
				host.removePlugin(pluginInfo.getAuthor());
			}
			// removeTask gets false here, while the download-failure path in PluginMessageHandler
			// passes true.
			if(task != null)
			{
				AppEngine.getInstance().getDownloadManager().removeTask(task.getTaskId(), false);
			}
			if(host.progressDialog != null)
			{
				host.progressDialog.dismiss();
			}
			host.removeListener(host.stateListener);
		}		
	}
}
