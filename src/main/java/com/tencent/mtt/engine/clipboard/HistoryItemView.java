/*
 * One clickable row in the clipboard history list. It keeps the clip it shows so that the click
 * listener can read its content. The text is a single ellipsized line with a small extra label
 * beside it when the clip's type is 1, and a 2-pixel underline below.
 */
package com.tencent.mtt.engine.clipboard;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.tencent.mtt.R;
import com.tencent.mtt.suggest.UnderlineView;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TextControl;

class HistoryItemView extends ClickableControl {
	final HistoryDialog dialog;
	TextControl textView = null;
	/**
	 * ItemClickListener reads this to get the text handed back on selection.
	 */
	ClipItem item;

	public HistoryItemView(HistoryDialog dialog, ClipItem item) {
		super();
		this.dialog = dialog;
		this.item = item;
		this.initViews();
	}

	private void initViews() {
		int padding = ResourceUtils.getDimen(R.dimen.history_dialog_gap2);
		this.setSize(2147483646, this.dialog.itemHeight);
		this.setOrientation(((byte) 1));
		this.setPressedBackground(ResourceUtils.getDrawable(R.drawable.theme_list_item_bkg_pressed));
		TextControl contentText = new TextControl();
		contentText.setSize(2147483646, 2147483646);
		contentText.setOrientation(((byte) 0));
		contentText.setIconGravity(((byte) 2));
		contentText.setMargins(padding, 0, padding, 0);
		contentText.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size));
		contentText.setTextColor(ResourceUtils.getColor(R.color.clip_win_list_text));
		contentText.setPressedTextColor(ResourceUtils.getColor(R.color.clip_win_list_text_pressed));
		// The text is not clickable itself, so taps go to the row, and drawChildren drives its
		// pressed colour instead.
		contentText.setClickableEnabled(false);
		contentText.setEllipsize(true);
		// A null content stays null and is passed to setText unchanged.
		String text = null;
		if (this.item.content != null) {
			text = this.item.content.toString();
		}
		// Line breaks and comment markers are shown as spaces
		contentText.setText(text != null ? text.replaceAll("\r|\n|!--", " ") : text);
		this.textView = contentText;
		// Type 1 puts the text and an open label side by side in one row; any other type shows the
		// text alone.
		if (this.item.type == 1) {
			LinearFlowLayout row = new LinearFlowLayout();
			row.setOrientation(((byte) 0));
			row.setSize(2147483646, 2147483646);
			row.addChild(contentText);
			int linkWidth = ResourceUtils.getDimen(R.dimen.history_item_view_link_width);
			int linkHeight = ResourceUtils.getDimen(R.dimen.history_item_view_link_height);
			TextControl linkText = new TextControl();
			linkText.setSize(linkWidth, linkHeight);
			linkText.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_small_text_size));
			linkText.setTextColor(ResourceUtils.getColor(R.color.clip_win_list_draft_text));
			linkText.setClickableEnabled(false);
			linkText.setTextResource(R.string.history_item_open);
			row.addChild(linkText);
			this.addChild(row);
		}
		else {
			this.addChild(contentText);
		}

		UnderlineView line = new UnderlineView();
		line.setSize(2147483646, 2);
		line.setMargins(0, 0, 0, 0);
		this.addChild(line);
	}

	/**
	 * Copies the row's pressed state to the text before every draw, so the text switches to its
	 * pressed colour while the row is held.
	 */
	@Override
	protected boolean drawChildren(Canvas canvas, Rect rect, boolean flag) {
		this.textView.setPressedState(this.pressed);
		return super.drawChildren(canvas, rect, flag);
	}
}
