/*
 * Least-recently-used memory cache of decoded ImageData keyed by string, built like
 * ByteMemoryCache: a map of MemoryEntry objects plus an EntryList of keys from newest to oldest.
 * Sizes come from each image's byte count, recorded at put. Removing an entry releases its image.
 */
package com.tencent.mtt.engine.cache;

import com.tencent.mtt.image.model.ImageData;

import java.util.HashMap;
import java.util.Map;

public class MemoryCache {
	private String name;
	private long maxSize;
	private int currentSize = 0;
	protected long hits;
	protected long misses = 0;

	protected Map entries; // MemoryEntry(s)
	protected EntryList lru;

	public MemoryCache(String aName, long aMaxSize) {
		this.name = aName;
		this.maxSize = aMaxSize;
		this.entries = new HashMap();
		this.lru = new EntryList();
	}

	public int count() {
		return entries.size();
	}

	public ImageData get(String key) {
		MemoryEntry entry = (MemoryEntry) entries.get(key);
		ImageData val = null;
		if (entry == null) {
			misses++;
		} else {
			hits++;
			entry.hits++;
			entry.node.unlink();
			lru.insertNode(entry.node);
			val = entry.bitmap;
		}
		return val;
	}

	/**
	 * Evicts the oldest entries once the total reaches ttSize of maxSize, until it is at most
	 * trimToSize of it. It removes at least one entry, then stops once only one remains. put
	 * passes 0.97 and 0.8; TieredCache.trim passes 0, which makes any total trigger, and 0.4.
	 */
	protected final void trimTo(float ttSize, float trimToSize) {
		if (maxSize > 0) {
			int trimTT = (int) (maxSize * ttSize);
			if (currentSize >= trimTT) {
				int trimToVal = (int) (maxSize * trimToSize);
				if (currentSize > trimToVal) {
					final long start = System.currentTimeMillis();
					do {
						EntryNode trim = lru.oldest();
						remove((String) trim.value);
					} while (currentSize > trimToVal && entries.size() > 1);
					long end = System.currentTimeMillis() - start;
				}
			}
		}
	}

	public void remove(String key) {
		MemoryEntry entry = (MemoryEntry) entries.get(key);
		if (entry != null) {
			entry.bitmap.release();
			entries.remove(key);
			entry.node.unlink();
			entry.node = null;
			// Subtracts the size recorded at put, matching what put added.
			this.currentSize -= entry.byteSize;
		}
	}

	public void put(String key, ImageData val) {
		// Replacing a key releases the old image first. An image over 90% of maxSize is then
		// rejected, leaving the key absent.
		remove(key);
		int size = val.getByteCount();
		if (maxSize > 0 && size > maxSize * 0.9) return;
		currentSize += size;
		MemoryEntry entry = new MemoryEntry(val, size);
		entries.put(key, entry);
		entry.node = lru.addFirst(key);
		trimTo(0.97f, 0.8f);
	}

	public boolean contains(Object key) {
		return entries.containsKey(key);
	}

	public int sizeBytes() {
		return currentSize;
	}
}
