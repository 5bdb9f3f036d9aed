/*
 * Handles the two buttons of a plugin dialog. Action 100 starts the install progress for the named
 * plugin, and action 101 only marks its entry visible. Both then dismiss the dialog, and any other
 * action id leaves the dialog open.
 */
package com.tencent.mtt.plugin;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class PluginDismissListener implements ClickListener {
	final PluginManager host;
	final String pluginName;
	final ActionDialog dialog;
	
	PluginDismissListener(PluginManager host, String pluginName, ActionDialog dialog)
	{
		this.host = host;
		this.pluginName = pluginName;
		this.dialog = dialog;
	}

	@Override
	public void onClick(ClickableControl sender) {
		switch(sender.actionId)
		{
		case 100:
			host.showInstallProgress(pluginName);
			dialog.dismiss();
			break;
		case 101:
			do
			{
				PluginInfo e = host.getPluginEntry(pluginName);
				if(e != null)
				{
					e.visible = true;
				}	
			}while(false);
			dialog.dismiss();
			break;
		}
	}
}
