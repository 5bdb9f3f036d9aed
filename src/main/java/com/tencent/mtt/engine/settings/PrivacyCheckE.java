/*
 * Check-box callback bound to one SettingsPage: each change writes flagSafe first and then
 * setPrivacySafe, so the field and the stored preference hold the same value afterwards.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.ui.controls.CheckedChangeListener;

/**
 * A check box of the clear-privacy dialog: keeps its state in the page's flagSafe and stores it, so the
 * dialog opens with the last choice; the confirm button clears what is ticked.
 */
class PrivacyCheckE
  implements CheckedChangeListener
{
  final SettingsPage owner;

  PrivacyCheckE(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void onCheckedChanged(boolean checked)
  {
    this.owner.flagSafe = checked;
    this.owner.prefs.setPrivacySafe(checked);
  }
}
