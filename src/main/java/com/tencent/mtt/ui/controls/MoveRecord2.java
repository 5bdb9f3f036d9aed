/*
 * Holds one reorder: the item and index moved from, and those moved to.
 */
package com.tencent.mtt.ui.controls;

class MoveRecord2
{
public int fromIndex;
public SlidingItem fromItem;
public int toIndex;
public SlidingItem toItem;
}
