/*
 * A row TextControl with a title child and an image child that starts hidden. setTitle, setImage
 * and setImageVisible update the children, and setImage sizes the image control to the bitmap.
 * Neither child is enabled, and on non-tablet devices the whole row is drawn at alpha 128.
 */
package com.tencent.mtt.view.dialog2;

import android.graphics.Bitmap;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.TextControl;

public class TextImageItem extends TextControl {
	private TextControl titleView;
	private TextControl imageView;

	public TextImageItem() {
		createChildren();
	}

	private void setDesktopMode(boolean simple) {
		// Only the image child's visibility changes; the title is left as it is.
		imageView.setVisible(simple);
	}

	private void createChildren() {
		setOrientation((byte) 0);
		setIconGravity((byte) 2);
		setMargins(ResourceUtils.getDimension(R.dimen.text_image_item_left_padding), 0,
				ResourceUtils.getDimension(R.dimen.text_image_item_right_padding), 0);

		titleView = new TextControl();
		titleView.setIconGravity((byte) 2);
		titleView.setTextColor(ResourceUtils.getColor(R.color.popup_item_text));
		// Both children are disabled, so presses land on the row rather than on them.
		titleView.setSize(2147483646, 2147483646);
		titleView.setEnabled(false);
		titleView.setMargins(ResourceUtils.getDimension(R.dimen.text_image_item_title_view_left_padding), 0, 0, 0);
		addChild(titleView);

		imageView = new TextControl();
		imageView.setEnabled(false);
		imageView.setSize(ResourceUtils.getDimension(R.dimen.text_image_item_image_view_width), 2147483646);
		imageView.setVisible(false);
		imageView.setMargins(0, 0, ResourceUtils.getDimension(R.dimen.text_image_item_image_view_right_padding), 0);
		addChild(imageView);
		if (!AppEngine.getInstance().isTablet())
			setAlpha(128);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setImageVisible(boolean visible) {
		setDesktopMode(visible);
	}

	public void scheduleLongPress(int color) {
		// The argument is applied as the title's text size.
		titleView.setTextSize(color);
	}

	public void setImage(Bitmap bm) {
		// bm must not be null, since its width and height are read to size the image control.
		imageView.setIcon(bm);
		imageView.setSize(bm.getWidth(), bm.getHeight());
	}

}
