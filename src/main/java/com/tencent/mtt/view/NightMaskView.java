/*
 * Covers its whole area with one paint. The paint's color is reset to transparent and its alpha is
 * set to maskAlpha, which is 70 by default. setMaskAlpha changes that alpha and invalidates, so
 * onDraw repaints with it.
 */
package com.tencent.mtt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NightMaskView extends View {

	/**
	 * Paint alpha in the range 0 to 255; 70 gives 0x46000000, a translucent black.
	 */
	private int maskAlpha = 70;
	
	private Paint maskPaint = new Paint();
	
	public NightMaskView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		maskPaint.setColor(Color.TRANSPARENT);
		maskPaint.setAlpha(maskAlpha);
	}
	
	public void setMaskAlpha(int alpha)
	{
		 this.maskAlpha = alpha;
		 // Resetting the color first keeps red, green and blue at zero, so only the alpha changes
		 // between calls.
		 maskPaint.setColor(Color.TRANSPARENT);
		 maskPaint.setAlpha(maskAlpha);
		 invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		 super.onDraw(canvas);
		 // drawPaint fills the entire clip, not a bounded rectangle.
		 canvas.drawPaint(this.maskPaint);
	}
}
