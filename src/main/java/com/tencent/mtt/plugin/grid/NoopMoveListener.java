/*
 * Listener for the moves started by AnimHandler; its start and tick callbacks do nothing, so those
 * moves trigger no follow-up work.
 */
package com.tencent.mtt.plugin.grid;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;

class NoopMoveListener
  implements AnimatorListener
{
  final AnimHandler handler;

  NoopMoveListener(AnimHandler handler)
  {
    this.handler = handler;
  }

  @Override
  public void onStart(Animator animator)
  {
  }

  @Override
  public void onTick(Animator animator)
  {
  }
}
