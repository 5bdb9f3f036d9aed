/*
 * Delayed task that settles which of the two children in a FadeSwitchView is shown.
 */
package com.tencent.mtt.suggest;

class FadeRunnable
  implements Runnable
{
  final FadeSwitchView view;
  
  FadeRunnable(FadeSwitchView view)
  {
    this.view = view;
  }
  
  @Override
  public void run()
  {
    this.view.updateSubTaskVisibility();
  }
}
