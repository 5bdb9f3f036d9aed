/*
 * Draws a settings row whose text always uses the pressed colour. Below it are a one-pixel line
 * across the bottom of the row and a thicker bar under the text, both in lineColor. setItemText
 * places the text and measures its width into labelWidth, and drawOverlay sizes the bar from that
 * width. The bar therefore matches the text only after setItemText has run. The constructor adds a
 * spacer child covering the whole row.
 */
package com.tencent.mtt.engine.settings;

import android.graphics.Canvas;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class UnderlinedTextItem extends BaseItemView {
	private int labelWidth;

	/**
	 * Both fields are initialised before the constructor body calls loadResources. onSkinChanged
	 * reloads lineColor but not lineThickness.
	 */
	private int lineColor = ResourceUtils.getColor(R.color.browser_settingsitem_new_underline);

	private int lineThickness = ResourceUtils.getDimen(R.dimen.browser_common_item_underline);

	@Override
	protected void drawOverlay(Canvas canvas) {
		this.paint.setColor(ThemeColorHelper.withAlpha(this.selectedColor, this.textAlpha));
		this.paint.setTextSize(this.itemTextSize);
		CanvasUtils.drawTextBaseline(canvas, this.paint, this.textX, this.textY, this.text3);
		// Example: a row 400 wide and 60 high gives the rectangle (15, 59, 385, 60), a one-pixel
		// line inset 15 on each side.
		this.tempRect.set(15, this.height - 1, this.width - 15, this.height);
		this.paint.setColor(this.lineColor);
		CanvasUtils.fillRectWithColor(canvas, this.paint, this.lineColor, this.tempRect);
		// underline below the text itself, as wide as the measured text
		this.tempRect.set(15, this.height - this.lineThickness, 15 + this.textX + this.labelWidth,
				this.height - 1);
		// Example: lineThickness 3, textX 20, labelWidth 100 and height 60 give (15, 57, 135, 59).
		// The bar stops one pixel above the bottom line, so it covers lineThickness - 1 rows.
		CanvasUtils.fillRectWithColor(canvas, this.paint, this.lineColor, this.tempRect);
	}

	@Override
	public void setItemText(String text) {
		this.text3 = text;
		this.paint.setColor(ThemeColorHelper.withAlpha(this.selectedColor, this.textAlpha));
		this.paint.setTextSize(this.itemTextSize);
		// Measured at the same text size that drawOverlay draws with, so the bar under the text
		// matches the drawn width.
		this.labelWidth = (int) this.paint.measureText(this.text3);
		this.textPainter.setTextSize(this.itemTextSize);
		this.textPainter.measure(this.text3, this.textMetrics);
		this.textX = this.iconMargin;
		// textY is the top offset that centres the measured text height in the row; for example,
		// (60 - 20) / 2 = 20.
		this.textY = ((this.height - this.textMetrics.height) / 2);
	}

	@Override
	protected void loadResources() {
		super.loadResources();
		this.height = ResourceUtils.getDimen(R.dimen.settingitem_height);
		this.selectedColor = ResourceUtils.getColor(R.color.browser_menuitem_pressed_text);
		this.divider = ResourceUtils.getDrawable(R.drawable.setting_item_divider);
		this.itemTextSize = ResourceUtils.getDimen(R.dimen.base_settings_title_size);
		this.textPainter = new PaintTextMeasurer();
		this.textMetrics = new Size();
	}

	@Override
	public void onSkinChanged(int skinMode) {
		super.onSkinChanged(skinMode);
		this.divider = ResourceUtils.getDrawable(R.drawable.setting_item_divider);
		this.selectedColor = ResourceUtils.getColor(R.color.browser_menuitem_pressed_text);
		this.lineColor = ResourceUtils.getColor(R.color.browser_settingsitem_new_underline);
	}

	/**
	 * Sized only after loadResources has set height; the spacer child takes the same very wide
	 * size and row height.
	 */
	public UnderlinedTextItem() {
		loadResources();
		setSize(2147483646, this.height);
		UiComponent spacer = new UiComponent();
		spacer.setSize(2147483646, this.height);
		addChild(spacer);
	}
}
