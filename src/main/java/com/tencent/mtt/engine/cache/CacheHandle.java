/*
 * Front end the engine calls for one cache group. The constructor fetches the group's shared
 * backend from CacheConfig, and each method forwards to it after turning a null key into an empty
 * result. As a Loadable it can be registered with LoadRegistry, whose run calls load to trim the
 * disk tier.
 */
package com.tencent.mtt.engine.cache;

import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.engine.lifecycle.Loadable;
import com.tencent.mtt.image.model.ImageData;

/**
 * Abstract that the engine uses to talk to the cache
 * 
 */
public class CacheHandle implements Loadable {
	private CacheBackend cache;

	private CacheHandle() {

	}

	public CacheHandle(String group) {
		// Shared backend for this group
		cache = CacheConfig.getCache(group);
	}

	public ImageData get(String key) {
		// Width and height of 0 make TieredCache skip its size check on an L1 hit.
		return get(key, 0, 0);
	}

	public ImageData get(String key, int reqWidth, int reqHeight) {
		return get(key, reqWidth, reqHeight, true);
	}

	public ImageData get(String key, int reqWidth, int reqHeight, boolean isNeedMemorise) {
		return get(key, reqWidth, reqHeight, isNeedMemorise, BitmapUtils.ALIGN_CENTER);
	}

	/**
	 * The last argument reaches the backend's align parameter, which TieredCache compares against
	 * the cached image's quality option.
	 */
	public ImageData get(String key, int reqWidth, int reqHeight, boolean isNeedMemorise, int quality) {
		if (key == null) return null;
		ImageData val = null;
		val = cache.get(key, reqWidth, reqHeight, isNeedMemorise, quality);
		return val;
	}

	public void trim() {
		cache.trim();
	}

	public void put(String key, byte[] data) {
		if (key == null) return;
		// Null data is dropped here rather than passed on.
		if (data != null) cache.put(key, data);
	}

	public boolean contains(String key) {
		if (null == key) return false;
		return cache.contains(key);
	}

	public byte[] getBytes(String key) {
		if (null == key) return null;
		return cache.getBytes(key);
	}

	public void clear() {
		cache.clear();
	}

	@Override
	public void load() {
		cache.flush();
	}
}
