/*
 * One node of an EntryList, holding a cache key as its value.
 */
package com.tencent.mtt.engine.cache;

public class EntryNode {
	public Object value;
	public EntryNode next, prev;

	public EntryNode(Object anEntry, EntryNode aNext, EntryNode aPrevious) {
		super();
		this.value = anEntry;
		next = aNext;
		prev = aPrevious;
	}

	/**
	 * Splices the node out by joining its neighbours; its own links stay stale until insertNode
	 * overwrites them.
	 */
	public void unlink() {
		prev.next = next;
		next.prev = prev;
	}

	@Override
	public String toString() {
		return value == null ? "null" : value.toString();
	}
}
