/*
 * Draws the hint row between the two grids: the dialog's badge drawable stretched to the row
 * width, with the text centered on it in the dialog's text color. Until the dialog's show sets the
 * badge, only the base content is drawn.
 */
package com.tencent.mtt.plugin.grid;

import android.graphics.Canvas;

import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

class PluginMenuHint extends UiComponent {
    
    final int mTextSize;
    final short mTextWidth;
    final String mText;
    final PluginMenuDialog mDialog;
   
    PluginMenuHint(PluginMenuDialog dialog, int textSize, short textWidth, String text)
    {
        super();
       
        mDialog = dialog;
        mTextSize = textSize;
        mTextWidth = textWidth;
        mText = text;
    }
   
    @Override
    protected void drawContent (Canvas canvas)
    {
        super.drawContent(canvas);

        if (mDialog.mBadgeDrawable != null)
        {
            paint.setColor(mDialog.mTextColor);
            paint.setTextSize(mTextSize);

            mDialog.mBadgeDrawable.setBounds(0, 0, width, mDialog.mBadgeDrawable.getIntrinsicHeight());
            mDialog.mBadgeDrawable.draw(canvas);

            // The x value centers the text using the width measured by the dialog; the y value
            // comes from the badge's intrinsic height and the text size.
            CanvasUtils.drawTextBaseline(canvas, paint, (width - mTextWidth) / 2, (mDialog.mBadgeDrawable.getIntrinsicHeight() - mTextSize) / 2, mText);
        }       
    }

}
