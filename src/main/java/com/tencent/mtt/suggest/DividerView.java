/*
 * Control that paints one vertical stroke of lineHeight pixels at its left edge. The stroke is
 * centered within the height that remains after the top and bottom margins, in a color given at
 * construction or set later.
 */
package com.tencent.mtt.suggest;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.UiComponent;

public class DividerView
  extends UiComponent
{
  private int color;
  private int lineHeight;
  
  public DividerView(int color)
  {
    this.color = color;
    this.lineHeight = ResourceUtils.getDimension(R.dimen.divider_view_line_height);
  }
  
  public DividerView()
  {
    this(-9338993);
  }
  
  public void setColor(int color)
  {
    this.color = color;
  }
  
  @Override
  protected void drawContent(Canvas canvas)
  {
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setColor(this.color);
    // E.g. height 30, line height 10 and no margins give top 10, so the stroke spans y 10 to 20.
    int top = (getHeight() - this.lineHeight - this.marginTop - this.marginBottom) / 2;
    if (isVisible()) {
      canvas.drawLine(0.0F, top, 0.0F, top + this.lineHeight, this.paint);
    }
  }
}
