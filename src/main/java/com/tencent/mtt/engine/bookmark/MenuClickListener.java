/*
 * Handles a tap on the page menu dialog. It first dismisses the dialog, then looks up the current
 * page's URL among bookmarks and branches on the control's actionId. The ids cover adding the page
 * as a snapshot-manager entry, removing the page's bookmark, adding a desktop shortcut, saving a
 * bookmark and opening page 119. Any other id only dismisses the dialog.
 */
package com.tencent.mtt.engine.bookmark;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog2.WebViewMenuDialog;

class MenuClickListener implements ClickListener {
	final WebViewMenuDialog dialog;
	final BookmarkManager manager;

	MenuClickListener(BookmarkManager bookmarkManager,
			WebViewMenuDialog webviewMenuDialog) {
		manager = bookmarkManager;
		dialog = webviewMenuDialog;
	}

	public void onClick(ClickableControl control) {
		dialog.dismiss();
		BrowserCore core = AppEngine.getInstance().getPageManager().getPageView().getCurrentContent();
		// The lookup runs for every action, though only 107 and 110 read inBookmark; core is
		// dereferenced, so a current page must exist.
		Bookmark existing = manager.findBookmarkByUrl(core.getUrl());
		boolean inBookmark = existing != null;

		switch (control.actionId) {
		case 108:
			EngineManager.getInstance().getStatCollector()
					.countBehavior(28);
			String url = core.getUrl();
			String title = core.getTitle();
			int status;
			// For these URLs, a capture at thumb size is shrunk into a thumbnail stored with the
			// entry; if the capture returns null, thumb is null too. The source bitmap is recycled
			// only after the add.
			if (UrlUtils.isQbUrl(core.getUrl())) {
				Bitmap bitmap = core.captureRegion(
						SnapshotManager.thumbWidth,
						SnapshotManager.thumbHeight);
				Bitmap thumb = bitmap != null ? SnapshotManager
						.makeThumbnail(bitmap) : null;
				status = AppEngine.getInstance().getSnapshotManager()
						.addUrlEntryWithIcon(title, url, null, null, thumb);
				if (bitmap != null) {
					bitmap.recycle();
				}
			} else {
				status = AppEngine.getInstance()
						.getSnapshotManager()
						.addUrlEntry(core.getTitle(),
								core.getUrl(), null, null);
			}
			// Status 0 shows the exceed-limit text, 1 shows the already-exists text, and any other
			// value, for example 2, shows success.
			String text = status == 0 ? ResourceUtils
					.getString(R.string.add_suggest_exceed_limit)
					: (status == 1 ? ResourceUtils
							.getString(R.string.add_suggest_existed)
							: ResourceUtils
									.getString(R.string.add_suggest_succ));
			ToastUtils.show(text, Toast.LENGTH_SHORT);
			break;
		case 107:
			// The toast says removed or not found depending on whether the lookup above matched.
			if (inBookmark) {
				AppEngine.getInstance().getBookmarkManager()
						.removeByUrl(core.getUrl());
				StatsReporter
						.getInstance()
						.report(
								"页面添加",
								"点击五角星菜单中的Delete Bookmark",
								"",
								Long.valueOf(0));
				ToastUtils.show(R.string.bookmanageRemoved,
						Toast.LENGTH_SHORT);
			} else {
				ToastUtils.show(R.string.bookmanageNotfound,
						Toast.LENGTH_SHORT);
			}
			break;
		case 109:
			EngineManager.getInstance().getStatCollector()
					.countBehavior(29);
			
			StatsReporter.getInstance().report(
					"页面添加",
					"点击五角星菜单中的Add To Desktop",
					"", Long.valueOf(0));
			AppEngine.getInstance().getShortcutHelper().addShortcut(core.getUrl(),
					core.getTitle(), null);
			break;
		case 110:
			EngineManager.getInstance().getStatCollector()
					.countBehavior(27);
			StatsReporter
					.getInstance()
					.report(
							"页面添加",
							"点击五角星菜单中的Add Bookmark",
							"",
							Long.valueOf(0));
			// The stat is reported before this check, so it counts even when the page is already
			// saved, in which case only the saved toast shows.
			if (inBookmark) {
				ToastUtils.show(R.string.saved,
						Toast.LENGTH_SHORT);
				return;
			} else {
				AppEngine.getInstance()
						.getBookmarkManager()
						.saveBookmark(
								core.getTitle(),
								core.getUrl(),
								819087957,
								false);
				return;
			}
		case 111:
			StatsReporter
					.getInstance()
					.report(
							"页面添加",
							"点击五角星菜单中的Add Bookmark后的“…”文件夹选项",
							"",
							Long.valueOf(0));
			// Page 119 is requested as is; the stat count follows.
			AppEngine.getInstance().getPageManager().getPageOrDialog(119);
			EngineManager.getInstance().getStatCollector()
					.countBehavior(368);
			break;
		}
	}
}
