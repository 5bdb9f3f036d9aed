/*
 * Base sliding list row with an optional right arrow, an edit-mode checkbox and a bottom divider
 * line. expandContent inserts the checkbox as the first child and marks the row expanded;
 * collapseContent clears the flag, and removeContent takes the checkbox out. Subclasses call super
 * first and then adjust their own children. An arrow listener is stored only when the arrow
 * exists, so setArrowVisible(true) must come before setArrowListener. Checkbox changes ask an
 * EmptyStateList parent to reset its scrollbar alpha.
 */
package com.tencent.mtt.dialog.download;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.CheckedChangeListener;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.EmptyStateList;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.SlidingItem;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class CollapsibleItem extends SlidingItem implements CheckedChangeListener {

	/**
	 * Shared dimensions loaded once when the class loads; subclasses use them to size spacers and
	 * place animations.
	 */
	protected static int arrowWidth = ResourceUtils.getDimen(R.dimen.bookmark_arrow_paddingleft);

	protected static int arrowMargin = ResourceUtils.getDimen(R.dimen.bookmark_arrow_strokewidth);

	protected static int childPadding = ResourceUtils.getDimen(R.dimen.bookmark_arrow_padding);

	protected static int rowMargin = ResourceUtils.getDimen(R.dimen.bookmark_arrow_radius);

	/**
	 * 0 means collapsed and 1 means expanded; isExpanded reads it.
	 */
	private byte expandState;

	/**
	 * Set through setLeftOffset; BookmarkRowItem uses it as the starting x of its edit-row slide.
	 */
	protected int leftOffset = 0;

	protected int dividerInset = ResourceUtils.getDimen(R.dimen.download_list_item_divider_padding);

	protected CheckBoxControl checkBox = null;

	CollapsibleListener arrowListener;

	protected ImageControl arrowView = null;

	protected boolean drawDivider;

	protected RectF dividerRect = new RectF();

	protected Drawable dividerDrawable;

	public CollapsibleItem() {
		expandState = 0;
		drawDivider = true;
		dividerDrawable = ResourceUtils.getDrawable(R.drawable.moblie_com_lineblackmin);
	}

	@Override
	protected void drawContent(Canvas canvas) {
		super.drawContent(canvas);
		
		if (drawDivider) {
			// Draws a 2-pixel strip along the bottom, inset dividerInset on each side. For
			// example, width 480, inset 16 and height 100 give bounds (16, 98, 464, 100).
			dividerDrawable.setBounds(dividerInset, height - 2, width - dividerInset, height);
			dividerDrawable.draw(canvas);
		}
	}

	public void setArrowListener(CollapsibleListener listener) {
		// Without an arrow, the listener is not stored and arrow taps are never forwarded.
		if (arrowView != null) {
			if (listener != null) {
				arrowView.setClickListener(new CollapsibleClickListener(this));
			} else {
				arrowView.setClickListener((ClickListener) null);
			}
			arrowView.setClickableEnabled(listener != null);
			arrowListener = listener;
		}
	}

	@Override
	public void onCheckedChanged(boolean visible) {
		UiComponent component = getParent();

		if (component != null && (component instanceof EmptyStateList)) {
			((EmptyStateList) component).resetScrollbarAlpha();
		}
	}

	protected boolean isExpanded() {
		return expandState == 1;
	}

	public void setArrowVisible(boolean visible) {
		if (visible) {
			if (arrowView == null) {
				// This local arrowWidth hides the static field of the same name within this block.
				int arrowWidth = ResourceUtils.getDimen(R.dimen.download_new_item_left_padding);
				arrowView = new ImageControl();
				arrowView.setSize(arrowWidth, 2147483646);
				arrowView.setMargins(1, 1, 1, 1);
				arrowView.setDrawableResource(R.drawable.icon_address_right);
				arrowView.setPressedBackgroundResource(R.drawable.bookmark_item_complete_bg);
				// A tap on the arrow goes to the row until an arrow listener is set.
				arrowView.setClickableEnabled(false);
				addChild(arrowView);
			}
		} else {
			if (arrowView != null) {
				removeChild(arrowView);
				arrowView = null;
			}
		}
	}

	/**
	 * Returns false whenever no checkbox exists, that is, before the first expandContent.
	 */
	public boolean isChecked() {
		if (checkBox != null) {
			return checkBox.isChecked();
		}
		return false;
	}

	public void animateIn() {
		// Slides the checkbox in from one checkbox-width left of its place.
		if (isVisible() && checkBox != null) {
			CanvasUtils.addTranslateAnimation(checkBox, -checkBox.getWidth(), 0, 0, 0, 0, 0xFF);
		}
	}

	public void setLeftOffset(int offset) {
		leftOffset = offset;
	}

	public void setCheckVisible(boolean visible) {
		if (checkBox != null) {
			// Both branches amount to setDesktopMode(visible).
			if (visible) {
				checkBox.setDesktopMode(visible);
			} else {
				checkBox.setDesktopMode(false);
			}
		}
	}

	/**
	 * 是否绘制分割线
	 * 
	 * @param draw
	 *            ：true :绘制, false :不绘制
	 */
	public void setDrawDivider(boolean draw) {
		drawDivider = draw;
	}

	public void animateEditOut() {
		if (isVisible() && checkBox != null) {
			CanvasUtils.addTranslateAnimation(checkBox, 0, 0, -checkBox.getWidth(), 0, 0xFF, 0);
		}
	}

	@Override
	public void onSkinChanged(int flag) {
		super.onSkinChanged(flag);
		dividerDrawable = ResourceUtils.getDrawable(R.drawable.moblie_com_lineblackmin);
	}

	public void expandContent() {
		// Each call builds a new checkbox, so callers must avoid calling it while already
		// expanded, as BookmarkRowItem does.
		expandState = 1;
		checkBox = new CheckBoxControl();
		checkBox.setLabel("");
		checkBox.setDesktopMode(false);
		// The checkbox does not take taps itself; its state is changed through toggleExpanded.
		checkBox.setClickableEnabled(false);

		checkBox.setCheckListener(this);
		// The width is the check bitmap plus childPadding on each side; for example, 30 + 2 * 8 =
		// 46.
		checkBox.setSize(checkBox.getBitmapWidth() + childPadding * 2, 2147483646);
		addChild(checkBox, 0);
	}

	public void collapseContent() {
		if (isExpanded()) {
			expandState = 0;
		}
	}

	public void onEmptyHook() {
	}

	public void removeContent() {
		// The checkbox field keeps its reference after removal, so isChecked still reads its
		// state.
		setBackgroundDrawable((Drawable) null);
		removeChild(checkBox);

		if (checkBox != null) {
			checkBox.setDesktopMode(false);
		}
	}

	/**
	 * Flips the checkbox by calling setDesktopMode with the opposite of isChecked, then redraws it
	 * and resets an EmptyStateList parent's scrollbar. Does nothing when no checkbox exists.
	 */
	public void toggleExpanded() {
		if (checkBox != null) {
			// 切换CheckBoxControl的选中状态
			if (!checkBox.isChecked()) {
				checkBox.setDesktopMode(true);
			} else {
				checkBox.setDesktopMode(false);
			}

			checkBox.invalidateFull();

			UiComponent component = getParent();
			if (component != null && (component instanceof EmptyStateList)) {
				((EmptyStateList) component).resetScrollbarAlpha();
			}
		}
	}

	@Override
	public void hide() {
		super.hide();

		// Hiding also turns off the divider, and show turns it back on, overriding any earlier
		// setDrawDivider(false).
		setDrawDivider(false);
	}

	@Override
	public void show() {
		super.show();

		setDrawDivider(true);
	}
}
