/*
 * Scroll-end listener that requests the next page of a result panel's list. It builds the next
 * page's URL from the panel's result info, then sends a page-list request unless the same query is
 * already stored. A request is re-sent only when the footer shows state 7 and no response is
 * pending. The controller's expectingResponse flag is shared with the response path to prevent
 * duplicate requests.
 */
package com.tencent.mtt.startpage;

import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.app.data.PageListArg;
import com.tencent.mtt.appcenter.view.SearchSuggestPanel;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ScrollEndListener;
import com.tencent.mtt.ui.controls.ScrollLoadList;

class ItemUpdateListener implements ScrollEndListener {
	final StartPageController host;

	ItemUpdateListener(final StartPageController controller) {
		host = controller;
	}

	@Override
	public void onScrollEnd(ScrollLoadList list) {
		if (list instanceof SearchSuggestPanel) {
			SearchSuggestPanel view = (SearchSuggestPanel) list;

			String query = AppDataManager.getAppItemsUrl(AppDataManager.getReportPath(host.getType()),
					view.getResultInfo().columnId, view.getResultInfo().groupId, view.getResultInfo().pageNum);

			// Two cases trigger a request. In the first, the computed URL differs from the stored
			// query. In the second, the list is still loading more, the footer is in state 7 (set
			// by DelayedSelectTask) and no response is outstanding.
			if (!view.getQuery().equalsIgnoreCase(query) || (view.isLoadingMore()
					&& host.footer.getState() == 7 && !host.expectingResponse)) {
				// A fresh query resets the submitted flag and raises the max count to pageNum + 1,
				// so pageNum 2 gives 3. When a request is re-sent, the existing query is reused
				// unchanged.
				if (!view.isLoadingMore()) {
					view.setSubmitted(false);
					view.setMaxCount(view.getResultInfo().pageNum + 1);
					view.setQuery(query);
				}

				// The request parameters are parsed back from the stored query. When the URL
				// cannot be parsed, no request is sent and expectingResponse stays unchanged.
				PageListArg arg = AppDataManager.getPageArg(host.getType(), view.getQuery());

				if (arg != null) {
					AppEngine.getInstance().getAppRequestManager().requestAppPageList(host.getType(), arg.columnId, arg.groupId,
							arg.pageNum, host);
					// This blocks the re-send branch until a response resets the flag, but a new
					// query still triggers a request.
					host.expectingResponse = true;
				}
			}
		}
	}
}
