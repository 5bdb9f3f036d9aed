/*
 * A clickable list row that draws an optional text label on the left, a checked or unchecked icon
 * on the right, and an optional divider along the bottom edge. The ticked flag is written by
 * setInfo, setDesktopMode and onClick, and read by isChecked and by drawContent to choose the
 * icon. The control registers itself as its own click listener, so each click flips ticked and
 * then reports the new value to the OnCheckChangedListener, if one is set.
 */
package com.tencent.mtt.view.dialog;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class CheckItem extends ClickableControl implements ClickListener {
	/**
	 * Both icons are loaded at construction, and setCheckDrawable replaces only the checked one.
	 */
	private Drawable checkedIcon = ResourceUtils.getDrawable(R.drawable.theme_setting_radio_btn_on_fg_normal);
	private Drawable uncheckedIcon = ResourceUtils.getDrawable(R.drawable.theme_setting_radio_btn_off_fg_normal);
	private ListEntry info;
	private OnCheckChangedListener listener;
	private boolean showDivider = true;
	protected Drawable divider;
	private final int leftMargin = ResourceUtils.getDimension(R.dimen.check_item_left_margin);
	private final int textSize = ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size);
	private RectF checkRect = new RectF();
	/**
	 * These start from the checked icon's intrinsic size, and drawContent overwrites them on each
	 * draw with the size of whichever icon it draws.
	 */
	private int iconHeight = ResourceUtils.getDrawable(R.drawable.theme_setting_radio_btn_on_fg_normal).getIntrinsicHeight();
	private int iconWidth = ResourceUtils.getDrawable(R.drawable.theme_setting_radio_btn_on_fg_normal).getIntrinsicWidth();
	private boolean ticked = false;

	private String text = "";
	protected RectF dividerRect = new RectF();

	public CheckItem() {
		super();
		// Registering itself here is what routes every click to onClick below.
		setClickListener((ClickListener) this);
	}

	/**
	 * Returns the entry last passed to setInfo, or null if setInfo was never called.
	 */
	public ListEntry getTitleBar() {
		return info;
	}

	@Override
	protected void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		if (!TextUtils2.isBlank(text)) {
			paint.setTextSize(textSize);
			paint.setColor(ResourceUtils.getColor(R.color.theme_dialog_text_normal));
			// The vertical position is half the space left after the text size. For example, a
			// height of 60 with a text size of 24 gives 18.
			CanvasUtils.drawTextBaseline(canvas, paint, leftMargin, ((height - (int) paint.getTextSize()) / 2), text);
		}
		Drawable icon = null;
		icon = ticked ? checkedIcon : uncheckedIcon;

		if (icon != null) {
			iconWidth = icon.getIntrinsicWidth();
			iconHeight = icon.getIntrinsicHeight();

			// icon is centered vertically at the right edge
			int iconTop = (height - iconHeight) / 2;
			// The icon's right edge is inset by the same margin that the text uses on the left.
			// With width 400, leftMargin 20 and an icon 32 wide, the horizontal bounds are 348 to
			// 380.
			icon.setBounds(width - leftMargin - iconWidth, iconTop, width - leftMargin, iconTop + iconHeight);
			// checkRect keeps a copy of the icon bounds just set.
			checkRect.set(width - leftMargin - iconWidth, iconTop, width - leftMargin, iconTop + iconHeight);
			canvas.save();

			icon.draw(canvas);
			canvas.restore();
		}
		// The divider comes only from scheduleLongPress. Drawing with showDivider still true and
		// no divider set draws no divider.
		if (showDivider && divider != null) {
			// The divider is a strip 2 pixels tall along the bottom edge, spanning the full width.
			divider.setBounds(0, height - 2, width, height);
			dividerRect.set(0f, height - 2, width, height);
			divider.draw(canvas);
		}
	}

	public void setListener(OnCheckChangedListener listener) {
		this.listener = listener;
	}

	public void setCheckDrawable(Drawable checkedIcon) {
		this.checkedIcon = checkedIcon;
	}

	public void setInfo(ListEntry info) {
		this.info = info;
		// The selection state is copied once, at the time of the call. info must not be null,
		// because isSelected is called on it.
		ticked = info.isSelected();
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setShowDivider(boolean showDivider) {
		this.showDivider = showDivider;
	}

	public void setDesktopMode(boolean simple) {
		// This sets ticked directly and does not notify the listener.
		ticked = simple;
	}

	public void scheduleLongPress(int alpha) {
		// The argument is used as a drawable resource id.
		divider = ResourceUtils.getDrawable(alpha);
	}

	@Override
	public boolean isChecked() {
		return ticked;
	}

	@Override
	public void onClick(ClickableControl control) {
		// The flag is flipped before the listener runs, so the listener receives the new state.
		ticked = !ticked;
		if (null != listener) {
			listener.onCheckChanged(this, ticked);
		}
	}
}
