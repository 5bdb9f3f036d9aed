/*
 * Holds one reported move: the item taken from fromIndex and the item that was at toIndex.
 */
package com.tencent.mtt.ui.controls;

class MoveRecord {
    public int fromIndex;
    public SlidingItem fromItem;
    public int toIndex;
    public SlidingItem toItem;
}
