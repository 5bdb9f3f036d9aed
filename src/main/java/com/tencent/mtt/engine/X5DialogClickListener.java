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
			BrowserController.getInstance().setX5Enabled(
					!BrowserController.getInstance().isX5Enabled());
			BrowserController.getInstance().restartBrowser(
					BrowserController.getInstance().getContext());
			
			Vector<BrowserTab> tabs = BrowserController.getInstance()
					.getTabManager().getTabs();

			while (tabs.size() > 0) {
				BrowserTab tab = tabs.get(0);
				BrowserController.getInstance().getTabManager()
						.removeTab(tab);
			}
			BrowserController.getInstance().resetState();
			BrowserController.getInstance().getTabManager().sendTabEvent(108);
		}
	}
}
