/*
 * Carries out the dialog's queued steps. MSG_AFTER_SHOW refocuses the page and dismisses the menu.
 * MSG_BEFORE_DISMISS re-enables panel touch, removes the snapshot dialog and clears the shown
 * flag. MSG_CON_NM flips night mode. Other codes are ignored.
 */
package com.tencent.mtt.view.dialog2;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;

class MenuHandler extends Handler {
	
	final MenuDialog menuDialog;
 
	MenuHandler(MenuDialog menu) {
       this.menuDialog = menu;
    }
 
    @Override
    public void handleMessage(Message message) {
       switch (message.what) {
       case MenuDialog.MSG_AFTER_SHOW:
          menuDialog.finishAndResume();
          break;
       case MenuDialog.MSG_BEFORE_DISMISS:
          menuDialog.menuView.setTouchEnabled(true);
          menuDialog.dialog.dismiss();
          menuDialog.imageView.setBackgroundDrawable(null);
          MenuDialog.shown = false;
          // The snapshot bitmap is released only when the menu itself is no longer showing.
          if (!menuDialog.isShowing()) {
        	  menuDialog.releaseBitmap();
          }
          break;
       case MenuDialog.MSG_CON_NM:
          AppEngine engine = AppEngine.getInstance();
          // The new value is the inverse of the current setting. It is stored in settings first
          // and then passed to the page manager, so both hold the same mode.
          Boolean boolNormal = !engine.getSettings()
						.isNightMode();
          engine.getSettings()
						.setNightMode(boolNormal);          

          engine.getPageManager().setNightMode(boolNormal);
          
          break;
       default:
          break;
       }
    }
 }
