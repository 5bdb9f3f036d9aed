/*
 * Long-press handler for the forward button that does the same as a click: it calls
 * pageDown(false) on the current tab's browser core when both exist.
 */
package com.tencent.mtt.fullscreen;

import android.view.View;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.tab.HostController;

class ForwardLongClickListener implements View.OnLongClickListener {

	final NavBar owner;

	ForwardLongClickListener(NavBar owner) {
		this.owner = owner;
	}

	@Override
	public boolean onLongClick(View view) {
		HostController host = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
		if (host != null) {
			BrowserCore core = host.getBrowserCore();
			if (core != null) {
				core.pageDown(false);
			}
		}
		// The long press is reported as handled even when no tab or core was found.
		return true;
	}

}
