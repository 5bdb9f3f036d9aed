/*
 * When the source selection dialog closes, reloads the owning SuggestDialog's suggestions with a
 * null argument, queues message 1 on handler3 after 100 ms and counts behavior 325.
 */
package com.tencent.mtt.suggest;

import android.content.DialogInterface;

import com.tencent.mtt.engine.EngineManager;

class ActionDialogDismissListener implements DialogInterface.OnDismissListener 
{
	final SearchEngineClickListener outer;

	ActionDialogDismissListener(SearchEngineClickListener listener) 
	{
		outer = listener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		outer.outer.refreshSuggestions(null);
		outer.outer.handler3.sendEmptyMessageDelayed(1, 100L);
		EngineManager.getInstance().getStatCollector().countBehavior(325);
	}
}
