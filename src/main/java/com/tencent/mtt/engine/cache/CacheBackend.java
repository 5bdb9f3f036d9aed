/*
 * Operations CacheHandle forwards to; TieredCache implements them over a memory tier of decoded
 * images and a disk tier of raw bytes.
 */
package com.tencent.mtt.engine.cache;

import com.tencent.mtt.image.model.ImageData;

public interface CacheBackend {
	public ImageData get(String key, int width, int height, boolean memorise, int align);

	public void trim();

	public void flush();

	public void put(String url, byte[] data);

	public boolean contains(String url);

	public byte[] getBytes(String url);

	public void clear();
}
