/*
 * Draws one button of a ButtonGroup: a filled rectangle in the button's background color, inset by
 * the icon padding, with a frame drawable stretched over the full bounds. The color comes from
 * ButtonGroup.setButtonWidths, and a skin change reloads the frame and sets both paint and frame
 * alpha for night mode.
 */
package com.tencent.mtt.ui.grid;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;

class GroupButton extends TextControl {
	final ButtonGroup row;
	private Drawable background;
	private int inset;

	GroupButton(ButtonGroup row) {
		super();
		
		this.background = ResourceUtils.getDrawable(R.drawable.skin_frame);
		this.inset = ResourceUtils.getDimension(R.dimen.button_group_icon_padding);
		this.row = row;
	}

	/**
	 * Only onSkinChanged calls this, so the 128 night-mode alpha is first applied at the first
	 * skin change, not at construction.
	 */
	private void updateAlpha() {
		if(!AppEngine.getInstance().getSettings().isNightMode()) {
			this.paint.setAlpha(255);
			this.background.setAlpha(255);
			return;
		}

		this.paint.setAlpha(128);
		this.background.setAlpha(128);
	}

	@Override
	public void drawContent(Canvas canvas) {
		this.paint.setColor(this.backgroundColor);
		// For a 100 x 60 button with inset 4, the color fills (4, 4, 96, 56). A pressed button
		// gets a second fill over the same rect, and the frame is then drawn over everything at
		// (0, 0, 100, 60).
		this.tempRect.set(this.inset, this.inset, this.width - this.inset,
				this.height - this.inset);
		CanvasUtils.fillRectWithColor(canvas, this.paint, this.backgroundColor, this.tempRect);
		if (this.isPressed()) {
			CanvasUtils.fillRectWithColor(canvas, this.paint, Integer.MIN_VALUE,
					this.tempRect);
		}
		this.tempRect.set(0, 0, this.width, this.height);
		this.background.setBounds(this.tempRect);
		this.background.draw(canvas);
	}

	@Override
	public void onSkinChanged(int flags) {
		super.onSkinChanged(flags);
		this.background = ResourceUtils.getDrawable(R.drawable.skin_frame);
		this.updateAlpha();
	}
}
