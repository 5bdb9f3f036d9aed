/*
 * Handles the prompt shown on resume for a required install: action 100 reopens the installer on
 * the owner's apkFile, action 101 clears mustUpdate and exits, and any other action does nothing.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class InstallPromptListener implements ClickListener
{

	final UpdateManager owner;

	InstallPromptListener(UpdateManager nOwner)
	{
		owner = nOwner;
	}

	@Override
	public void onClick(ClickableControl view)
	{
		if ( view.actionId == 100 )
		{
			owner.openApkInstaller( owner.apkFile );
		}
		else if ( view.actionId == 101 )
		{
			owner.mustUpdate = false;
			AppEngine.getInstance().exit();	
		}
	}
}
