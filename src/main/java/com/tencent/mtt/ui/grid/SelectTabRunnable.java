/*
 * Delayed task that moves the paged content to a stored page and records that page as the view
 * mode.
 */
package com.tencent.mtt.ui.grid;

class SelectTabRunnable implements Runnable
{
    final SkinWindow window;
    final int page;

    SelectTabRunnable(SkinWindow window, int tabIndex)
    {
        this.window = window;
        this.page = tabIndex;
    }

    @Override
    public void run()
    {
        this.window.contentView.goToPage(this.page);
        this.window.viewMode = this.page;
    }
}
