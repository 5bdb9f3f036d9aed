/*
 * Animator listener that re-enables the SuggestDialog's input field on every tick of the animation
 * it observes, when the input view exists; onStart does nothing.
 */
package com.tencent.mtt.suggest;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;

class SearchBarPanelListener implements AnimatorListener 
{
	final SuggestDialog outer;

	SearchBarPanelListener(SuggestDialog dlg)
	{
		outer = dlg;
	}

	@Override
	public void onStart(Animator animator) 
	{
	}

	@Override
	public void onTick(Animator animator) 
	{
		if (outer.inputView != null) 
		{
			outer.inputView.getInputField().setEnabled(true);
		}
	}
}
