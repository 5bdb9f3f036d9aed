/*
 * Click listener that looks up page or dialog 124. When it is a SourceSelectDialog, attaches an
 * ActionDialogDismissListener so the SuggestDialog refreshes after it closes; other results are
 * ignored.
 */
package com.tencent.mtt.suggest;

import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class SearchEngineClickListener implements ClickListener
{
	final SuggestDialog outer;

	SearchEngineClickListener(SuggestDialog dlg)
	{
		outer = dlg;
	}

	@Override
	public void onClick(ClickableControl ctrl) 
	{
		SyncListener dlg = AppEngine.getInstance().getPageManager().getPageOrDialog(124);
		if (dlg instanceof SourceSelectDialog) 
		{
			((SourceSelectDialog) dlg).setOnDismissListener(new ActionDialogDismissListener(this));
		}
	}
}
