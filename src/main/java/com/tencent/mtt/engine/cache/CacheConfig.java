/*
 * Supplies per-group cache settings and hands out one shared CacheBackend per group. Settings come
 * from a fixed defaults table keyed "cache.<group>.<property>", so only the qimage group has table
 * entries. Other groups get the fallback each getter passes to lookup. getCache reads all six
 * settings once and builds a TieredCache from them.
 */
package com.tencent.mtt.engine.cache;

import com.tencent.mtt.device.FileUtils;

import java.util.HashMap;
import java.util.Map;

public class CacheConfig {
	/**
	 * Maps a group name to its built CacheBackend; only the synchronized getCache reads or writes
	 * it.
	 */
	private static Map instances = new HashMap();
	/**
	 * Fallback L2 size for groups without a table entry: 10 MB when external storage is mounted,
	 * otherwise 5 MB. The qimage group uses its own 10 MB entry instead.
	 */
	public static final long defaultL2Size = FileUtils.isExternalStorageMounted() ? 1024 * 1024 * 10
			: 1024 * 1024 * 5;
	private static final Map defaults;

	static {
		defaults = new HashMap();
		// These values apply only to the qimage group: 1 enables a tier, sizes are in bytes, and
		// the lifetime is in milliseconds (three days).
		defaults.put("cache.qimage.l1enable", 1l);
		defaults.put("cache.qimage.l1size", defaultL1Size());
		defaults.put("cache.qimage.l2enable", 1l);
		defaults.put("cache.qimage.l2rawdatasize", 1024l * 1024 * 2);
		defaults.put("cache.qimage.l2size", 1024l * 1024 * 10);
		defaults.put("cache.qimage.l2lifetime", 1000l * 60 * 60 * 24 * 3);
	}

	private static long defaultL1Size() {
		// Picks the L1 size from the heap limit in whole megabytes: 40 MB or more gives 7 MB, and
		// less gives 4 MB.
		int metrics = (int) (Runtime.getRuntime().maxMemory() / (1024l * 1024l));

		return metrics >= 40 ? 7 * 1024 * 1024 : 1024l * 1024l * 4l;

	}

	public static long getL1Enabled(String group) {
		return lookup(group, ".l1enable", 1l);
	}

	private static long lookup(String group, String property, long defaultVal) {
		// For example, group "qimage" with ".l1size" looks up "cache.qimage.l1size".
		String key = "cache." + group + property;
		Long val = (Long) defaults.get(key);
		return val != null ? val : defaultVal;
	}

	/**
	 * Synchronized so that concurrent first calls for a group build only one backend; later calls
	 * return the stored one.
	 */
	public synchronized static CacheBackend getCache(String group) {
		CacheBackend cache = (CacheBackend) instances.get(group);
		if (cache == null) {
			long l1enabled = getL1Enabled(group);
			long l1size = getL1Size(group);
			long l2enabled = getL2Enabled(group);
			long l2rawdatasize = getL2RawDataSize(group);
			long l2size = getL2Size(group);
			long l2lifetime = getL2Lifetime(group);
			cache = new TieredCache(group).enableL1(l1enabled, l1size).enableL2(l2enabled, l2rawdatasize,
					l2size, l2lifetime);
			instances.put(group, cache);
		}
		return cache;
	}

	public static long getL1Size(String group) {
		return lookup(group, ".l1size", 1024l * 1024l * 2);
	}

	public static long getL2Enabled(String group) {
		return lookup(group, ".l2enable", 1l);
	}

	public static long getL2RawDataSize(String group) {
		return lookup(group, ".l2rawdatasize", 0l);
	}

	public static long getL2Size(String group) {
		return lookup(group, ".l2size", defaultL2Size);
	}

	public static long getL2Lifetime(String group) {
		return lookup(group, ".l2lifetime", 1000l * 60 * 60 * 24 * 7);
	}
}
