package com.tencent.mtt.engine.clipboard;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.tencent.mtt.suggest.UnderlineView;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TextControl;

/**
 * One clickable history row. Items of type 1 get an extra fixed-size label after the text.
 */
class HistoryItemView extends ClickableControl {
	final HistoryDialog dialog;
	TextControl textView = null;
	ClipItem item;

	public HistoryItemView(HistoryDialog dialog, ClipItem item) {
		super();
		this.dialog = dialog;
		this.item = item;
		this.initViews();
	}

	private void initViews() {
		int padding = ResourceUtils.getDimen(2131362851);
		this.setSize(2147483646, this.dialog.itemHeight);
		this.setOrientation(((byte) 1));
		this.setPressedBackground(ResourceUtils.getDrawable(2130837822));
		TextControl contentText = new TextControl();
		contentText.setSize(2147483646, 2147483646);
		contentText.setOrientation(((byte) 0));
		contentText.setIconGravity(((byte) 2));
		contentText.setMargins(padding, 0, padding, 0);
		contentText.setTextSize(ResourceUtils.getDimen(2131362047));
		contentText.setTextColor(ResourceUtils.getColor(2131492931));
		contentText.setPressedTextColor(ResourceUtils.getColor(2131492932));
		contentText.setClickableEnabled(false);
		contentText.setEllipsize(true);
		String text = null;
		// A null content is passed to setText as null.
		if (this.item.content != null) {
			text = this.item.content.toString();
		}
		// Line breaks and comment markers are shown as spaces
		contentText.setText(text != null ? text.replaceAll("\r|\n|!--", " ") : text);
		this.textView = contentText;
		if (this.item.type == 1) {
			LinearFlowLayout row = new LinearFlowLayout();
			row.setOrientation(((byte) 0));
			row.setSize(2147483646, 2147483646);
			row.addChild(contentText);
			int linkWidth = ResourceUtils.getDimen(2131362857);
			int linkHeight = ResourceUtils.getDimen(2131362858);
			TextControl linkText = new TextControl();
			linkText.setSize(linkWidth, linkHeight);
			linkText.setTextSize(ResourceUtils.getDimen(2131362044));
			linkText.setTextColor(ResourceUtils.getColor(2131492933));
			linkText.setClickableEnabled(false);
			linkText.setTextResource(2131165951);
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

	@Override
	protected boolean drawChildren(Canvas canvas, Rect rect, boolean flag) {
		// Child text controls ignore their own press state, so the row passes its pressed state to
		// the text before drawing.
		this.textView.setPressedState(this.pressed);
		return super.drawChildren(canvas, rect, flag);
	}
}
