/*
 * Holds one cached ImageData for MemoryCache, with its byte size at insertion, its LRU node and
 * its hit count.
 */
package com.tencent.mtt.engine.cache;

import com.tencent.mtt.image.model.ImageData;

class MemoryEntry {
	public int hits = 0;
	public ImageData bitmap;
	public int byteSize;
	public EntryNode node;

	public MemoryEntry(ImageData val, int len) {
		this.bitmap = val;
		this.byteSize = len;
	}
}
