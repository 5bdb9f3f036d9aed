/*
 * Ends the slide-back animation started for popping a settings page. At start it resets the skin
 * page if skins changed. When called, it re-enables touch, pins the revealed page at the origin,
 * removes the old top page from the container and from the stack, and clears the closing and skin
 * flags.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.UiComponent;

class PopPageAnimListener
  implements AnimatorListener
{
  final PopPageRunnable owner;

  PopPageAnimListener(PopPageRunnable popPageRunnable)
  {
    this.owner = popPageRunnable;
  }

  @Override
  public void onStart(Animator animator)
  {
    // The skin page is reset before the slide begins, so it is already fresh when revealed.
    if (this.owner.owner.flagSkinChanged)
      this.owner.owner.skinPage.resetView();
  }

  @Override
  public void onTick(Animator animator)
  {
    // The stack must hold at least two pages, because the page at size-2 is read next.
    this.owner.owner.pageContainer.setTouchEnabled(true);
    ((ControlGroup)this.owner.owner.pageStack.get(-2 + this.owner.owner.pageStack.size())).setPosition(0, 0);
    // The top page is taken out of the container before it is taken off the stack; the two indexes
    // rely on that order.
    this.owner.owner.pageContainer.removeControl((UiComponent)this.owner.owner.pageStack.get(-1 + this.owner.owner.pageStack.size()));
    this.owner.owner.pageStack.remove(-1 + this.owner.owner.pageStack.size());
    // Clearing `closing` here marks the pop as done on the owner.
    this.owner.owner.closing = false;
    if (this.owner.owner.flagSkinChanged)
    {
      this.owner.owner.flagSkinChanged = false;
    }
  }
}
