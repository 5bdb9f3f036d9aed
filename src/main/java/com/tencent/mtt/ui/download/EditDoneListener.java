package com.tencent.mtt.ui.download;

import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.ui.controls.EditTextListener;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.view.dialog.ActionDialog;

/**
 * When editing is done, clears the error row and shrinks the dialog back to its content size.
 */
class EditDoneListener
  implements EditTextListener
{
  final FileChooser owner;
  final ActionDialog dialog;
  final LinearFlowLayout row;

  EditDoneListener(FileChooser paramFileChooser, ActionDialog paramActionDialog, LinearFlowLayout paramLinearFlowLayout)
  {
    this.owner = paramFileChooser;
    this.dialog = paramActionDialog;
    this.row = paramLinearFlowLayout;
  }

  @Override
  public void onTextChanged(String paramString)
  {
    // An empty text hides the error row before the list height is recomputed.
    this.dialog.updateTextItem("", this.row);
    this.dialog.updateListHeight();
    Size localSize = new Size();
    this.dialog.getContentPanel().setListener(localSize);
    this.dialog.getWindow().setLayout(localSize.width, localSize.height);
    this.row.getHostView().layoutControls();
    this.row.getHostView().layoutControls();
  }
}
