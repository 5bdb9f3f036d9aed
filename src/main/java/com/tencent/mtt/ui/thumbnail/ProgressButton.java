/*
 * A text button that, when expanded, draws a progress bar with its label. The fill drawable covers
 * the padded inner area, the frame drawable covers only the filled part, and the icon and text are
 * drawn last inside a clip. The constructor takes the width from the static shadowWidth and the
 * height from a dimension resource.
 */
package com.tencent.mtt.ui.thumbnail;

import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;

public class ProgressButton extends TextControl {

    public static int shadowWidth = ResourceUtils.getDimen(R.dimen.m_pageflip_shadowWidth);

    private int buttonHeight = ResourceUtils.getDimen(R.dimen.m_pageflip_ic_dropdown_margin);

    private boolean expanded = false;

    private int progress = 0;

    private Drawable fillDrawable = null;
    private Drawable frameDrawable = null;

    private ThumbnailView thumbnail = null;

    private int inset = ResourceUtils.getDimen(R.dimen.download_button_inset);

    public ProgressButton() {
        fillDrawable = ResourceUtils.getDrawable(R.drawable.download_progress_fill);
        frameDrawable = ResourceUtils.getDrawable(R.drawable.download_progress_frame);
        setSize(shadowWidth, buttonHeight);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        // Nothing beyond the base drawing happens unless expanded is set.
        if (expanded) {
        	int drawLeft = paddingLeft;
        	int drawTop = paddingTop;
        	// bottom holds the inner width and top the inner height, both net of padding.
        	int bottom = width - paddingLeft - paddingRight;
        	int top = height - paddingTop - paddingBottom;
        	
        	// Progress width in pixels, with progress read as a percentage. When not focusable,
        	// inner width 200, inset 5 and progress 50 give 10 + 190 * 50 / 100 = 105. When
        	// focusable the full width is used instead, so width 220 gives 10 + 110 = 120. Either
        	// result is capped at the inner width.
        	int progWidth = 0;
        	if (!this.focusable)
        		progWidth = inset * 2 + ((bottom - inset * 2) * progress) / 100;
        	else
        		progWidth = inset * 2 + (width * progress) / 100;
        	if (bottom < progWidth) {
        		progWidth = bottom;
        	}
        	
        	fillDrawable.draw(canvas);
        	
        	// When not focusable, tempRect is the filled part starting at the padding corner; when
        	// focusable, it starts at 0,0 and spans the full height.
        	if (!this.focusable) {
        		tempRect.set(drawLeft, drawTop, drawLeft + progWidth, drawTop + top);
        		fillDrawable.setBounds(drawLeft, drawTop, drawLeft + bottom, drawTop + top);
        	}else{
        		tempRect.set(0, 0, progWidth, height);
        		fillDrawable.setBounds(0, 0, width, height);
        	}
        	fillDrawable.draw(canvas);
        	
        	// The frame drawable is drawn over tempRect only while progress is at most 100.
        	if (progress <= 100) {
            	frameDrawable.setBounds(tempRect);
        		frameDrawable.draw(canvas);
        	}
        	
            int textOffset = this.textOffset;

            saveForDraw(canvas);
            // The label clip uses paddingLeft on both sides and paddingTop at top and bottom;
            // drawIcon returns the offset at which drawText starts.
            this.tempRect.set(paddingLeft, paddingTop, width - paddingLeft, height
                    - paddingTop);
            canvas.clipRect(this.tempRect, Region.Op.INTERSECT);

            textOffset = drawIcon(canvas, paint, paddingLeft, paddingTop,
                    textOffset);
            this.paint.setUnderlineText(underline);
            drawText(canvas, paint, paddingLeft, paddingTop, textOffset);

            // 恢复画布，必须
            canvas.restore();
        }
    }
}
