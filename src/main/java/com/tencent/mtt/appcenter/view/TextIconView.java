/*
 * A text control that draws a background drawable sized to fit a label, then centres the label on
 * it. Width is the label's measured width plus padding, but never less than the drawable's
 * intrinsic width. Height is the drawable's intrinsic height. A skin change reloads the drawable
 * and measures again.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class TextIconView extends TextControl {
    private Drawable iconDrawable = ResourceUtils.getDrawable(R.drawable.qb_business_record_bg_normal); // 图标
    /**
     * Static, so it is read once when the class initialises and is not refreshed on a skin change.
     */
    private static int labelTextSize = ResourceUtils.getDimension(R.dimen.app_draw_txt_text_size); // 文字大小
    private String label; // 文字
    /**
     * Total horizontal padding: twice the inner_fast_padding dimension, added once to the text
     * width.
     */
    private int labelPadding = ResourceUtils.getDimension(R.dimen.inner_fast_padding) * 2; // 圖標四周的padding
    private int labelWidth; // 文字長度
    

    public TextIconView(String str) {
        super();
        label = str;
        // measure runs before loadIcon and relies on the drawable already loaded by the field
        // initialiser.
        measure();
        loadIcon();
    }
    
    private void loadIcon() {
        iconDrawable = ResourceUtils.getDrawable(R.drawable.qb_business_record_bg_normal);
    }
    
    private void measureWidth() {
        // Concatenating with "" turns a null label into the text "null" for measuring. For
        // example, padding 12 plus text 40 gives 52; with a 60-wide drawable, the width becomes
        // 60.
        int mytextwidth = labelPadding + TextUtils2.measureLength(label + "", labelTextSize);
        if (mytextwidth < iconDrawable.getIntrinsicWidth()) {
            mytextwidth = iconDrawable.getIntrinsicWidth();
        }
        width = mytextwidth;
        labelWidth = TextUtils2.measureLength(label + "", labelTextSize);
    }
    
    private void measure() {
        measureWidth();
        height = iconDrawable.getIntrinsicHeight();
    }
    

    @Override
    protected void drawContent(Canvas canvas) {
        if (label == null) {
            super.drawContent(canvas);
        } else {
            // The drawable is stretched to the control's full width but kept at its intrinsic
            // height.
            iconDrawable.setBounds(0, 0, width, iconDrawable.getIntrinsicHeight());
            iconDrawable.draw(canvas);
            // 画字
            paint.setColor(ResourceUtils.getColor(R.color.text_clock_tip));
            paint.setTextSize(labelTextSize);
            // x centres the text horizontally. For example, width 60 and labelWidth 40 give 10. y
            // is half the spare height: height 40 and text size 16 give 12.
            CanvasUtils
                    .drawTextBaseline(canvas, paint, (width - labelWidth) / 2,
                            (height - labelTextSize) / 2, label + "");
        }
    }
    
    @Override
    public void onSkinChanged(int theme) {
        super.onSkinChanged(theme);
        loadIcon();
        measure();
    }
}
