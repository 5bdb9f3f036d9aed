/*
 * Opens the folder-edit dialog for the bookmark of the BookmarkItem it was built with. On click it
 * looks up dialog 103 from the page manager. Only if that dialog is a BookmarkDialog does it show
 * the edit dialog and count behavior 286; otherwise the click does nothing.
 */
package com.tencent.mtt.engine.bookmark;

import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.bookmark2.BookmarkDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class ClickHandler implements ClickListener
{
	final BookmarkItem panel;
	
	ClickHandler(BookmarkItem owner)
	{
		panel = owner;
	}
	
    @Override
    public void onClick(ClickableControl sender) 
    {
    	StatCollector netStat = EngineManager.getInstance().getStatCollector();
		SyncListener listener = AppEngine.getInstance().getPageManager().getDialogById(103);
		if (listener != null && listener instanceof BookmarkDialog) 
		{
			BookmarkDialog bookmarkdialog = (BookmarkDialog) listener;
			// The folder row and its bookmark are passed, so the dialog edits that folder.
			bookmarkdialog.showEditFolderDialog(panel.getBookmark(), panel);
			netStat.countBehavior(286);
		}		
	}
}
