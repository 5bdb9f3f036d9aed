/*
 * Handles the buttons of a FavoritesPage opened to rename a folder. Action 0 dismisses the page,
 * and any other action reads the trimmed name. A name that is not blank is set on the Bookmark and
 * saved through the bookmark manager, and the folder row is retitled on success. A blank name
 * shows a toast and keeps the page open.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.R;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.engine.bookmark.BookmarkItem;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EditField;

class SaveFolderClickListener implements ClickListener {
    final BookmarkDialog owner;
    final FavoritesPage dialog;
    final EditField input;
    final Bookmark bookmark;
    final BookmarkItem node;

    SaveFolderClickListener(BookmarkDialog parent, FavoritesPage dlg, EditField in,
            Bookmark a, BookmarkItem n) {
        this.owner = parent;
        this.dialog = dlg;
        this.input = in;
        this.bookmark = a;
        this.node = n;
    }

    @Override
    public void onClick(ClickableControl control) {
        if (control.actionId == 0) {
            this.dialog.dismiss();
        }else {
            // A null input field makes the save do nothing.
            if(this.input != null) {
                String title = this.input.getText().toString().trim();
                if(!TextUtils2.isBlank(title)) {
                    this.bookmark.setTitle(title);
                    // A false result shows the already-exists toast, and the row node keeps its
                    // old title.
                    if(!AppEngine.getInstance().getBookmarkManager().updateBookmark(this.bookmark)) {
                        ToastUtils.show(R.string.folder_already_exists, 0);
                    } else {
                        this.node.setTitle(title);
                        this.node.refreshTitle();
                    }
                    // Refresh and dismiss run whatever the update returned, so even a rejected
                    // name closes the page.
                    this.owner.folderView.refresh(false);
                    this.dialog.dismiss();
                } else {
                    ToastUtils.show(R.string.input_name, 0);
                }
            }
        }
    }
}
