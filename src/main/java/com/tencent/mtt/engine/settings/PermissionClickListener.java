/*
 * Handles the buttons of one ActionDialog: every button closes it, and only action id 100 goes on
 * to flag the owner page and launch the chooser through the engine's Activity.
 */
package com.tencent.mtt.engine.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

/**
 * Button of the "set as default browser" dialog shown when no default browser is set: opens a web
 * link so the system asks which browser to use (and whether always), with request code 3 like the
 * app-details screen, and marks the page so the check runs again on return.
 */
class PermissionClickListener
  implements ClickListener
{
  final SettingsPage owner;
  final ActionDialog dialog;

  PermissionClickListener(SettingsPage settingsPage, ActionDialog dialog)
  {
    this.owner = settingsPage;
    this.dialog = dialog;
  }

  @Override
  public void onClick(ClickableControl control)
  {
    // Dismissed before the id test, so every button, cancel included, closes the dialog.
    this.dialog.dismiss();
    if (control.actionId != 100)
      return;
    this.owner.flagResumed = true;
    // Any activity that views http links matches this intent, so the system offers the installed
    // browsers to choose from.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
    // BROWSABLE limits the matches to activities that accept links opened from a browser.
    intent.addCategory(Intent.CATEGORY_BROWSABLE);
    ((Activity) AppEngine.getInstance().getActivity()).startActivityForResult(intent, 3);
  }
}
