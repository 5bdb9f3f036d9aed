/*
 * When run while the page is active, switches the owner to native page mode 1: updates the title,
 * hides the web view, sets the mode, updates the navigator and page params, and tells the web view
 * the native URL. It does nothing when the page is inactive.
 */
package com.tencent.mtt.startpage;

import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.tab.HostCallback;

class AppTaskRefreshRunnable implements Runnable
{
	final AppTaskPage page;

	final boolean refresh;

	AppTaskRefreshRunnable(AppTaskPage task, boolean bRefreshImg)
	{
		page = task;
		refresh = bRefreshImg;
	}

	@Override
	public void run()
	{
		if (page.active)
		{
			page.owner.getPageListener().onTitleChanged(page.key);

			page.owner.hideWebView();

			// refresh is false here, so the mode is set without a refresh.
			if (!refresh)
			{
				page.owner.getPageListener().setMode((byte) 1, refresh);

			}
			else
			{
				page.owner.getPageListener().setModeAndRefresh((byte) 1);

			}

			HostCallback nav = page.owner.getNavigator();
			if (null != nav)
			{
				nav.updatePageHost(page.owner.getPageParams());
				nav.onTabChanged(page.owner.getPageParams());
			}
			if (null != page.owner.getPageParams())
			{
				page.owner.getPageParams().setPageMode(1);
			}

			// web内核同步地址
			TabPageView web = page.owner.getWebView();
			if (null != web)
			{
				web.onNativeUrlLoad(page.url);
			}

		}
	}
}
