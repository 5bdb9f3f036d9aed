/*
 * Closes the capture activity held by a FinishAnimationListener once posted after that listener's
 * animation ends.
 */
package com.tencent.mtt.barcode;

class FinishActivityRunnable
  implements Runnable
{
  final FinishAnimationListener listener;

  FinishActivityRunnable(FinishAnimationListener listener)
  {
    this.listener = listener;
  }

  public void run()
  {
    this.listener.activity.finish();
  }
}
