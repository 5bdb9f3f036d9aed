/*
 * Named thread that reports device info once and prints any Throwable, so a failing report ends
 * the thread without propagating.
 */
package com.tencent.mtt.engine.tasks;

import com.tencent.mtt.device.DeviceInfo;

class QabThread extends Thread {

   final WupManager manager;


   QabThread(WupManager manager, String name) {
      super(name);
      this.manager = manager;
   }

   public void run() {
      try {
         DeviceInfo.reportDeviceInfo();
      } catch (Throwable t) {
         t.printStackTrace();
      }

   }
}
