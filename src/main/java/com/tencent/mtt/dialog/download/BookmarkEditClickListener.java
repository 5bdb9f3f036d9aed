/*
 * Click handler for a bookmark row's edit button. It looks up dialog id 103 and, only when that is
 * a BookmarkDialog, reports two stats events. It then opens that dialog's edit view for the owning
 * row's bookmark and counts behavior 286.
 */
package com.tencent.mtt.dialog.download;

import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.bookmark2.BookmarkDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class BookmarkEditClickListener implements ClickListener {

	final BookmarkRowItem owner;

	BookmarkEditClickListener(BookmarkRowItem item) {
		owner = item;
	}

	@Override
	public void onClick(ClickableControl view) {
		StatCollector collector = EngineManager.getInstance().getStatCollector();

		// When no dialog is found, or it is some other type, the click does nothing: no stats are
		// reported and no editor opens.
		SyncListener listener = AppEngine.getInstance().getPageManager().getDialogById(103);
		if ((listener != null) && (listener instanceof BookmarkDialog)) {
			StatsReporter.getInstance().report("Bookmark管理页");
			StatsReporter.getInstance().report("Bookmark", "Bookmark点击笔状按钮进入Edit", "", 0L);
			((BookmarkDialog) listener).showEditBookmarkDialog(owner.bookmark, owner);
			collector.countBehavior(286);
		}
	}

}
