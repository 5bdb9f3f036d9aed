/*
 * Measures text with an android.graphics.Paint and turns anti-aliasing on for both a new and a
 * supplied paint. measure stores the truncated width, and the text size as the height, in a Size.
 * Widths come back as shorts with fractions dropped, except in measureCeilWidth, which rounds up,
 * so 12.2 gives 13.
 */
package com.tencent.mtt.image.model.text.paint;

import android.graphics.Paint;

import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.image.model.text.TextMeasurer;

public class PaintTextMeasurer extends TextMeasurer {

    private Paint paint;


    public PaintTextMeasurer(){
        paint =new Paint();
        paint.setAntiAlias(true);
    }
    /**
     * The supplied paint is kept by reference, so setting its anti-alias flag and later text sizes
     * also changes it for the caller.
     */
    public PaintTextMeasurer(Paint txtPaint){
        paint=txtPaint;
        paint.setAntiAlias(true);
    }

    public int measureCeilWidth(String text) {
        float width = paint.measureText(text);
        return (int) Math.ceil(width);
    }

    public short getTextSize() {
        return (short) paint.getTextSize();
    }

    @Override
    public short measureWidth(String text) {
        return (short) (paint.measureText(text));
    }

    /**
     * Returns how many characters fit within maxWidth, measuring forward; when the array is
     * non-null, the width actually used goes into measuredWidth[0].
     */
    public short breakText(String text, int maxWidth, float[] measuredWidth) {
        return (short) paint
                .breakText(text, true, maxWidth, measuredWidth);
    }

    @Override
    public void setTextSize(int textSize) {
        paint.setTextSize(textSize);
    }

    @Override
    public void measure(String textBuf, Size sizeOut) {
        sizeOut.width = measureWidth(textBuf);
        sizeOut.height = getTextSize();
    }
}
