/*
 * Single-method callback that is handed a UiComponent on long click and returns a boolean.
 */
package com.tencent.mtt.ui.controls;

public interface ComponentFilter {
	boolean onItemLongClick(UiComponent component);
}
