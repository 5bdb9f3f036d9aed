/*
 * Shows the add-link frame in a cancelable dialog. The constructor builds the window and the
 * frame, and setSavedState fills the frame's title and URL from the bundle keys "title" and "url".
 * On close, onBeforeClose stops the inputs' animations and drops the frame. dismiss then reports
 * id 155 to the page manager, the same id the frame's listeners pass to closePageById.
 */
package com.tencent.mtt.ui.addlink;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;

public class AddFastLinkDialog extends BaseDialog {
   private final String windowTag = "AddFastLinkWindow";
   private AddFastLinkFrame frame;

   public AddFastLinkDialog(Context ctx) {
      super(ctx);
      this.setCancelable(true);
      this.applyDefaultAnimation();
      this.initWindow(ctx);
   }

   private void initWindow(Context context) {
      this.setContentView(this.contentView);
      this.getWindow().addFlags(32);
      // 155 links this dialog to the page manager's closePageById and onDialogDismissed calls made
      // elsewhere in this package.
      this.dialogId = 155;
      this.frame = new AddFastLinkFrame(this.contentView);
      AppEngine.getInstance().getSkinManager().applyToControl(this.frame);
      this.contentView.addControl(this.frame);
      this.frame.setFadingEdge(true);
   }

   @Override
   public void setSavedState(Bundle args) {
      super.setSavedState(args);
      if(args != null) {
         String url = args.getString("url");
         String title = args.getString("title");
         this.frame.fillFields(title, url);
      }

   }

   @Override
   public void onBeforeClose() {
      if(this.frame != null) {
         this.frame.clearInputTasks();
         this.frame = null;
      }

   }

   @Override
   public void dismiss() {
      super.dismiss();
      AppEngine.getInstance().getPageManager().onDialogDismissed(155);
   }
}
