/*
 * Routes the outcome of upload tasks to the manager by task kind. On completion, the response body
 * goes to the handler for that kind, and the request is then reported to the stat collector. On
 * failure, the kind selects a fallback call, and the choice also depends on whether the manager's
 * base URL equals one fixed address.
 */
package com.tencent.mtt.engine.tasks;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.task.UploadTask;

class WupCallback implements TaskListener {

   final WupManager manager;

   WupCallback(WupManager wup) {
      this.manager = wup;
   }

   public void onTaskCompleted(BaseTask task) {
      if (task instanceof UploadTask) {
         UploadTask tast = (UploadTask)task;
         try {
            switch (task.kind) {
               case 1:
                  this.manager.handleUpdateBytes(tast.getResponseBody());
                  break;
               case 2:
                  this.manager.handleUpdate(true, tast.getResponseBody());
                  break;
               case 9:
                  this.manager.handleSid(tast.getResponseBody());
                  break;
               case 11:
                  this.manager.onBytesReceived(tast.getResponseBody());
                  break;
               case 12:
                  this.manager.handleLoginBytes(tast.getResponseBody());
                  break;
               case 25:
                  this.manager.notifyResult(true, tast.getResponseBody(), false);
                  break;
               default:
                  break;
            }

            // Runs only when the handler returns normally; a handler exception skips this report
            // and is printed below. Kinds without a case are still reported.
            EngineManager.getInstance().getStatCollector().reportRequest(tast.getRequestName(), task.getConnectTime(), task.getUrl());
         } catch (Exception e) {
            e.printStackTrace();
         }
      }
   }

   public void onTaskCreated(BaseTask task) {}

   public void onTaskFailed(BaseTask task) {
      // Status 6 failures are ignored entirely, and so are tasks that are not UploadTask.
      if (task.status != 6) {
         if (task instanceof UploadTask) {
            // While the base URL differs from this fixed address, the host index is advanced
            // first, and kind 2 then calls requestConfig again. At the fixed address, kind 2
            // instead passes failure to handleUpdate. Kinds 1, 12 and 25 get the same call either
            // way, and other kinds do nothing.
            if (!"http://backend.example:28000".equals(this.manager.getBaseUrl())) {
               this.manager.incrementHost();
               switch (task.kind) {
                  case 1:
                     this.manager.notifyUpdate();
                     return;
                  case 2:
                     this.manager.requestConfig();
                     return;
                  case 12:
                     this.manager.markStateReady();
                     return;
                  case 25:
                     this.manager.notifyResult(false, (byte[])null, false);
                     return;
               }
            } else {
               switch (task.kind) {
                  case 1:
                     this.manager.notifyUpdate();
                     return;
                  case 2:
                     this.manager.handleUpdate(false, (byte[])null);
                     return;
                  case 12:
                     this.manager.markStateReady();
                     return;
                  case 25:
                     this.manager.notifyResult(false, (byte[])null, false);
                     return;
               }
            }
         }
      }
   }

   public void onTaskProgress(BaseTask task) {}

   public void onTaskStarted(BaseTask task) {}
}
