/*
 * Handles the delete-confirmation dialog for the owning BookmarkDialog. On action 100 it closes
 * the dialog, then gathers the checked rows from whichever list the owner's selectMode points to.
 * Bookmark and folder rows are passed to deleteBookmarks, while history cards yield parallel lists
 * of entries and groups for removeChildren. Each of these two paths refreshes the view and counts
 * a behavior stat. Any selectMode other than 0 or 1 only closes the dialog, and action 101 does
 * the same.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.dialog.download.BookmarkRowItem;
import com.tencent.mtt.dialog.download.CardItem;
import com.tencent.mtt.dialog.download.CollapsibleItem;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.bookmark.BookmarkItem;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;

import java.util.ArrayList;
import java.util.List;

class DeleteSelectedClickListener implements ClickListener {
    final BookmarkDialog owner;
    final ActionDialog dialog;

    DeleteSelectedClickListener(BookmarkDialog p1, ActionDialog actionDialog) {
        super();
        this.owner = p1;
        this.dialog = actionDialog;
    }

    @Override
    public void onClick(ClickableControl control) {
        switch(control.actionId) {
            case 100: {
                // The dialog is dismissed before any deletion starts.
                this.dialog.dismiss();
                StatCollector h1 = EngineManager.getInstance().getStatCollector();
                // selectMode 0 means bookmarks and 1 means history.
                if(this.owner.selectMode == 0) {
                    this.owner.folderView.setDirty(true);
                    List items = new ArrayList();

                    int i;
                    // Walks children from last to first, so items ends up in reverse display
                    // order; for example, checked rows at positions 1 and 3 are collected as [3,
                    // 1].
                    for(i = this.owner.bookmarkList.getChildCount() - 1; i >= 0; --i) {
                        BookmarkItem folderItem;
                        CollapsibleItem item = (CollapsibleItem) this.owner.bookmarkList
                                .getChildAt(i);
                        // Row items and folder items are collected the same way; children of any
                        // other type are skipped.
                        if(item instanceof BookmarkRowItem) {
                            BookmarkRowItem rowItem = (BookmarkRowItem) item;
                            if(rowItem != null && rowItem.isChecked()) {
                                items.add(rowItem.getBookmark());
                            }
                        } else if(item instanceof BookmarkItem) {
                            folderItem = (BookmarkItem) item;
                            if(folderItem != null && folderItem.isChecked()) {
                                items.add(folderItem.getBookmark());
                            }
                        }
                    }

                    this.owner.deleteBookmarks(items);
                    if(this.owner.bookmarkList != null) {
                        this.owner.bookmarkList.updateStateResources();
                    }

                    this.owner.refreshView();
                    h1.countBehavior(293);
                } else if (this.owner.selectMode == 1) {
                    // uris and groupIds are filled in lockstep, one pair per checked card, because
                    // removeChildren removes the i-th entry from the i-th group. Each card's click
                    // handler supplies the entry and its long-click handler supplies the group.
                    final List uris = new ArrayList();
                    final List groupIds = new ArrayList();
                    for (int i = this.owner.historyList.getChildCount() - 1; i >= 0; --i) {
                        UiComponent uiComponent = this.owner.historyList.getChildAt(i);
                        if (uiComponent instanceof CardItem) {
                            CardItem p1 = (CardItem) uiComponent;
                            if (null != p1 && p1.isChecked()) {
                                uris.add(p1.getClickHandler());
                                groupIds.add(p1.getLongClickHandler());
                            }
                        }
                    }

                    this.owner.removeChildren(groupIds, uris);
                    h1.countBehavior(295);
                    this.owner.refreshView();
                }
                break;
            }
            case 101: {
                this.dialog.dismiss();
                break;
            }
        }
    }
}
