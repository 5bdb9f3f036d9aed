package com.tencent.mtt.engine.settings;

import android.graphics.Canvas;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.ui.drawing.CanvasUtils;

/**
 * A settings row with a label and an icon that has a pressed version; both icons must be set
 * before the first draw.
 */
public class IconTextItem extends BaseItemView
{
  public IconTextItem()
  {
    canGoBack2();
    setSize(2147483646, super.height);
    super.isBookmarked();
  }

  @Override
  protected void drawOverlay(Canvas canvas)
  {
    if (isPressed())
    {
      super.selectedBackground2.setBounds(0, 0, getWidth(), -1 + getHeight());
      super.bounds.set(0.0F, 0.0F, getWidth(), -1 + getHeight());
      super.selectedBackground2.draw(canvas);
      super.paint.setColor(ThemeColorHelper.withAlpha(super.selectedColor, super.alpha3));
      super.paint.setTextSize(super.textSize3);
      CanvasUtils.drawTextBaseline(canvas, super.paint, super.textX, super.textY, super.text3);
      // Unlike the hint row, neither icon is checked for null here, so a missing icon fails when
      // the row is drawn.
      super.pressedIcon.setBounds(super.iconX, super.iconY, super.iconRight, super.iconBottom);
      super.bounds.set(super.iconX, super.iconY, super.iconRight, super.iconBottom);
      super.pressedIcon.draw(canvas);
    }
    else
    {
      super.paint.setColor(ThemeColorHelper.withAlpha(super.normalColor, super.alpha3));
      super.paint.setTextSize(super.textSize3);
      CanvasUtils.drawTextBaseline(canvas, super.paint, super.textX, super.textY, super.text3);
      super.icon4.setBounds(super.iconX, super.iconY, super.iconRight, super.iconBottom);
      super.bounds.set(super.iconX, super.iconY, super.iconRight, super.iconBottom);
      super.icon4.draw(canvas);
    }
    super.drawOverlay(canvas);
  }

  @Override
  protected void canGoBack2()
  {
    super.canGoBack2();
    super.height = ResourceUtils.getDimen(2131362362);
  }

  @Override
  public void onSkinChanged(int flag)
  {
    super.onSkinChanged(flag);
    super.isBookmarked();
  }
}
