/*
 * Handles a tap on a row's check box: it toggles that row's entry through the activity's setC,
 * which also saves it, and then sets the box to match.
 */
package com.tencent.mtt.managespace;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
	final SpaceItemAdapter adapter;
	final int position;
	final CheckBox checkBox;

	CheckBoxClickListener(SpaceItemAdapter adapter, int position, CheckBox checkBox) {
		this.adapter = adapter;
		this.position = position;
		this.checkBox = checkBox;
	}

	public void onClick(View view) {
		this.adapter.activity.setC(this.position);
		// The array is read after setC, so the box shows the new value rather than the one from
		// before the tap.
		if (this.adapter.activity.checkedStates[this.position]) {
			this.checkBox.setChecked(true);
		} else {
			this.checkBox.setChecked(false);
		}

	}
}
