/*
 * An ActionDialog that fills its list with an optional title line and one TextControl per
 * MenuInfo, with divider lines between them. buildItems reads the title and the items only when it
 * runs, so setTitle and setItems must come first. buildItems also registers the dialog as its own
 * button listener. onClick forwards the clicked control to the dialog's click listener, dismisses
 * the dialog if touchOutsideCancelable is set, and then resets that flag to true.
 */
package com.tencent.mtt.view.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.MenuInfo;
import com.tencent.mtt.ui.controls.BottomShadowView;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;

import java.util.List;

public class MenuDialog extends ActionDialog implements ClickListener {
	/**
	 * Each element is cast to MenuInfo in buildItems, so any other element type throws
	 * ClassCastException.
	 */
	private List items;

	/*
	 * 标题
	 */
	private String title = "";

	public MenuDialog(Context context, String caption, String lable, ButtonStyle leftStyle, String rightLabel, ButtonStyle rigthStyle) {
		super(context, caption, lable, leftStyle, rightLabel, rigthStyle);
	}

	public void buildItems() {
		setButtonListener(this);
		if (!TextUtils.isEmpty(title)) {
			addTextItemWithResources(title, ResourceUtils.getColor(R.color.theme_dialog_text_normal), ResourceUtils.getDimen(R.dimen.file_utils_dialog_add_text_item_with_resources));
		}

		if (items != null) {
			Drawable divider = ResourceUtils.getDrawable(R.drawable.popup_item_line);
			TextControl item = null;
			for (int i = 0; i < items.size(); i++) {
				MenuInfo info = (MenuInfo) items.get(i);
				// The scroll container's side margins are cleared only when there is at least one
				// item, and this is repeated on every pass of the loop.
				scrollContainer.setLayoutMarginLeft(0);
				scrollContainer.setLayoutMarginRight(0);

				item = new TextControl();
				item.setSize(2147483646, ResourceUtils.getDimen(R.dimen.action_dialog_text_panel_height));
				item.setLayoutMarginLeft(ResourceUtils.getDimension(R.dimen.action_dialog_check_item_left_padding));
				item.setLayoutMarginRight(ResourceUtils.getDimension(R.dimen.action_dialog_check_item_left_padding));
				// The entry's type is used as the string resource for the item text.
				item.setTextResource(info.getType());
				item.setPressedBackground(itemDrawable);
				item.setMargins(sideMargin, 0, sideMargin, 0);
				item.setIconGravity((byte) 2);
				item.setTextSize(ResourceUtils.getDimen(R.dimen.file_utils_dialog_add_text_item_with_resources));
				// An entry that is not visible is still added, but disabled and shown in the
				// disabled text color.
				if (!info.isVisible()) {
					item.setEnabled(false);
					item.setTextColor(ResourceUtils.getColor(R.color.dialog_disable_text_line_text));
				} else {
					item.setEnabled(true);
					item.setTextColor(ResourceUtils.getColor(R.color.theme_dialog_text_normal));
				}
				// The id is narrowed to int and stored as actionId, where the click listener can
				// read it from the control.
				item.actionId = (int) info.getId();
				item.setClickListener(this);
				addToList(item);

				// A separator follows every item except the last, so three items get two lines.
				if (i != items.size() - 1) {
					BottomShadowView sepline = new BottomShadowView();
					sepline.setSize(2147483646, divider.getIntrinsicHeight());
					sepline.setLayoutMarginLeft(ResourceUtils.getDimension(R.dimen.action_dialog_check_item_left_padding));
					sepline.setLayoutMarginRight(ResourceUtils.getDimension(R.dimen.action_dialog_check_item_left_padding));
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

		// If a listener cleared the flag during the click, the dialog stays open this once, and
		// the line below re-arms dismissal for the next click.
		if (touchOutsideCancelable) {
			super.dismiss();
		}
		touchOutsideCancelable = true;
	}
}
