/*
 * Handles the Back key for a FileChooser dialog by closing the chooser, dismissing and dropping
 * any error dialog and clearing errorShown, the same cleanup as CancelClickListener.
 */
package com.tencent.mtt.ui.download;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener
  implements DialogInterface.OnKeyListener
{
  final FileChooser owner;

  BackKeyListener(FileChooser owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    boolean flag = false;
    // Only the first down event of a Back press is consumed by returning true; other keys, key-up
    // events and auto-repeats return false and get the dialog's default handling.
    if (event.getAction() == KeyEvent.ACTION_DOWN)
      if (keyCode == KeyEvent.KEYCODE_BACK)
        if (event.getRepeatCount() == 0)
        {
          this.owner.close();
          if (this.owner.errorDialog != null)
          {
            this.owner.errorDialog.dismiss();
            this.owner.errorDialog = null;
          }
          this.owner.errorShown = false;
          flag = true;
        }
    return flag;
  }
}
