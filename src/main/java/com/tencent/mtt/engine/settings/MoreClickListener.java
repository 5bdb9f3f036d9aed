/*
 * Forwards a click on whatever control it is attached to to the owning search bar's onMoreClicked.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class MoreClickListener implements ClickListener 
{
	final SearchBarView owner;
	MoreClickListener(SearchBarView searchbarview)
	{
		owner = searchbarview;
	}

	public void onClick(ClickableControl clickablecontrol)
	{
		owner.onMoreClicked();
	}
}
