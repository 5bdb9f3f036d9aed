/*
 * An ActionDialog that MainActivity uses for its default-browser chooser, with its own key
 * handling: back dismisses it, menu is swallowed, and every other key goes to ActionDialog.
 */
package com.tencent.qbx;

import android.content.Context;
import android.view.KeyEvent;

import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;

class BackKeyDialog extends ActionDialog {
  final MainActivity activity;

  BackKeyDialog(MainActivity mainActivity, Context context, String mSubtitle, String mTitle,
      ButtonStyle okButtonStyle, String message, ButtonStyle cancelButtonStyle) {
    super(context, mSubtitle, mTitle, okButtonStyle, message, cancelButtonStyle);
    activity = mainActivity;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true tells the framework the key was handled, so back and menu go no further than
    // this dialog.
    boolean ret = true;

    if (KeyEvent.KEYCODE_BACK == keyCode) {
      dismiss();
    } else if (KeyEvent.KEYCODE_MENU == keyCode) {
      // the menu key is consumed without action
    } else {
      ret = super.onKeyDown(keyCode, event);
    }

    return ret;
  }

}
