package com.tencent.mtt.toolbar;

import android.graphics.Canvas;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ImageControl;

/**
 * Bottom navigation icon image with a disabled alpha of 80.
 */
public class BottomNavIcon
  extends ImageControl
{
  public BottomNavIcon()
  {
    setImage(ResourceUtils.getBitmap(2130837781));
    setDisabledAlpha(80);
  }
  
  @Override
  protected void drawContent(Canvas canvas)
  {
    super.drawContent(canvas);
  }
}
