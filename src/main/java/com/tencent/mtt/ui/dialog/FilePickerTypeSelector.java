/*
 * Offers a choice of gallery, camera or file browser as the source for picking a file, and starts
 * the chosen source. showTypeDialog lists three menu items whose ids 1, 2 and 3 come back as
 * action ids in onClick. Each source needs mounted external storage. Without it, a message dialog
 * is shown and the app's file picker gets notifyResult(null). The picker gets the same null result
 * on cancel or any other id.
 */
package com.tencent.mtt.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mtt.R;
import com.tencent.mtt.device.CameraLauncher;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.MenuInfo;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;

import java.util.LinkedList;
import java.util.List;

public class FilePickerTypeSelector
        implements ClickListener {
    /**
     * The ids here must match the branches in onClick: 1 is gallery, 2 is camera, 3 is files.
     */
    private List menuItems = new LinkedList();

    public FilePickerTypeSelector() {
        menuItems.add(new MenuInfo(1L, R.string.file_picker_gallery, true));
        menuItems.add(new MenuInfo(2L, R.string.file_picker_camera, true));
        menuItems.add(new MenuInfo(3L, R.string.file_picker_files, true));
    }

    public void showTypeDialog() {
        Context context = AppEngine.getInstance().getContext();
        DialogBuilder builder = new DialogBuilder(context);
        builder.setCaptionRes(R.string.file_picker_title);
        builder.setTitleResOnly(R.string.button_cancel_text);
        builder.setItems(menuItems);
        // Clicks from the built dialog come back to onClick below.
        builder.setListener(this);
        ActionDialog chooser = builder.build();
        chooser.show();
    }

    public void onClick(ClickableControl item) {
        // startActivityForResult and the camera launch need an Activity. If the engine context is
        // not one, this cast throws ClassCastException before any branch runs.
        final Activity context = (Activity) AppEngine.getInstance().getContext();
        if (item.actionId == 1) {// select from gallery
            if (FileUtils.isExternalStorageMounted()) {
                Intent mediaChooser = new Intent(Intent.ACTION_GET_CONTENT);
                mediaChooser.addCategory(Intent.CATEGORY_OPENABLE);
                // Limits the chooser to images. The activity receives the result under request
                // code 101.
                mediaChooser.setType("image/*");
                context.startActivityForResult(mediaChooser, 101);
                
            } else {
                DialogBuilder exchangeDialog = new DialogBuilder(AppEngine.getInstance().getContext())
                        .setSubtextRes(R.string.sdcard_missing_message).setCaption(null).setTitleRes(R.string.button_ok_text,
                                ButtonStyle.GREEN);
                ActionDialog chooser = exchangeDialog.build();
                chooser.show();
                // The picker gets a null result at once, while the message dialog stays up on its
                // own.
                AppEngine.getInstance().getFilePicker().notifyResult(null);
            }
        } else if (item.actionId == 2) {// from camera
            if (FileUtils.isExternalStorageMounted()) {
                CameraLauncher.launchCamera(context);
            } else {
                 String message =  ResourceUtils.getString(R.string.noSdCard);
                 DialogBuilder builder = new DialogBuilder(AppEngine.getInstance().getContext())
                         .setSubtext(message)
                         .setCaption(null)
                         .setTitleResOnly(R.string.ok);
                 builder.build().show();                
                 AppEngine.getInstance().getFilePicker().notifyResult(null);
            }
        } else if (item.actionId == 3) {// from file
            if (FileUtils.isExternalStorageMounted()) {
                // Opens page 109 through the page manager. No result is sent to the picker from
                // this branch.
                AppEngine.getInstance().getPageManager().showPage(109, null, null, null);
            } else {
                DialogBuilder dialogBuilder = new DialogBuilder(AppEngine.getInstance().getContext())
                        .setSubtextRes(R.string.noSdCard).setCaption(null).setTitleResOnly(R.string.ok);
                dialogBuilder.build().show();
                AppEngine.getInstance().getFilePicker().notifyResult(null);
            }
        } else {// cancel
            // Any id other than 1, 2 or 3 ends up here and counts as cancel.
            AppEngine.getInstance().getFilePicker().notifyResult(null);
        }

    }
}
