/*
 * BitmapDrawable whose getTransparentRegion reports the whole bitmap bounds when the bitmap has
 * alpha, and null otherwise. One Region object is reused and reset to the current bitmap size on
 * each call, so callers share it.
 */
package com.tencent.mtt.engine.x5webview;

import android.graphics.Bitmap;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;

class TransparentBitmapDrawable extends BitmapDrawable {
	private Region region;

	final TabPageView outer;

	public TransparentBitmapDrawable(TabPageView tabPageView, Bitmap bitmap) {
		super(tabPageView.getResources(), bitmap);
		outer = tabPageView;
	}

	public Region getTransparentRegion() {
		Region result = null;
		if (getBitmap().hasAlpha()) {
			if (this.region == null) {
				this.region = new Region(0, 0, getBitmap().getWidth(),
						getBitmap().getHeight());
			} else {
				this.region.set(0, 0, getBitmap().getWidth(),
						getBitmap().getHeight());
			}
			result = this.region;
		}
		return result;
	}
}
