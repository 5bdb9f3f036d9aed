/*
 * A view that holds the dialog's content in a vertical ControlGroup and sizes itself from the
 * parts of its ActionDialog. The constructor picks a width scale and adds the group, and
 * setBackdropDrawable turns the backdrop's padding, less fixed insets, into the group's margins.
 * onMeasure and setListener size the dialog the same way: the width is the smaller screen side
 * times the scale, and the height is the sum of the scroll container with its padding, the
 * backdrop padding, and any title, divider and header. Both methods do nothing when the page view
 * has no current tab. setupControls(false) makes the view swallow touches.
 */
package com.tencent.mtt.view.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class DialogView extends MttCtrlNormalView {

	/**
	 * The constructor overwrites this value: 0.97 on tablets, 0.92 otherwise.
	 */
	public float scale = 0.92f;
	protected ControlGroup contentView;
	/**
	 * Zero means the width has not been fixed yet. The first sizing pass sets it, and every later
	 * pass reuses it.
	 */
	protected int maxWidth = 0;
	protected int totalHeight = 0;
	private boolean dialogTouchEnabled = true;
	/**
	 * The padding is created in relayoutIfSizeChanged during construction, and setBackdropDrawable
	 * fills it in.
	 */
	protected Rect padding;
	protected ActionDialog dialogData;

	public DialogView(Context context, ActionDialog dialogData) {
		super(context);
		this.dialogData = dialogData;

		if (AppEngine.getInstance().isTablet()) {
			scale = 0.97f;
		} else {
			scale = 0.92f;
		}

		relayoutIfSizeChanged();

	}

	private void relayoutIfSizeChanged() {
		padding = new Rect();
		// 内容view
		contentView = new ControlGroup();
		contentView.setOrientation((byte) 1);
		addControl(contentView);
	}

	public ControlGroup getContentView() {
		return contentView;
	}

	@Override
	public void setBackdropDrawable(Drawable dlg_title_drawable) {
		// getPadding writes the drawable's own padding into the shared rect. That rect is later
		// added into the total height.
		dlg_title_drawable.getPadding(padding);
		if (padding != null) {
			int paddingLeftRight, paddingTopBottom;

			if (AppEngine.getInstance().isTablet()) {
				paddingLeftRight = ResourceUtils.getDimen(R.dimen.tip_view_horizontal_inset);
				paddingTopBottom = ResourceUtils.getDimen(R.dimen.tip_view_vertical_inset);

			} else {
				paddingLeftRight = ResourceUtils.getDimen(R.dimen.dialog_view_padding_left_right);
				paddingTopBottom = ResourceUtils.getDimen(R.dimen.dialog_view_padding_top_bottom);
			}

			// The fixed insets are subtracted from the drawable padding on every side. For
			// example, a left padding of 30 with an inset of 12 gives a left margin of 18.
			padding.left -= paddingLeftRight;
			padding.right -= paddingLeftRight;
			padding.top -= paddingTopBottom;
			padding.bottom -= paddingTopBottom;

			contentView.setMargins(padding.left, padding.top, padding.right, padding.bottom);
		}
		// The margins are set before the backdrop is handed to the parent.
		super.setBackdropDrawable(dlg_title_drawable);
	}

	public void setListener(Size size) {
		if (AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() != null) {
			int maxDlgW = Math.min(AppEngine.getInstance().getScreenWidth(), AppEngine.getInstance().getScreenHeight());
			// ActionDialog.screenWidth is static. It gets the screen width in portrait and the
			// screen height in landscape, and it is set before updateListHeight runs.
			if (AppEngine.getInstance().isLandscape() == false) {
				ActionDialog.screenWidth = AppEngine.getInstance().getScreenWidth();
			} else {
				ActionDialog.screenWidth = AppEngine.getInstance().getScreenHeight();
			}

			dialogData.updateListHeight();
			if (0 == maxWidth) {
				maxWidth = maxDlgW;
			}
			// For example, a smaller screen side of 720 on a phone gives 720 * 0.92 = 662.
			int currentWidth = (int) (maxWidth * scale);

			// The group is laid out at the inner width before the child heights are read below.
			contentView.relayoutForWidth(currentWidth - contentView.marginLeft - contentView.marginRight);

			totalHeight = dialogData.scrollContainer.getHeight() + dialogData.scrollContainer.paddingTop + dialogData.scrollContainer.paddingBottom + padding.top
					+ padding.bottom;
			if (dialogData.titleView != null) {
				totalHeight += dialogData.titleView.getHeight();
			}
			if (dialogData.divider != null) {
				totalHeight += dialogData.divider.getHeight();
			}
			if (dialogData.headerView != null) {
				totalHeight += dialogData.headerView.getHeight();
			}

			// The Size is written only when a current tab exists; otherwise the caller's values
			// stay unchanged.
			size.height = totalHeight;
			size.width = currentWidth;
		}

	}

	public void addItem(UiComponent control) {
		contentView.addChild(control);
	}

	public void setupControls(boolean tochevent) {
		this.dialogTouchEnabled = tochevent;

	}

	public boolean isTouchEnabled() {
		return dialogTouchEnabled;
	}

	// sets the backdrop without adjusting the content padding
	public void setBackdropWithoutPadding(Drawable drawable) {
		super.setBackdropDrawable(drawable);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() != null) {
			int maxDlgW = Math.min(AppEngine.getInstance().getScreenWidth(), AppEngine.getInstance().getScreenHeight());

			if (AppEngine.getInstance().isLandscape() == false) {
				ActionDialog.screenWidth = AppEngine.getInstance().getScreenWidth();
			} else {
				ActionDialog.screenWidth = AppEngine.getInstance().getScreenHeight();
			}

			dialogData.updateListHeight();
			if (0 == maxWidth) {
				maxWidth = maxDlgW;
			}
			// This is the same width calculation as in setListener, here feeding super.onMeasure.
			int currentWidth = (int) (maxWidth * scale);

			contentView.relayoutForWidth(currentWidth - contentView.marginLeft - contentView.marginRight);

			totalHeight = dialogData.scrollContainer.getHeight() + dialogData.scrollContainer.paddingTop + dialogData.scrollContainer.paddingBottom + padding.top
					+ padding.bottom;
			if (dialogData.titleView != null) {
				totalHeight += dialogData.titleView.getHeight();
			}
			if (dialogData.divider != null) {
				totalHeight += dialogData.divider.getHeight();
			}
			if (dialogData.headerView != null) {
				totalHeight += dialogData.headerView.getHeight();
			}

			// The computed width and height are passed as the two measure arguments. Without a
			// current tab, super.onMeasure is not called at all.
			super.onMeasure(currentWidth, totalHeight);

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dialogTouchEnabled) {
			// Returning true consumes the event without passing it to the parent view.
			return true;
		}

		return super.onTouchEvent(event);
	}
}
