/*
 * Named thread whose only work is one call to the manager's requestConfig.
 */
package com.tencent.mtt.engine.tasks;

class WupCheckThread extends Thread {

   final WupManager manager;


   WupCheckThread(WupManager manager, String name) {
      super(name);
      this.manager = manager;
   }

   public void run() {
      this.manager.requestConfig();
   }
}
