package com.tencent.mtt.startpage;

import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.tab.HostCallback;

/**
 * Switches the owner back to web view mode (mode 0) once a task is created, but only while the page
 * is still active.
 */
class AppTaskCompleteRunnable implements Runnable
{
	final AppTaskPage page;

	/**
	 * 构造函数
	 */
	AppTaskCompleteRunnable(AppTaskPage appPage)
	{
		page = appPage;
	}

	@Override
	public void run()
	{
		// Skipped when the page was deactivated after the post.
		if (!page.active)
		{
			return;
		}

		page.owner.showWebView(false);

		// 设置应用页面的状态
		page.owner.getPageListener().setModeAndRefresh((byte) 0);

		HostCallback nav = page.owner.getNavigator();
		if (null != nav)
		{
			nav.setLoadingState(page.owner.getPageParams(), true);
		}
		// Page params are fetched again because the navigator call may change them.
		if (null != page.owner.getPageParams())
		{
			page.owner.getPageParams().setPageMode(0);
		}

		// web内核同步地址
		TabPageView web = page.owner.getWebView();
		if (null != web)
		{
			web.onUrlChanged(page.url);
		}
	}
}
