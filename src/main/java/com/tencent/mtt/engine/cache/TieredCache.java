package com.tencent.mtt.engine.cache;

import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.image.model.ImageOptions;

/**
 * The main class for caching stuff
 * 
 */
public class TieredCache implements CacheBackend {
	/**
	 * A group's two cache levels, with each method synchronized on the instance.
	 */
	private String name; // Name of this cache store
	private MemoryCache memory; // L1 Cache: Stores objects in memory
	private DiskCache disk; // L2 Cache: Stores data (not object) on disk
	private boolean l1Enabled;
	private boolean l2Enabled;

	public TieredCache(String cacheName) {
		this.name = cacheName;
	}

	// A non-zero enabled value turns on the L1 cache limited to l1max bytes
	public TieredCache enableL1(long enabled, long l1max) {
		this.l1Enabled = (enabled != 0);
		if (l1Enabled) this.memory = new MemoryCache(name, l1max);
		return this;
	}

	// A non-zero enabled value turns on the L2 cache; maxrawsize > 0 also keeps raw bytes in memory
	public TieredCache enableL2(long enabled, long maxrawsize, long l2max, long lifetime) {
		this.l2Enabled = (enabled != 0);
		if (l2Enabled) this.disk = new DiskCache(name, maxrawsize, l2max, lifetime);
		return this;
	}

	@Override
	public synchronized ImageData get(String url, int width, int height, boolean memorise, int align) {
		ImageData val = null;
		if (l1Enabled) {
			val = memory.get(url);
			// Width and height of 0 skip the check and accept any cached size.
			if (val != null && width > 0 && height > 0) { // 提供参数的情况下验证
				ImageOptions opts = val.getOptions();
				if (opts != null) {
					// A size or align mismatch leaves the cached image to be replaced and falls
					// through to decode again from L2.
					if (width != opts.width || height != opts.height || align != opts.quality) { // 附加参数发生变化
						val = null;
					}
				}
			}
		}
		if (val == null && l2Enabled) {
			try {
				val = disk.get(url, width, height, memorise, align); // Can throw
																		// OutOfMemoryError
			} catch (OutOfMemoryError e) {
				trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// L2 results are promoted to L1 so the next get is served from memory.
			if (l1Enabled && val != null) memory.put(url, val);
		}
		return val;
	}

	@Override
	public void flush() {
		if (l2Enabled) disk.trim();
	}

	@Override
	public synchronized void put(String url, byte[] data) {
		// With L2 on, only raw bytes are stored and L1 fills later on get; without L2 the bytes
		// are decoded straight into L1.
		if (l2Enabled) {
			disk.put(url, data);
		} else if (l1Enabled) {
			ImageData opt = null;
			try {
				opt = new ImageData(data);
			} catch (OutOfMemoryError e) {
				trim();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (opt != null) memory.put(url, opt);

		}
	}

	@Override
	public boolean contains(String url) {
		return (l1Enabled && memory.contains(url)) || (l2Enabled && disk.contains(url));
	}

	@Override
	public byte[] getBytes(String url) {
		return l2Enabled ? disk.getBytes(url) : null;
	}

	@Override
	public synchronized void clear() {
		if (l2Enabled) disk.clear();
	}

	@Override
	public synchronized void trim() {
		// Threshold 0 always triggers, trimming L1 to 40% of its maximum; with L1 off there is
		// nothing to trim.
		if (l1Enabled) memory.trimTo(0f, 0.4f);
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		if (l1Enabled) {
			b.append("Cache[" + name + "] Statistics : \n");
			b.append("L1 Count : " + memory.count() + "\n");
			b.append("L1 Size : " + memory.sizeBytes() + "\n");
			b.append("L1 Hits : " + memory.hits + "\n");
			b.append("L1 Miss : " + memory.misses + "\n");
			// Gives NaN when no lookups have happened yet.
			b.append("L1 HIT Rate : " + (double) memory.hits / (memory.hits + memory.misses) + "\n");
		}

		return b.toString();
	}

}
