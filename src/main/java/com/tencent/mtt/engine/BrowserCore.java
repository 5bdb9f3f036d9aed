/*
 * Contract for a browser page backend. It covers loading and navigation, zoom, pause and resume,
 * and skin refresh. It also covers state queries such as night, private, secure or desktop mode,
 * and capturing the page as a bitmap. Callers program against it, so the same UI code can drive
 * whichever implementation is in place.
 */
package com.tencent.mtt.engine;

import android.graphics.Bitmap;

import com.tencent.mtt.engine.http.RequestBody;
import com.tencent.mtt.toolbar.NavCallback;
import com.tencent.mtt.share.ShareParams;
import com.tencent.smtt.export.interfaces.ScreenShotListener;

public abstract interface BrowserCore {
	ShareParams getShareParams();
	public abstract void loadUrl(String url);
	public abstract void loadUrlWithListener(String url, RequestBody listener);
	public abstract NavCallback getNavCallback();
	public abstract String getTitle();
	public abstract Bitmap getThumbnail();
	public abstract String getUrl();
	public abstract boolean setDesktopMode(boolean bDesktop);
	public abstract boolean canGoBack();
	public abstract boolean canGoForward();
	public abstract void refreshSkin();
	public abstract void goForward();
	public abstract void onResume();
	public abstract void stopLoading();
	public abstract boolean isLoadingPage();
	public abstract void zoomIn();
	public abstract boolean canZoomIn();
	public abstract void zoomOut();
	public abstract boolean canZoomOut();
	public boolean isDestroyed();
	public abstract void onPause();
	public int getViewCount();
	public boolean hasVideo();
	public boolean isLoading();
	public boolean isFullScreen();
	public boolean pageDown(boolean full);
	public abstract boolean isPreviewing();
	public void navigateBack(boolean exitSelection);
	public boolean isNightMode();
	public boolean isPrivate();
	public boolean isSecure();
	public abstract boolean isWebPage();
	public boolean isFavorite();
	public Bitmap getScreenshot();
	public void captureScreenshot(ScreenShotListener listener, int width,
			int height);
	/**
	 * The capture methods differ in input: captureRegion takes a vertical anchor and a height,
	 * captureScaled takes source dimensions and a scale factor, and captureScreenshot delivers its
	 * result through a ScreenShotListener.
	 */
	public Bitmap captureRegion(int anchorY, int height);
	public Bitmap captureScaled(int srcW, int srcH, float scale);
	public void clearCache();
}
