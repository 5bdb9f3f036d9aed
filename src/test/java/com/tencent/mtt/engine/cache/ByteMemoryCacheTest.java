/*
 * Checks ByteMemoryCache's size rules with a limit of 100, where each byte array's length is its
 * size.
 */
package com.tencent.mtt.engine.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The raw-byte tier of the image cache's disk store. */
public class ByteMemoryCacheTest {

	/** Past 97% of its limit the byte cache drops least recently used entries down to 80%. */
	@Test
	public void leastRecentlyUsedEntryIsEvicted() {
		ByteMemoryCache cache = new ByteMemoryCache("test", 100);
		cache.put("a", new byte[30]);
		cache.put("b", new byte[30]);
		cache.put("c", new byte[30]);
		// This read leaves b as the least recently used entry. Adding d's 10 bytes to the 90
		// stored makes 100, past the 97 mark. Dropping b alone brings the total to 70, within 80.
		cache.get("a");

		cache.put("d", new byte[10]);

		assertTrue(cache.contains("a"));
		assertFalse(cache.contains("b"));
		assertTrue(cache.contains("c"));
		assertTrue(cache.contains("d"));
	}

	/** An entry over 90% of the limit is not kept at all. */
	@Test
	public void oversizedEntryIsNotKept() {
		ByteMemoryCache cache = new ByteMemoryCache("test", 100);
		// 95 is more than 90 of the 100 limit, so put keeps nothing.
		cache.put("big", new byte[95]);

		assertFalse(cache.contains("big"));
	}
}
