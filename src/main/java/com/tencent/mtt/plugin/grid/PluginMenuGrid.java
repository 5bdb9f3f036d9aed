/*
 * Draws a faint band and separator marks over the primary grid while that grid is locked, then
 * draws the children on top. The marks assume a grid of two rows and four columns with 2 pixel
 * gaps, and every rectangle is shifted by scrollY so the overlay moves with the scrolled content.
 */
package com.tencent.mtt.plugin.grid;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;

class PluginMenuGrid extends TouchScrollContainer {
    
    /**
     * Reused for every fill so drawing allocates nothing.
     */
    private Rect mLineRect = new Rect();
    
    final PluginMenuDialog mDialog;
    
    /**
     * Length of each separator mark, both vertical and horizontal.
     */
    private int mLineHeight = ResourceUtils.getDimen(R.dimen.plugin_line_height);
    
    PluginMenuGrid(PluginMenuDialog dialog, ControlHost host)
    {
        super(host);
        
        mDialog = dialog;
    }
    
    @Override
    protected boolean drawChildren (Canvas canvas, Rect clipRect, boolean acc)
    {
        if (mDialog.mPluginPage.isLocked() == true)
        {
            // The band runs from the top of the content to halfway down the hint row below the
            // primary grid.
            mLineRect.set(0, 0 + scrollY, width, mDialog.mPluginPage.getHeight() + mDialog.mTopOffset + mDialog.mTitleHeight / 2 + scrollY);
            CanvasUtils.fillRectWithColor(canvas, paint, 0x0AFFFFFF, mLineRect);
            
            // Three 2 pixel gaps are taken out before dividing into four columns; a width of 726
            // gives 180.
            int itemWidth = (width - 6) / 4;
            // One 2 pixel gap separates the two rows; a grid height of 310 gives rows of 154.
            int totalHeight = (mDialog.mPluginPage.getHeight() - 2) / 2;

            for (int i = 0; i < 3; ++i)
            {
                // The gap after column i + 1 starts at itemWidth × (i + 1) + 2i; with 180 that is
                // 180, 362 and 544.
                int startX = itemWidth + i * itemWidth + i * 2;
                
                // A mark mLineHeight tall, centered in the first row, drawn as two adjacent one
                // pixel columns in two colors.
                mLineRect.set(startX, mDialog.mTopOffset + (totalHeight - mLineHeight) / 2 + scrollY, startX + 1, mDialog.mTopOffset + 
                        (mLineHeight + totalHeight) / 2 + scrollY);
                CanvasUtils.fillRectWithColor(canvas, paint, 0x26000000, mLineRect);
                mLineRect.set(startX + 1, mDialog.mTopOffset + (totalHeight - mLineHeight) / 2 + scrollY, 
                        startX + 2, mDialog.mTopOffset + (mLineHeight + totalHeight) / 2 + scrollY);
                CanvasUtils.fillRectWithColor(canvas, paint, 0x26FFFFFF, mLineRect);

                // The same pair of columns in the second row, shifted down by one row and the 2
                // pixel gap.
                mLineRect.set(startX, totalHeight + 2 + mDialog.mTopOffset + (totalHeight - mLineHeight) / 2 + scrollY, startX + 1, totalHeight + 2 + mDialog.mTopOffset + 
                        (mLineHeight + totalHeight) / 2 + scrollY);
                CanvasUtils.fillRectWithColor(canvas, paint, 0x26000000, mLineRect);
                mLineRect.set(startX + 1, totalHeight + 2 + mDialog.mTopOffset + (totalHeight - mLineHeight) / 2 + scrollY, 
                        startX + 2, totalHeight + 2 + mDialog.mTopOffset + (mLineHeight + totalHeight) / 2 + scrollY);
                CanvasUtils.fillRectWithColor(canvas, paint, 0x26FFFFFF, mLineRect);
                
            }
            
            for (int i = 0; i < 4; ++i)
            {
                // Horizontal marks lie in the gap between rows, centered under each column:
                // (itemWidth + 2) × i + (itemWidth − mLineHeight) / 2.
                int startX = (itemWidth + 2) * i + (itemWidth - mLineHeight) / 2;
                
                mLineRect.set(startX, mDialog.mTopOffset + totalHeight + scrollY, startX + mLineHeight, mDialog.mTopOffset + totalHeight + 1 + scrollY);
                CanvasUtils.fillRectWithColor(canvas, paint, 0x26000000, mLineRect);
                mLineRect.set(startX, mDialog.mTopOffset + totalHeight + 1 + scrollY, startX + mLineHeight, mDialog.mTopOffset + totalHeight + 2 + scrollY);
                CanvasUtils.fillRectWithColor(canvas, paint, 0x26FFFFFF, mLineRect);
            }
        }
        
        // Children are drawn after the overlay, so items appear above the band and marks.
        return super.drawChildren(canvas, clipRect, acc);
    }
}
