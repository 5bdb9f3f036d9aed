/*
 * Animation listener that sets the SuggestDialog's suggest panel to VISIBLE when the animation
 * ends, doing nothing when the panel is null; the start and repeat callbacks are empty.
 */
package com.tencent.mtt.suggest;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener 
{
	final SuggestDialog outer;
	
	ShowAnimationListener(SuggestDialog dlg)
	{
		outer = dlg;
	}
	
	
	@Override
	public void onAnimationEnd(Animation animation) 
	{
		if(outer.suggestPanel != null) 
		{
			outer.suggestPanel.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) 
	{
	}

	@Override
	public void onAnimationStart(Animation animation) 
	{
	}
}
