/*
 * Completion callback that sets the list-item background on the SuggestDialog's suggest list,
 * skipping it when the list is null.
 */
package com.tencent.mtt.suggest;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.skin.Completable;

class SearchBarPanelCallback implements Completable
{
	final SuggestDialog outer;
	
	SearchBarPanelCallback(SuggestDialog dlg)
	{
		outer = dlg;
	}
	
	@Override
	public void onComplete() 
	{
		if(outer.suggestList != null) 
		{
			outer.suggestList.setBackgroundRes(R.drawable.button_list_item_bg);
		}
	}
}
