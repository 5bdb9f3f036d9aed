/*
 * A plain mutable record of one edit. accepts compares all five fields, so two records match only
 * when every field agrees.
 */
package com.tencent.mtt.cardflow;

/**
 * One edit of the start page or a folder, queued until it is saved to the usage cache: action 1
 * removes itemId, 5/6 move it backward/forward onto targetId's place (fromIndex to toIndex).
 */
public class SwapRecord {
	public int action;
	public int itemId;
	public int targetId;
	/**
	 * -1 means the index is not set. Two records that both leave an index unset still match in
	 * accepts.
	 */
	public int fromIndex = -1;
	public int toIndex = -1;

	/** True when other records the same edit of the same item. */
	public boolean accepts(SwapRecord other) {
		// A null other gives false. A record with fromIndex -1 never matches one whose fromIndex
		// is set.
		return other != null && other.action == this.action && other.itemId == this.itemId
				&& other.targetId == this.targetId && other.fromIndex == this.fromIndex
				&& other.toIndex == this.toIndex;
	}
}
