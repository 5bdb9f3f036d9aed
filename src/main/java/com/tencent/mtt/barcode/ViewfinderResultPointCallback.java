/*
 * Passes each possible result point that ZXing reports during decoding to the viewfinder view
 * given at construction, through its addResultPoint.
 */
package com.tencent.mtt.barcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

final class ViewfinderResultPointCallback
  implements ResultPointCallback
{
  private final ViewfinderView viewfinder;

  ViewfinderResultPointCallback(ViewfinderView viewfinder)
  {
    this.viewfinder = viewfinder;
  }

  public void foundPossibleResultPoint(ResultPoint point)
  {
    this.viewfinder.addResultPoint(point);
  }
}
