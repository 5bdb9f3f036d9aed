/*
 * Draws a vertical dashed divider down the middle of the control, inset from top and bottom by
 * dividerMargin, over whatever the ImageControl base class draws.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ImageControl;

public class DashedLineItem extends ImageControl {

    private static final int dividerMargin = ResourceUtils.getDimen(R.dimen.disabled_text_height2);
    
    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
    }
    
    @Override
    protected void drawOverlay(Canvas canvas) {
        super.drawOverlay(canvas);
        
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ResourceUtils.getColor(R.color.profile_titlebar_display_area));
        // Dashes 6 px long with 6 px gaps, starting one pixel into the pattern.
        DashPathEffect effects = new DashPathEffect(new float[]{6,6,6,6},1);  
        //设置虚线的间隔和点的长度
        paint.setPathEffect(effects);  
        // x is width/2 - 1; for example a 10 px wide control draws at x = 4.
        canvas.drawLine(width/2-1, dividerMargin, width/2-1, height - dividerMargin, paint);
    }
}
