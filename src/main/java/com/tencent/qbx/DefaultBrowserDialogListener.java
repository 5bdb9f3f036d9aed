/*
 * Handles clicks on the default-browser prompt built by MainActivity.showDefaultBrowserPrompt.
 * Action 100 dismisses the dialog and opens the system default-browser settings. Action 101 only
 * dismisses it.
 */
package com.tencent.qbx;

import com.tencent.mtt.device.PackageInfoHelper;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class DefaultBrowserDialogListener implements ClickListener {

  final ActionDialog dialog;

  final MainActivity activity;

  DefaultBrowserDialogListener(MainActivity mainActivity, ActionDialog promptDlg) {
    activity = mainActivity;
    dialog = promptDlg;
  }

  @Override
  public void onClick(ClickableControl control) {
    switch (control.actionId) {
    case 100:
      dialog.dismiss();
      if (PackageInfoHelper.isDefaultBrowserCurrentApp() == false) {
        // The flag is set only while this app is not the default. onActivityResult reads it to
        // reopen the chooser once if no default is found afterwards.
        activity.pendingDefaultBrowserSetup = true;
      }
      PackageInfoHelper.openDefaultBrowserSettings();
      break;
    case 101:
      dialog.dismiss();
      break;
    default:
      break;
    }
  }
}
