/*
 * Plays a short pulse on one settings control, chosen by id. It queues a grow animation and a
 * shrink animation on the control, starts the first, then lays out the page container.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.PathLoopAnimation;
import com.tencent.mtt.ui.controls.ClickableControl;

class PulseAnimRunnable
  implements Runnable
{
  final SettingsPage owner;
  final int szId;

  PulseAnimRunnable(SettingsPage settingsPage, int id)
  {
    this.owner = settingsPage;
    this.szId = id;
  }

  @Override
  public void run()
  {
    ClickableControl control = null;
    // Only id 22 maps to a control, `sizeItem`. Any other id leaves `control` null, and nothing
    // runs.
    switch (this.szId)
    {
    case 22:
      control = this.owner.sizeItem;
      break;
    default:
      break;
    }
    if (control != null)
    {
      Animator growAnimator = new Animator();
      PathLoopAnimation growAnimation = new PathLoopAnimation();
      // Scales from 1.0 to 1.2 in 150 ms. The shrink below goes back from 1.2 to 1.0, so the pulse
      // lasts 300 ms in all.
      growAnimation.setRange(1.0F, 1.0F, 1.2F, 1.2F);
      growAnimator.addAnimation(growAnimation);
      growAnimator.setDuration(150);
      Animator shrinkAnimator = new Animator();
      PathLoopAnimation shrinkAnimation = new PathLoopAnimation();
      shrinkAnimation.setRange(1.2F, 1.2F, 1.0F, 1.0F);
      shrinkAnimator.addAnimation(shrinkAnimation);
      shrinkAnimator.setDuration(150);
      control.addAnimator(growAnimator);
      control.addAnimator(shrinkAnimator);
      // Only the first queued animator starts here. The order of the two `addAnimator` calls
      // decides that growth comes first.
      control.startNextAnimation();
      this.owner.pageContainer.layoutControls();
    }
  }
}
