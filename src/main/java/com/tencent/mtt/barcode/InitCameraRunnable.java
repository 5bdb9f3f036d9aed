package com.tencent.mtt.barcode;

import android.view.SurfaceHolder;

class InitCameraRunnable
  implements Runnable
{
  final SurfaceHolder holder;
  final CaptureActivity activity;

  InitCameraRunnable(CaptureActivity paramCaptureActivity, SurfaceHolder paramSurfaceHolder)
  {
    this.activity = paramCaptureActivity;
    this.holder = paramSurfaceHolder;
  }

  /**
   * Defers initCamera with this surface holder until the runnable is executed.
   */
  public void run()
  {
    this.activity.initCamera(this.holder);
  }
}
