package com.tencent.mtt.engine.settings;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.UiComponent;

/**
 * Finishes a push: settles the new top page at 0, re-adds the page below and re-enables touch.
 */
class PushPageAnimListener
  implements AnimatorListener
{
  final PushPageRunnable owner;

  PushPageAnimListener(PushPageRunnable pushPageRunnable)
  {
    this.owner = pushPageRunnable;
  }

  @Override
  public void onStart(Animator animator)
  {
    if (this.owner.owner.flagSkinChanged)
      this.owner.owner.skinPage.resetView();
  }

  @Override
  public void onTick(Animator animator)
  {
    this.owner.owner.pageContainer.setTouchEnabled(true);
    ((ControlGroup)this.owner.owner.pageStack.get(-1 + this.owner.owner.pageStack.size())).setPosition(0, 0);
    // The page below leaves the container but, unlike a pop, stays on the stack so a later pop can
    // return to it.
    this.owner.owner.pageContainer.removeControl((UiComponent)this.owner.owner.pageStack.get(-2 + this.owner.owner.pageStack.size()));
    this.owner.owner.closing = false;
    // The skin page, once in place, loads its skins' thumbnails (as switchSubView does when it
    // opens that page directly).
    if (this.owner.owner.flagSkinChanged)
      this.owner.owner.skinPage.startRefresh();
    // The from-skin flag is cleared once, when the push came from the skin page.
    if (this.owner.owner.flagFromSkin)
    {
      this.owner.owner.flagFromSkin = false;
    }
  }
}
