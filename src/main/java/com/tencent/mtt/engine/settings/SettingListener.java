/*
 * Holds nothing but its page: every onComplete calls refreshIcons and then refreshItems on it, in
 * that order.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.engine.skin.Completable;

/**
 * Registered with the skin listener registry while the settings page is open: after a skin
 * change the page reloads its icons and re-reads every row.
 */
class SettingListener
  implements Completable
{
  final SettingsPage owner;

  SettingListener(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void onComplete()
  {
    this.owner.refreshIcons();
    this.owner.refreshItems();
  }
}
