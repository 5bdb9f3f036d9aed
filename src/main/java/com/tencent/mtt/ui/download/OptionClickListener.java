/*
 * Routes option clicks for a BatchDownloadSelectWindow by control.actionId. Id 0 records stat 122
 * and starts the downloads, id 1 only records stat 122, and any other id is ignored.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class OptionClickListener implements ClickListener {

	final BatchDownloadSelectWindow owner;

	OptionClickListener(BatchDownloadSelectWindow owner) {
		super();
		this.owner = owner;
	}

	public void onClick(ClickableControl control) {
		switch (control.actionId) {
		case 0:
			EngineManager.getInstance().getStatCollector().countBehavior(122);
			this.owner.startDownloads();
			break;
		case 1:
			EngineManager.getInstance().getStatCollector().countBehavior(122);
			break;
		default:
			break;
		}
	}
}
