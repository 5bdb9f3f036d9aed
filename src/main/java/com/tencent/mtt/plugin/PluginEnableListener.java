/*
 * Handles the two buttons of a plugin dialog. Action 100 starts the install progress. Action 101
 * marks the plugin entry visible and opens the plugin with its stored extras. In both cases the
 * dialog is dismissed afterwards, and a missing entry simply skips the open.
 */
package com.tencent.mtt.plugin;

import android.os.Bundle;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class PluginEnableListener implements ClickListener {
	final PluginManager host;
	final String pluginName;
	final ActionDialog dialog;
	
	PluginEnableListener(PluginManager host, String pluginName, ActionDialog dialog)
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
					
					PluginState r = host.configMap.get(pluginName);
					// With no stored state, a temporary unconsumed state with an empty Bundle is
					// built. It is not put into configMap, so it serves only this call.
					if(r == null)
					{
						Bundle b = new Bundle();
						r = new PluginState();
						r.setConsumed(false);
						r.setExtras(b);
					}
					
					// This guarantees openPlugin a non-null Bundle. When the state came from
					// configMap, the new Bundle is written into that stored state.
					if(r.getExtras() == null)
					{
						Bundle b = new Bundle();
						r.setExtras(b);
					}
					
					host.openPlugin(pluginName, r.getExtras());
				}	
			}while(false);
			dialog.dismiss();
			break;
		}
	}
}
