/*
 * Draws a shadow drawable across the full width at the bottom edge, at the drawable's own
 * intrinsic height. It starts as the panel shadow, can be replaced by a drawable or a resource id,
 * and the replacement is used on the next draw.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;

public class BottomShadowView extends ImageControl {
	protected RectF rect = new RectF();
	protected Drawable shadowDrawable = ResourceUtils.getDrawable(R.drawable.panel_shadow);

	public void setImageDrawable(Drawable drawable) {
		shadowDrawable = drawable;
	}

	@Override
	protected void drawContent(Canvas canvas) {
		shadowDrawable.setBounds(0, height - shadowDrawable.getIntrinsicHeight(), width, height);
		// rect keeps a copy of the bottom strip that the drawable was given.
		this.rect.set(0, height - shadowDrawable.getIntrinsicHeight(), width, height);          
		shadowDrawable.draw(canvas);
	}	
	
	public void setShadowResource(int id) {
		shadowDrawable = ResourceUtils.getDrawable(id);
	}
	
	public void setShadowDrawable(Drawable d) {
		shadowDrawable = d;
	}
}
