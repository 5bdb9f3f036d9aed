/*
 * Single-method callback that receives the TextPanel passed to onItemClick.
 */
package com.tencent.mtt.ui.controls;

public interface ItemChangeListener2 {
	void onItemClick(TextPanel panel);
}
