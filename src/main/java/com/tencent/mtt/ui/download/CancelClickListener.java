/*
 * Cancel-button handler for a FileChooser: closes it, then dismisses and nulls its error dialog
 * and clears errorShown, so the next opening starts without a stale error.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class CancelClickListener
  implements ClickListener
{
  final FileChooser owner;

  CancelClickListener(FileChooser owner)
  {
    this.owner = owner;
  }

  @Override
  public void onClick(ClickableControl control)
  {
    this.owner.close();
    if (this.owner.errorDialog != null)
    {
      this.owner.errorDialog.dismiss();
      this.owner.errorDialog = null;
    }
    this.owner.errorShown = false;
  }
}
