/*
 * Callbacks for a swap or a move, each given both SlidingItems and their indices.
 */
package com.tencent.mtt.ui.controls;

public interface PositionListener {
	public void onItemSwapped(SlidingItem clickedItem, int origIndex,
			SlidingItem targetItem, int otherIndex);

	public void onItemMoved(SlidingItem clickedItem, int index,
			SlidingItem targetItem, int otherIndex);
}
