/*
 * Holds one cached byte array for ByteMemoryCache, plus its LRU node and hit count.
 */
package com.tencent.mtt.engine.cache;

class ByteEntry {

	public byte[] data;
	public EntryNode node;
	public int hits = 0;

	public ByteEntry(byte[] data) {
		this.data = data;
	}

}
