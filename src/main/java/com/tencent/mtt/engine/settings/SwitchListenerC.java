/*
 * Toggle callback: it writes the new auto-download state to the owner page's prefs, does nothing
 * else, and never reads the value back.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.ui.controls.ToggleListener;

/**
 * Auto-download switch: stores the choice.
 */
class SwitchListenerC
  implements ToggleListener
{
  final SettingsPage owner;

  SwitchListenerC(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void onToggle(boolean checked)
  {
    this.owner.prefs.setAutoDownload(checked);
  }
}
