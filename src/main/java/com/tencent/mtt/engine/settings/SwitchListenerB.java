/*
 * Toggle callback: it writes the new auto-play state to the owner page's prefs, does nothing else,
 * and never reads the value back.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.ui.controls.ToggleListener;

/**
 * Video auto-play switch: stores the choice.
 */
class SwitchListenerB
  implements ToggleListener
{
  final SettingsPage owner;

  SwitchListenerB(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void onToggle(boolean checked)
  {
    this.owner.prefs.setAutoPlay(checked);
  }
}
