/*
 * A TabBar with two text tabs, title then description, styled the same way and sized to the sum of
 * three dimensions. The constructor applies the skin and chooses the background. onSkinChanged
 * does both again and also resets the tab separator and the text colors. Callers fill the tabs
 * with setTexts, give them actionIds with setWidths and can fade both in with fadeIn.
 */
package com.tencent.mtt.dialog.download;

import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.TabBar;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;

/**
 * A two-line tab of title and description whose background follows the skin mode like
 * StatusItem.
 */
public class DualTextItem extends TabBar
{
    private TextControl titleItem;
    private TextControl descItem;

    public DualTextItem() 
    {
        titleItem = new TextControl();
        descItem = new TextControl();

        final int titleHeight = ResourceUtils.getDimen(R.dimen.title_tab_title_size);
        final int descHeight = ResourceUtils.getDimen(R.dimen.title_tab_desc_size);
        final int iconHeight = ResourceUtils.getDimen(R.dimen.ui_win_prompt_height);

        // The height adds the title size, the description size and the prompt height, e.g. 20 + 14
        // + 40 = 74.
        setSize(2147483646, titleHeight + descHeight + iconHeight);

        setStretchMode((byte) 0);
        setIndicatorDrawable(ResourceUtils.getDrawable(R.drawable.tab_seperator));

        AppEngine.getInstance().getSkinManager().applyToControl(this);

        // styleItem also adds each control as a child, so the title becomes the first tab and the
        // description the second.
        styleItem(titleItem);
        styleItem(descItem);
        
        final Drawable background;
        // Skin mode 1 leaves no background; any other mode uses the no_image drawable.
        if (AppEngine.getInstance().getSkinManager().getMode() != 1) {
            background = ResourceUtils.getDrawable(R.drawable.no_image);
        } else {
            background = null;
        }
        setBackgroundDrawable(background);
    }
    
    /**
     * Sets the colors, height and text size and enables the shadow, then adds the control to the
     * bar.
     */
    private void styleItem(TextControl item) {
        item.setTextColor(ResourceUtils.getColor(R.color.title_tab_title_normal));
        item.setSelectedTextColor(ResourceUtils.getColor(R.color.title_tab_title_selected));
        item.setSize(2147483646, ResourceUtils.getDimen(R.dimen.title_desc_item_height));
        item.setTextSize(ResourceUtils.getDimension(R.dimen.sub_tool_bar_text_size));
        item.setShadowEnabled(true);
        addChild(item);
    }
    
    public void setTexts(String title, String desc) {
        titleItem.setText(title);
        descItem.setText(desc);
    }

    /**
     * Starts an alpha animation on both tabs at once.
     */
    public void fadeIn() {
        CanvasUtils.addAlphaAnimation(titleItem);
        CanvasUtils.addAlphaAnimation(descItem);
    }
    
    /**
     * Gives the two tabs the ids (actionId) that the select listener reads; both keep an equal
     * share of the width.
     */
    public void setWidths(int titleId, int descId) {
        titleItem.actionId = titleId;
        descItem.actionId = descId;
    }
    
    @Override
    public void onSkinChanged(int refreshId) 
    {
        super.onSkinChanged(refreshId);

        setIndicatorDrawable(ResourceUtils.getDrawable(R.drawable.tab_seperator));
        // Applies the current skin again on every refresh.
        AppEngine.getInstance().getSkinManager().applyToControl(this);

        // Only the colors are reloaded here; text size and height keep the values styleItem set.
        titleItem.setTextColor(ResourceUtils.getColor(R.color.title_tab_title_normal));
        titleItem.setSelectedTextColor(ResourceUtils.getColor(R.color.title_tab_title_selected));
        descItem.setTextColor(ResourceUtils.getColor(R.color.title_tab_title_normal));
        descItem.setSelectedTextColor(ResourceUtils.getColor(R.color.title_tab_title_selected));
        Drawable background;
        // The background is chosen again so a skin change is reflected after refresh.
        if (AppEngine.getInstance().getSkinManager().getMode() != 1) {
            background = ResourceUtils.getDrawable(R.drawable.no_image);
        } else {
            background = null;
        }
        setBackgroundDrawable(background);
    }
}
