/*
 * Least-recently-used memory cache of byte arrays keyed by string. The entries map holds each
 * ByteEntry, and the EntryList orders keys from newest to oldest. Each entry keeps its own node so
 * it can be unlinked directly. put and get move a key to the front, and trimToLimit evicts from
 * the back.
 */
package com.tencent.mtt.engine.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple memory cache over raw bytes
 */
public class ByteMemoryCache {
	private String name;
	private long maxSize;
	private int currentSize = 0;
	protected long hits;
	protected long misses = 0;

	protected Map entries; // ByteEntry(s)
	protected EntryList lru;

	public ByteMemoryCache(String name, long maxSize) {
		this.name = name;
		this.maxSize = maxSize;
		this.entries = new HashMap();
		this.lru = new EntryList();
	}

	/**
	 * Once the total reaches 97% of maxSize, evicts the oldest keys until it is at most 80%. For
	 * maxSize 2 MB (2,097,152) that starts at 2,034,237 bytes and stops at or below 1,677,721. A
	 * maxSize of zero or less disables trimming.
	 */
	protected final void trimToLimit() {
		if (maxSize > 0) {
			int trimTT = (int) (maxSize * 0.97);
			if (currentSize >= trimTT) {
				int trimToVal = (int) (maxSize * 0.8);
				if (currentSize >= trimToVal) {
					final long start = System.currentTimeMillis();
					do {
						EntryNode trim = lru.oldest();
						remove((String) trim.value);
					} while (currentSize > trimToVal);
					long end = System.currentTimeMillis() - start;
				}
			}
		}
	}

	public void remove(String key) {
		ByteEntry entry = (ByteEntry) entries.get(key);
		if (entry != null) {
			int size = entry.data.length;
			entries.remove(key);
			entry.node.unlink();
			entry.node = null;
			this.currentSize -= size;

		}
	}

	public void put(String key, byte[] data) {
		if (data == null) return;
		remove(key);
		// The old value is already removed, so an oversized put (over 90% of maxSize) leaves the
		// key absent.
		if (maxSize > 0 && data.length > maxSize * 0.9) return;
		ByteEntry entry = new ByteEntry(data);
		entries.put(key, entry);
		currentSize += data.length;
		entry.node = lru.addFirst(key);
		trimToLimit();
	}

	public boolean contains(Object key) {
		return entries.containsKey(key);
	}

	public byte[] get(String key) {
		ByteEntry entry = (ByteEntry) entries.get(key);
		byte[] val = null;
		if (entry == null) {
			misses++;
		} else {
			hits++;
			entry.hits++;
			// Relinking at the front marks the entry most recent, so trimming evicts it last.
			entry.node.unlink();
			lru.insertNode(entry.node);
			val = entry.data;
		}
		return val;
	}
}
