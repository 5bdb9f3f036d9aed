package com.tencent.mtt.engine.settings;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.PathPointAnimation;
import com.tencent.mtt.ui.controls.ControlGroup;

/**
 * Slides back to the previous settings page; needs at least two pages on the stack, or the index
 * size minus 2 is negative.
 */
class PopPageRunnable
  implements Runnable
{
  final SettingsPage owner;

  PopPageRunnable(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void run()
  {
    // The previous page is added back and placed one container width to the left so it can slide in
    // from off screen.
    ControlGroup previousPage = (ControlGroup)this.owner.pageStack.get(-2 + this.owner.pageStack.size());
    this.owner.pageContainer.addControl(previousPage);
    previousPage.setPosition(-this.owner.pageContainer.getWidth(), 0);
    this.owner.pageContainer.finishTransition();
    Animator enterAnimator = new Animator();
    PathPointAnimation enterAnimation = new PathPointAnimation();
    enterAnimation.setInterpolator((byte)2);
    // Moves from minus the width to 0, so a 480-wide container moves the page from x = -480 to x =
    // 0 in 200 ms.
    enterAnimation.setPoints(-this.owner.pageContainer.getWidth(), 0, 0, 0);
    enterAnimator.addAnimation(enterAnimation);
    enterAnimator.setDuration(200);
    ((ControlGroup)this.owner.pageStack.get(-2 + this.owner.pageStack.size())).startAnimation(enterAnimator);
    Animator exitAnimator = new Animator();
    PathPointAnimation exitAnimation = new PathPointAnimation();
    exitAnimation.setInterpolator((byte)2);
    exitAnimation.setPoints(0, 0, this.owner.pageContainer.getWidth(), 0);
    exitAnimator.addAnimation(exitAnimation);
    exitAnimator.setDuration(200);
    // Only the exit animation has a listener, so the stack is trimmed once, when the top page has
    // slid out.
    exitAnimator.setListener(new PopPageAnimListener(this));
    ((ControlGroup)this.owner.pageStack.get(-1 + this.owner.pageStack.size())).startAnimation(exitAnimator);
    // Marked for redraw so the view steps both slides as it draws.
    this.owner.pageContainer.markDirty();
  }
}
