/*
 * Toggle callback: it writes the new page-dialog state to the owner page's prefs, does nothing
 * else, and never reads the value back.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.ui.controls.ToggleListener;

/**
 * Page pop-ups switch: stores the choice.
 */
class SwitchListenerG
  implements ToggleListener
{
  final SettingsPage owner;

  SwitchListenerG(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void onToggle(boolean checked)
  {
    this.owner.prefs.setPageDialogEnabled(checked);
  }
}
