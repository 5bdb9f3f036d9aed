/*
 * Applies the image-loading switch: it stores the choice, refreshes open pages and records the
 * state as a statistic.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ToggleListener;

class ImageModeToggleListener
  implements ToggleListener
{
  final SettingsPage owner;

  ImageModeToggleListener(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void onToggle(boolean checked)
  {
    // Pages are refreshed right after the setting is stored, so they reload with the new image
    // setting.
    this.owner.prefs.setImageLoadEnabled(checked);
    AppEngine.getInstance().refreshPages(true, true);
    // The stat is 0 when images are on and 1 when they are off.
    EngineManager.getInstance().getStatCollector().setBehaviorCount(382, checked ? 0 : 1);
  }
}
