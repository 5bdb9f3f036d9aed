/*
 * A run of text drawn at a stored baseline position in a stored color, flagged as highlighted or
 * plain. HighlightTextView measures each run's width to place the next one and picks its color at
 * draw time.
 */
package com.tencent.mtt.suggest;

import android.graphics.Canvas;
import android.graphics.Paint;

class HighlightSegment
{
  private int color;
  private int x;
  private int y;
  private String text;
  private boolean highlighted;
  
  public HighlightSegment(String text, boolean highlighted)
  {
    this.text = text;
    this.highlighted = highlighted;
  }
  
  public float measureWidth(Paint paint)
  {
    float width = paint.measureText(this.text, 0, this.text.length());
    return width;
  }
  
  public void setColor(int color)
  {
    this.color = color;
  }
  
  public void setPosition(int x, int y)
  {
    this.x = x;
    this.y = y;
  }
  
  public void draw(Canvas canvas, Paint paint)
  {
    paint.setColor(this.color);
    canvas.drawText(this.text, 0, this.text.length(), this.x, this.y, paint);
  }
  
  public boolean isHighlighted()
  {
    return this.highlighted;
  }
}
