/*
 * A non-clickable, shadowed prompt line whose height is the prompt-height dimension. The
 * constructor applies the skin and picks the background. onSkinChanged reloads the text color and
 * does both again before calling the base handler.
 */
package com.tencent.mtt.dialog.download;

import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.TextControl;

/**
 * A prompt line whose background shows the no-image drawable whenever the skin mode is not 1.
 */
public class StatusItem extends TextControl
{
    public StatusItem() 
    {
        final int iconScale = ResourceUtils.getDimen(R.dimen.ui_win_prompt_height);
        setShadowEnabled(true);
        setTextSize(ResourceUtils.getDimension(R.dimen.sub_tool_bar_text_size));
        setTextColor(ResourceUtils.getColor(R.color.promt_text_color));
        setClickableEnabled(false);
        setIconGravity((byte) 4);
        // The height comes from the same prompt-height dimension that DualTextItem adds to its own
        // height.
        setSize(2147483646, iconScale);
        bindState();
    }
    
    /**
     * Applies the current skin and picks the background from the skin mode.
     */
    private void bindState()
    {
        AppEngine.getInstance().getSkinManager().applyToControl(this);
        
        Drawable background;
        if (AppEngine.getInstance().getSkinManager().getMode() != 1) {
            background = ResourceUtils.getDrawable(R.drawable.no_image);
        } else {
            background = null;
        }
        setBackgroundDrawable(background);
    }
    
    @Override
    public void onSkinChanged(int refreshId) {
        // The color and the background are reset before super.onSkinChanged runs, so the base
        // handler sees the updated control.
        setTextColor(ResourceUtils.getColor(R.color.promt_text_color));
        bindState();
        super.onSkinChanged(refreshId);
    }
}
