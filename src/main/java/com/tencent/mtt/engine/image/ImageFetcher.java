/*
 * Static helpers over the engine's image cache handle. Byte and image lookups go through
 * CacheHandle. getCachedFile and getCachedImagePath instead look for a file named by the URL's MD5
 * in the qimage directory. fetchBytes checks the cache first and runs a one-off HTTP task only on
 * a miss, storing a 200 body so the next call is a hit. With no cache handle, lookups report
 * nothing, but fetchBytes still downloads without storing.
 */
package com.tencent.mtt.engine.image;

import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.Md5Util;
import com.tencent.mtt.device.StreamUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.cache.CacheHandle;
import com.tencent.mtt.engine.http.HttpRequest;
import com.tencent.mtt.engine.http.HttpResponse2;
import com.tencent.mtt.engine.http.HttpTask;
import com.tencent.mtt.engine.http.HttpTaskFactory;
import com.tencent.mtt.image.model.ImageData;

import java.io.File;

/**
 * Images of web pages by URL, for the long-press menu and the image sheet. The system WebView does
 * not share its own cache, so they come from the app's image cache (AppEngine.getImageCache(),
 * group "qimage"); fetchBytes downloads an image that is not there yet and keeps it.
 */
public class ImageFetcher {

	/** The directory DiskCache keeps the "qimage" group in, one file per URL named by its MD5. */
	private static File getCacheDir() {
		return FileUtils.getOrCreateSubDir(FileUtils.getDefaultCacheDir(), "qimage");
	}

	private static CacheHandle getCache() {
		return AppEngine.getInstance().getImageCache();
	}

	/** Size in bytes of the cached image, 0 when it is not cached. */
	public static long getImageSize(String url) {
		// Reads the whole image into memory just to learn its length, and fetches the handle
		// twice.
		byte[] data = getCache() == null ? null : getCache().getBytes(url);
		return data == null ? 0 : data.length;
	}

	public static ImageData getCachedImage(String url) {
		return getCache() == null ? null : getCache().get(url);
	}

	/** Path of the cached image's file, or null when it is not on disk. */
	public static String getCachedImagePath(String url) {
		if (url == null)
			return null;
		File file = getCachedFile(url);
		return file == null ? null : file.getPath();
	}

	/** The cached image's file in the image cache directory, or null when there is none. */
	public static File getCachedFile(String url) {
		File dir = getCacheDir();
		if (dir == null || url == null)
			return null;
		// Only checks that the file exists; its contents are not read.
		File file = new File(dir, Md5Util.md5(url));
		return file.exists() ? file : null;
	}

	/**
	 * The image's bytes: from the cache, else downloaded (and then cached). Null when it cannot be
	 * had, e.g. no network or an error status.
	 */
	public static byte[] fetchBytes(String url) {
		if (url == null)
			return null;
		CacheHandle cache = getCache();
		// The handle is fetched once, so the lookup and the later store use the same cache.
		byte[] data = cache == null ? null : cache.getBytes(url);
		if (data != null)
			return data;
		HttpTask task = HttpTaskFactory.create(1, 0);
		try {
			HttpRequest request = new HttpRequest();
			request.setUrl(url);
			HttpResponse2 response = task.execute(request);
			// Any status other than 200, or a missing status or body, leaves data null, so null is
			// returned.
			if (response != null && response.getStatusCode() != null && response.getStatusCode().intValue() == 200
					&& response.getBody() != null) {
				data = StreamUtils.toByteArray(response.getBody().getStream());
				if (cache != null && data != null)
					cache.put(url, data);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// This also covers a failure in cache.put after the bytes were read, so a failed store
			// discards an otherwise good download.
			data = null;
		} finally {
			// The task is released on every path: hit-free success, bad status or exception.
			task.release();
		}
		return data;
	}
}
