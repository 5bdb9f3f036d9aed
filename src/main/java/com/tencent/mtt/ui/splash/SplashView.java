/*
 * Shows the splash image full screen inside a non-cancelable SplashDialog. The constructor loads
 * cached campaign data through SplashManager and decodes either its image or the bundled splash
 * drawable, scaled to the narrow screen side. Drawing posts message 0 to SplashHandler until that
 * message has set finished and the start time. finishAfterDelay then schedules dismissal so a
 * campaign image stays up for its show seconds, and the dismiss message set in show finishes
 * start-up once the dialog closes.
 */
package com.tencent.mtt.ui.splash;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog.BeginnerGuideView;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.FirstStartManager;

public class SplashView extends ImageView {

	private SplashManager manager;
	private Bitmap bitmap = null;
	private boolean hasCache = false;
	private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

	private boolean isDefaultImage = true;
	private Rect srcRect = new Rect();
	private Rect dstRect = new Rect();
	/**
	 * Minimum milliseconds shown after startTime: 1 for the bundled image, show seconds times 1000
	 * for a decoded campaign image.
	 */
	private long minDisplayTime = 1;
	private Context context;
	private WindowManager windowManager;
	private int screenWidth;
	private int screenHeight;

	/**
	 * These four fields are package-private so SplashHandler can read and update them.
	 */
	Handler handler;
	long startTime = 0L;
	boolean finished = false;
	Dialog dialog;

