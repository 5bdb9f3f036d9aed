/*
 * Draws a circular lens that shows a 1.2x enlargement of a bitmap around sourcePoint. Radius,
 * centre and offsets come from dimension resources. draw clips the canvas to a circle, fills it
 * white and draws the scaled, shifted bitmap. If clipping throws, the view hides, and
 * setVisibility turns every request into GONE while clipSupported is false.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mtt.R;
import com.tencent.mtt.device.DeviceInfo;

public class QubeWebviewMagnifier extends ImageView {
	private Bitmap bitmap;
	private Paint paint;
	private float scale = 1.2f;
	private boolean clipSupported = true;
	private Point sourcePoint;
	private float radius;
	/**
	 * Static, so every instance shares the values loaded last.
	 */
	public static int centerX, centerY;
	private float offsetX, offsetY;
	private Path clipPath;

	
	

	public QubeWebviewMagnifier(Context context, AttributeSet attr) {
		super(context, attr);		
		loadDimensions(context);
		
		// API14及其以上版本支持硬件加速
		if (DeviceInfo.getSdkVersion() >= 14)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	/**
	 * Unlike the two-argument constructor, this one does not set a software layer.
	 */
	public QubeWebviewMagnifier(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		loadDimensions(context);
		
	}
	
	/**
	 * Reads resources through the view's own context; the context parameter is not read.
	 */
	private void loadDimensions(Context context){
		radius=this.getContext().getResources().getDimensionPixelSize(R.dimen.qube_webview_magnifier_radius);
		centerX=this.getContext().getResources().getDimensionPixelSize(R.dimen.qube_webview_magnifier_center_x);
		centerY=this.getContext().getResources().getDimensionPixelSize(R.dimen.qube_webview_magnifier_center_y);
		offsetX=this.getContext().getResources().getDimensionPixelSize(R.dimen.qube_webview_magnifier_offset_x);
		offsetY=this.getContext().getResources().getDimensionPixelSize(R.dimen.qube_webview_magnifier_offset_y);
		clipPath = new Path();
		
	}

	@Override
	public void draw(Canvas canvas) {

		// Without a live bitmap nothing is magnified, but bringToFront and the normal ImageView
		// drawing still run.
		if (bitmap != null && !bitmap.isRecycled()) {

			if (paint == null) {
				paint = new Paint();
				paint.setFilterBitmap(true);
			}

			int sp = canvas.save();

			clipPath.reset();
			clipPath.addCircle(centerX, centerY, radius, Path.Direction.CW);

			// If clipPath throws, the view is hidden but this frame still draws the scaled bitmap
			// without a clip.
			try {
				canvas.clipPath(clipPath);
				clipSupported = true;
			} catch (Exception e) {
				clipSupported = false;			
				setVisibility(View.INVISIBLE);
				e.printStackTrace();
			}
			

			// The scale applies to the drawBitmap position below: with centerX 100, sourcePoint.x
			// 300 and offsetX 0, x = -200 - 20 = -220, so bitmap pixel 300 lands at 80 * 1.2 = 96
			// on screen.
			canvas.scale(scale, scale);

			canvas.drawColor(0xffffffff);

			// draw the scaled area around sourcePoint into the circular lens
			canvas.drawBitmap(bitmap, -(sourcePoint.x - centerX) - centerX
					* (scale - 1) + offsetX,
					-(sourcePoint.y - centerY) - centerY * (scale - 1) + offsetY,
					paint);

			canvas.restoreToCount(sp);
		}
		bringToFront();
		super.draw(canvas);
	}

	@Override
	public void setVisibility(int visibility) {
		// While clipSupported is false, every visibility request becomes GONE.
		if (clipSupported)
			super.setVisibility(visibility);
		else
			super.setVisibility(View.GONE);
	}

}
