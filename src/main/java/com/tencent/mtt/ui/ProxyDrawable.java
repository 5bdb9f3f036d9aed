/*
 * Forwards drawing, sizes, opacity and paint settings to a wrapped Drawable. With no delegate, it
 * draws nothing and reports no intrinsic size.
 */
package com.tencent.mtt.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public class ProxyDrawable extends Drawable
{
	private Drawable delegate;
	private boolean mutated;

	@Override
	public void draw(Canvas canvas)
	{
		if (this.delegate != null)
			this.delegate.draw(canvas);
	}

	@Override
	public int getIntrinsicHeight()
	{
		if (this.delegate != null) {
			return this.delegate.getIntrinsicHeight();
		}
		// -1 is the Drawable convention for having no intrinsic size.
		return -1;
	}

	@Override
	public int getIntrinsicWidth()
	{
		if (this.delegate != null) {
			return this.delegate.getIntrinsicWidth();
		}
		return -1;
	}

	@Override
	public int getOpacity()
	{
		if (this.delegate != null) {
			return this.delegate.getOpacity();
		}
		// -2 is PixelFormat.TRANSPARENT, which fits a drawable that draws nothing.
		return -2;
	}

	@Override
	public Drawable mutate()
	{
		// Mutates the delegate at most once, and only when the base mutate returns this same
		// object. Later calls just return this.
		if ((this.delegate != null) && (!this.mutated) &&
				(super.mutate() == this)) {
			this.delegate.mutate();
			this.mutated = true;
		}
		return this;
	}

	@Override
	public void setAlpha(int alpha)
	{
		if (this.delegate != null)
			this.delegate.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		if (this.delegate != null)
			this.delegate.setColorFilter(cf);
	}

	@Override
	public void setDither(boolean dither)
	{
		if (this.delegate != null)
			this.delegate.setDither(dither);
	}

	@Override
	public void setFilterBitmap(boolean filter)
	{
		if (this.delegate != null)
			this.delegate.setFilterBitmap(filter);
	}
}
