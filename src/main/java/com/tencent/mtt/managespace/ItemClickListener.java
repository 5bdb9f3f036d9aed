/*
 * Handles a tap on a whole row the same way as a tap on its check box: it toggles the entry
 * through setC and then updates the box to match.
 */
package com.tencent.mtt.managespace;

import android.view.View;
import android.widget.CheckBox;

class ItemClickListener implements View.OnClickListener {
	final SpaceItemAdapter adapter;
	final int position;
	final CheckBox checkBox;

	ItemClickListener(SpaceItemAdapter adapter, int position, CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}

	public void onClick(View view) {
		this.adapter.activity.setC(this.position);
		if (this.adapter.activity.checkedStates[this.position]) {
			this.checkBox.setChecked(true);
		} else {
			this.checkBox.setChecked(false);
		}
	}
}
