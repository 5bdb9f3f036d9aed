/*
 * Surface view that shows a page by drawing it onto its own surface canvas, and forwards touch,
 * key and input-method calls to the page's web view. setPage binds a handler to the web core
 * looper, so message-based redraw requests run on that thread and are coalesced. Without a
 * handler, requests draw at once on the calling thread. Surface creation and changes trigger
 * redraws, and size changes also push the display rotation to the web view.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.qube.browser.BrowserPrefs;
import com.tencent.qube.browser.history.PageHost;

/**
 * 功能描述：在Surface上绘制网页内容的视图
 */
public class QubeWebView extends SurfaceView implements Handler.Callback,
        android.view.SurfaceHolder.Callback {
	private PageHost page = null;
	private SurfaceHolder holder = null;
	private Handler handler = null;

	public QubeWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init();
	}

	public QubeWebView(Context context) {
		super(context);
		this.init();
	}

	private void init() {
		holder = getHolder();
		holder.addCallback(this);
		// Content is drawn only through lockCanvas in redrawPage, never in onDraw.
		setWillNotDraw(true);
		setWillNotCacheDrawing(true);
		setClickable(true);
		setLongClickable(true);
		setFocusableInTouchMode(true);
		setFocusable(true);
		requestFocus();
		// Opaque 32-bit surface format.
		getHolder().setFormat(PixelFormat.RGBX_8888);
	}

	public void redraw() {
		redrawPage(false);
	}

	public void setPage(PageHost page) {
		this.page = page;

		// 设置绘图消息接收者
		if (null != this.page && null != this.page.webView) {
			// When no looper is returned, the previous handler, if any, stays in place.
			Looper looper = this.page.webView.getWebCoreLooper();
			if (looper != null)
				handler = new Handler(looper, this);
		}
	}

	public void redrawPage(boolean needForceRedraw) {
		try {
			// lockCanvas returns null while the surface is not ready, and then nothing is drawn.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				int bg = Color.WHITE;
				// The background is black in night mode and white otherwise. The page is painted
				// over it only while it is active.
				if (BrowserPrefs.isNightMode(getContext()))
					bg = Color.BLACK;

				// 页面处于活动状态时，进行网页绘制
				if (null != page && page.active && null != page.webView) {
					canvas.drawColor(bg);
					page.webView.drawPage(canvas);
				} else {
					canvas.drawColor(bg);
				}

				holder.unlockCanvasAndPost(canvas);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * 重绘消息
	 */
	public void requestRedraw() {
		if (null != handler) {
			// Sends message 1 with no obj, so handleMessage calls redraw.
			handler.sendEmptyMessage(1);
		} else {
			redraw();
		}
	}

	/**
	 * 重绘消息
	 */
	public void postRedraw(boolean needForceRedraw) {
		if (null != handler) {
			// Without a handler the request is dropped. The flag travels as a boxed Boolean in
			// obj.
			Message msg = Message.obtain(handler, 1);
			msg.obj = needForceRedraw;
			handler.sendMessage(msg);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// 移除队列中其余的重绘消息，只重绘一次
			handler.removeMessages(1);
			// After removing the other queued 1-messages, three quick requests produce one draw.
			// obj, when present, carries the force flag.
			if (null == msg.obj) {
				redraw();
			} else {
				redrawPage((Boolean) msg.obj);
			}
			break;
		}

		// Returning false marks the message as not handled by this callback.
		return false;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return (null != page && null != page.webView) ? page.webView
				.onCreateInputConnection(outAttrs) : null;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		return ((null != page && null != page.webView) ? page.webView.onKeyPreIme(
				keyCode, event) : false);
	}

	@Override
	protected void onSizeChanged(int w, int h, int ow, int oh) {
		super.onSizeChanged(w, h, ow, oh);
		// 网页需要进行大小更新
		if (null != page && null != page.webView) {
			// 首先更新网页的方向值（旋转角度）
			int ort = AppEngine.getInstance().getActivity().getWindowManager().getDefaultDisplay().getRotation();
			// Maps display rotation 0 to 3 onto degrees 0, 90, 180 and -90; for example, rotation
			// 3 gives -90. The orientation is set before the size change is passed on.
			switch (ort) {
			case 0:
				ort = 0;
				break;
			case 1:
				ort = 90;
				break;
			case 2:
				ort = 180;
				break;
			case 3:
				ort = -90;
				break;
			}
			page.webView.setOrientation(ort);

			page.webView.onSizeChanged(w, h, ow, oh);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches go to the page's web view when one is set; otherwise default view handling
		// applies.
		return (null != page && null != page.webView) ? page.webView.onTouchEvent(event)
				: super.onTouchEvent(event);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Without a handler this draws at once; with one it queues a coalesced redraw.
		if (handler == null)
			redraw();
		else
			this.requestRedraw();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.redraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

}
