package com.tencent.mtt.ui.download;

import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.imageviewer.ImageViewerDialog;
import com.tencent.mtt.view.dialog.ActionDialog;

import java.io.File;
import java.util.Date;

/**
 * Checks a new name from the rename dialog and, if it passes, renames the file and updates every
 * view that refers to it.
 */
class RenameConfirmListener
  implements ClickListener
{
  final FileChooser owner;
  final EditField inputField;
  final File file;
  final LinearFlowLayout nameRow;
  final ActionDialog dialog;

  RenameConfirmListener(FileChooser paramFileChooser, EditField paramEditField, File paramFile, LinearFlowLayout paramLinearFlowLayout, ActionDialog paramActionDialog)
  {
    this.owner = paramFileChooser;
    this.inputField = paramEditField;
    this.file = paramFile;
    this.nameRow = paramLinearFlowLayout;
    this.dialog = paramActionDialog;
  }

  @Override
  public void onClick(ClickableControl paramClickableControl)
  {
    switch (paramClickableControl.actionId)
    {
    // Id 100 is the confirm button.
    case 100:
    {
      String str = this.inputField.getText();
      // An unchanged name skips every check and every rename, and only relayouts the dialog.
      if (!this.file.getName().equals(str))
      {
        // Blank or whitespace-only input shows an error instead of renaming.
        if ((str != null) && (str.trim().length() != 0))
        {
          // A clash with a sibling name is checked before the other rules.
          if (this.owner.hasChildNamed(this.file.getParentFile(), str))
          {
            this.nameRow.setVisible(true);
            this.dialog.updateTextItem(ResourceUtils.getString(2131165596), this.nameRow);
            this.dialog.setTouchOutsideCancelable(false);
          }
          else if ((!"".equals(str)) && (str != null))
          {
            // Names starting with a dot are rejected. Such files would be hidden by the chooser's
            // filter.
            if ((str != null) && (str.length() > 0) && (str.startsWith(".")))
            {
              this.dialog.updateTextItem(ResourceUtils.getString(2131165516), this.nameRow);
              this.nameRow.setVisible(true);
              this.dialog.setTouchOutsideCancelable(false);
            }
            else if ((str != null) && (FileChooser.getDisplayWidth(str) > 100))
            {
              this.dialog.updateTextItem(ResourceUtils.getString(2131165597), this.nameRow);
              this.nameRow.setVisible(true);
              this.dialog.setTouchOutsideCancelable(false);
            }
            else if (!FileUtils.isValidFileName(str))
            {
              this.dialog.updateTextItem(ResourceUtils.getString(2131165517), this.nameRow);
              this.nameRow.setVisible(true);
              this.dialog.setTouchOutsideCancelable(false);
            }
            else
            {
              File localFile = new File(this.file.getParentFile(), str);
              // renameTo returns false on failure and does not throw, so the else branch is the
              // only failure path.
              if (this.file.renameTo(localFile))
              {
                PageManager localPageManager = AppEngine.getInstance().getPageManager();
                // The open info dialog is updated so its name, type wording and heights match the
                // renamed file.
                FileInfoDialog localFileInfoDialog = (FileInfoDialog)localPageManager.getOrCreatePage(120);
                localFileInfoDialog.getNameRow().setText(str);
                localFileInfoDialog.setFile(localFile);
                localFileInfoDialog.updateLayoutHeights();
                if ((localPageManager.getDialog() instanceof ImageViewerDialog))
                  ((ImageViewerDialog)localPageManager.getDialog()).setFilePath(localFile.getAbsolutePath());
                // A checked file is replaced by its new File object, since the old path no longer
                // exists.
                if ((this.owner.checkedFiles != null) && (this.owner.checkedFiles.contains(this.file)))
                {
                  this.owner.checkedFiles.remove(this.file);
                  this.owner.checkedFiles.add(localFile);
                }
                if (localFile != null)
                  localFile.setLastModified(new Date().getTime());
                if (this.owner.isRootDirectory())
                  this.owner.reload(true);
                else
                  this.owner.refreshItems(true);
                if (localFile != null)
                {
                  Uri localUri = Uri.parse("file://" + localFile);
                  // Asks the media scanner to index the new path.
                  EngineManager.getInstance().getContext().getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri));
                }
                this.dialog.dismiss();
              }
              else
              {
                this.dialog.updateTextItem(ResourceUtils.getString(2131165522), this.nameRow);
                this.nameRow.setVisible(true);
                this.dialog.setTouchOutsideCancelable(false);
              }
            }
          }
          else
          {
            this.dialog.updateTextItem(ResourceUtils.getString(2131165515), this.nameRow);
            this.nameRow.setVisible(true);
            this.dialog.setTouchOutsideCancelable(false);
          }
        }
        else
        {
          this.nameRow.setVisible(true);
          this.dialog.updateTextItem(ResourceUtils.getString(2131165595), this.nameRow);
          this.dialog.setTouchOutsideCancelable(false);
        }
      }
      // The dialog is resized to its content after every outcome, because an error row may have
      // been shown.
      this.dialog.updateListHeight();
      Size localSize = new Size();
      this.dialog.getContentPanel().setListener(localSize);
      this.dialog.getWindow().setLayout(localSize.width, localSize.height);
      this.nameRow.getHostView().layoutControls();
      this.nameRow.getHostView().layoutControls();
      break;
    }
    // Id 101 is the second button, which Back also presses: it closes the dialog.
    case 101:
      this.dialog.dismiss();
      break;
    default:
      break;
    }
  }
}
