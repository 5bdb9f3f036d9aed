/*
 * Handles the two buttons of a plugin file prompt. Action 100 dismisses the dialog and then starts
 * the install progress. Action 101 dismisses the dialog and, only when openAfterInstall is set,
 * passes the path stored under "FilePath" in the plugin's extras to FileUtils.openFileWithSystem.
 */
package com.tencent.mtt.plugin;

import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class PluginFileDialogListener implements ClickListener {
	final PluginManager host;
	final ActionDialog dialog;
	final String pluginName;
	final boolean openAfterInstall;
	
	PluginFileDialogListener(PluginManager host, ActionDialog dialog, String pluginName, boolean openAfterInstall)
	{
		this.host = host;
		this.dialog = dialog;
		this.pluginName = pluginName;
		this.openAfterInstall = openAfterInstall;
	}
	
	@Override
	public void onClick(ClickableControl sender) {
		switch(sender.actionId)
		{
		case 100:
			dialog.dismiss();
			host.showInstallProgress(pluginName);
			break;
		case 101:
			dialog.dismiss();
			if(openAfterInstall)
			{
				PluginState r = host.configMap.get(pluginName);
				// Nothing is opened when there is no state, no extras or no "FilePath" key.
				if(r != null && r.getExtras() != null && r.getExtras().containsKey("FilePath"))
				{
					FileUtils.openFileWithSystem(r.getExtras().getString("FilePath"));
				}
			}
			break;
		}
	}
}
