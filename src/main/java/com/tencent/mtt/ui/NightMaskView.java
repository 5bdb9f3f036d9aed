/*
 * Covers the whole view with black at the alpha set by setMaskAlpha, which is 20 of 255 by
 * default.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 *	类描述：
 *	用单一颜色按指定alpha覆盖绘制整个View。
 */

public class NightMaskView extends View {
	
	private int maskAlpha = 20;
	private Paint maskPaint = new Paint();
	
	public void setMaskAlpha(int alpha) {
		maskAlpha = alpha;
		// setColor(0) also clears alpha, so setAlpha has to come after it. Alpha runs from 0 to
		// 255.
		maskPaint.setColor(0);
		maskPaint.setAlpha(maskAlpha);
		
		invalidate();
	}
	
	public NightMaskView(Context context) {
		this(context, null);
	}
	
	public NightMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maskPaint.setColor(0);
		maskPaint.setAlpha(maskAlpha);
	}
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPaint(maskPaint);
    }
    
}
