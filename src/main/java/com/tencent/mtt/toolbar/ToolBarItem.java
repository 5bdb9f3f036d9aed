/*
 * An image control for the toolbar that sets up a 700 ms long press and takes its pressed
 * background and pressed colour from resources, then reapplies those two after a skin change.
 */
package com.tencent.mtt.toolbar;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ImageControl;

public class ToolBarItem extends ImageControl
{
    public ToolBarItem()
    {
        initAppearance();
    }

    private void initAppearance()
    {
        setLongPressTimeout(700L);
        setLongPressEnabled(true);
        setPressedBackground(ResourceUtils.getDrawable(R.drawable.pressed_tool_item_bg));
        setPressedColor(ResourceUtils.getColor(R.color.toolbar_pressed_item_text_color));
        setSize(2147483646, 2147483646);
    }
    
    @Override
    public void onSkinChanged(int messageId)
    {
        // The parent's skin handling runs first, and then the pressed resources are reloaded for
        // the new skin.
        super.onSkinChanged(messageId);
        setPressedBackground(ResourceUtils.getDrawable(R.drawable.pressed_tool_item_bg));
        setPressedColor(ResourceUtils.getColor(R.color.toolbar_pressed_item_text_color));
    }
}
