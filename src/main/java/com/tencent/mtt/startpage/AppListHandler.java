/*
 * Turns app-info responses delivered as handler messages into rows of the owning AppPluginPage's
 * content list. Message 1002 only asks the page to update all items. Message 1001 carries a
 * page-list response (arg1 1) or a batch response (arg1 2) in obj. Each record becomes an
 * AppItemView with an InstallButton appended to contentList; then the status view is moved to the
 * end, and the load state and page display are refreshed.
 */
package com.tencent.mtt.startpage;

import MTT.AppBasicInfo;
import MTT.AppPageListRsp;
import MTT.BatchAppBasicRsp;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.d.appinfo.AppInfoBinder;
import com.tencent.mtt.app.data.AppEntry;
import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.appcenter.view.AppItemView;
import com.tencent.mtt.appcenter.view.InstallButton;
import com.tencent.mtt.appcenter.view.SearchItemView;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ScrollEndListener;

class AppListHandler extends Handler
{
	final AppPluginPage controller;
	
	AppListHandler(AppPluginPage controller)
	{
		this.controller = controller;
	}
	
	/**
	 * Picks a finished or loading status. Example: totalCount 50, 20 rows and a non-empty flush
	 * set state 1 and keep load-more on. At 50 rows, or when a flush added nothing, the status
	 * gets the packed value of 5 and the row count, and load-more turns off.
	 */
	private void updateLoadState(int loadtype, int totalCount, int flushedCount)
	{
		// Count the loaded items, excluding the status view.
		int leftcount = controller.contentList.getChildren().size() - 1;
		if (loadtype == 2)
		{
			controller.statusView.setState(SearchItemView.packTwoBytes(5, leftcount));
			controller.contentList.setLoadingMore(false);
		}
		else
		{
			if (leftcount >= totalCount || flushedCount == 0)
			{
				controller.statusView.setState(SearchItemView.packTwoBytes(5, leftcount));
				controller.contentList.setLoadingMore(false);
			}
			else
			{
				controller.statusView.setState(1);
				controller.contentList.setLoadingMore(true);
			}
		}
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1002:
				controller.updateAllItems();
				return;
			case 1001:
				final AppPageListRsp listrsp;
				final BatchAppBasicRsp batchrsp;
				int requestcount = 0;
				// arg1 selects the response type; any other value drops the message before the
				// list is touched.
				if (msg.arg1 == 2)
				{
					batchrsp = (BatchAppBasicRsp) msg.obj;
					requestcount = batchrsp.getAppBasics().size();
					listrsp = null;
					AppDataManager entrymanager = AppEngine.getInstance().getAppRequestManager().getCache();
					if (entrymanager != null)
					{
						// The pending entry kept for this page's url supplies the key; a null
						// entry fails instanceof, leaving the key empty.
						AppEntry takeentry = entrymanager.takePendingEntry(controller.url);
						//moduleId处理。				
						String moduleId = "";
						if (takeentry instanceof AppEntry) 
						{
							moduleId = (takeentry).iconUrl;
						}
						controller.setKey(moduleId);
					}
				}
				else if (msg.arg1 == 1)
				{
					listrsp = (AppPageListRsp) msg.obj;
					requestcount = listrsp.pageList.appBasicInfos.size();
					batchrsp = null;
					controller.setKey(listrsp.versionMd5);
					AppDataManager.reportStat(listrsp.versionMd5, controller.url);
				}
				else
				{
					return;
				}
				AppItemView itemView;
				for (int i = 0; i < requestcount; ++i)
				{
					AppBasicInfo pageInfo = null;
					if (msg.arg1 == 2)
					{
						if (controller.pluginIds != null && i < controller.pluginIds.size())
						{
							pageInfo = (AppBasicInfo) batchrsp.getAppBasics().get(controller.pluginIds.get(i));
							// A plugin id missing from the batch raises the loop bound so the next
							// id is tried; 3 results and 5 ids with the second missing scans ids 0
							// to 3.
							if (pageInfo == null)
								requestcount++;
						}
					}
					else
					{
						pageInfo = (AppBasicInfo) listrsp.pageList.appBasicInfos.get(i);
					}
					if (pageInfo != null)
					{
						itemView = new AppItemView();
						AppInfoBinder.bindAppInfo(pageInfo, itemView);
						InstallButton install = new InstallButton();
						AppInfoBinder.bindAppInfoItem(pageInfo, itemView, install, controller.paddingLarge, controller.paddingSmall);
						AppPluginPage.updateItemState(pageInfo.appId, install, itemView, false);
						itemView.addChild(install);
						controller.contentList.addChild(itemView);
					}
				}
				// Removing and re-appending the status view keeps it below the rows just added.
				controller.contentList.removeChild(controller.statusView);
				// Batch responses pass a total of 0, so the row-count test alone decides the
				// finished status.
				updateLoadState(msg.what, (listrsp == null ? 0 : listrsp.pageList.totalCount), requestcount);
				if (msg.arg1 == 2)
					controller.contentList.setScrollEndListener((ScrollEndListener) null);
				controller.contentList.addChild(controller.statusView);
				controller.refreshList();
				controller.syncSelection();
				controller.invalidateFull();
		}
	}
}
