/*
 * Circular doubly linked list with a sentinel head node that orders cache keys by recency.
 * head.next is the newest node and head.prev the oldest, and an empty list has the head pointing
 * to itself.
 */
package com.tencent.mtt.engine.cache;

public class EntryList {
	private EntryNode head = new EntryNode("head", null, null);

	public EntryList() {
		head.next = head;
		head.prev = head;
	}

	public EntryNode oldest() {
		EntryNode oldest = head.prev;
		// Returns null on an empty list.
		if (oldest == head) return null;
		return oldest;
	}

	public EntryNode addFirst(Object value) {
		EntryNode entry = new EntryNode(value, head.next, head);
		entry.prev.next = entry;
		entry.next.prev = entry;
		return entry;
	}

	/**
	 * Relinks a node at the front. The caller must unlink it first, since only its new neighbours'
	 * links are rewritten.
	 */
	public EntryNode insertNode(EntryNode node) {
		node.next = head.next;
		node.prev = head;
		node.prev.next = node;
		node.next.prev = node;
		return node;
	}

	@Override
	public String toString() {
		EntryNode node = head.next;
		StringBuilder sb = new StringBuilder();
		while (node != head) {
			sb.append(node.toString()).append(", ");
			node = node.next;
		}
		return sb.toString();
	}
}
