/*
 * Runnable that fades the SuggestDialog's background control in: it makes the control visible,
 * runs a 200 ms alpha animation from 0 to 255 and marks the host dirty when one exists. Does
 * nothing when backgroundCtrl is null.
 */
package com.tencent.mtt.suggest;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;

class FadeInTask implements Runnable 
{
	final SuggestDialog outer;

	FadeInTask(SuggestDialog dlg)
	{
		outer = dlg;
	}

	@Override
	public void run() 
	{
		if (outer.backgroundCtrl != null) 
		{
			Animator animator;
			FloatAnimation floatanimation;

			animator = new Animator();
			floatanimation = new FloatAnimation();
			floatanimation.setInterpolator((byte) 0);
			floatanimation.setRange(0, 255);
			animator.addAnimation(floatanimation);
			animator.setDuration(200);
			outer.backgroundCtrl.setVisible(true);
			outer.backgroundCtrl.startAnimation(animator);
			if (outer.backgroundCtrl.getControlHost() != null) 
			{
				outer.backgroundCtrl.getControlHost().markDirty();
			}
		}
	}
}
