/*
 * Handles the cancel and save buttons of a BookmarkEditPage opened for one bookmark row. Cancel
 * reports a stats event and dismisses the page. Save validates the typed title and URL, normalizes
 * the URL and rejects a changed URL that already exists in the same folder. It then writes both
 * values to the Bookmark and the manager, and updates the row node on success. A save that passes
 * validation always refreshes the owner's folder view and dismisses the page.
 */
package com.tencent.mtt.bookmark2;

import android.text.TextUtils;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog.download.BookmarkRowItem;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EditField;

class SaveBookmarkClickListener implements ClickListener {
    final BookmarkDialog owner;
    final BookmarkEditPage page;
    final EditField titleInput;
    final EditField urlInput;
    /**
     * Both original values must be non-null, because save calls equals on them.
     */
    final String originalTitle;
    final String originalUrl;
    final Bookmark bookmark;

    final BookmarkRowItem node;

    SaveBookmarkClickListener(BookmarkDialog home, BookmarkEditPage page, EditField titleInput,
            EditField urlInput, String title, String oriUrl, Bookmark bookmark, BookmarkRowItem node) {
        super();
        this.owner = home;
        this.page = page;
        this.titleInput = titleInput;
        this.urlInput = urlInput;
        this.originalTitle = title;
        this.originalUrl = oriUrl;
        this.bookmark = bookmark;
        this.node = node;
    }

    @Override
    public void onClick(ClickableControl control) {
        // Action 0 cancels; any other action saves, but only when both fields are non-null.
        if(control.actionId == 0) {
            StatsReporter.getInstance().report(
                    "Bookmark",
                    "Bookmark\u7f16\u8f91\u9009\u62e9Cancel", "",
                            Long.valueOf(0L));
            this.page.dismiss();
        } else if(this.titleInput != null && this.urlInput != null) {
            StatsReporter.getInstance().report(
                    "Bookmark",
                    "Bookmark\u7f16\u8f91\u9009\u62e9Save", "",
                            Long.valueOf(0L));
            String title = this.titleInput.getText().toString().trim();
            String url = this.urlInput.getText().toString().trim();
            // Each check runs after trim, so whitespace-only input counts as empty. The URL is
            // checked first, so when both are empty only the URL toast shows, and a failed check
            // returns with the page still open.
            if("".equalsIgnoreCase(url)) {
                ToastUtils.show(R.string.bookmark_url_empty, 0);
                return;
            }

            if("".equalsIgnoreCase(title)) {
                ToastUtils.show(R.string.bookmark_title_empty, 0);
                return;
            }

            // An empty result from normalizeUrl is treated as a format error.
            url = UrlUtils.normalizeUrl(url);
            if(TextUtils.isEmpty(url)) {
                ToastUtils.show(R.string.bookmark_url_format_error, 0);
                return;
            }

            // A title change is only reported and never stops the save.
            if(!this.originalTitle.equals(title)) {
                StatsReporter.getInstance().report(
                        "Bookmark",
                        "Bookmark-Edit\u2192\u4fee\u6539Title", "",
                                Long.valueOf(0L));
            }

            // The URL is compared after normalization, so only a change in the normalized form
            // counts. The duplicate check looks in this bookmark's own folder.
            if(!this.originalUrl.equals(url)) {
                StatsReporter.getInstance().report(
                        "Bookmark",
                        "Bookmark-Edit\u2192\u4fee\u6539URL", "",
                                Long.valueOf(0L));
                // Reached only when the URL changed, so an unchanged bookmark is never found as
                // its own duplicate.
                if(AppEngine.getInstance().getBookmarkManager().findBookmarkInCache(url, this.bookmark.getParentUuid())
                        != null) {
                    ToastUtils.show(R.string.bookmark_already_exists, 0);
                    return;
                }
            }

            // The Bookmark takes the new values before updateBookmark runs, while the row node is
            // updated only when the manager accepts the change.
            this.bookmark.setTitle(title);
            this.bookmark.setUrl(url);
            if(!AppEngine.getInstance().getBookmarkManager().updateBookmark(this.bookmark)) {
                ToastUtils.show(R.string.bookmark_url_exists, 0);
            } else {
                this.node.setTitle(title);
                this.node.setUrl(url);
                this.node.loadResources();
            }
            // Refresh and dismiss run whatever updateBookmark returned.
            this.owner.folderView.refresh(false);
            this.page.dismiss();
        }
    }
}
