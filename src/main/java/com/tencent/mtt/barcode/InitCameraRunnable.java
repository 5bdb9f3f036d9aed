/*
 * Defers camera setup: when run, it calls the capture activity's initCamera with the surface
 * holder given at construction.
 */
package com.tencent.mtt.barcode;

import android.view.SurfaceHolder;

class InitCameraRunnable
  implements Runnable
{
  final SurfaceHolder holder;
  final CaptureActivity activity;

  InitCameraRunnable(CaptureActivity activity, SurfaceHolder holder)
  {
    this.activity = activity;
    this.holder = holder;
  }

  public void run()
  {
    this.activity.initCamera(this.holder);
  }
}
