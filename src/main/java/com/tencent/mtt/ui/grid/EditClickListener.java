/*
 * Click listener for the back-only toolbar. Only action id 2 does anything: it asks the window to
 * show the settings overlay, and all other ids are ignored.
 */
package com.tencent.mtt.ui.grid;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class EditClickListener
        implements ClickListener
{
    final SkinWindow window;

    EditClickListener(SkinWindow skinWindow)
    {
        this.window = skinWindow;
    }

    @Override
    public void onClick(ClickableControl control)
    {
        switch (control.actionId)
        {
            default:
                break;
            case 2:
                this.window.refreshPlugin();
        }
    }
}
