/*
 * Handles taps on URL match list items for the SuggestDialog. An item tap either fills the input
 * or submits it, while an action tap only fills the input. Both record stats keyed by the item's
 * display mode.
 */
package com.tencent.mtt.suggest;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;

class UrlMatchClickListener implements HighlightItemListener
{
	final SuggestDialog outer;

	UrlMatchClickListener(SuggestDialog dlg) 
	{
		outer = dlg;
	}

	@Override
	public void onItemClicked(HighlightInputListItem item) 
	{
		int displayMode = item.getDisplayMode();
		item.getTitle();
		String url = item.getUrl();
		// Collapses any selection to 0,0 before the text is replaced or submitted.
		if (outer.inputView.getInputField().getEditorView() != null && outer.inputView.getInputField().getEditorView().hasSelection()) 
		{
			outer.inputView.getInputField().setSelection(0, 0);
		}
		
		// Modes 1 and 8 only fill the input with the URL. Mode 3 submits the title as a keyword,
		// and every other mode submits the URL.
		if (displayMode == 1) 
		{
			outer.inputView.setText(url);
		} else if(displayMode == 8) 
		{
			outer.inputView.setText(url);
		} else 
		{
			boolean submitAsKeyword = item.getDisplayMode() == 3;
			String submitItem = submitAsKeyword ? item.getTitle() : item.getUrl();
			outer.submitInput(submitItem, submitAsKeyword);
		}
		
		StatCollector stat = EngineManager.getInstance().getStatCollector();
		stat.countBehavior(321);
		stat.countPvByName("urlmatch_" + item.getDisplayMode());
		
		// Modes 2, 8 and 9 map to 356, mode 3 to 357 and mode 6 to 358; any other mode leaves -1,
		// which is still passed to countBehavior. Example: mode 6 counts 358 and the page view
		// "urlmatch_6".
		int behavior = -1;
		switch(item.getDisplayMode()) 
		{
		case 2:
		case 8:
		case 9:
			behavior = 356;
			break;
		case 3:
			behavior = 357;
			break;
		case 6:
			behavior = 358;
			break;
		}
		stat.countBehavior(behavior);
	}

	@Override
	public void onActionClicked(HighlightInputListItem item) 
	{
		StatCollector stat = EngineManager.getInstance().getStatCollector();
		int flag = item.getDisplayMode();
		item.getPosition();
		// Mode 3 items put their title in the input and others their URL; nothing is submitted.
		if(flag == 3) 
		{
			outer.inputView.setText(item.getTitle());
		} else
		{
			outer.inputView.setText(item.getUrl());
		}
		
		stat.countBehavior(322);
		stat.countPvByName("urlmatch_" + item.getDisplayMode());
	}
}
