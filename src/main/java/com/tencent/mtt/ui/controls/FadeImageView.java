/*
 * Draws a horizontal fill bar whose width follows a percentage, optionally over a translucent
 * background stretched across the full bounds. setFillPercent clamps the value to 0–100 and asks
 * the host to redraw. HideHandler, on message 100, resets the fill to 0 and hides the host view.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;

public class FadeImageView extends UiComponent {
	
	private Drawable fillDrawable;
	private Drawable backgroundDrawable;
	private Handler hideHandler = new HideHandler(this);
	private byte imageScaleMode = -1;
	private int drawableHeight = 0;
	public FadeImageView() {
		super();
	}
	
	private int fillPercent = 0;
	
	private void clampPercent() {
		if (fillPercent > 100)
			fillPercent = 100;
		if (fillPercent < 0)
			fillPercent = 0;
		
	}

	@Override
	protected void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		tempRect.set(0, 0 , width, height);
		if (backgroundDrawable != null) {
			backgroundDrawable.setBounds(tempRect);
			backgroundDrawable.setAlpha(204);
			backgroundDrawable.draw(canvas);
		}

		if (fillDrawable != null) {
			// Example: a width of 200 at 35 percent gives 70 pixels. With a background, a 10-pixel
			// fill in a 30-pixel height is centered on rows 10–20; without one, it spans the full
			// height.
			if (backgroundDrawable != null)
				tempRect.set(0,  (height - this.drawableHeight)/2, (int) (width * fillPercent / 100.0f), (height - this.drawableHeight)/2 + this.drawableHeight);
			else
				tempRect.set(0,  0, (int) (width * fillPercent / 100.0f),  height);
			fillDrawable.setBounds(tempRect);
			fillDrawable.draw(canvas);
		}
	}

	public void setDrawables(Drawable start, Drawable end) {
		this.fillDrawable = start;
		this.backgroundDrawable = end;
		if (fillDrawable != null)
			this.drawableHeight = fillDrawable.getIntrinsicHeight();
	}
	
	public final synchronized void setFillPercent(int percent) {
		this.fillPercent = percent;
		clampPercent();
		if (getControlHost() != null)
			getControlHost().scheduleDraw();
	}

}
