/*
 * Fits the plugin menu's content panel to its backdrop frame and sizes it from the screen width
 * and the heights of the dialog's parts. setBackdropDrawable reads the frame's padding into the
 * inherited padding rect, shrinks it by two resource dimensions and applies it as content margins.
 * onMeasure later adds the same padding to the measured height, so a backdrop must be set before
 * measuring; PluginMenuDialog.show does this.
 */
package com.tencent.mtt.plugin.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.DialogView;

class PluginMenuContent extends DialogView {
    
    final PluginMenuDialog mDialog;
    
    PluginMenuContent (PluginMenuDialog dialog, Context context, ActionDialog parent)   
    {
        super(context, parent);
        
        mDialog = dialog;
    }
    

    @Override
    public void setBackdropDrawable (Drawable drawable)
    {
        // getPadding writes the drawable's insets into the inherited padding rect, which onMeasure
        // reads again for the vertical total.
        drawable.getPadding(padding);
        
        if (padding != null)
        {
            int deltaWidth = ResourceUtils.getDimen(R.dimen.plugin_dialog_padding_width);
            int deltaHeight = ResourceUtils.getDimen(R.dimen.plugin_dialog_padding_height);
            
            // Each side is reduced by a resource dimension, so content sits closer to the frame;
            // for example, a left inset of 20 with a delta of 6 gives a left margin of 14.
            padding.left -= deltaWidth;
            padding.right -= deltaWidth;
            padding.top -= deltaHeight;
            padding.bottom -= deltaHeight;
            contentView.setMargins(padding.left, padding.top, padding.right, padding.bottom);
        }

        // The margins are changed before the superclass takes the drawable.
        super.setBackdropDrawable(drawable);
    }
    
    
    @Override
    public void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
    {
        // Without a page view or current tab, measuring is skipped and super.onMeasure is never
        // reached.
        if (AppEngine.getInstance().getPageManager().getPageView() == null
                || AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() == null)
            return;
        
        // Also stores the width in the static ActionDialog.screenWidth, so other code reading that
        // field sees the current value.
        int screenWidth = ActionDialog.screenWidth = AppEngine.getInstance().getScreenWidth();
        dialogData.updateListHeight ();
        maxWidth = screenWidth;
        
        // show() resets scale to 1.0, so on a 720 pixel screen the width is 720 and the content is
        // laid out for 720 minus its left and right margins.
        int width = (int) (maxWidth * scale);
        contentView.relayoutForWidth(width - contentView.marginLeft - contentView.marginRight);

        // The height is the scroll container plus its own padding plus the adjusted backdrop
        // padding; the title, divider and header are added only when present.
        totalHeight = dialogData.scrollContainer.getHeight() + dialogData.scrollContainer.paddingTop + 
                      dialogData.scrollContainer.paddingBottom + padding.top + padding.bottom;

        if (dialogData.titleView != null)
            totalHeight += dialogData.titleView.getHeight();

        if (dialogData.divider != null)
            totalHeight += dialogData.divider.getHeight();

        if (dialogData.headerView != null)
            totalHeight += dialogData.headerView.getHeight();
        
        // Plain pixel sizes are passed here rather than encoded measure specs.
        super.onMeasure(width, totalHeight);
    }
    
}
