/*
 * Task that copies the static current token onto the manager's user base, then sends request kind
 * 12 with no payload.
 */
package com.tencent.mtt.engine.tasks;

class SyncRunnable implements Runnable {

   final WupManager manager;


   SyncRunnable(WupManager manager) {
      this.manager = manager;
   }

   public void run() {
      this.manager.getUserBase().token = WupManager.currentToken;
      this.manager.sendRequest(12, null, false, null);
   }
}
