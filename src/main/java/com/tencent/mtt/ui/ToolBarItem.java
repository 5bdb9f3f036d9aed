/*
 * ImageView for toolbar buttons that draws every non-null image over a shared button background.
 * All three image setters wrap the image in a two-layer LayerDrawable with the background first. A
 * null bitmap or drawable, or resource id 0, passes straight to ImageView, which clears the image
 * without the background.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.ibibo.mtt.R;

public class ToolBarItem extends ImageView {
	
	/**
	 * Loaded once on first use and reused as the bottom layer for each later image on this item.
	 */
	private Drawable buttonBackground;
	
	public ToolBarItem(Context context) {
		this(context, null);
	}
	public ToolBarItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public ToolBarItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void setLayeredDrawable(Drawable drawable) {
		if (buttonBackground == null) {
			Resources r = getResources();
			buttonBackground = r.getDrawable(R.drawable.controlbar_button_bg);
		}
		// Layer order puts the background underneath and the button image on top.
		Drawable layers[] = new Drawable[] {buttonBackground, drawable};
		super.setImageDrawable(new LayerDrawable(layers));
	}
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			super.setImageBitmap(bitmap);
		} else {
			BitmapDrawable b = new BitmapDrawable(bitmap );
			setLayeredDrawable(b);
		}
	}
	@Override
	public void setImageDrawable(Drawable drawable) {
		if (drawable == null) {
			super.setImageDrawable(drawable);
		} else {
			setLayeredDrawable(drawable);
		}
	}

	/**
	 * 设置itembutton图片
	 */
	@Override
	public void setImageResource(int resId) {
		if (resId == 0) {
			super.setImageResource(resId);
		} else {
			Resources r = getResources();
			Drawable drawable  = r.getDrawable(resId);
			setLayeredDrawable(drawable);
		}
	}

}
