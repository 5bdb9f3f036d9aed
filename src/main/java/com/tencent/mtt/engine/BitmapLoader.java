package com.tencent.mtt.engine;

import android.graphics.Bitmap;

import com.tencent.mtt.engine.x5webview.IconDatabaseManager;

public abstract class BitmapLoader {
	public abstract Bitmap loadBitmap(String url);

	/**
	 * The icon database serves both engines: the system WebView keeps no favicon store that can be
	 * read by URL, so there is no separate WebKit loader.
	 */
	public static BitmapLoader getInstance() {
		if (AppEngine.getInstance().isX5Enabled())
			return IconDatabaseManager.getInstance();
		else
			return IconDatabaseManager.getInstance();
	}
}
