/*
 * Dispatches messages on the looper it is given to the owning BookmarkDialog. Code 111 restores a
 * saved tab, and codes 112 and 113 both return to the root folder and reload the folder view. Code
 * 114 hides the header, and any other code is ignored.
 */
package com.tencent.mtt.bookmark2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;

class ActionHandler extends Handler {
    final BookmarkDialog owner;

    ActionHandler(BookmarkDialog p1, Looper home) {
        super(home);
        this.owner = p1;
    }

    @Override
    public void handleMessage(Message message) {
        switch(message.what) {
            case 111: {
                this.owner.restoreSavedTab();
                break;
            }
            case 112:
            case 113: {
                this.owner.goToRoot();
                // goToRoot still runs when folderView is null; only the dirty marking and refresh
                // are skipped.
                if (this.owner.folderView != null) {
                    this.owner.folderView.setDirty(true);
                    this.owner.folderView.refresh(false);
                }

                break;
            }
            case 114: {
                this.owner.setHeaderHidden(true);
                break;
            }
        }

    }
}
