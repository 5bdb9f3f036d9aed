/*
 * Overlay view holding a PageSlider. The slider is set up from the TabPageView's menu height and
 * its pressed and normal icons, and it has the TabPageView as callback and an OverlayDrawable as
 * overlay. relayoutIfSizeChanged builds the address bar's drawing cache and shows the view. hide
 * disables that cache, hides the view and clears the slider's frames. hitTest reports whether the
 * slider handled the touch.
 */
package com.tencent.mtt.engine.x5webview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.ui.view.MttCtrlNormalView;

class OverlayView extends MttCtrlNormalView {
	public OverlayView(TabPageView tabPageView, Context context) {
		super(context);
		this.outer = tabPageView;

		this.menu.setGap(TabPageView.menuHeight);
		this.menu.setFlingThreshold(500);
		this.menu.setShadows(
				this.outer.iconPressed,
				this.outer.iconPressed.getIntrinsicWidth(),
				this.outer.iconNormal,
				this.outer.iconNormal.getIntrinsicWidth()
				);
		this.menu.setCallback(tabPageView);
		this.addControl(this.menu);
		this.menu.setOverlay(new OverlayDrawable(this, tabPageView));
	}

	final TabPageView outer;

	/**
	 * Field initializers run before the constructor body, so menu is non-null when the constructor
	 * configures it.
	 */
	PageSlider menu = new PageSlider();

	public void relayoutIfSizeChanged() {
		if (this.outer.addressBar != null) {
			this.outer.addressBar.setDrawingCacheEnabled(true);
			this.outer.addressBar.buildDrawingCache();
		}
		this.setVisibility(View.VISIBLE);
	}

	public boolean hitTest(MotionEvent ev) {
		return menu.handleTouch(ev, (int) ev.getX(), (int) ev.getY()) != null;
	}

	public void hide() {
		if (this.outer.addressBar != null) {
			this.outer.addressBar.setDrawingCacheEnabled(false);
		}
		this.setVisibility(View.INVISIBLE);
		this.menu.clearFrames();
	}

	@Override
	public boolean isOpaque() {
		return true;
	}
}
