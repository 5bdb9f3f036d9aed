/*
 * Handler that applies start-page results to the controller and reads and writes its shared
 * fields: task, needsRefresh3, selectedColumnId and currentIndex. Cases 0 and 5 also read and
 * update the request cache. AutoScrollTask sends what 4. The other cases carry a request result in
 * obj, or trigger a request. Cases 0 and 5 finish with a relayout and full invalidate of the
 * controller.
 */
package com.tencent.mtt.startpage;

import MTT.AdvStatsRsp;
import MTT.AppPageListRsp;
import MTT.AppStartPageRsp;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.app.data.PageListArg;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.PagedContainer;

/**
 * Routes results to the start page controller by msg.what: 0 start page, 2 page list, 3 ad stats
 * request for the first tab's group, 4 auto page turn, 5 ad stats.
 */
class PageHandler extends Handler {

	final StartPageController host;

	PageHandler(final StartPageController controller) {
		host = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			// 启动页加载完成
			case 0:
				AppStartPageRsp result = (AppStartPageRsp) msg.obj;

				// In the non-notify path, the cached start page replaces msg.obj. A new request is
				// also sent, and its handle is kept in host.task.
				if (result != null && msg.arg1 != 1) {
					host.notifyNoData();
				}

				else {
					result = AppEngine.getInstance().getAppRequestManager().getCache()
							.getStartPage(AppDataManager.getPageFileName(host.getType()));

					AppStartPageRsp source = AppEngine.getInstance().getAppRequestManager().getCache()
							.getStartPage(AppDataManager.getPageFileName(host.getType()));

					// Without a cached page, an empty MD5 is sent with the request.
					String md5 = "";

					if (source != null)
						md5 = source.versionMD5;

					host.task = AppEngine.getInstance().getAppRequestManager().requestStartPage(host.getType(), md5, host);
				}

				// Prompts are cleared before populating and saved afterwards, so the stored
				// prompts reflect only this population.
				AppEngine.getInstance().getAppRequestManager().getCache().clearPrompts(host.getType());
				host.populateStartPage(msg.arg1, result);

				host.refreshCurrentPage();

				AppEngine.getInstance().getAppRequestManager().getCache().savePrompts(host.getType());

				// 重置tab选择
				host.tabBar.setSelectedIndex(0);

				PageTab tab = host.findItemById(host.selectedColumnId);

				if (tab != null) {
					// The flag is cleared before re-selecting the remembered column's tab, so the
					// selection runs with it reset.
					host.needsRefresh3 = false;

					host.onTabSelected(tab.getTabView());
				}

				AppEngine.getInstance().getFullScreenController().restoreToolbar(true, -1);

				host.layoutChildren();
				host.invalidateFull();
				break;

			case 3:
				// The group id falls back to 0 when the first tab or its result info is missing.
				int groupId = 0;
				PageTab page = host.findItemById(host.firstItemId);

				if (page != null) {
					PageListArg arg = page.list.getResultInfo();

					if (arg != null) {
						groupId = arg.groupId;
					}
				}

				AppEngine.getInstance().getAppRequestManager().requestAdvStats(host.getType(), groupId, host,
						AppDataManager.getPageFileName(host.getType()));
				break;

			case 2:
				// Any other payload, including null, is ignored.
				if (msg.obj instanceof AppPageListRsp) {
					host.appendPageList((AppPageListRsp) msg.obj, msg.arg1);
				}
				break;

			case 5:
				AdvStatsRsp stats;

				if (msg.obj instanceof AdvStatsRsp) {
					stats = (AdvStatsRsp) msg.obj;
				} else {
					// With no stats in the message, the cached stats are shown and the controller
					// is notified that no data arrived.
					stats = AppEngine.getInstance().getAppRequestManager().getCache()
							.getAdvStats(AppDataManager.getPageFileName(host.getType()));

					host.notifyNoData();
				}

				host.showAdStats(stats);

				host.layoutChildren();
				host.invalidateFull();
				break;

			// 自动翻到下一页,最后一页之后回到第一页
			case 4:
				PageTab item = host.findItemById(host.currentIndex);

				if (item != null) {
					PagedContainer list = item.getAdList();

					// Auto-turn waits until at least 1750 ms have passed since ScrollListener last
					// recorded a page selection. PageTab starts that time at 100, so the first
					// turn is not delayed.
					if (list != null && list.getItemCount() > 0 && System.currentTimeMillis()
							- item.getLastTouchTime() >= 1750L) {
						if (list != null) {
							int count = list.getContentHeight();
							int next = 0;

							if (list.getPagedItems() != null) {
								int size = list.getPagedItems().size();

								// For example, with three paged items: a value of 0 gives next 1
								// and a goToPage call. A value of 2 gives next 3, which wraps to
								// 0.
								next = count + 1;

								if (next >= size)
									next = 0;

								// Wrapping back to page 0 calls scrollToPage instead of goToPage.
								if (next == 0) {
									list.scrollToPage(next, 0.0F);
								} else {
									list.goToPage(next);
								}
							}
						}
					}
				}
				break;

			default:
				break;
			}
		}
	}
}
