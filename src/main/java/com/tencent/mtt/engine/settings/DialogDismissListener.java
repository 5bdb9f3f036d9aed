/*
 * Refreshes the settings row that shows the version name when a dialog closes, and skips the
 * refresh while that row has not been created.
 */
package com.tencent.mtt.engine.settings;

import android.content.DialogInterface;

import com.tencent.mtt.device.PackageInfoHelper;

class DialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final SettingsPage owner;

  DialogDismissListener(SettingsPage settingsPage)
  {
    this.owner = settingsPage;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    // The row may be null until the settings page has built it, so the check stops the refresh
    // from touching a row that does not exist.
    if (this.owner.sizeSwitchItem != null)
    {
      this.owner.sizeSwitchItem.setText(PackageInfoHelper.getVersionName());
      this.owner.sizeSwitchItem.invalidateFull();
    }
  }
}
