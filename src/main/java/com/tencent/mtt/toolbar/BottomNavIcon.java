/*
 * An image control that shows the refresh foreground bitmap with its disabled alpha set to 80;
 * drawContent only delegates to the parent.
 */
package com.tencent.mtt.toolbar;

import android.graphics.Canvas;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ImageControl;

public class BottomNavIcon
  extends ImageControl
{
  public BottomNavIcon()
  {
    setImage(ResourceUtils.getBitmap(R.drawable.theme_adrbar_input_btn_refresh_fg_normal));
    setDisabledAlpha(80);
  }
  
  @Override
  protected void drawContent(Canvas canvas)
  {
    super.drawContent(canvas);
  }
}
