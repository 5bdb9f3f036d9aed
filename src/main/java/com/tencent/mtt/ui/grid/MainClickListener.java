/*
 * Click listener for the main toolbar. Action id 0 records a statistic and enters edit mode,
 * action id 2 shows the settings overlay, and other ids are ignored.
 */
package com.tencent.mtt.ui.grid;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class MainClickListener
        implements ClickListener
{
    final SkinWindow window;

    MainClickListener(SkinWindow skinWindow)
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
            case 0:
                // The count happens on every such click, even when edit mode is already on and
                // enterEditMode does nothing.
                EngineManager.getInstance().getStatCollector().countBehavior(514);
                this.window.enterEditMode();
                break;
            case 2:
                this.window.refreshPlugin();
        }
    }
}
