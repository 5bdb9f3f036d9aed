/*
 * A settings row with a label and an icon. It swaps to the highlight background, the selected text
 * colour and the pressed icon while pressed, and otherwise draws the normal colour and icon.
 */
package com.tencent.mtt.engine.settings;

import android.graphics.Canvas;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class IconTextItem extends BaseItemView
{
  public IconTextItem()
  {
    loadResources();
    setSize(2147483646, super.height);
    super.onSkinReloaded();
  }

  @Override
  protected void drawOverlay(Canvas canvas)
  {
    // Only the pressed state picks the pressed look. There is no separate highlight flag, unlike
    // `HintTextItem`.
    if (isPressed())
    {
      super.highlightBackground.setBounds(0, 0, getWidth(), -1 + getHeight());
      super.bounds.set(0.0F, 0.0F, getWidth(), -1 + getHeight());
      super.highlightBackground.draw(canvas);
      super.paint.setColor(ThemeColorHelper.withAlpha(super.selectedColor, super.textAlpha));
      super.paint.setTextSize(super.itemTextSize);
      CanvasUtils.drawTextBaseline(canvas, super.paint, super.textX, super.textY, super.text3);
      // The pressed icon is drawn with no null check, so it must be set before the row is drawn.
      // The same holds for the normal icon below.
      super.pressedIcon.setBounds(super.iconX, super.iconY, super.iconRight, super.iconBottom);
      // `bounds` is left holding the icon's rectangle, after the background's rectangle set above.
      super.bounds.set(super.iconX, super.iconY, super.iconRight, super.iconBottom);
      super.pressedIcon.draw(canvas);
    }
    else
    {
      super.paint.setColor(ThemeColorHelper.withAlpha(super.normalColor, super.textAlpha));
      super.paint.setTextSize(super.itemTextSize);
      CanvasUtils.drawTextBaseline(canvas, super.paint, super.textX, super.textY, super.text3);
      super.normalIcon.setBounds(super.iconX, super.iconY, super.iconRight, super.iconBottom);
      super.bounds.set(super.iconX, super.iconY, super.iconRight, super.iconBottom);
      super.normalIcon.draw(canvas);
    }
    super.drawOverlay(canvas);
  }

  @Override
  protected void loadResources()
  {
    super.loadResources();
    // Uses the same row height resource as `HintTextItem`, so both kinds of row come out the same
    // height.
    super.height = ResourceUtils.getDimen(R.dimen.hint_text_item_height);
  }

  @Override
  public void onSkinChanged(int flag)
  {
    super.onSkinChanged(flag);
    super.onSkinReloaded();
  }
}
