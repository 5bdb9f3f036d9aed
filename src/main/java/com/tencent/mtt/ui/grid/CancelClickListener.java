/*
 * Click listener for the cancel toolbar that leaves the window's edit mode on every click,
 * whatever the control's action id.
 */
package com.tencent.mtt.ui.grid;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class CancelClickListener
        implements ClickListener
{

    final SkinWindow window;

    CancelClickListener(SkinWindow skinWindow)
    {
        this.window = skinWindow;
    }

    @Override
    public void onClick(ClickableControl control)
    {
        this.window.exitEditMode();
    }
}
