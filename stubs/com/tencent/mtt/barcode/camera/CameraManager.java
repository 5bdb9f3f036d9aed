package com.tencent.mtt.barcode.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.tencent.mtt.barcode.QrDecoder;

import java.io.IOException;

/**
 * STAND-IN for the scanner's camera (a device that cannot be had here). It opens no camera: each
 * requested preview frame is the image last given to feed(Bitmap), converted to NV21 bytes
 * (obj = bytes, arg1 = width, arg2 = height) exactly as a camera preview callback hands it on, so
 * the real zxing decoding runs on it. Without an image no frame is delivered. Auto-focus requests
 * are answered after a short delay, as a camera that has focused. getCamera() is null (no torch).
 */
public final class CameraManager {
	private static final int MIN_FRAME = 240;
	private static final int MAX_FRAME = 480;
	private static final long AUTO_FOCUS_DELAY_MS = 1500L;

	private static CameraManager instance;
	private static Bitmap frameImage;

	private final Context context;
	private SurfaceHolder holder;
	private boolean previewing;
	private int requestedFrameWidth;
	private int requestedFrameHeight;

	private CameraManager(Context context) {
		this.context = context;
	}

	public static void init(Context context) {
		if (instance == null) {
			instance = new CameraManager(context);
		}
	}

	public static CameraManager getInstance() {
		return instance;
	}

	/** The image that the stand-in camera "sees" from now on (null: nothing in front of it). */
	public static synchronized void feed(Bitmap image) {
		frameImage = image;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		this.holder = holder;
	}

	public void closeDriver() {
		holder = null;
		previewing = false;
	}

	public void startPreview() {
		previewing = true;
	}

	public void stopPreview() {
		previewing = false;
	}

	/** Hands the next frame to handler as message what, like a one-shot preview callback. */
	public void requestPreviewFrame(Handler handler, int what) {
		Bitmap image;
		synchronized (CameraManager.class) {
			image = frameImage;
		}
		if (!previewing || handler == null || image == null) {
			return;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		int[] argb = new int[width * height];
		image.getPixels(argb, 0, width, 0, 0, width, height);
		byte[] nv21 = QrDecoder.argbToYuv(argb, width, height);
		Message.obtain(handler, what, width, height, nv21).sendToTarget();
	}

	public void requestAutoFocus(Handler handler, int what) {
		if (previewing && handler != null) {
			handler.sendMessageDelayed(Message.obtain(handler, what, Boolean.TRUE), AUTO_FOCUS_DELAY_MS);
		}
	}

	/** The viewfinder square: 5/8 of the screen's smaller side within 240..480, or the size set. */
	public Rect getFramingRect() {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
		int width = requestedFrameWidth;
		int height = requestedFrameHeight;
		if (width <= 0 || height <= 0) {
			int side = Math.min(screenWidth, screenHeight) * 5 / 8;
			side = Math.max(MIN_FRAME, Math.min(MAX_FRAME, side));
			width = side;
			height = side;
		}
		int left = (screenWidth - width) / 2;
		int top = (screenHeight - height) / 2;
		return new Rect(left, top, left + width, top + height);
	}

	/** The preview has the size of the screen here, so the rect is the same. */
	public Rect getFramingRectInPreview() {
		return getFramingRect();
	}

	public void setFramingRectSize(int width, int height) {
		requestedFrameWidth = width;
		requestedFrameHeight = height;
	}

	public Camera getCamera() {
		return null;
	}
}
