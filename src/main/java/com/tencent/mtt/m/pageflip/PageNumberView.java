/*
 * Toolbar item that paints a page number as a tens part and a units digit over its normal content.
 * scheduleLongPress stores the number and both digit strings in static fields, so every instance
 * shows the same number. drawContent draws the base item first and then the digits.
 */
package com.tencent.mtt.m.pageflip;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.toolbar.ToolBarItem;

public class PageNumberView extends ToolBarItem {
    
    /**
     * Starts at 0, which draws nothing, and scheduleLongPress(0) leaves it unchanged.
     */
    private static int pageNumber;
    private static String tensText;
    private static String unitsText;
    
    private static int textY = ResourceUtils.getDimen(R.dimen.page_number_view_text_y);
    private static int tensShift = ResourceUtils.getDimen(R.dimen.page_number_view_tens_shift);
    private static int textOffsetX = ResourceUtils.getDimen(R.dimen.page_number_view_text_offset_x);
    private static int digitSpacing = ResourceUtils.getDimen(R.dimen.page_number_view_digit_spacing);
    
    private int textColor = ResourceUtils.getColor(R.color.theme_toolbar_multi_windows_number_text_normal);
    private int textSize = ResourceUtils.getDimen(R.dimen.sprite_item_label_text_size);
    
    private void applyClip(Canvas canvas)
    {
    	// Numbers below 1 draw nothing.
    	if (pageNumber < 1)
    		return;
    	boolean drawTen = false;
    	// Example: 12 draws the tens text 1 at tensShift left of the units start, and the units 2
    	// moves right by tensShift minus digitSpacing. A single-digit number draws only the units.
    	int tens = Math.abs(pageNumber)/10;
    	if (tens > 0)
    		drawTen = true;
    	int nX = (this.getWidth()/2) - textOffsetX;
    	int tX = (this.getWidth()/2) - textOffsetX;
		paint.setAntiAlias(true);
		paint.setColor(textColor);
	    paint.setTextSize(textSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface( Typeface.DEFAULT_BOLD);
		if (drawTen && tensText != null)
		{
	        canvas.drawText( tensText, nX - tensShift, textY, paint);
			tX = tX + tensShift - digitSpacing;
		}
		if ( unitsText != null)
		{
			canvas.drawText( unitsText, tX- 1, textY, paint);
		}
		paint.setAntiAlias(false);
    }
    
    @Override
    protected void drawContent(Canvas canvas){
        super.drawContent(canvas);
        applyClip(canvas);
    }
    
    /**
     * Recomputes the digit strings only when the number changes. For 100 or more, tensText holds
     * every leading digit, so 123 gives 12 and 3.
     */
    public void scheduleLongPress(int number) {
        if (PageNumberView.pageNumber != number) {
        	PageNumberView.pageNumber = number;
        	PageNumberView.tensText = String.valueOf(Math.abs(PageNumberView.pageNumber)/10);
        	PageNumberView.unitsText = String.valueOf(Math.abs(PageNumberView.pageNumber)%10);
        }
    }
    public void setTextColor(int color)
    {
    	textColor = color;
    }
}
