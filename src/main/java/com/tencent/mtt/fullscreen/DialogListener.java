/*
 * Selection callback for the orientation dialog. When the chosen component is a CheckItem, the
 * value stored in its title entry becomes the new orientation mode, which the manager saves and
 * applies at once; any other component is ignored.
 */
package com.tencent.mtt.fullscreen;

import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.CheckItem;
import com.tencent.mtt.view.dialog.ListEntry;
import com.tencent.mtt.view.dialog.SelectionCallback;

class DialogListener implements SelectionCallback
{
  final OrientationManager manager;
  
  DialogListener(OrientationManager manager)
  {
    this.manager = manager;
  }
  
  @Override
  public void onItemSelected(UiComponent component)
  {
    if ((component instanceof CheckItem))
    {
      ListEntry entry = ((CheckItem)component).getTitleBar();
      this.manager.setOrientationMode(entry.getItemValue());
    }
  }
}
