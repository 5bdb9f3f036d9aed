/*
 * Lays out an ImageControl followed by a TextPanel; SiteSlot sets the image, title text, title
 * colour and title size through the setters.
 */
package com.tencent.mtt.ads.carousel;

import android.graphics.Bitmap;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.ui.controls.UiComponent;

public class ThumbnailTile extends UiComponent
{
	/**
	 * Used both as the image control's width and as the side of the square image size.
	 */
	private static final int imageSize = ResourceUtils.getDimension(R.dimen.ad_carousel_thumbnail_width);
	/**
	 * Both dimensions serve only as left margins: the first for the title panel, the second for
	 * the image control.
	 */
	private static final int defaultTitleColor = ResourceUtils.getDimension(R.dimen.toolbar_button_height);
	private static final int background = ResourceUtils.getDimension(R.dimen.un_slot_padding_ex);

	ImageControl imageView = null;
	TextPanel titleView = null;

	ThumbnailTile() {

		initViews();
	}

	public void setThumbnail(Bitmap thumbnail) {
		// The default bitmap is always drawn fully opaque
		if (thumbnail != SiteSlot.defaultBitmap) {
			// Other bitmaps are drawn at alpha 128 of 255 in night mode. The check compares
			// references, so it matches only the bitmap currently stored in
			// SiteSlot.defaultBitmap.
			if (AppEngine.getInstance().getSettings().isNightMode()) {
				setImageAlpha(128);
			} else {
				setImageAlpha(255);
			}
		} else {
			setImageAlpha(255);
		}

		imageView.setImage(thumbnail);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void initViews() {

		setGravity((byte) 2);

		imageView = new ImageControl();
		imageView.setSize(imageSize, 0x7ffffffe);
		imageView.setLayoutMarginLeft(background);
		imageView.setImageSize(new Size(imageSize, imageSize));

		addChild(imageView);

		titleView = new TextPanel();
		titleView.setSize(0x7ffffffe, 0x7ffffffe);
		titleView.setLayoutMarginLeft(defaultTitleColor);

		addChild(titleView);
	}

	public void setTitleColor(int color)
	{
		titleView.setTextColor(color);
	}

	public void setTitleSize(int size)
	{
		titleView.setTextSize(size);
	}

	public void setImageAlpha(int alpha)
	{
		imageView.setAlpha(alpha);
	}
}
