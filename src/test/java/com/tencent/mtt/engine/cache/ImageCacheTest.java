/*
 * Stores PNG bytes encoded from blank ARGB_8888 bitmaps in the engine's qimage cache and reads
 * them back, decoded and as raw bytes. The engine is given an application context before each
 * CacheHandle is made. The second test sizes two images from CacheConfig's L1 limit so that
 * together they fill it.
 */
package com.tencent.mtt.engine.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.ImageData;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

	/**
	 * Encodes losslessly at quality 100, so decoding gives back a bitmap of exactly width by
	 * height.
	 */
	private static byte[] png(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** The image cache the engine hands out ("qimage"): stored bytes come back as a decoded image. */
	@Test
	public void storedImageIsAHit() {
		AppEngine.getInstance().setContext(RuntimeEnvironment.getApplication());
		CacheHandle cache = new CacheHandle("qimage");
		byte[] data = png(8, 6);
		String url = "http://example.test/logo.png";

		assertFalse(cache.contains(url));
		cache.put(url, data);

		assertTrue(cache.contains(url));
		ImageData image = cache.get(url);
		assertNotNull(image);
		assertEquals(8, image.getBitmap().getWidth());
		assertArrayEquals(data, cache.getBytes(url));
		assertNull(cache.get("http://example.test/other.png"));
	}

	/** An image that fills most of the memory level is still whole when the cache hands it out. */
	@Test
	public void largeImageStaysWholeWhenItFillsTheMemoryLevel() {
		AppEngine.getInstance().setContext(RuntimeEnvironment.getApplication());
		CacheHandle cache = new CacheHandle("qimage");
		long l1 = CacheConfig.getL1Size("qimage");
		String small = "http://example.test/small.png";
		String large = "http://example.test/large.png";
		// Heights are computed in long arithmetic and then cast, so they truncate. For an L1 of
		// 4,000,000 the small image is 1000 by 300 and the large one 1000 by 1700. The small image
		// is read once before the large one is stored.
		cache.put(small, png(1000, (int) (l1 * 15 / 100 / 2 / 1000)));
		assertNotNull(cache.get(small));
		cache.put(large, png(1000, (int) (l1 * 85 / 100 / 2 / 1000)));

		ImageData image = cache.get(large);
		// The large entry's bitmap must still be present at full width after it pushes the memory
		// level to its limit.
		assertNotNull(image.getBitmap());
		assertEquals(1000, image.getBitmap().getWidth());
	}
}
