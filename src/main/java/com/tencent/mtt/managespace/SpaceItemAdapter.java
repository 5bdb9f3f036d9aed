/*
 * Adapts the activity's items list to rows that each have a title, a description and a check box,
 * recycling row views through ViewHolder. Both the row and its box get listeners bound to the
 * row's position, and the box is set from checkedStates on each bind.
 */
package com.tencent.mtt.managespace;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.mtt.R;

import java.util.Map;

public class SpaceItemAdapter extends BaseAdapter {
	final ManageSpaceActivity activity;

	public SpaceItemAdapter(ManageSpaceActivity activity) {
		this.activity = activity;
	}

	public int getCount() {
		// The row count follows items, which initList fills with one entry per item name, six in
		// all.
		return this.activity.items.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated only when no recycled view is given; the holder tag saves repeated
		// findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_manage_space, null);
			holder.title = (TextView) convertView.findViewById(R.id.manage_space_title);
			holder.description = (TextView) convertView.findViewById(R.id.manage_space_description);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.manage_space_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CheckBox checkBox = holder.checkBox;
		holder.title.setText((String) ((Map) this.activity.items.get(position)).get("ITEMNAME"));
		holder.description.setText((String) ((Map) this.activity.items.get(position)).get("ITEMNDESCRIPTION"));
		// Listeners are replaced on every bind because a recycled view may have belonged to
		// another position.
		convertView.setOnClickListener(new ItemClickListener(this, position, checkBox));
		checkBox.setOnClickListener(new CheckBoxClickListener(this, position, checkBox));
		if (this.activity.checkedStates[position]) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		return convertView;
	}
}
