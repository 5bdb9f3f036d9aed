/*
 * Background thread that loads real item thumbnails and then updates the preset check marks, using
 * the stored skin background type as the mode.
 */
package com.tencent.mtt.ui.grid;

import com.tencent.mtt.engine.AppEngine;

class ReloadThread extends Thread
{
    final SkinWindow window;

    ReloadThread(SkinWindow window)
    {
        this.window = window;
    }

    @Override
    public void run()
    {
        try
        {
            this.window.refreshBitmaps();
            this.window.refreshPageStates(AppEngine.getInstance().getSettingsStore().getSkinBgType());

        }
        catch (OutOfMemoryError oom)
        {
            // Running out of memory stops the reload at that point and requests a garbage
            // collection.
            oom.printStackTrace();
            System.gc();
        }
    }
}
