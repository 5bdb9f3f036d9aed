/*
 * Caches a row's three child views and is stored as the row's tag.
 */
package com.tencent.mtt.managespace;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {
	public CheckBox checkBox;
	public TextView description;
	public TextView title;
}
