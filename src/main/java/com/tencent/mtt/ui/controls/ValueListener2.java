/*
 * Callbacks for an index change, a single selection, a selected range and the removal of an item.
 */
package com.tencent.mtt.ui.controls;

public interface ValueListener2
{
	public void onIndexChanged(int newIndex);
	public void onSelect(int selectIndex);
	public void onSelectRange(int selectIndexStart, int selectIndexEnd);
	public void onRemoveItem(int removeIndex);
}
