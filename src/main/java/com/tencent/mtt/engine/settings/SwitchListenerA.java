/*
 * Toggle callback bound to one settings page: the new state goes to the page's prefs first, then
 * the page manager applies it at once.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ToggleListener;

/**
 * Night mode switch: stores the choice and switches the page manager's theme.
 */
class SwitchListenerA
  implements ToggleListener
{
  final SettingsPage owner;

  SwitchListenerA(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void onToggle(boolean checked)
  {
    this.owner.prefs.setNightMode(checked);
    AppEngine.getInstance().getPageManager().setNightMode(checked);
  }
}
