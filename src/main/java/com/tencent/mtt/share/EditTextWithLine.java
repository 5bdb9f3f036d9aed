/*
 * Draws a dashed underline beneath each text line of an edit field, and keeps adding underlines
 * below the text until at least eight lines are covered. The text itself is drawn on top
 * afterwards. On SDK versions from Honeycomb on, each underline is a one-pixel strip filled with a
 * repeating bitmap; older versions stroke a dashed line with a Paint. Every line runs from the
 * left padding to the same inset from the right edge.
 */
package com.tencent.mtt.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;

import com.tencent.mtt.R;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.MttCtrlEditTextViewBase;

public class EditTextWithLine extends MttCtrlEditTextViewBase {

    private final int minLines = 8;

    private Paint dashPaint;

    private Rect lineBounds;

    /**
     * Set once in the constructor from the SDK version. It decides which of tileDrawable or
     * dashPaint is created and used, and the other stays null.
     */
    private boolean useTiledLine = false;

    private BitmapDrawable tileDrawable;

    private int paddingStart;

    private int viewWidth;

    public EditTextWithLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB)
            useTiledLine = true;
        if (useTiledLine) {
            tileDrawable = (BitmapDrawable)ResourceUtils.getDrawable(R.drawable.share_dotted_underline);
            // Repeat tiling fills the whole one-pixel-high strip with copies of the bitmap.
            tileDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
        else {
            dashPaint = new Paint();
            dashPaint.setStyle(Paint.Style.STROKE);

            dashPaint.setColor(ResourceUtils.getColor(R.color.share_text_underline));
            dashPaint.setAntiAlias(true);
            dashPaint.setStrokeWidth(1);
            // The dash pattern is 8 on and 4 off, repeated, with a phase of 1.
            dashPaint.setPathEffect(new DashPathEffect(new float[] {
                    8, 4, 8, 4
            }, 1));
        }
        lineBounds = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Width and left padding are read again on every draw, so size changes are picked up.
        viewWidth = getWidth();
        paddingStart = getPaddingLeft();
        int totleLines = getLineCount();

        // The baseline of the first line is the origin for the filler lines drawn below the text.
        int firstBound = getLineBounds(0, lineBounds);
        for (int index = 0; index < totleLines; index++) {
            int bound = getLineBounds(index, lineBounds);
            // Each underline sits 7 below its line's baseline.
            bound += 7;

            if (useTiledLine) {
                tileDrawable.setBounds(paddingStart, bound, viewWidth
                        - paddingStart, bound + 1);
                tileDrawable.draw(canvas);
            } else
                canvas.drawLine(paddingStart, bound, viewWidth - paddingStart,
                        bound, dashPaint);
        }
        // draw empty lines below the text so at least 8 lines are shown
        if (totleLines < 8) {
            for (; totleLines < 8; totleLines++) {
                int start = (firstBound + totleLines * getLineHeight() + 7);
                if (useTiledLine) {
                    tileDrawable.setBounds(paddingStart, start, viewWidth
                            - paddingStart, start + 1);
                    tileDrawable.draw(canvas);
                }
                else {
                    canvas.drawLine(paddingStart, start, viewWidth
                            - paddingStart, start, dashPaint);
                }
            }
        }

        // Called last so the text is drawn over the underlines.
        super.onDraw(canvas);
    }
}
