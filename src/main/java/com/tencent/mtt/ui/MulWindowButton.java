/*
 * Draws a window count as one or two digit bitmaps on top of the toolbar item's own drawing. Digit
 * images and layout sizes are decoded once into static fields when the class loads, and every
 * instance shares them. setNumber stores the count and invalidates. onDraw then splits the count
 * into tens and ones, looks each digit up through getDigitBitmap and places the digits left and
 * right of an anchor just left of the centre.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;

/**
 *	类描述：
 *	内部封装了一个图片，在绘制时，把数字的图片绘制到这个View上。 
 */

public class MulWindowButton extends ToolBarItem {
	
	/**
	 * Decoded from the context that AppEngine holds, so that context must exist before this class
	 * is first used.
	 */
	private static Bitmap digit0 = null;
	private static Bitmap digit1 = null;
	private static Bitmap digit2 = null;
	private static Bitmap digit3 = null;
	private static Bitmap digit4 = null;
	private static Bitmap digit5 = null;
	private static Bitmap digit6 = null;
	private static Bitmap digit7 = null;
	private static Bitmap digit8 = null;
	private static Bitmap digit9 = null;
	
	/**
	 * These are pixel sizes from dimension resources. offsetY is the top of both digits, itemWidth
	 * is the step back for the tens digit, and spacing is subtracted from that step when placing
	 * the ones digit.
	 */
	private static float offsetY = 0;
	private static float itemWidth = 0;
	private static float margin = 0;
	private static float spacing = 0; 
	
	static{
		digit0 = BitmapFactory.decodeResource(AppEngine.getInstance().getContext().getResources(), R.drawable.number_0);
		digit1 = BitmapFactory.decodeResource(AppEngine.getInstance().getContext().getResources(), R.drawable.number_1);
		digit2 = BitmapFactory.decodeResource(AppEngine.getInstance().getContext().getResources(), R.drawable.number_2);
		digit3 = BitmapFactory.decodeResource(AppEngine.getInstance().getContext().getResources(), R.drawable.number_3);
		digit4 = BitmapFactory.decodeResource(AppEngine.getInstance().getContext().getResources(), R.drawable.number_4);
		digit5 = BitmapFactory.decodeResource(AppEngine.getInstance().getContext().getResources(), R.drawable.number_5);
		digit6 = BitmapFactory.decodeResource(AppEngine.getInstance().getContext().getResources(), R.drawable.number_6);
		digit7 = BitmapFactory.decodeResource(AppEngine.getInstance().getContext().getResources(), R.drawable.number_7);
		digit8 = BitmapFactory.decodeResource(AppEngine.getInstance().getContext().getResources(), R.drawable.number_8);
		digit9 = BitmapFactory.decodeResource(AppEngine.getInstance().getContext().getResources(), R.drawable.number_9);
		
		offsetY = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.mulbutton_Y);
		itemWidth = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.mulbutton_X);
		margin = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.mulbutton_margin);
		spacing = AppEngine.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.mulbutton_space);
	}
	
	private int number = 0;

	public MulWindowButton(Context context) {
		this(context, null);		
	}

	public MulWindowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
    /**
     * Maps 0 to 9 to the matching shared bitmap; any other value gives null.
     */
    private Bitmap getDigitBitmap(int i) {
    	Bitmap digitImage = null;
    	switch (i) {
        case 0:
        	digitImage = digit0;
            break;
        case 1:
        	digitImage = digit1;
        	break;
        case 2:
           	digitImage = digit2;
        	break;
        case 3:
           	digitImage = digit3;
        	break;
        case 4:
           	digitImage = digit4;
        	break;
        case 5:
           	digitImage = digit5;
        	break;
        case 6:
           	digitImage = digit6;
        	break;
        case 7:
           	digitImage = digit7;
        	break;
        case 8:
           	digitImage = digit8;
        	break;
        case 9:
           	digitImage = digit9;
        	break;
        default:
        	break;
        }  
    	return digitImage;
    }
	
	public void setNumber(int value) {
		number = value;
		invalidate();
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Counts of 0 and 1, and negative counts, draw no digits, leaving only the base item
        // drawing.
        if(number>1)
        {
	        Bitmap tensBitmap = null;
	        // For 12, tens is 1 and ones is 2. For 7, tens is 0, so no tens bitmap is fetched and
	        // one digit is drawn.
	        int tens = Math.abs(number) / 10;
	        int ones = Math.abs(number) % 10;
	        if(tens>0) tensBitmap = getDigitBitmap(tens);
	        
	        Bitmap onesBitmap = getDigitBitmap(ones);
	        
	        // Both digits start from the same anchor, and getWidth()/2 is integer division. With
	        // width 100 and margin 5, the anchor is 45.
	        float startPosTens = getWidth()/2 - margin;
	        float startPosOnes = getWidth()/2 - margin;
	        
	    	Paint paint = new Paint();
	    	paint.setAntiAlias(true);

	    	// With itemWidth 10 and spacing 2, the tens digit goes at 35 and the ones anchor moves
	    	// to 53. A lone ones digit keeps the anchor 45.
	    	if(tensBitmap!=null)
	    	{
	    		canvas.drawBitmap(tensBitmap, startPosTens-itemWidth, offsetY, paint);
	    		startPosOnes += itemWidth - spacing;
	    	}
	    	
	    	// Drawn one pixel left of its anchor, for example at 52 for a two-digit count.
	    	canvas.drawBitmap(onesBitmap, startPosOnes-1, offsetY, paint);
        }
    }
}
