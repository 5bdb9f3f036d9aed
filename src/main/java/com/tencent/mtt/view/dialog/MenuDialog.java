package com.tencent.mtt.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.MenuInfo;
import com.tencent.mtt.ui.controls.BottomShadowView;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;

import java.util.List;

public class MenuDialog extends ActionDialog implements ClickListener {
	private List items;

	/*
	 * 标题
	 */
	private String title = "";

	public MenuDialog(Context context, String caption, String lable, ButtonStyle leftStyle, String rightLabel, ButtonStyle rigthStyle) {
		super(context, caption, lable, leftStyle, rightLabel, rigthStyle);
	}

	/**
	 * Builds an optional title row, then one row per item with separators between rows only. Call
	 * it after setTitle and setItems.
	 */
	public void buildItems() {
		setButtonListener(this);
		if (!TextUtils.isEmpty(title)) {
			addTextItemWithResources(title, ResourceUtils.getColor(2131492880), ResourceUtils.getDimen(2131362049));
		}

		if (items != null) {
			Drawable divider = ResourceUtils.getDrawable(2130837697);
			TextControl item = null;
			for (int i = 0; i < items.size(); i++) {
				MenuInfo info = (MenuInfo) items.get(i);
				// Side margins are cleared on every pass, so they end at 0 even with one item.
				scrollContainer.setLayoutMarginLeft(0);
				scrollContainer.setLayoutMarginRight(0);

				item = new TextControl();
				item.setSize(2147483646, ResourceUtils.getDimen(2131362065));
				item.setLayoutMarginLeft(ResourceUtils.getDimension(2131362625));
				item.setLayoutMarginRight(ResourceUtils.getDimension(2131362625));
				// The item type from info is used as the text resource id.
				item.setTextResource(info.getType());
				item.setPressedBackground(itemDrawable);
				item.setMargins(sideMargin, 0, sideMargin, 0);
				item.setIconGravity((byte) 2);
				item.setTextSize(ResourceUtils.getDimen(2131362049));
				// Items not marked visible are still added, but disabled and grey.
				if (!info.isVisible()) {
					item.setEnabled(false);
					item.setTextColor(ResourceUtils.getColor(2131492945));
				} else {
					item.setEnabled(true);
					item.setTextColor(ResourceUtils.getColor(2131492880));
				}
				// The id is narrowed to int, so ids outside the int range wrap.
				item.actionId = (int) info.getId();
				item.setClickListener(this);
				addToList(item);

				// There is no separator after the last row.
				if (i != items.size() - 1) {
					BottomShadowView sepline = new BottomShadowView();
					sepline.setSize(2147483646, divider.getIntrinsicHeight());
					sepline.setLayoutMarginLeft(ResourceUtils.getDimension(2131362625));
					sepline.setLayoutMarginRight(ResourceUtils.getDimension(2131362625));
					sepline.setImageDrawable(divider);
					addToList(sepline);
				}
			}
		}
	}

	// ~~~~~~~~~~~~~~~~~~~Getter and setter methods~~~~~~~~~~~~~~~

	public void setTitle(String title) {
		this.title = title;
	}

	public void setItems(List items) {
		this.items = items;
	}

	// ~~~~~~~~~~~~~~~ Implements ClickListener ~~~~~~~~~~~~~~~~~~~
	@Override
	public void onClick(ClickableControl control) {
		if (clickListener != null) {
			clickListener.onClick(control);
		}

		// The dialog closes only when touchOutsideCancelable is set, and the flag is then reset to
		// true. Clearing it keeps the dialog open for one click only.
		if (touchOutsideCancelable) {
			super.dismiss();
		}
		touchOutsideCancelable = true;
	}
}
