/*
 * A TextControl for one search engine cell that measures its label whenever text is set and, while
 * active, draws a vertical bar on each side of the centered label in the current text color.
 * setActive switches the text between the normal and selected colors, and onSkinChanged resets the
 * colors and then reapplies the current active state.
 */
package com.tencent.mtt.ui;

import android.graphics.Canvas;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.TextControl;

/**
 * 搜索引擎选择页中的一项
 * 
 */
class SearchEngineItem extends TextControl
{

    final SearchEngineTypesTab tab;

    private boolean active = false;
    
    /**
     * Pixel width of the current text at the current text size, set by setText and setTextResource
     * and used to place the bars.
     */
    private int labelWidth = 0;

    public SearchEngineItem(SearchEngineTypesTab searchenginetypestab)
    {
        super();
        tab = searchenginetypestab;
        setTextColor(ResourceUtils.getColor(R.color.search_item_text));
        if(AppEngine.getInstance().getSkinManager().getMode() != 1)
            this.setShadowEnabled(true);
    }

    @Override
    protected void drawContent(Canvas canvas)
    {
        super.drawContent(canvas);

        // Nothing extra is drawn for a zero height or blank text, which covers the empty padding
        // cells of the grid.
        if (height > 0 && !TextUtils2.isBlank(getText()))
        {
            int textSize = getTextSize();

            paint.setStrokeWidth(2);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            // i is where a centered label starts; width 200 and labelWidth 60 give i = 70, so the
            // bars sit at x 62 and x 138, 8 pixels outside the label.
            int i = (getWidth() - labelWidth)/2;
            int space = 8;
            if (active)
            {
                paint.setColor(textColor);
                // Bars run from (height - textSize) / 2 to the same distance from the bottom;
                // height 50 and textSize 20 give y 15 to 35.
                canvas.drawLine(i-space, (height-textSize)/2, i - space, height - ((height-textSize)/2), paint);
                canvas.drawLine(width - i + space, (height-textSize)/2, width - i + space, height - ((height - textSize) / 2), paint);
            }
        }
    }

    public void setActive(boolean flag)
    {
        
        active = flag;
        if(flag)
        {
            setTextColor(ResourceUtils.getColor(R.color.search_item_select_text));
        }
        else
        {
            setTextColor(ResourceUtils.getColor(R.color.search_item_text));
        }
    }
    
    @Override
    public void setText(String text)
    {
        super.setText(text);
        int textSize = getTextSize();
        paint.setTextSize(textSize);
        // Measured with the text size current at this moment, so drawContent can center the bars
        // around the label.
        labelWidth = (int)paint.measureText(getText());
    }
    
    @Override
    public void onSkinChanged(int mask)
    {
        super.onSkinChanged(mask);
        setTextColor(ResourceUtils.getColor(R.color.search_item_text));
        if(AppEngine.getInstance().getSkinManager().getMode() != 1)
            this.setShadowEnabled(true);
        // Reapplying the state restores the selected color that the line above overwrote.
        setActive(active);
        
    }
    
    @Override
    public void setTextResource(int id)
    {
        super.setTextResource(id);
        int textSize = getTextSize();
        paint.setTextSize(textSize);
        labelWidth = (int)paint.measureText(getText());
    }

}
