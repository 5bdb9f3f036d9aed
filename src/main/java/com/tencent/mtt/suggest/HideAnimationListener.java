/*
 * Animation listener that sets the SuggestDialog's suggest panel to INVISIBLE when the animation
 * ends, skipping a null panel; the start and repeat callbacks do nothing.
 */
package com.tencent.mtt.suggest;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener
{
	final SuggestDialog outer;
	
	HideAnimationListener(SuggestDialog dlg)
	{
		outer = dlg;
	}

	@Override
	public void onAnimationEnd(Animation animation) 
	{
		if(outer.suggestPanel != null) {
			outer.suggestPanel.setVisibility(View.INVISIBLE);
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
