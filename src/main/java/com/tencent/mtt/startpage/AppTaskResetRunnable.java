/*
 * After a failed task, if the page is still active, sets the status view to state 7, turns loading
 * more back on and lays out and redraws the page.
 */
package com.tencent.mtt.startpage;

class AppTaskResetRunnable implements Runnable
{
	final AppPluginPage page;

	AppTaskResetRunnable(AppPluginPage page)
	{
		this.page = page;
	}

	@Override
	public void run()
	{
		if (page.active)
		{
			page.statusView.setState(7);
			page.contentList.setLoadingMore(true);
			page.layoutChildren();
			page.postInvalidate();
		}
	}
}
