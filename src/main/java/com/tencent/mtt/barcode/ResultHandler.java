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

   /**
    * Message 0 shows the soft keyboard and 1 hides it. Other codes are ignored.
    */
   public void handleMessage(Message paramMessage)
   {
     switch (paramMessage.what)
     {
     case 0:
       this.activity.showSoftInput();
       break;
     case 1:
       this.activity.hideSoftInput();
       break;
     default:
       break;
     }
   }
}
