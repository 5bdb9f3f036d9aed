/*
 * Handles clicks on the chooser dialog from MainActivity.showDefaultBrowserChooser. Action 100
 * dismisses it and starts a browsable VIEW of the home URL with a set_default_browser extra so a
 * browser can be picked. The result returns to MainActivity.onActivityResult under INTENT_CHOOSER.
 * Action 101 only dismisses the dialog.
 */
package com.tencent.qbx;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class SetDefaultBrowserListener implements ClickListener {

  final ActionDialog dialog;

  final MainActivity activity;

  SetDefaultBrowserListener(MainActivity mainActivity, ActionDialog promptDlg) {
    activity = mainActivity;
    dialog = promptDlg;
  }

  @Override
  public void onClick(ClickableControl control) {
    switch (control.actionId) {
    case 100:
      dialog.dismiss();
      Intent chooserIntent = new Intent("android.intent.action.VIEW");
      Uri webUri = Uri.parse(ResourceUtils.getString(R.string.home_url));
      chooserIntent.setData(webUri);
      chooserIntent.addCategory("android.intent.category.BROWSABLE");
      // The explicit class targets the platform's resolver activity. Where that class is absent,
      // startActivityForResult throws ActivityNotFoundException, and the catch below only logs it.
      chooserIntent.setClassName("android", "com.android.internal.app.ResolverActivity");

      chooserIntent.putExtra("set_default_browser", true);

      try {
        activity.startActivityForResult(chooserIntent, MainActivity.INTENT_CHOOSER);
      } catch (ActivityNotFoundException ex) {
        ex.printStackTrace();
      }
      break;
    case 101:
      dialog.dismiss();
      break;
    default:
      break;
    }
  }
}
