/*
 * A layout of HistoryEntryItem text entries built from a string-array resource. loadEntries
 * appends one entry per string, each starting disabled and wired to the current click listener.
 * setClickListener also rewires every existing entry, so it may be called before or after loading.
 * enableAll and enableItem switch on only entries whose text is not blank, while disableAll and
 * disableItem switch them off regardless. onSkinChanged reapplies the background and each entry's
 * styling.
 */
package com.tencent.mtt.dialog.download;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;

import java.util.Vector;

public class HistoryListView extends LinearFlowLayout {

	/**
	 * Running count of created entries; it becomes each entry's actionId.
	 */
	private int itemIndex;
	private int textSize;
	private int itemPadding;
	private ClickListener clickListener = null;

	public HistoryListView() {
		textSize = ResourceUtils.getDimen(R.dimen.textsize_3);
		itemPadding = ResourceUtils.getDimen(R.dimen.search_item_separate_height);

		setStretchMode((byte) 1);
		setSize(2147483646, ResourceUtils.getDimen(R.dimen.bookmark_item_max_height));
		setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bookmark_select_bg));

	}

	private void addEntryItem(String title) {
		HistoryEntryItem entryItem = new HistoryEntryItem(this);
		entryItem.setSize(2147483646, 2147483646);
		// Entries start non-clickable, so a caller must enable them before they respond.
		entryItem.setClickableEnabled(false);
		entryItem.setText(title);
		entryItem.setTextSize(textSize);

		// 设置控件的上内边距
		entryItem.setMargins(0, itemPadding, 0, 0);

		// 设置禁用状态下的透明效果
		entryItem.setDisabledAlpha(80);

		entryItem.setTextColor(ResourceUtils.getColor(R.color.menu_no_login_unsel_color));

		entryItem.setPressedBackground(ResourceUtils.getDrawable(R.drawable.bookmark_item_bg));
		entryItem.setDisabledTextColor(ResourceUtils.getColor(R.color.menu_unselected_disable_text_color));

		// Each entry's id (actionId, read by the click listeners) is its insertion order, counting
		// from zero across all loadEntries calls; the counter is never reset.
		entryItem.actionId = itemIndex++;

		// The listener may still be null here; a later setClickListener call updates this entry as
		// well.
		entryItem.setClickListener(clickListener);

		addChild(entryItem);
	}

	/**
	 * 根据arrayId加入条目
	 * 
	 * @param arrayId
	 *            字符串数组ID
	 */
	public void loadEntries(int arrayId) {
		// Each call appends to the existing entries without clearing them, and actionIds continue
		// from the previous call.
		String[] array = ResourceUtils.getStringArray(arrayId);

		for (String s : array) {
			this.addEntryItem(s);
		}
	}

	public void setClickListener(ClickListener l) {
		clickListener = l;
		Vector<UiComponent> children = getChildren();
		for (UiComponent component : children) {
			if (component instanceof TextControl) {
				((TextControl) component).setClickListener(clickListener);
			}
		}
	}

	/**
	 * 将所有文字不为空的item置为可点击状态
	 */
	public void enableAll() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			UiComponent child = getChildAt(i);
			// Only TextControl children with non-blank text are enabled; the rest keep their
			// state.
			if ((child != null) && (child instanceof TextControl)) {
				if (!TextUtils2.isBlank(((TextControl) child).getText())) {
					((TextControl) child).setClickableEnabled(true);
				}
			}
		}
	}

	/**
	 * 将指定索引的item设置为不可点击状态
	 * 
	 * @param itemIndex
	 *            item index
	 */
	public void disableItem(int itemIndex) {
		// itemIndex is the child position, and the cast assumes the child there is a TextControl.
		TextControl control = (TextControl) getChildAt(itemIndex);

		if (control != null) {
			control.setClickableEnabled(false);
		}
	}

	/**
	 * 将指定索引的item设置为可点击状态
	 * 
	 * @param itemIndex
	 *            item index
	 */
	public void enableItem(int itemIndex) {
		TextControl control = (TextControl) getChildAt(itemIndex);

		// An entry with blank text stays disabled even when asked to enable.
		if (control != null && !TextUtils2.isBlank(control.getText())) {
			control.setClickableEnabled(true);
		}
	}

	/**
	 * 将所有的item置为不可点击状态
	 */
	public void disableAll() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			UiComponent child = getChildAt(i);
			if ((child != null) && (child instanceof TextControl)) {
				((TextControl) child).setClickableEnabled(false);
			}
		}
	}

	@Override
	public void onSkinChanged(int flag) {
		super.onSkinChanged(flag);
		setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.bookmark_select_bg));

		Vector<UiComponent> children = getChildren();
		for (UiComponent component : children) {
			// Applies the same disabled alpha, colors and pressed background that addEntryItem
			// gives new entries.
			if (component instanceof TextControl) {
				((TextControl) component).setDisabledAlpha(80);
				((TextControl) component).setTextColor(ResourceUtils.getColor(R.color.menu_no_login_unsel_color));
				((TextControl) component).setPressedBackground(ResourceUtils.getDrawable(R.drawable.bookmark_item_bg));
				((TextControl) component).setDisabledTextColor(ResourceUtils.getColor(R.color.menu_unselected_disable_text_color));
			}
		}
	}
}
