/*
 * Task listener for kind-8 upload tasks. Success calls onStat(true, true) and failure calls
 * onStat(false, false); in both cases, if the manager is enabled, an update is scheduled with zero
 * delay. Other kinds and non-upload tasks are ignored.
 */
package com.tencent.mtt.engine.tasks;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.task.UploadTask;

class WupPrefs implements TaskListener {

   final WupManager manager;


   WupPrefs(WupManager manager) {
      this.manager = manager;
   }

   public void onTaskCompleted(BaseTask task) {
      if(task instanceof UploadTask) {
         try {
             switch(task.kind) {
                 case 8:
                     manager.onStat(true, true);
                     if(manager.getEnabled()) {
                         AppEngine.getInstance().scheduleUpdate(0L);
                     }
                     break;
                 default:
                     break;
             }

         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }

   public void onTaskCreated(BaseTask task) {}

   public void onTaskFailed(BaseTask task) {
      if(task instanceof UploadTask) {
         switch(task.kind) {
         case 8:
            this.manager.onStat(false, false);
            // Unlike the success path, nothing here is caught, so an exception from onStat or
            // scheduling reaches the caller.
            if(this.manager.getEnabled()) {
               AppEngine.getInstance().scheduleUpdate(0L);
            }
         default:
         }
      }
   }

   public void onTaskProgress(BaseTask task) {}

   public void onTaskStarted(BaseTask task) {}
}
