/*
 * Draws a horizontal dashed line along the top edge of a UI component, inset one pixel at each
 * end. One Paint is shared by every instance. The static initializer builds that paint once, when
 * the class loads, and drawContent then draws with it.
 */
package com.tencent.mtt.ui.download;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PathEffect;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.UiComponent;

public class DashedLineView extends UiComponent {

    private static int lineColor = 0xff000000;
    
    private static int dashFirst = ResourceUtils.getDimension(R.dimen.icon_margin);
    private static int gapFirst = ResourceUtils.getDimension(R.dimen.icon_margin);
    private static int dashSecond = ResourceUtils.getDimension(R.dimen.icon_margin);
    private static int gapSecond = ResourceUtils.getDimension(R.dimen.icon_margin);
    
    
    /**
     * This paint is static, so calling setLineColor on any instance recolors the line for all
     * instances.
     */
    private static Paint linePaint = new Paint();
    
    static {
		linePaint.setStyle(Style.STROKE);
		linePaint.setColor(lineColor);
		// DashPathEffect draws the even-indexed entries and skips the odd ones. The pattern starts
		// one pixel into its cycle.
		PathEffect effects = new DashPathEffect(new float[] {dashFirst, dashSecond, gapFirst, gapSecond}, 1F);
		linePaint.setPathEffect(effects);
	}
    

    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        canvas.drawLine(1, 0, width-1, 0, linePaint);
    }
    
    public void setLineColor(int color) {
    	linePaint.setColor(color);
    }

}
