/*
 * Runs when a MenuDialog2 opened by MenuClickListener closes. It refreshes the owner's bookmark
 * list resources if the list exists, then clears the menu's BookmarkDialog reference so the closed
 * menu no longer points at the owner.
 */
package com.tencent.mtt.bookmark2;

import android.content.DialogInterface;

import com.tencent.mtt.view.dialog2.MenuDialog2;

class MenuDismissListener implements DialogInterface.OnDismissListener {
    final MenuClickListener listener;
    final MenuDialog2 dialog;

    MenuDismissListener(MenuClickListener listener, MenuDialog2 dialog) {
        super();
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if(this.listener.owner.bookmarkList != null) {
            this.listener.owner.bookmarkList.updateStateResources();
        }

        this.dialog.setBookmarkDialog((BookmarkDialog) null);
    }
}
