/*
 * Click listener for a dialog's radio selection list: it ignores clicks on unchecked rows, and for
 * a checked row it reports the row to the optional callback and then dismisses the dialog.
 */
package com.tencent.mtt.view.dialog;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class DialogClickHandler
  implements ClickListener
{
  final ActionDialog dialog;
  final SelectionCallback selectionListener;

  DialogClickHandler(ActionDialog actionDialog, SelectionCallback callback)
  {
    dialog = actionDialog;
    selectionListener = callback;
  }

  @Override
  public void onClick(ClickableControl clickTarget)
  {
    if (clickTarget.isChecked())
    {
      if (selectionListener != null)
        selectionListener.onItemSelected(clickTarget);
      dialog.dismiss();
    }
  }
}
