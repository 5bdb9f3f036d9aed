/*
 * Thin control, 2 pixels high by default, that draws the theme's setting-item line drawable along
 * its bottom 2 pixels and loads the drawable again when the skin changes.
 */
package com.tencent.mtt.suggest;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.UiComponent;

public class UnderlineView
  extends UiComponent
{
  protected Drawable underline = ResourceUtils.getDrawable(R.drawable.theme_setting_item_line_fg_normal);
  protected RectF bounds = new RectF();
  
  public UnderlineView()
  {
    setHeight(2);
  }
  
  @Override
  protected void drawContent(Canvas canvas)
  {
    // The right edge is width minus left, e.g. left 10 and width 300 give a line from x 10 to 290.
    this.underline.setBounds(this.left, this.height - 2, this.width - this.left, this.height);
    this.bounds.set(this.left, this.height - 2, this.width - this.left, this.height);
    this.underline.draw(canvas);
  }
  
  @Override
  public void onSkinChanged(int flag)
  {
    super.onSkinChanged(flag);
    this.underline = ResourceUtils.getDrawable(R.drawable.theme_setting_item_line_fg_normal);
  }
}
