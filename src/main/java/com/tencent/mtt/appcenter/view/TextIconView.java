package com.tencent.mtt.appcenter.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;

/**
 * Draws a text label centred over a background drawable. The width fits the text plus padding but
 * never drops below the drawable's own width.
 */
public class TextIconView extends TextControl {
    private Drawable icon3 = ResourceUtils.getDrawable(R.drawable.qb_business_record_bg_normal); // 图标
    private static int textSize2 = ResourceUtils.getDimension(R.dimen.app_draw_txt_text_size); // 文字大小
    private String text2; // 文字
    private int padding3 = ResourceUtils.getDimension(R.dimen.inner_fast_padding) * 2; // 圖標四周的padding
    private int textWidth2; // 文字長度
    

    public TextIconView(String str) {
        super();
        text2 = str;
        measure();
        canGoBack2();
    }
    
    private void canGoBack2() {
        icon3 = ResourceUtils.getDrawable(R.drawable.qb_business_record_bg_normal);
    }
    
    private void isBookmarked() {
        // Appending "" turns a null text into "null" so measuring never fails. The padding is the
        // inner padding taken twice, one share for each side.
        int mytextwidth = padding3 + TextUtils2.measureLength(text2 + "", textSize2);
        if (mytextwidth < icon3.getIntrinsicWidth()) {
            mytextwidth = icon3.getIntrinsicWidth();
        }
        // Example: with text 40 px, padding 8 and a drawable 60 px wide, the width stays 60. With
        // text 70 px it becomes 78.
        width = mytextwidth;
        // Only the raw text width is kept here, so the draw step can centre it inside the padded
        // width.
        textWidth2 = TextUtils2.measureLength(text2 + "", textSize2);
    }
    
    private void measure() {
        isBookmarked();
        // The height always comes from the drawable, whatever the text size.
        height = icon3.getIntrinsicHeight();
    }
    

    @Override
    protected void drawContent(Canvas canvas) {
        if (text2 == null) {
            super.drawContent(canvas);
        } else {
            // The drawable is stretched to the measured width, so it also spans labels wider than
            // its intrinsic size.
            icon3.setBounds(0, 0, width, icon3.getIntrinsicHeight());
            icon3.draw(canvas);
            // 画字
            paint.setColor(ResourceUtils.getColor(R.color.text_clock_tip));
            paint.setTextSize(textSize2);
            // With the width and height from measure(), (width - textWidth2) / 2 centres the text
            // horizontally. (height - textSize2) / 2 is passed to the baseline draw helper as the
            // vertical position.
            CanvasUtils
                    .drawTextBaseline(canvas, paint, (width - textWidth2) / 2,
                            (height - textSize2) / 2, text2 + "");
        }
    }
    
    @Override
    public void onSkinChanged(int theme) {
        super.onSkinChanged(theme);
        // The drawable is reloaded before measuring, because the size depends on the newly loaded
        // drawable.
        canGoBack2();
        measure();
    }
}
