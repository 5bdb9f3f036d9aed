/*
 * Runnable that, while the controller is active, maps a page URL to its tab and marks that tab's
 * list as loading more. It sets the footer state 7 that ItemUpdateListener checks before
 * re-requesting the same page.
 */
package com.tencent.mtt.startpage;

import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.app.data.PageListArg;

class DelayedSelectTask implements Runnable {
		final StartPageController host;
		final String pageUrl;

		DelayedSelectTask(final StartPageController controller, String url) {
			host = controller;
			pageUrl = url;
		}

		@Override
		public void run() {
			if (host.active) {
				PageListArg arg = AppDataManager.getPageArg(host.getType(), pageUrl);

				if (arg != null) {
					PageTab target = host.findItemById(arg.columnId);

					// Tabs with an empty list are left untouched.
					if (target != null && target.list.getChildCount() > 0) {
						if (target.list.isLoadingMore()) {
							// Footer state 7, with loading-more still set and no response pending,
							// makes ItemUpdateListener.onScrollEnd request the stored query again.
							host.footer.setState(7);
							// postInvalidate only queues a redraw, so this is usable even when the
							// runnable is not on the UI thread.
							host.layoutChildren();
							host.postInvalidate();
						}

						target.list.setLoadingMore(true);
						// For example, pageNum 3 gives a max count of 2.
						target.list.setMaxCount(target.list.getResultInfo().pageNum - 1);
					}
				}
			}
		}
	}
