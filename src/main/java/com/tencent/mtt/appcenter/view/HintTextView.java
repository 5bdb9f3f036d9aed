/*
 * A text control that draws a stored hint string over its base content, then a two-tone rule at
 * its bottom edge; getText and setText read and write only that hint, not the text held by
 * TextControl.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class HintTextView extends TextControl {

    protected final int hintTextSize = ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size);
    protected String hintText;

    @Override
    public String getText() {
        return this.hintText;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        // A blank hint skips the text draw, but the two bottom lines are still drawn. The hint
        // starts 15 pixels from the left, with its baseline argument at half the height minus half
        // the text size, e.g. height 60 and size 20 give 20.
        if (!TextUtils2.isBlank(this.hintText)) {
            this.paint.setTextSize((float) this.hintTextSize);
            this.paint.setColor(-10130316);
            CanvasUtils.drawTextBaseline(canvas, this.paint, 15, (this.height / 2) - (this.hintTextSize / 2), this.hintText);
        }
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setColor(ResourceUtils.getColor(R.color.mttapp_app_item_first_line));
        canvas.drawLine(0.0f, (float) (this.height - 1), (float) this.width, (float) (this.height - 1), this.paint);
        this.paint.setColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_line));
        canvas.drawLine(0.0f, (float) this.height, (float) this.width, (float) this.height, this.paint);
    }

    @Override
    public void setText(String txt) {
        this.hintText = txt;
    }

    @Override
    public void onSkinChanged(int refreshType) {
        super.onSkinChanged(refreshType);
        setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
    }
}
