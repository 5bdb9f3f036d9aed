/*
 * Keyboard listener that makes the suggestion dialog recompute its scroll position when the
 * keyboard is shown or hidden and on every layout change.
 */
package com.tencent.mtt.suggest;

import com.tencent.mtt.engine.KeyboardListener;

class FadeSwitchListenerAdapter
  implements KeyboardListener
{
  final SuggestDialog dialog;
  
  FadeSwitchListenerAdapter(SuggestDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void onKeyboardShown()
  {
    this.dialog.updateScrollPosition();
  }
  
  @Override
  public void onKeyboardHidden()
  {
    this.dialog.updateScrollPosition();
  }
  
  @Override
  public void onLayoutChanged(int left, int top, int right, int bottom)
  {
    this.dialog.updateScrollPosition();
  }
}