	/**
	 * needSetContentView is unused; the view always becomes the dialog content at screen width by
	 * height minus the status bar.
	 */
	public SplashView(Context context, boolean needSetContentView) {
		super(context);
		handler = new SplashHandler(this);
		this.context = context;
		this.windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		this.screenWidth = windowManager.getDefaultDisplay().getWidth();
		this.screenHeight = windowManager.getDefaultDisplay().getHeight()
				- AppEngine.getInstance().getStatusBarHeight();
		dialog = new SplashDialog(this, context,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setCancelable(false);
		dialog.setContentView(this, new ViewGroup.LayoutParams(screenWidth,
				screenHeight));

		setup();
	}

	/**
	 * Removing a pending message 0 before sending keeps at most one queued when several draws run
	 * before the handler.
	 */
	private void startTimer() {
		if (!this.finished) {
			handler.removeMessages(0);
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * On first start the info file is deleted before loading; hasCache is true only for valid,
	 * in-window data.
	 */
	private void setup() {
		manager = AppEngine.getInstance().getSplashManager();
		boolean isFirstStart = AppEngine.getInstance().getMainPresenter()
				.isFirstStart();
		if (isFirstStart) {
			manager.deleteCache(context);
		}
		hasCache = manager.loadFromFile(context);
		decodeSplashBitmap();
	}

	private void decodeSplashBitmap() {

		byte[] tmp = manager.getImageData();

		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		// The bounds pass reads only the image size, without pixels, so the target height is known
		// before the real decode.
		if (hasCache && (tmp != null) && (tmp.length > 0)) {
			BitmapFactory.decodeByteArray(tmp, 0, tmp.length, opt);
		} else {
			BitmapFactory.decodeResource(getResources(), R.drawable.splash, opt);
		}
		int width = Math.min(screenWidth, screenHeight);
		int height = Math.max(screenWidth, screenHeight);
		// Keeps the aspect ratio at the target width: a 720x1280 image on a 480-wide screen gets
		// 1280*480/720 = 853.
		height = opt.outHeight * width / opt.outWidth;
		opt.inJustDecodeBounds = false;
		if (hasCache && (tmp != null) && (tmp.length > 0)) {
			bitmap = BitmapFactory.decodeByteArray(tmp, 0, tmp.length, opt);
			// Undecodable cached bytes fall back to the bundled image and reset the manager,
			// deleting the saved info.
			if (bitmap == null) {
				bitmap = BitmapFactory.decodeResource(getResources(),
						R.drawable.splash, opt);
				manager.reset(context);
			} else {
				isDefaultImage = false;
				// Show seconds 3 gives 3000 ms.
				minDisplayTime = manager.getSplashType() * 1000;
			}
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.splash, opt);
		}
		if ((width != bitmap.getWidth()) || (height != bitmap.getHeight())) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
	}

	/**
	 * The dismiss message is attached after showing, so any later dismissal delivers message 2 to
	 * the handler.
	 */
	public void show() {
		this.dialog.show();
		Message msg = handler.obtainMessage();
		msg.what = 2;
		dialog.setDismissMessage(msg);
	}

	public void finishAfterDelay() {
		// While first-start flag 4 is clear, the content becomes the beginner guide, which
		// receives the dialog, and no dismissal is scheduled here.
		if (FirstStartManager.isFlagClear(4)) {
			dialog.setContentView(new BeginnerGuideView(this.context, dialog));
			AppEngine.getInstance().getMainPresenter().restartIfNeeded();
		} else {
			// Remaining time is the minimum minus elapsed, floored at 0: with 3000 ms minimum and
			// 1200 ms elapsed, message 1 is posted 1800 ms later.
			long time = System.currentTimeMillis() - this.startTime;
			if (time < this.minDisplayTime) {
				time = this.minDisplayTime - time;
			} else {
				time = 0L;
			}
			handler.sendEmptyMessageDelayed(1, time);
		}
	}

	public void dismiss() {
		handler.sendEmptyMessage(1);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter(this.drawFilter);

		// The screen is treated as portrait, matching the bitmap scaled in decodeSplashBitmap.
		int screenW = Math.min(screenWidth, screenHeight);
		int screenH = Math.max(screenWidth, screenHeight);

		int bmpW = bitmap.getWidth();
		int bmpH = bitmap.getHeight();

		// Offsets are negative when the bitmap exceeds the screen: an 853-high bitmap in an
		// 800-high area gives y = (800-853)/2 = -26.
		int x = (screenW - bmpW) / 2;
		int y = (screenH - bmpH) / 2;

		Paint paint = new Paint();
        // 先画中间
		canvas.drawBitmap(bitmap, x, y, paint);
		// Each margin is filled by stretching a one-pixel strip from the matching bitmap edge, and
		// each corner by stretching a corner pixel, so the margins continue the border colors.
		if ((x != 0) || (y != 0)) {
			// 左右上下
			// 左
			srcRect.set(0, 0, 1, bmpH);
			dstRect.set(0, y, x, y + bmpH);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			// 右
			srcRect.set(bmpW - 1, 0, bmpW, bmpH);
			dstRect.set(x + bmpW, y, screenW, y + bmpH);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			// 上
			srcRect.set(0, 0, bmpW, 1);
			dstRect.set(x, 0, x + bmpW, y);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			// 下
			srcRect.set(0, bmpH - 1, bmpW, bmpH);
			dstRect.set(x, y + bmpH, x + bmpW, screenH);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
	        //四个顶点
			// 左上
			srcRect.set(0, 0, 1, 1);
			dstRect.set(0, 0, x, y);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			// 右上
			srcRect.set(bmpW - 1, 0, bmpW, 1);
			dstRect.set(x + bmpW, 0, screenW, y);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			// 左下
			srcRect.set(0, bmpH - 1, 1, bmpH);
			dstRect.set(0, y + bmpH, x, screenH);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			// 右下
			srcRect.set(bmpW - 1, bmpH - 1, bmpW, bmpH);
			dstRect.set(x + bmpW, y + bmpH, screenW, screenH);
			canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

			// When the bundled image is taller than the screen, its bottom 6 percent is redrawn
			// over the screen bottom so that part stays visible; for bmpH 853 that is 51 rows.
			if ((y < 0) && (this.isDefaultImage)) {
				y = (int) (0.06D * bmpH);
				srcRect.set(0, bmpH - y, bmpW, bmpH);
				dstRect.set(0, screenH - y, screenW, screenH);
				canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

				// These side draws are empty when x is 0, since the destination width is then
				// zero.
				srcRect.set(0, bmpH - y, 1, bmpH);
				dstRect = new Rect(0, screenH - y, x, screenH);
				canvas.drawBitmap(bitmap, srcRect, dstRect, paint);

				srcRect.set(bmpW - 1, bmpH - y, bmpW, bmpH);
				dstRect.set(screenW - x, screenH - y, screenW, screenH);
				canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			}
		}
		// Runs on every draw, but startTimer posts only while finished is false.
		startTimer();
	}

}
