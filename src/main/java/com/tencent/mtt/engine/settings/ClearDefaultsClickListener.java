/*
 * Click handler tied to one ActionDialog of the settings page; only action ids 100 and 101 do
 * anything, and any other id leaves the dialog open.
 */
package com.tencent.mtt.engine.settings;

import com.tencent.mtt.device.PackageInfoHelper;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

/**
 * Buttons of the "clear the current default browser first" dialog: 100 opens the app details of
 * the current default browser, where its defaults can be cleared, and marks the page so the check
 * runs again on return; 101 only closes the dialog.
 */
class ClearDefaultsClickListener
  implements ClickListener
{
  final SettingsPage owner;
  final ActionDialog dialog;

  ClearDefaultsClickListener(SettingsPage settingsPage, ActionDialog dialog)
  {
    this.owner = settingsPage;
    this.dialog = dialog;
  }

  @Override
  public void onClick(ClickableControl control)
  {
    int i = control.actionId;
    if (i == 100)
    {
      this.dialog.dismiss();
      // The flag is set before the settings screen is launched, so it is already true when the
      // page is shown again.
      this.owner.flagResumed = true;
      PackageInfoHelper.openDefaultBrowserSettings();
    }
    else if (i == 101)
    {
      // 101 changes no page state, so the check does not run again on return.
      this.dialog.dismiss();
    }
  }
}
