/*
 * Called with the checked row, just before the selection dialog closes.
 */
package com.tencent.mtt.view.dialog;

import com.tencent.mtt.ui.controls.UiComponent;

public abstract interface SelectionCallback
{
  public abstract void onItemSelected(UiComponent item);
}
