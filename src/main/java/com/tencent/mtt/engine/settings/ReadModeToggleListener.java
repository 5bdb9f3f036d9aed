/*
 * Stores the read-mode switch as its inverse and records the matching statistic.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ToggleListener;

class ReadModeToggleListener
  implements ToggleListener
{
  final SettingsPage owner;

  ReadModeToggleListener(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void onToggle(boolean checked)
  {
    // A checked switch turns read mode off, and an unchecked switch turns it on.
    this.owner.prefs.setReadMode(!checked);
    // The stat is 1 when the switch is unchecked, which is when read mode is on, and 0 otherwise.
    EngineManager.getInstance().getStatCollector().setBehaviorCount(232, !checked ? 1 : 0);
  }
}
