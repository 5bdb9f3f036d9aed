package com.tencent.mtt.engine.settings;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.ui.drawing.CanvasUtils;

/**
 * Settings row that draws its label, an optional icon, and a check mark right after the label when
 * checked.
 */
public class CheckableIconItem extends BaseItemView {
	private Drawable checkIcon;

	private boolean checked2;

	private int iconLeft;

	private int iconTop;

	private int iconRight2;

	private int iconBottom2;

	public CheckableIconItem(boolean isNew) {
		canGoBack2();
		this.checkIcon = ResourceUtils.getDrawable(R.drawable.list_icon_check);
		this.checked2 = isNew;
		setSize(2147483646, this.height);
		refreshIcon();
	}

	public void refreshIcon() {
	}

	@Override
	protected void drawOverlay(Canvas canvas) {
		if (isPressed()) {
			// Pressed state fills the row except its bottom pixel, leaving room for the divider.
			this.selectedBackground2.setBounds(0, 0, getWidth(), getHeight() - 1);
			this.bounds.set(0.0F, 0.0F, getWidth(), getHeight() - 1);
			this.selectedBackground2.draw(canvas);
			this.paint.setColor(ThemeColorHelper.withAlpha(this.selectedColor, this.alpha3));
			this.paint.setTextSize(this.textSize3);
			CanvasUtils.drawTextBaseline(canvas, this.paint, this.textX, this.textY, this.text3);
			if (this.pressedIcon != null) {
				this.pressedIcon.setBounds(this.iconX, this.iconY, this.iconRight, this.iconBottom);
				this.bounds.set(this.iconX, this.iconY, this.iconRight, this.iconBottom);
				this.pressedIcon.draw(canvas);
			}

		} else {
			this.paint.setColor(ThemeColorHelper.withAlpha(this.normalColor, this.alpha3));
			this.paint.setTextSize(this.textSize3);
			CanvasUtils.drawTextBaseline(canvas, this.paint, this.textX, this.textY, this.text3);

			if (this.icon4 != null) {
				this.icon4.setBounds(this.iconX, this.iconY, this.iconRight, this.iconBottom);
				this.bounds.set(this.iconX, this.iconY, this.iconRight, this.iconBottom);

				this.icon4.draw(canvas);
			}
		}

		// The check mark is drawn on top of either state, then the base class overlay is drawn
		// last.
		if (this.checked2) {
			this.checkIcon.setBounds(this.iconLeft, this.iconTop, this.iconRight2, this.iconBottom2);
			this.bounds.set(this.iconLeft, this.iconTop, this.iconRight2, this.iconBottom2);
			this.checkIcon.draw(canvas);
		}
		super.drawOverlay(canvas);
	}

	@Override
	protected void setItemText(String text) {
		super.setItemText(text);
		// check icon sits right after the text, vertically centered on it
		this.iconLeft = (this.textX + this.textMetrics.width);
		// Centers the check mark on the text's top offset; e.g. height 60, text 20 and icon 16
		// gives top 12, bottom 28.
		this.iconTop = ((this.height - this.textMetrics.height) / 2 - this.checkIcon.getIntrinsicHeight() / 2);
		this.iconRight2 = (this.textX + this.textMetrics.width + this.checkIcon.getIntrinsicWidth());
		this.iconBottom2 = ((this.height - this.textMetrics.height) / 2 - this.checkIcon.getIntrinsicHeight() / 2
				+ this.checkIcon.getIntrinsicHeight());
	}

	@Override
	protected void canGoBack2() {
		super.canGoBack2();
		this.height = ResourceUtils.getDimen(R.dimen.browser_setting_item_height);
	}

	/**
	 * Only stores the flag; callers must trigger a redraw themselves.
	 */
	public void setNewFlag(boolean isNew) {
		this.checked2 = isNew;
	}

	@Override
	public void onSkinChanged(int skinMode) {
		super.onSkinChanged(skinMode);
		// Re-fetched so the check mark follows the current theme.
		this.checkIcon = ResourceUtils.getDrawable(R.drawable.list_icon_check);
		refreshIcon();
	}
}
