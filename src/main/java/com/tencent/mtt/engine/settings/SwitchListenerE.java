/*
 * Toggle callback: it writes the new zoom-buttons state to the owner page's prefs, does nothing
 * else, and never reads the value back.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.ui.controls.ToggleListener;

/**
 * Zoom buttons switch: stores the choice.
 */
class SwitchListenerE
  implements ToggleListener
{
  final SettingsPage owner;

  SwitchListenerE(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void onToggle(boolean checked)
  {
    this.owner.prefs.setZoomButtonsEnabled(checked);
  }
}
