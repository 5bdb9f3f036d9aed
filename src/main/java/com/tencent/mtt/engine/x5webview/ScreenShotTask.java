/*
 * Runnable that captures the whole page picture from the TabPageView at the stored x and y and
 * passes the bitmap to the listener.
 */
package com.tencent.mtt.engine.x5webview;

import android.graphics.Bitmap;

import com.tencent.smtt.export.interfaces.ScreenShotListener;

class ScreenShotTask implements Runnable {
	ScreenShotTask(TabPageView tabPageView, int x, int y, ScreenShotListener screenShotListener) {
		outer = tabPageView;
		this.x = x;
		this.y = y;
		listener = screenShotListener;
	}

	final TabPageView outer;

	final int x;
	final int y;

	final ScreenShotListener listener;

	public void run() {
		Bitmap result = outer.captureWholePicture(x, y);
		listener.onScreenShotFinished(result);
	}
}
