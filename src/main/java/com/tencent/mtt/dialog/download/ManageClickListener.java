/*
 * Opens the folder picker of the dialog registered under id 103 when that dialog is a
 * BookmarkDialog, and counts behavior 365 only in that case. Otherwise the click does nothing.
 */
package com.tencent.mtt.dialog.download;

import com.tencent.mtt.bookmark2.BookmarkDialog;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ManageClickListener implements ClickListener
{

    final BatchItemView owner;

    ManageClickListener(BatchItemView view)
    {
        super();
        owner = view;
    }

    @Override
    public void onClick(ClickableControl control)
    {
		SyncListener page = AppEngine.getInstance().getPageManager().getDialogById(103);
		// The instanceof test already rejects null.
		if (page != null && page instanceof BookmarkDialog) {
			((BookmarkDialog)page).showFolderPicker();
			EngineManager.getInstance().getStatCollector().countBehavior(365);
		}
    }
}
