/*
 * Click handler for the search page's action-100 control. It starts a new search from the search
 * bar text: it sets the page URL, clears old results, shows a status item, disables the load-more
 * button and runs the search. Every action-100 click is counted in the statistics.
 */
package com.tencent.mtt.startpage;

import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class PageClickListener implements ClickListener {

	final AppSearchPage host;

	PageClickListener(final AppSearchPage page) {
		host = page;
	}

	@Override
	public void onClick(ClickableControl c) {
		if (c.actionId == 100) {
			// Blank text, or resultError already being true, skips the search; the statistic below
			// is still counted.
			if (!TextUtils2.isBlank(host.searchBar.getText()) && !host.resultError) {
				host.discardForwardHistory();

				String url = AppDataManager.getSearchUrl(AppDataManager.getReportPath(host.getType()),
						host.searchBar.getText(), 1);

				host.setUrl(url);

				host.removeDetailItems(host.resultList);

				host.statusItem.setState(1);
				// Both items are removed before the status item is added back, so it appears
				// exactly once and as the last child.
				host.resultList.removeChild(host.noResultItem);
				host.resultList.removeChild(host.statusItem);
				host.resultList.addChild(host.statusItem);
				host.layoutChildren();
				host.invalidateFull();
				host.loadMoreButton.setClickableEnabled(false);

				// While this stays true, the check above rejects further submissions through this
				// listener.
				host.resultError = true;

				host.postCompletion();

				host.searchByUrl(url);
			}

			EngineManager.getInstance().getStatCollector()
					.countBehavior(265);
		}
	}
}
