/*
 * A lazily created singleton. load streams a URL over HttpURLConnection into memory, reports
 * percentage progress as bytes arrive, and on success puts the whole byte array into the shared
 * image cache before reporting completion. A non-200 status, an empty body or an IOException each
 * call onLoadFailed and return without caching.
 */
package com.tencent.mtt.engine.imageload;

import com.tencent.mtt.engine.AppEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image into the image cache (AppEngine.getImageCache(), keyed by its URL), where the
 * image viewer reads it. Runs on the calling thread; callers load from a worker thread.
 */
public class ImageLoadManager {
	private static ImageLoadManager instance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ImageLoadManager getInstance() {
		if (instance == null) {
			instance = new ImageLoadManager();
		}
		return instance;
	}

	/** Progress is reported when the server sends the length; flags of completion is 0. */
	public void load(String url, ImageLoadListener listener) {
		HttpURLConnection connection = null;
		InputStream in = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				listener.onLoadFailed(url);
				return;
			}
			// This is -1 when the server sends no length, which turns off the progress calls
			// below.
			int total = connection.getContentLength();
			in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
				if (total > 0) {
					// The long multiply keeps large sizes from overflowing int. For example, 50 of
					// 200 bytes reports 25.
					listener.onLoadProgress(url, (int) (out.size() * 100L / total));
				}
			}
			byte[] data = out.toByteArray();
			// A 200 response with an empty body counts as a failure and is not cached.
			if (data.length == 0) {
				listener.onLoadFailed(url);
				return;
			}
			AppEngine.getInstance().getImageCache().put(url, data);
			listener.onLoadCompleted(url, 0);
		} catch (IOException e) {
			listener.onLoadFailed(url);
		} finally {
			// Runs on the early-return failure paths too, so the stream and connection are always
			// released.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
