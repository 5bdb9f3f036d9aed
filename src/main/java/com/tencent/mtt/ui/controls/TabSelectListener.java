/*
 * Notified by TabBar with the clicked tab, only when it differs from the selected one.
 */
package com.tencent.mtt.ui.controls;

public interface TabSelectListener {
	void onTabSelected(ClickableControl component);
}
