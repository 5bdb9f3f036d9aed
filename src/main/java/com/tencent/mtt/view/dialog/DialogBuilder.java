/*
 * Collects caption, title, message, subtext, an item list, a click listener and two button styles
 * through setters, then build() turns them into a MenuDialog, returned as an ActionDialog. The
 * constructor applies caption preset 1, so every builder starts with that caption until it is
 * replaced. Setters that take a resource id look the string up at once through the context, so the
 * context must be usable when they are called.
 */
package com.tencent.mtt.view.dialog;

import android.content.Context;

import com.tencent.mtt.R;
import com.tencent.mtt.ui.controls.ClickListener;

import java.util.List;

public class DialogBuilder {
	/**
	 * Defaults used when only the "Only" setters are called: GREY for the message and GREEN for
	 * the title.
	 */
	private ButtonStyle messageStyle = ButtonStyle.GREY;
	private ButtonStyle titleStyle = ButtonStyle.GREEN;

	private Context context;
	private List items;
	private ClickListener listener;

	private String caption;

	private String message;

	private String title;
	private String subtext = "";

	/**
	 * No method here changes this field, so build() passes true to setTouchOutsideCancelable for
	 * every dialog.
	 */
	private boolean cancelable = true;

	public DialogBuilder(Context context) {
		this.context = context;
		setCaptionPreset(1);
	}

	/**
	 * An unknown type leaves the current caption as it was; for example, setCaptionPreset(4) after
	 * the constructor keeps the preset-1 caption.
	 */
	public DialogBuilder setCaptionPreset(int type) {
		switch (type) {
		case 1:
			caption = context.getResources().getString(R.string.title_mtt);
			break;
		case 2:
			caption = context.getResources().getString(R.string.title_mtt_download);
			break;
		case 3:
			caption = context.getResources().getString(R.string.title_mtt_share);
			break;
		}
		return this;
	}

	/**
	 * The "Only" setters change the text but keep the current style, while setTitle and setMessage
	 * replace both.
	 */
	public DialogBuilder setTitleOnly(String _title) {
		this.title = _title;
		return this;
	}

	public DialogBuilder setTitleResOnly(int id) {
		setTitleOnly(context.getResources().getString(id));
		return this;
	}

	public DialogBuilder setTitleRes(int id, ButtonStyle style) {
		setTitle(context.getResources().getString(id), style);
		return this;
	}

	public DialogBuilder setMessageOnly(String _message) {
		this.message = _message;
		return this;
	}

	public DialogBuilder setMessageResOnly(int id) {
		setMessageOnly(context.getResources().getString(id));
		return this;
	}

	public DialogBuilder setMessage(String _message, ButtonStyle style) {
		this.message = _message;
		this.messageStyle = style;
		return this;
	}

	public DialogBuilder setMessageRes(int id, ButtonStyle style) {
		setMessage(context.getResources().getString(id), style);
		return this;
	}

	public DialogBuilder setSubtext(String _hint) {
		this.subtext = _hint;
		return this;
	}

	public DialogBuilder setSubtextRes(int id) {
		return setSubtext(context.getResources().getString(id));
	}

	public DialogBuilder setTitle(String _title, ButtonStyle style) {
		this.title = _title;
		this.titleStyle = style;
		return this;
	}

	public DialogBuilder setCaption(String _caption) {
		this.caption = _caption;
		return this;
	}

	public DialogBuilder setCaptionRes(int id) {
		return setCaption(context.getResources().getString(id));
	}

	/**
	 * Unlike the other setters, this returns void, so it cannot be chained.
	 */
	public void setItems(List _items) {
		this.items = _items;
	}

	public DialogBuilder setListener(ClickListener _listener) {
		this.listener = _listener;
		return this;
	}

	/**
	 * The title and message go to the MenuDialog constructor with their styles, while the subtext
	 * reaches the dialog through setTitle. buildItems() runs after the listener, items and cancel
	 * flag have been handed over.
	 */
	public ActionDialog build() {
		MenuDialog dialog = new MenuDialog(context, caption, title, titleStyle, message, messageStyle);
		dialog.setTitle(subtext);
		dialog.setClickListener(listener);
		dialog.setItems(items);
		dialog.setTouchOutsideCancelable(cancelable);
		dialog.buildItems();
		return dialog;
	}
}
