/*
 * Click handler for the X5 switch dialog. Action 100 flips the X5 flag, rebuilds the web view,
 * closes every open tab, resets the main presenter and requests page or dialog 108. Any other
 * action does nothing.
 */
package com.tencent.mtt.engine;

import com.tencent.mtt.tab.BrowserTab;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

import java.util.Vector;

class X5DialogClickListener
		implements
			ClickListener
{
	final X5CoreUpgrader owner;

	X5DialogClickListener(X5CoreUpgrader upgrader)
	{
		owner = upgrader;
	}

	@Override
	public void onClick(ClickableControl item)
	{
		if (item.actionId == 100)
		{
			AppEngine.getInstance().setX5Enabled(
					!AppEngine.getInstance().isX5Enabled());
			AppEngine.getInstance().initWebView(
					AppEngine.getInstance().getContext());
			
			Vector<BrowserTab> tabs = AppEngine.getInstance()
					.getPageManager().getPageList();

			// Always takes index 0, so the loop ends only because removePage shrinks this same
			// vector.
			while (tabs.size() > 0) {
				BrowserTab tab = tabs.get(0);
				AppEngine.getInstance().getPageManager()
						.removePage(tab);
			}
			AppEngine.getInstance().getMainPresenter().resetState();
			AppEngine.getInstance().getPageManager().getPageOrDialog(108);
		}
	}
}
