/*
 * Handles the buttons of a FileChooser rename dialog. On confirm, a changed name is checked in
 * order: blank, already taken in the folder, leading dot, too wide, rejected by
 * FileUtils.isValidFileName. The first failure shows its message in the message row and stops
 * outside touches from cancelling the dialog. A name that passes is renamed on disk and passed on
 * to the info dialog, an open image viewer, the chooser's checked set and listing, and the media
 * scanner. After any confirm press the window is refitted to its content.
 */
package com.tencent.mtt.ui.download;

import android.content.Intent;
import android.net.Uri;

import com.tencent.mtt.R;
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

class RenameConfirmListener
  implements ClickListener
{
  final FileChooser owner;
  final EditField inputField;
  final File file;
  final LinearFlowLayout nameRow;
  final ActionDialog dialog;

  RenameConfirmListener(FileChooser owner, EditField inputField, File file, LinearFlowLayout nameRow, ActionDialog dialog)
  {
    this.owner = owner;
    this.inputField = inputField;
    this.file = file;
    this.nameRow = nameRow;
    this.dialog = dialog;
  }

  @Override
  public void onClick(ClickableControl control)
  {
    switch (control.actionId)
    {
    // Id 100 is the confirm button.
    case 100:
    {
      String newName = this.inputField.getText();
      // An unchanged name skips every check and the rename; the dialog stays open and is only
      // refitted below.
      if (!this.file.getName().equals(newName))
      {
        // A null or whitespace-only entry such as "   " gets the blank-name message from the outer
        // else branch.
        if ((newName != null) && (newName.trim().length() != 0))
        {
          // A sibling with the same name in the parent folder blocks the rename before any other
          // check runs.
          if (this.owner.hasChildNamed(this.file.getParentFile(), newName))
          {
            this.nameRow.setVisible(true);
            this.dialog.updateTextItem(ResourceUtils.getString(R.string.file_name_exists), this.nameRow);
            this.dialog.setTouchOutsideCancelable(false);
          }
          else if ((!"".equals(newName)) && (newName != null))
          {
            // Names beginning with a dot, such as ".notes", are refused.
            if ((newName != null) && (newName.length() > 0) && (newName.startsWith(".")))
            {
              this.dialog.updateTextItem(ResourceUtils.getString(R.string.file_name_starts_with_dot), this.nameRow);
              this.nameRow.setVisible(true);
              this.dialog.setTouchOutsideCancelable(false);
            }
            else if ((newName != null) && (FileChooser.getDisplayWidth(newName) > 100))
            {
              this.dialog.updateTextItem(ResourceUtils.getString(R.string.file_name_too_long), this.nameRow);
              this.nameRow.setVisible(true);
              this.dialog.setTouchOutsideCancelable(false);
            }
            else if (!FileUtils.isValidFileName(newName))
            {
              this.dialog.updateTextItem(ResourceUtils.getString(R.string.file_name_invalid), this.nameRow);
              this.nameRow.setVisible(true);
              this.dialog.setTouchOutsideCancelable(false);
            }
            else
            {
              // Only the name changes; the renamed file stays in the same parent folder.
              File renamed = new File(this.file.getParentFile(), newName);
              // renameTo reports failure by returning false, which leads to the rename-failed
              // message instead of an exception.
              if (this.file.renameTo(renamed))
              {
                PageManager pageManager = AppEngine.getInstance().getPageManager();
                // Updating the info dialog's name row, file and row heights keeps its rename
                // button aimed at the new path.
                FileInfoDialog infoDialog = (FileInfoDialog)pageManager.getOrCreatePage(120);
                infoDialog.getNameRow().setText(newName);
                infoDialog.setFile(renamed);
                infoDialog.updateLayoutHeights();
                // If the current dialog is an image viewer, its path is moved to the renamed file.
                if ((pageManager.getDialog() instanceof ImageViewerDialog))
                  ((ImageViewerDialog)pageManager.getDialog()).setFilePath(renamed.getAbsolutePath());
                // The checked set holds File objects, so the old entry is replaced with the
                // renamed one to keep the selection.
                if ((this.owner.checkedFiles != null) && (this.owner.checkedFiles.contains(this.file)))
                {
                  this.owner.checkedFiles.remove(this.file);
                  this.owner.checkedFiles.add(renamed);
                }
                if (renamed != null)
                  renamed.setLastModified(new Date().getTime());
                // At the root directory the listing is fully reloaded; elsewhere only its items
                // are refreshed.
                if (this.owner.isRootDirectory())
                  this.owner.reload(true);
                else
                  this.owner.refreshItems(true);
                if (renamed != null)
                {
                  Uri uri = Uri.parse("file://" + renamed);
                  EngineManager.getInstance().getContext().getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
                }
                // The dialog closes only on success; every failure path leaves it open with its
                // message shown.
                this.dialog.dismiss();
              }
              else
              {
                this.dialog.updateTextItem(ResourceUtils.getString(R.string.file_rename_failed), this.nameRow);
                this.nameRow.setVisible(true);
                this.dialog.setTouchOutsideCancelable(false);
              }
            }
          }
          else
          {
            this.dialog.updateTextItem(ResourceUtils.getString(R.string.file_name_empty), this.nameRow);
            this.nameRow.setVisible(true);
            this.dialog.setTouchOutsideCancelable(false);
          }
        }
        else
        {
          this.nameRow.setVisible(true);
          this.dialog.updateTextItem(ResourceUtils.getString(R.string.file_name_blank), this.nameRow);
          this.dialog.setTouchOutsideCancelable(false);
        }
      }
      // Runs after every confirm press, including an unchanged name, so the window size takes in
      // any message row just shown.
      this.dialog.updateListHeight();
      Size size = new Size();
      this.dialog.getContentPanel().setListener(size);
      this.dialog.getWindow().setLayout(size.width, size.height);
      this.nameRow.getControlHost().layoutControls();
      this.nameRow.getControlHost().layoutControls();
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
