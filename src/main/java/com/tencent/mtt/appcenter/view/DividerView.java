/*
 * A text control that draws a two-tone rule along its bottom edge, a dark line directly above a
 * light line, both spanning the full width, with colours read from resources and read again on
 * each skin change.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;

public class DividerView extends TextControl {

    protected int darkLineColor = ResourceUtils.getColor(R.color.mttapp_app_item_first_line);
    protected int lightLineColor = ResourceUtils.getColor(R.color.mttapp_app_item_second_line);

    public DividerView() {
        setTextColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_text));
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        // The shared paint is switched to stroke and recoloured before each line; the dark line
        // sits at height - 2 and the light one at height - 1, so with a height of 48 they fall on
        // rows 46 and 47.
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(this.darkLineColor);
        canvas.drawLine(0.0f, (float) (this.height - 2), (float) (this.width + 0), (float) (this.height - 2), this.paint);
        this.paint.setColor(this.lightLineColor);
        canvas.drawLine(0.0f, (float) (this.height - 1), (float) (this.width + 0), (float) (this.height - 1), this.paint);
    }

    @Override
    public void onSkinChanged(int refreshType) {
        this.darkLineColor = ResourceUtils.getColor(R.color.mttapp_app_item_first_line);
        this.lightLineColor = ResourceUtils.getColor(R.color.mttapp_app_item_second_line);
        setTextColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_text));
    }
}
