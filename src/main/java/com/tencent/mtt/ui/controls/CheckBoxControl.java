/*
 * Draws a check box as one of two themed bitmaps followed by an optional text label. Its state
 * changes through the CheckBoxClickListener it registers at construction. Changing the label or
 * the text size re-runs updateSize. That method sets a preferred size only while the width is
 * unset (Integer.MAX_VALUE), and always recomputes labelWidth, the content width drawContent uses
 * for centring when gravity is 4. When the box is not clickable, the bitmap and text are drawn
 * faded rather than hidden.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class CheckBoxControl extends ClickableControl {
	private int spacing = 0;
	private int textColor = 0xFF000000;
	private String label;
	private int textSize = 0;

	private Bitmap checkedBitmap;
	private Bitmap uncheckedBitmap;
	private int bitmapWidth;
	private int bitmapHeight;

	public CheckedChangeListener checkListener;
	/**
	 * Package-visible because CheckBoxClickListener reads it to report the new state.
	 */
	boolean checkMarked = false;
	/**
	 * When false, clicks leave the state unchanged and the box is drawn with reduced alpha.
	 */
	boolean clickable = true;
	/**
	 * Margins, spacing, bitmap width and label text width added together.
	 */
	private int labelWidth = 0;

	public CheckBoxControl() {
		checkedBitmap = ResourceUtils.getBitmap(R.drawable.theme_checkbox_on_fg_normal);
		uncheckedBitmap = ResourceUtils.getBitmap(R.drawable.theme_checkbox_off_fg_normal);
		textSize = ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size);
		spacing = ResourceUtils.getDimension(R.dimen.check_box_control_spacing);
		// Taken from the checked bitmap only; drawContent later replaces it with the size of
		// whichever bitmap it draws.
		bitmapWidth = checkedBitmap.getWidth();
		bitmapHeight = checkedBitmap.getHeight();
		setClickListener(new CheckBoxClickListener(this));
	}

	private void updateSize() {
		// An explicit width is kept. Example: margins 4 and 4, spacing 8, a 30 px bitmap and a 50
		// px label give a width of 96.
		if (width == Integer.MAX_VALUE) {
			int prefer_width = marginLeft + spacing + marginRight + bitmapWidth;

			if (!TextUtils2.isBlank(label))
				prefer_width += CanvasUtils.measureTextWidth(label, paint, textSize);
			int prefer_height = height;

			// Height is derived only when unset, as the taller of the bitmap and the font.
			if (height == Integer.MAX_VALUE) {
				prefer_height = Math.max(bitmapHeight, CanvasUtils.getFontHeight(paint, textSize));
			}
			setSize(prefer_width, prefer_height);
		}

		// Recomputed even when the width is fixed, because centring in drawContent needs the
		// content width.
		labelWidth = marginLeft + spacing + marginRight + bitmapWidth;
		if (!TextUtils2.isBlank(label)) {
			labelWidth += CanvasUtils.measureTextWidth(label, paint, textSize);
		}

	}

	final void toggle() {
		checkMarked = !checkMarked;
		invalidateFull();
	}

	public int getBitmapWidth() {
		return checkedBitmap.getWidth();
	}

	@Override
	protected void drawContent(Canvas c) {
		super.drawContent(c);
		Bitmap bmp = checkMarked ? checkedBitmap : uncheckedBitmap;
		if (bmp != null) {
			bitmapWidth = bmp.getWidth();
			bitmapHeight = bmp.getHeight();
		}
		int indent = 0;
		// Gravity 4 centres the content block: a 200 px wide control with labelWidth 96 gets an
		// indent of 52.
		if (gravity == 4) {
			indent = (width - labelWidth) / 2;
		}
		if (TextUtils2.isBlank(label)) {
			// Without a label, the bitmap is centred in both directions, shifted by marginLeft,
			// and indent is ignored.
			int bitmapX = marginLeft + (width - bitmapWidth) / 2;
			int bitmapY = (height - bitmapHeight) / 2;
			tempRect.set(bitmapX, bitmapY, bitmapX + bitmapWidth, bitmapY + bitmapHeight);
			if (bmp != null) {
				if (!clickable) {
					// Alpha 87 of 255 fades the bitmap; it is reset to 255 afterwards because the
					// same paint draws later content.
					paint.setAlpha(87);
				}

				CanvasUtils.drawBitmapScaled(c, paint, null, tempRect, bmp);
				paint.setAlpha(255);
			}
		} else {
			int bitmapX = indent + marginLeft;
			int bitmapY = (height - bitmapHeight) / 2;
			tempRect.set(bitmapX, bitmapY, bitmapX + bitmapWidth, bitmapY + bitmapHeight);
			if (bmp != null) {
				if (!clickable) {
					paint.setAlpha(87);
				}

				CanvasUtils.drawBitmapScaled(c, paint, null, tempRect, bmp);
				paint.setAlpha(255);
			}

			indent = indent + marginLeft + spacing;
			// Text starts after the margin, the spacing gap and the bitmap.
			int textLeft = indent + bitmapWidth;
			int textTop = (height - textSize) / 2;
			paint.setTextSize(textSize);
			// Text is opaque when clickable and alpha 82 otherwise.
			paint.setColor(ThemeColorHelper.withAlpha(textColor, clickable ? 255 : 82));

			CanvasUtils.drawTextBaseline(c, paint, textLeft, textTop, label);
		}
	}

	public void setCheckListener(CheckedChangeListener listener) {
		checkListener = listener;
	}

	public void setLabel(String text) {
		label = text;
		updateSize();
	}

	public void setClickable(boolean enable) {
		clickable = enable;
	}

	public boolean isChecked() {
		return checkMarked;
	}

	/**
	 * Sets the state directly, with no redraw and no checkListener call.
	 */
	public void setDesktopMode(boolean checked) {
		checkMarked = checked;
	}

	/**
	 * Sets spacing, the gap between bitmap and label; updateSize is not re-run, so sizes pick this
	 * up at the next setLabel or setTextSize.
	 */
	public void scheduleLongPress(int value) {
		spacing = value;
	}

	public void setTextSize(int size) {
		textSize = size;
		updateSize();
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	@Override
	public void onSkinChanged(int mode) {
		super.onSkinChanged(mode);
		// Cached bitmap sizes are refreshed at the next drawContent.
		checkedBitmap = ResourceUtils.getBitmap(R.drawable.theme_checkbox_on_fg_normal);
		uncheckedBitmap = ResourceUtils.getBitmap(R.drawable.theme_checkbox_off_fg_normal);
	}
}
