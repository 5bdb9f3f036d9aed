/*
 * Click listener bound to one grid item. It forwards each click, with that item, to the window's
 * openPage through a runnable posted to the main thread.
 */
package com.tencent.mtt.ui.grid;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class PageClickListener
        implements ClickListener
{
    final SkinWindow window;
    final SelectableItem selectItem;

    PageClickListener(SkinWindow window, SelectableItem item)
    {
        this.window = window;
        this.selectItem = item;
    }

    @Override
    public void onClick(ClickableControl control)
    {
        // A new Handler on the main looper is created per click, so openPage always runs later on
        // the UI thread, whichever thread delivered the click.
        Handler handler = new Handler(Looper.getMainLooper());
        PageClickRunnable runnable=new PageClickRunnable(this,control);
        handler.post(runnable);
    }
}
