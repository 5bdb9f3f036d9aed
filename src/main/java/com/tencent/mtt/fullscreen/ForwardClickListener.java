/*
 * Click handler for the navigation bar's forward button. It finds the current tab through the page
 * manager and, when the tab and its browser core exist, calls pageDown(false) on the core;
 * otherwise the click does nothing.
 */
package com.tencent.mtt.fullscreen;

import android.view.View;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.tab.HostController;

class ForwardClickListener implements View.OnClickListener {

	final NavBar owner;

	ForwardClickListener(NavBar owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		HostController host = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
		if (host != null) {
			BrowserCore core = host.getBrowserCore();
			if (core != null)
				core.pageDown(false);
		}
	}

}
