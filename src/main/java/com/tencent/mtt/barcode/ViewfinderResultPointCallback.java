package com.tencent.mtt.barcode;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

final class ViewfinderResultPointCallback
  implements ResultPointCallback
{
  private final ViewfinderView viewfinder;

  ViewfinderResultPointCallback(ViewfinderView paramViewfinderView)
  {
    this.viewfinder = paramViewfinderView;
  }

  /**
   * Relays each possible finder point reported during decoding to the viewfinder for drawing.
   */
  public void foundPossibleResultPoint(ResultPoint paramResultPoint)
  {
    this.viewfinder.addResultPoint(paramResultPoint);
  }
}
