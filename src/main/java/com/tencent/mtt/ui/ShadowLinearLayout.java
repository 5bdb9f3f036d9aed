/*
 * Linear layout that draws a line along its top and bottom edges after its own drawing, in colours
 * read from two styled attributes. The constructor resolves each colour once against the drawable
 * state at creation, with a fallback constant when no state matches, so later state changes do not
 * recolour the lines.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.tencent.ibibo.mtt.Styleable;

public class ShadowLinearLayout extends CustomLinearLayout {
	
	public ColorStateList topShadowColor;
	public ColorStateList bottomShadowColor;
	private boolean topShadowEnabled = true;
	private boolean bottomShadowEnabled = true;
	private Paint topShadowPaint;
	private Paint bottomShadowPaint;
	
	public ShadowLinearLayout(Context context, AttributeSet attrs) 
	{
        super(context, attrs);
        final TypedArray array = context.obtainStyledAttributes(attrs, Styleable.ShadowLinearLayout);
        // Index 0 of the styleable holds the bottom colour and index 1 the top; a missing
        // attribute leaves its list null, and that line is then never drawn.
        bottomShadowColor = array.getColorStateList(0);
        topShadowColor = array.getColorStateList(1);
        topShadowPaint = new Paint();
        if (topShadowColor != null)
        	topShadowPaint.setColor(topShadowColor.getColorForState(getDrawableState(),
                    0x00ffff00));
        bottomShadowPaint = new Paint();
        if (bottomShadowColor != null)
        	bottomShadowPaint.setColor(bottomShadowColor.getColorForState(getDrawableState(),
                    0x00ffff00));
    }

	public void getFocusedRect(Rect r)
	{
	        // Reports a fixed 70 by 50 rectangle at the scroll origin, whatever the view's real
	        // size.
	        r.left = this.getScrollX();
	        r.top = this.getScrollY();
			r.right = this.getScrollX()+70;
			r.bottom = r.top+50;
	}
	
	// 在顶部和底部各画一条线
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		
		if(topShadowEnabled)
		{
			if(topShadowColor!=null)
				canvas.drawLine(0, 0, this.getWidth(), 0, topShadowPaint);
		}
		if(bottomShadowEnabled)
		{
			// The bottom line sits at height - 1, the last pixel row inside the view.
			if(bottomShadowColor!=null)
				canvas.drawLine(0, this.getHeight()-1, this.getWidth(), this.getHeight()-1, bottomShadowPaint);
		}
		
	}
}
