/*
 * Turns paint results into TabPageView transitions or screenshot callbacks. The view is held
 * weakly, so messages that arrive after it is collected are dropped. Each case casts msg.obj to a
 * PaintResult array whose length and order depend on the what code.
 */
package com.tencent.mtt.engine.x5webview;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.tencent.smtt.export.interfaces.IX5WebView;
import com.tencent.smtt.export.interfaces.ScreenShotListener;

import java.lang.ref.WeakReference;

class PaintResultHandler extends Handler {
	WeakReference outer;

	public PaintResultHandler(TabPageView tabPageView) {
		this.outer = new WeakReference(tabPageView);
	}

	public void handleMessage(Message msg) {
		TabPageView tabPageView = (TabPageView) this.outer.get();
		if (tabPageView != null)
			switch (msg.what) {
			default:
				break;
			// Code 8 starts a history transition from the first bitmap and the second result's
			// history index and bitmap.
			case 8: {
				IX5WebView.PaintResult[] results = (IX5WebView.PaintResult[]) msg.obj;
				tabPageView.startHistoryTransition(results[0].bitmap,
						results[1].request.historyIndex, results[1].bitmap);
				break;
			}
			case 9: {
				IX5WebView.PaintResult[] results = (IX5WebView.PaintResult[]) msg.obj;
				tabPageView.startNavigationTransition(results[0].bitmap, results[1].bitmap,
						results[2].bitmap);
				break;
			}
			// Code 10 passes its single bitmap as the current page, with no previous or next.
			case 10: {
				IX5WebView.PaintResult[] results = (IX5WebView.PaintResult[]) msg.obj;
				tabPageView.startNavigationTransition(null, results[0].bitmap, null);
				break;
			}
			case 11: {
				Bitmap previous = null;
				Bitmap current = null;
				Bitmap next = null;
				IX5WebView.PaintResult[] results = (IX5WebView.PaintResult[]) msg.obj;
				// A negative history index on the first result marks it as the previous page and
				// the second as current; otherwise the first is current and the second is next.
				// For example, an index of -1 gives previous=results[0], current=results[1] and
				// next=null.
				if (results[0].request.historyIndex < 0) {
					previous = results[0].bitmap;
					current = results[1].bitmap;
				} else {
					current = results[0].bitmap;
					next = results[1].bitmap;
				}
				tabPageView.startNavigationTransition(previous, current, next);
				break;
			}
			case 12: {
				IX5WebView.PaintResult[] results = (IX5WebView.PaintResult[]) msg.obj;
				// Code 12 hands the bitmap to the ScreenShotListener stored in the request's
				// privateData; a null first result is ignored.
				if (results[0] != null) {
					Bitmap bitmap = results[0].bitmap;
					((ScreenShotListener) results[0].request.privateData).onScreenShotFinished(bitmap);
				}
				break;
			}
			}
	}
}
