/*
 * Handles the three delayed messages TabSwitchDialog posts to itself. HIDE_BACK_DIALOG ends the
 * opening sequence, DELAY_DISMISS completes a dismissal through finishDismiss, and DIALOG_DISMISS
 * releases the content view's list and pager resources.
 */
package com.tencent.mtt.preview;

import android.os.Handler;
import android.os.Message;

class DialogHandler extends Handler
{
  final TabSwitchDialog dialog;
  
  DialogHandler(TabSwitchDialog d)
  {
    dialog = d;
  }
  
  @Override
  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case TabSwitchDialog.HIDE_BACK_DIALOG:
      if (dialog.mBackDialog != null) {
        try{
          dialog.mBackDialog.hide();
        }catch(Exception e){
          dialog.mBackDialog.dismiss();
          e.printStackTrace();
        }
      }
      
      // Unblocks the content view: message 1 makes ViewRefreshHandler post a ThumbLoadTask 5 ms
      // later, and message 0 makes BusyResetHandler clear mBusy 100 ms later.
      dialog.mContentView.scheduleDraw();
      dialog.mContentView.mNeedLayout = false;
      dialog.mContentView.mLoading = false;
      if (this.dialog.mContentView.mMainHandler != null) {
        this.dialog.mContentView.mMainHandler.sendEmptyMessageDelayed(1, 5L);
      }
      if (this.dialog.mContentView.mResetHandler != null) {
        this.dialog.mContentView.mResetHandler.sendEmptyMessageDelayed(0, 100L);
      }
      if(!dialog.isShowing()){
        dialog.releaseResources();
      }
      break;
      
    case TabSwitchDialog.DELAY_DISMISS:
      dialog.finishDismiss();
      break;
      
    case TabSwitchDialog.DIALOG_DISMISS: 
      if (this.dialog.mContentView != null) {
        this.dialog.mContentView.releaseViews();
      }
      break;
    }
  }
}
