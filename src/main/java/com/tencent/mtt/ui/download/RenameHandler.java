/*
 * Handler for the rename dialog's edit field: message 111 opens the editor and, for a file whose
 * name contains a dot, selects the text before the last dot so typing replaces the base name and
 * keeps the extension. Every other message is ignored.
 */
package com.tencent.mtt.ui.download;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.InputEditText;

import java.io.File;

class RenameHandler extends Handler
{
  final FileChooser owner;
  final EditField inputField;
  final File file;

  RenameHandler(FileChooser owner, EditField inputField, File file)
  {
    this.owner = owner;
    this.inputField = inputField;
    this.file = file;
  }

  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 111:
    {
      this.inputField.showEditor();
      InputEditText editor = this.inputField.getEditor();
      if (editor != null)
      {
        // Preselect the name without its extension
        int dotIndex = this.file.getName().lastIndexOf('.');
        // Folders and dotless names keep the editor's default selection; "photo.jpg" selects 0 to
        // 5, "photo", while ".bashrc" gives an empty 0 to 0 selection.
        if ((!this.file.isDirectory()) && (dotIndex >= 0))
        {
          editor.setSelection(0, dotIndex);
          editor.scrollBy(2147483647, 0);
        }
      }
      break;
    }
    default:
      break;
    }
  }
}
