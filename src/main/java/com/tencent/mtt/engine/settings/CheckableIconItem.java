/*
 * Draws one settings row. While pressed, it draws a highlight background with its text and icon in
 * the pressed colours; otherwise it uses the normal colours. While newFlag is true it also draws a
 * check drawable right after the text. setItemText places the check icon from the measured text
 * width and the row height, so its bounds stay all zero until text is first set. A skin change
 * reloads the check drawable.
 */
package com.tencent.mtt.engine.settings;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class CheckableIconItem extends BaseItemView {
	private Drawable checkIcon;

	private boolean newFlag;

	private int checkIconLeft;

	private int checkIconTop;

	private int checkIconRight;

	private int checkIconBottom;

	/**
	 * loadResources runs first, so height already holds the row-height dimension when setSize uses
	 * it. The check drawable has to exist before setItemText is called, because that method reads
	 * its intrinsic size.
	 */
	public CheckableIconItem(boolean isNew) {
		loadResources();
		this.checkIcon = ResourceUtils.getDrawable(R.drawable.list_icon_check);
		this.newFlag = isNew;
		setSize(2147483646, this.height);
		refreshIcon();
	}

	public void refreshIcon() {
	}

	/**
	 * When pressed, the highlight fills the row except its bottom pixel, and the text and
	 * pressedIcon use selectedColor. Otherwise the text and normalIcon use normalColor. The check
	 * icon is drawn over either state, and super.drawOverlay runs last, so its drawing lands above
	 * all of these.
	 */
	@Override
	protected void drawOverlay(Canvas canvas) {
		if (isPressed()) {
			this.highlightBackground.setBounds(0, 0, getWidth(), getHeight() - 1);
			this.bounds.set(0.0F, 0.0F, getWidth(), getHeight() - 1);
			this.highlightBackground.draw(canvas);
			this.paint.setColor(ThemeColorHelper.withAlpha(this.selectedColor, this.textAlpha));
			this.paint.setTextSize(this.itemTextSize);
			CanvasUtils.drawTextBaseline(canvas, this.paint, this.textX, this.textY, this.text3);
			if (this.pressedIcon != null) {
				this.pressedIcon.setBounds(this.iconX, this.iconY, this.iconRight, this.iconBottom);
				this.bounds.set(this.iconX, this.iconY, this.iconRight, this.iconBottom);
				this.pressedIcon.draw(canvas);
			}

		} else {
			this.paint.setColor(ThemeColorHelper.withAlpha(this.normalColor, this.textAlpha));
			this.paint.setTextSize(this.itemTextSize);
			CanvasUtils.drawTextBaseline(canvas, this.paint, this.textX, this.textY, this.text3);

			if (this.normalIcon != null) {
				this.normalIcon.setBounds(this.iconX, this.iconY, this.iconRight, this.iconBottom);
				this.bounds.set(this.iconX, this.iconY, this.iconRight, this.iconBottom);

				this.normalIcon.draw(canvas);
			}
		}

		if (this.newFlag) {
			this.checkIcon.setBounds(this.checkIconLeft, this.checkIconTop, this.checkIconRight, this.checkIconBottom);
			this.bounds.set(this.checkIconLeft, this.checkIconTop, this.checkIconRight, this.checkIconBottom);
			this.checkIcon.draw(canvas);
		}
		super.drawOverlay(canvas);
	}

	@Override
	protected void setItemText(String text) {
		super.setItemText(text);
		// check icon sits right after the text, vertically centered on it
		this.checkIconLeft = (this.textX + this.textMetrics.width);
		// Example: a row 48 high, text 20 high and a check icon 16 high give top (48 - 20) / 2 -
		// 16 / 2 = 6 and bottom 6 + 16 = 22, with integer division at each step.
		this.checkIconTop = ((this.height - this.textMetrics.height) / 2 - this.checkIcon.getIntrinsicHeight() / 2);
		this.checkIconRight = (this.textX + this.textMetrics.width + this.checkIcon.getIntrinsicWidth());
		this.checkIconBottom = ((this.height - this.textMetrics.height) / 2 - this.checkIcon.getIntrinsicHeight() / 2
				+ this.checkIcon.getIntrinsicHeight());
	}

	@Override
	protected void loadResources() {
		super.loadResources();
		this.height = ResourceUtils.getDimen(R.dimen.browser_setting_item_height);
	}

	public void setNewFlag(boolean isNew) {
		this.newFlag = isNew;
	}

	@Override
	public void onSkinChanged(int skinMode) {
		super.onSkinChanged(skinMode);
		this.checkIcon = ResourceUtils.getDrawable(R.drawable.list_icon_check);
		refreshIcon();
	}
}
