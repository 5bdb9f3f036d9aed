/*
 * Drawable that paints the tab controller's content as the overlay of an OverlayView's page
 * slider. When the controller's web view is shown, drawing is shifted up by that view's height.
 * Saving and restoring the canvas keeps the shift from leaking to later draws.
 */
package com.tencent.mtt.engine.x5webview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

class OverlayDrawable extends Drawable {
	final OverlayView overlay;
	final TabPageView outer;

	OverlayDrawable(OverlayView overlay, TabPageView tabPageView) {
		this.overlay = overlay;
		this.outer = tabPageView;
	}

	public void draw(Canvas canvas) {
		canvas.save();
		if (TabPageView.getTabController().getWebView().isShown()) {
			canvas.translate(0.0F, -(TabPageView.getTabController().getWebView().getHeight()));
		}
		TabPageView.getTabController().drawContent(canvas);
		canvas.restore();
	}

	@Override
	public int getOpacity() {
		// 0 is PixelFormat.UNKNOWN.
		return 0;
	}

	@Override
	public void setAlpha(int i) {

	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {

	}
}
