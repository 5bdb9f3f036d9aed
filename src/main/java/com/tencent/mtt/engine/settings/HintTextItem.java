/*
 * A settings row that draws a main label on the left and an optional smaller hint text on the
 * right, before the trailing icon. `loadResources` sets up the measurer and size holder.
 * `layoutChildren` measures the hint and places it. `drawOverlay` paints either the normal look or
 * the pressed/highlighted look. Touch-down sets a highlight flag, and losing focus clears it
 * again.
 */
package com.tencent.mtt.engine.settings;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.image.model.text.TextMeasurer;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class HintTextItem extends BaseItemView
{
  private boolean disabled = false;
  private int hintColor;
  private TextMeasurer hintPainter;
  private Size hintBounds;
  private String hintText = "";
  private int hintTextSize;
  private int hintX;
  private int hintY;
  private int textBaselineOffset;

  public HintTextItem()
  {
    // Resources load first so that `super.height` already holds the row height when `setSize`
    // reads it.
    loadResources();
    setSize(2147483646, super.height);
    super.onSkinReloaded();
  }

  @Override
  public UiComponent findTouchTargetAt(MotionEvent event, int x, int y)
  {
    // Only a touch-down highlights the row, and only while the row is not disabled. The touch is
    // still passed to the base class either way.
    if ((!this.disabled) && (event.getAction() == MotionEvent.ACTION_DOWN))
    {
      int i = y - super.top;
      // The y offset must fall within the row, from 0 to height inclusive. No dialog may be
      // showing on the page fetched by id 108.
      if ((i >= 0) && (i <= super.height) && (!((SettingsPage)AppEngine.getInstance().getPageManager().getDialogById(108)).isAnyDialogShowing()))
        super.highlighted = true;
    }
    return super.findTouchTargetAt(event, x, y);
  }

  @Override
  public void layoutChildren()
  {
    super.layoutChildren();
    // The text size is set before measuring so that `hintBounds` reflects the hint size and not
    // the label size.
    this.hintPainter.setTextSize(this.hintTextSize);
    this.hintPainter.measure(this.hintText, this.hintBounds);
    // The hint sits right-aligned, just left of the trailing icon
    if (super.normalIcon != null)
      this.hintX = (-super.normalIcon.getIntrinsicWidth() - super.iconMargin + getWidth() - this.hintBounds.width - 7);
    // The hint is centred vertically. With height 56 and hint height 20, (56-20)/2 gives 18. The
    // offset from `loadResources` is 0, so it does not shift the result.
    this.hintY = (-this.textBaselineOffset + (-this.hintBounds.height + super.height) / 2);
  }

  /**
   * The row lays out again straight away so that the hint's position and size match the new text.
   */
  public void setHintText(String hintText)
  {
    this.hintText = hintText;
    layoutChildren();
  }

  @Override
  protected void performClick()
  {
    super.performClick();
  }

  @Override
  protected void drawOverlay(Canvas canvas)
  {
    // Disabled rows draw at 30% alpha: 255 becomes (int)76.5, which is 76.
    if (this.disabled)
      super.textAlpha = (int)(0.3D * super.textAlpha);
    // The pressed look is used when the row is pressed or when it was highlighted by a touch-down.
    if ((!isPressed()) && (!super.highlighted))
    {
      // With a null or empty hint, only the label is drawn.
      if ((this.hintText != null) && (!this.hintText.equals("")))
      {
        super.paint.setColor(ThemeColorHelper.withAlpha(super.normalColor, super.textAlpha));
        super.paint.setTextSize(super.itemTextSize);
        CanvasUtils.drawTextBaseline(canvas, super.paint, super.textX, super.textY, super.text3);
        super.paint.setColor(ThemeColorHelper.withAlpha(this.hintColor, super.textAlpha));
        super.paint.setTextSize(this.hintTextSize);
        CanvasUtils.drawTextBaseline(canvas, super.paint, this.hintX, this.hintY, this.hintText);
      }
      else
      {
        super.paint.setColor(ThemeColorHelper.withAlpha(super.normalColor, super.textAlpha));
        super.paint.setTextSize(super.itemTextSize);
        CanvasUtils.drawTextBaseline(canvas, super.paint, super.textX, super.textY, super.text3);
      }
      if (super.normalIcon != null)
      {
        super.normalIcon.setBounds(super.iconX, super.iconY, super.iconRight, super.iconBottom);
        super.bounds.set(super.iconX, super.iconY, super.iconRight, super.iconBottom);
        super.normalIcon.draw(canvas);
      }
    }
    else
    {
      // The highlight stops one pixel short of the row's height. `bounds` ends up holding the last
      // area drawn.
      super.highlightBackground.setBounds(0, 0, getWidth(), -1 + getHeight());
      super.bounds.set(0.0F, 0.0F, getWidth(), -1 + getHeight());
      super.highlightBackground.draw(canvas);
      if ((this.hintText != null) && (!this.hintText.equals("")))
      {
        super.paint.setColor(ThemeColorHelper.withAlpha(super.selectedColor, super.textAlpha));
        super.paint.setTextSize(super.itemTextSize);
        CanvasUtils.drawTextBaseline(canvas, super.paint, super.textX, super.textY, super.text3);
        super.paint.setColor(ThemeColorHelper.withAlpha(super.selectedColor, super.textAlpha));
        super.paint.setTextSize(this.hintTextSize);
        CanvasUtils.drawTextBaseline(canvas, super.paint, this.hintX, this.hintY, this.hintText);
      }
      else
      {
        super.paint.setColor(ThemeColorHelper.withAlpha(super.selectedColor, super.textAlpha));
        super.paint.setTextSize(super.itemTextSize);
        CanvasUtils.drawTextBaseline(canvas, super.paint, super.textX, super.textY, super.text3);
      }
      if (super.pressedIcon != null)
      {
        super.pressedIcon.setBounds(super.iconX, super.iconY, super.iconRight, super.iconBottom);
        super.bounds.set(super.iconX, super.iconY, super.iconRight, super.iconBottom);
        super.pressedIcon.draw(canvas);
      }
    }
    // Alpha is reset after each draw so that the 30% scaling above never builds up across frames.
    super.textAlpha = 255;
    super.drawOverlay(canvas);
  }

  @Override
  public void onFocusLost(UiComponent component)
  {
    super.onFocusLost(component);
    // This clears the highlight set on touch-down, so the row does not stay lit once focus moves
    // away.
    super.highlighted = false;
  }

  @Override
  protected void loadResources()
  {
    super.loadResources();
    super.height = ResourceUtils.getDimen(R.dimen.hint_text_item_height);
    this.hintColor = ResourceUtils.getColor(R.color.theme_setting_item_secondary_text_normal);
    this.textBaselineOffset = 0;
    this.hintTextSize = ResourceUtils.getDimen(R.dimen.app_item_view_small_text_size);
    // `layoutChildren` relies on these two objects, so this method must run before any layout.
    this.hintPainter = new PaintTextMeasurer();
    this.hintBounds = new Size();
  }

  @Override
  public void onSkinChanged(int flag)
  {
    super.onSkinChanged(flag);
    super.onSkinReloaded();
    // The hint colour is read again because the theme may map the resource to a new colour.
    this.hintColor = ResourceUtils.getColor(R.color.theme_setting_item_secondary_text_normal);
  }
}
