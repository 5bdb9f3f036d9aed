/*
 * Handles the buttons of the new-folder panel. It reads the typed name, builds a folder Bookmark
 * inside the owner's current folder and hands it to the folder view, then shows a toast on failure
 * or leaves edit mode on success. It reads and writes the owner's currentFolder, folderView,
 * bookmarkList and dataChanged fields, so these must be set before a click arrives.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.R;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EditField;

class AddBookmarkClickListener implements ClickListener {
    final BookmarkDialog owner;
    final FuncPanelDialog dialog;
    final EditField titleInput;

    AddBookmarkClickListener(BookmarkDialog p1, FuncPanelDialog funcPanel,
            EditField titleInput2) {
        super();
        this.owner = p1;
        this.dialog = funcPanel;
        this.titleInput = titleInput2;
    }

    @Override
    public void onClick(ClickableControl control) {
        // && binds tighter than ||, so this reads as 0 || (1 && !shown): action 0 always closes,
        // and action 1 closes only once the panel is marked not shown; every other case goes on to
        // create the folder.
        if(control.actionId == 0 || control.actionId == 1 && !this.dialog.isShown()) {
            this.dialog.dismiss();
            return;
        }

        // The panel is marked not shown before the name is checked, so after a blank-name toast a
        // second action-1 click closes the panel instead of trying again.
        this.dialog.setShown(false);
        String title = this.titleInput.getText().toString().trim();
        if(TextUtils2.isBlank(title)) {
            ToastUtils.show(R.string.bookmark_create_folder, 0);
        } else {
            Bookmark c1 = new Bookmark();
            c1.setTitle(title);
            // currentFolder must be non-null here; the new folder takes its uuid as parent.
            c1.setParentUuid(this.owner.currentFolder.getUuid());
            c1.setFolder(1);
            c1.setOrderIndex(0);
            if(!this.owner.folderView.addItem(c1)) {
                ToastUtils.show(R.string.add_folder_failed, 0);
            } else {
                if(this.owner.bookmarkList != null) {
                    this.owner.bookmarkList.updateStateResources();
                }

                this.owner.exitEditMode();
                EngineManager.getInstance().getStatCollector().countBehavior(366);
            }

            // Runs whether or not addItem succeeded, so the view is refreshed and the panel is
            // closed in both cases.
            this.owner.dataChanged = true;
            this.owner.folderView.refresh(false);
            this.dialog.dismiss();
        }
    }
}
