/*
 * Click handler that CheckBoxControl registers on itself: while the box is clickable, it flips the
 * check state and then passes the new value to any CheckedChangeListener.
 */
package com.tencent.mtt.ui.controls;

class CheckBoxClickListener implements ClickListener {
	final CheckBoxControl owner;

	CheckBoxClickListener(CheckBoxControl checkBox) {
		owner = checkBox;
	}

	@Override
	public void onClick(ClickableControl c) {
		if (owner.clickable) {
			owner.toggle();
			if (owner.checkListener != null) {
				owner.checkListener.onCheckedChanged(owner.checkMarked);
			}
		}
	}
}
