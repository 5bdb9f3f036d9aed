/*
 * Runs soft-keyboard changes for the result screen on the thread whose looper it was built on:
 * MSG_SHOW_WIN shows the keyboard, MSG_HIDE_WIN hides it, and other messages are ignored; senders
 * time these with delayed messages.
 */
package com.tencent.mtt.barcode;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler
{
   final ResultActivity activity;

   ResultHandler(ResultActivity paramResultActivity)
   {
     this.activity = paramResultActivity;
   }

   public void handleMessage(Message paramMessage)
   {
     switch (paramMessage.what)
     {
     case ResultActivity.MSG_SHOW_WIN:
       this.activity.showSoftInput();
       break;
     case ResultActivity.MSG_HIDE_WIN:
       this.activity.hideSoftInput();
       break;
     default:
       break;
     }
   }
}
