/*
 * Handles the download-finished prompt of a required update: any click, whatever the control,
 * clears the owner's mustUpdate flag and exits the app.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class LaterUpdateListener implements ClickListener
{
	final UpdateManager owner;

	LaterUpdateListener(UpdateManager nOwner)
	{
		owner = nOwner;
	}

	@Override
	public void onClick(ClickableControl view)
	{
		owner.mustUpdate = false;	
		AppEngine.getInstance().exit();
	}

}
