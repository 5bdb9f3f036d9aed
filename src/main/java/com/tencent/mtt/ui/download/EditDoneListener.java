/*
 * Refits the rename dialog after each text change: clears the message row's text, recomputes the
 * list height, resizes the window to the measured content and lays out the row's controls again.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.ui.controls.EditTextListener;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.view.dialog.ActionDialog;

class EditDoneListener
  implements EditTextListener
{
  final FileChooser owner;
  final ActionDialog dialog;
  final LinearFlowLayout row;

  EditDoneListener(FileChooser owner, ActionDialog dialog, LinearFlowLayout row)
  {
    this.owner = owner;
    this.dialog = dialog;
    this.row = row;
  }

  @Override
  public void onTextChanged(String text)
  {
    this.dialog.updateTextItem("", this.row);
    this.dialog.updateListHeight();
    // The Size is handed to the content panel, and its width and height then become the window
    // layout.
    Size size = new Size();
    this.dialog.getContentPanel().setListener(size);
    this.dialog.getWindow().setLayout(size.width, size.height);
    this.row.getControlHost().layoutControls();
    this.row.getControlHost().layoutControls();
  }
}
