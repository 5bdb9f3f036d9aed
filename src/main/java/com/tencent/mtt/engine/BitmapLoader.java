package com.tencent.mtt.engine;

import android.graphics.Bitmap;

import com.tencent.mtt.engine.webkit.WebkitBitmapLoader;
import com.tencent.mtt.engine.x5webview.IconDatabaseManager;

public abstract class BitmapLoader {
	public abstract Bitmap loadBitmap(String url);

	/**
	 * Chooses the X5 icon database when X5 is enabled, otherwise the WebKit loader; the choice is
	 * made on every call.
	 */
	public static BitmapLoader getInstance() {
		if (AppEngine.getInstance().isX5Enabled())
			return IconDatabaseManager.getInstance();
		else
			return WebkitBitmapLoader.getInstance();
	}
}
