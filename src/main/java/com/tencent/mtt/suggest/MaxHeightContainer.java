/*
 * View that measures to the full given width and a height capped at 60% of the screen's longer
 * side. When its content is a ScrollLoadList, it shrinks to the list's content height; otherwise
 * it takes all the available height.
 */
package com.tencent.mtt.suggest;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class MaxHeightContainer
  extends MttCtrlNormalView
{
  private int maxHeight = 800;
  private UiComponent content;
  
  public MaxHeightContainer(Context context)
  {
    super(context);
    Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
    // At most 60% of the longer screen side
    this.maxHeight = (Math.max(display.getWidth(), display.getHeight()) * 60 / 100);
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
    int height;
    if ((this.content instanceof ScrollLoadList))
    {
      ScrollLoadList list = (ScrollLoadList)this.content;
      height = list.getScrollContentHeight() + list.marginTop + list.marginBottom;
      // A zero height means the list has no laid-out content yet, so one layout pass is forced and
      // the content height is read again, this time without the margins.
      if (height == 0)
      {
        list.layoutChildren();
        height = list.getScrollContentHeight();
      }
      if (height > 0)
      {
        // Content at least as tall as the space falls back to the space minus 2, e.g. a space of
        // 500 and content of 600 give 498; the cap below still applies afterwards.
        if (availableHeight <= height) {
          height = availableHeight - 2;
        }
      }
      else
      {
        height = availableHeight;
      }
    }
    else
    {
      height = availableHeight;
    }
    if (height > this.maxHeight) {
      height = this.maxHeight;
    }
    setMeasuredDimension(width, height);
    this.measuredWidth = width;
    this.measuredHeight = height;
  }
  
  public void relayoutIfSizeChanged()
  {
    onDetachedFromWindow();
  }
  
  public void setContentView(UiComponent content)
  {
    this.content = content;
  }
}
