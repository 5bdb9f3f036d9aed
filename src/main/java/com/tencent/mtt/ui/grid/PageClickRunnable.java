/*
 * Deferred task posted by PageClickListener. When it runs, it passes the listener's stored item
 * and the clicked control to the window's openPage.
 */
package com.tencent.mtt.ui.grid;

import com.tencent.mtt.ui.controls.ClickableControl;

class PageClickRunnable implements Runnable
{
    final PageClickListener listener;
    final ClickableControl clickableControl;

    PageClickRunnable(PageClickListener listener, ClickableControl clickableControl)
    {
        this.listener = listener;
        this.clickableControl = clickableControl;
    }

    @Override
    public void run()
    {
        this.listener.window.openPage(this.listener.selectItem, this.clickableControl);
    }
}
