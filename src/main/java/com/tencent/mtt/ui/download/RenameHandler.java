package com.tencent.mtt.ui.download;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.InputEditText;

import java.io.File;

/**
 * After the rename dialog opens, focuses the input field and selects the name.
 */
class RenameHandler extends Handler
{
  final FileChooser owner;
  final EditField inputField;
  final File file;

  RenameHandler(FileChooser paramFileChooser, EditField paramEditField, File paramFile)
  {
    this.owner = paramFileChooser;
    this.inputField = paramEditField;
    this.file = paramFile;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    case 111:
    {
      this.inputField.showEditor();
      InputEditText localInputEditText = this.inputField.getEditor();
      if (localInputEditText != null)
      {
        // Preselect the name without its extension
        int i = this.file.getName().lastIndexOf('.');
        // Folders and names with no dot are left unselected. For "a.txt" the selection is 0 to 1,
        // which selects "a".
        if ((!this.file.isDirectory()) && (i >= 0))
        {
          localInputEditText.setSelection(0, i);
          // A huge scroll moves the view to the end of the text.
          localInputEditText.scrollBy(2147483647, 0);
        }
      }
      break;
    }
    default:
      break;
    }
  }
}
