/*
 * Starts the slide that pushes a new settings page. The page must already be on top of the stack,
 * with at least one page below it. The top page is added to the container one width to the right
 * and slides to 0, while the page below slides from 0 to minus one width. Both slides take 200 ms.
 * The listener on the entering slide finishes the push.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.PathPointAnimation;
import com.tencent.mtt.ui.controls.ControlGroup;

class PushPageRunnable
  implements Runnable
{
  final SettingsPage owner;

  PushPageRunnable(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void run()
  {
    ControlGroup topPage = (ControlGroup)this.owner.pageStack.get(-1 + this.owner.pageStack.size());
    this.owner.pageContainer.addControl(topPage);
    // With a width of 480, the new page starts at x=480 and slides to 0, entirely off screen at
    // first.
    topPage.setPosition(this.owner.pageContainer.getWidth(), 0);
    this.owner.pageContainer.finishTransition();
    Animator enterAnimator = new Animator();
    PathPointAnimation enterAnimation = new PathPointAnimation();
    enterAnimation.setInterpolator((byte)2);
    enterAnimation.setPoints(this.owner.pageContainer.getWidth(), 0, 0, 0);
    enterAnimator.addAnimation(enterAnimation);
    enterAnimator.setDuration(200);
    // Only the entering slide has a listener, so the end-of-push work runs once and not once per
    // slide.
    enterAnimator.setListener(new PushPageAnimListener(this));
    topPage.startAnimation(enterAnimator);
    Animator exitAnimator = new Animator();
    PathPointAnimation exitAnimation = new PathPointAnimation();
    exitAnimation.setInterpolator((byte)2);
    // The page below leaves at the same speed and in the same direction, so both pages move as one
    // strip. With a width of 480, it goes from 0 to -480.
    exitAnimation.setPoints(0, 0, -this.owner.pageContainer.getWidth(), 0);
    exitAnimator.addAnimation(exitAnimation);
    exitAnimator.setDuration(200);
    ((ControlGroup)this.owner.pageStack.get(-2 + this.owner.pageStack.size())).startAnimation(exitAnimator);
    // Marked for redraw so the view steps both slides as it draws.
    this.owner.pageContainer.markDirty();
  }
}
