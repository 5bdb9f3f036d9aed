/*
 * Paints a pressed-state highlight: the rectangle is filled with one resource color, then outlined
 * with a 3-pixel stroke in a second color. Its corners are rounded by a shared CornerPathEffect of
 * radius 5 rather than by drawRoundRect's radii, which are 0.
 */
package com.tencent.mtt.home;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;

public class RoundRectPainter {
	private static CornerPathEffect cornerEffect = null;
	public static final int fillColor = ResourceUtils.getColor(R.color.home_nav_foldler_content_link_click_shadow_1);
	public static final int strokeColor = ResourceUtils.getColor(R.color.home_nav_foldler_content_link_click_shadow_2);
	
	/**
	 * Changes the caller's paint style, effect, color and stroke width and leaves them changed.
	 */
	public static void drawRoundRect(Canvas canvas, RectF rectF, Paint paint) {
		if (null == cornerEffect){
			cornerEffect = new CornerPathEffect(5);
		}
		
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(cornerEffect);
		paint.setColor(fillColor);				
		canvas.drawRoundRect(rectF, 0, 0, paint);
        
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3);
		paint.setColor(strokeColor);
		canvas.drawRoundRect(rectF, 0, 0, paint);
	}
}
