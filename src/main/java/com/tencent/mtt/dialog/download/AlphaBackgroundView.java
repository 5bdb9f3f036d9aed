/*
 * An image control whose selected-state alpha follows night mode. It uses 128 (half) in day mode
 * and 255 (opaque) at night, set at construction and again on every skin change. Before each draw
 * it registers its parent as its parent view when that parent is a ClickableControl.
 */
package com.tencent.mtt.dialog.download;

import android.graphics.Canvas;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.UiComponent;

public class AlphaBackgroundView extends ImageControl {

	public AlphaBackgroundView() {
		if (!AppEngine.getInstance().getSettings().isNightMode()) {
			setSelectedAlpha(128);
		} else {
			setSelectedAlpha(255);
		}
	}

	@Override
	protected void drawContent(Canvas canvas) {
		UiComponent parent = getParent();

		if ((parent != null) && (parent instanceof ClickableControl)) {
			setParentView((ClickableControl) parent);
		}

		super.drawContent(canvas);
	}

	@Override
	public void onSkinChanged(int flag) {
		super.onSkinChanged(flag);

		if (!AppEngine.getInstance().getSettings().isNightMode()) {
			setSelectedAlpha(128);
		} else {
			setSelectedAlpha(255);
		}
	}
}
