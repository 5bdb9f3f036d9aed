/*
 * A row TextControl holding two children side by side. The wide left child shows the bookmark-link
 * text and icon and takes the constructor's style as its actionId. The fixed-width right child
 * shows a "more" icon with actionId 111. The children are built and laid out in the constructor,
 * and afterwards setListener, setEnabled and setMargins pass on to them. Night mode sets the alpha
 * of both children to 200; otherwise only their icons get alpha 192.
 */
package com.tencent.mtt.view.dialog2;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.TextControl;

// Row made of a main item and a narrow trailing icon item

public class PairItemView extends TextControl {
	private TextControl leftView;
	private TextControl rightView;
	private int style;

	public PairItemView(int style) {
		this.style = style;
		createChildren();
	}

	private void createChildren() {
		setSize(2147483646, ResourceUtils.getDimension(R.dimen.pair_item_view_count_height));
		setOrientation((byte) 0);

		leftView = new TextControl();
		leftView.setSize(2147483646, ResourceUtils.getDimension(R.dimen.pair_item_view_count_height));
		leftView.setIconGravity((byte) 2);
		leftView.setOrientation((byte) 0);
		leftView.setTextColor(ResourceUtils.getColor(R.color.theme_popup_text_normal));
		leftView.setPressedTextColor(ResourceUtils.getColor(R.color.theme_popup_text_pressed));
		leftView.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size));
		leftView.setIconGravity((byte) 2);
		leftView.setPressedBackground(ResourceUtils.getDrawable(R.drawable.theme_popup_item_bkg_pressed));
		leftView.setDisabledAlpha(80);
		leftView.setIconGap(ResourceUtils.getDimen(R.dimen.pair_item_view_left_view_icon_gap));
		leftView.setIconResource(R.drawable.popup_icon_addto_bookmark);
		leftView.setText(ResourceUtils.getString(R.string.menu_item_bookmark_link));
		// Clicks on the left child report the style as their actionId, while the right child
		// reports 111.
		leftView.actionId = style;
		rightView = new TextControl();
		rightView.setSize(ResourceUtils.getDimension(R.dimen.pair_item_view_right_view_width),
				ResourceUtils.getDimension(R.dimen.pair_item_view_count_height));
		rightView.setOrientation((byte) 0);
		rightView.setIconGravity((byte) 4);
		rightView.setIconGravity((byte) 2);
		rightView.setPressedBackground(ResourceUtils.getDrawable(R.drawable.theme_popup_item_bkg_pressed));
		rightView.setIconResource(R.drawable.theme_setting_dialog_more_icon_fg_normal);
		// Visibility is decided once, at construction. The right child stays hidden if the row was
		// built in portrait.
		if (!AppEngine.getInstance().isLandscape()) {
			rightView.setVisible(false);
		}
		rightView.setDisabledAlpha(80);
		rightView.actionId = 111;

		if (AppEngine.getInstance().getSettings().isNightMode()) {
			leftView.setAlpha(200);
			rightView.setAlpha(200);
		} else {
			leftView.setIconAlpha(192);
			rightView.setIconAlpha(192);
		}

		addChild(leftView);
		addChild(rightView);
		// The layout runs only after both children have been added.
		layoutChildren();
	}

	@Override
	public void setMargins(int left, int top, int right, int bottom) {
		super.setMargins(left, top, right, bottom);
		// The margins go to the row and to the left child only; the right child keeps its own.
		leftView.setMargins(left, top, right, bottom);
	}

	public void setListener(ClickListener listener) {
		// Both children share one listener, which tells them apart by actionId.
		leftView.setClickListener(listener);
		rightView.setClickListener(listener);
	}

	@Override
	public void setEnabled(boolean state) {
		super.setEnabled(state);
		leftView.setEnabled(state);
		rightView.setEnabled(state);
	}
};
