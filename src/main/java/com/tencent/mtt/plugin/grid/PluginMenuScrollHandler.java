/*
 * Runs the drag auto-scroll steps posted by PluginMenuScroller. The delayed up and down messages
 * scroll one step and clear the matching edge flag, so the scroller may schedule again. Each step
 * posts a "now" message, which calls setDesktopMode and posts another, repeating until
 * cancelScheduledScroll removes them.
 */
package com.tencent.mtt.plugin.grid;

import android.os.Handler;
import android.os.Message;

class PluginMenuScrollHandler extends Handler {
    public static final int SCROLL_UP = 0;
    public static final int SCROLL_DOWN = 1;
    public static final int SCROLL_UP_NOW = 2;
    public static final int SCROLL_DOWN_NOW = 3;
    public static final int SCROLL_DELAY = 500;
    
    final PluginMenuScroller mOwner;
    
    PluginMenuScrollHandler (PluginMenuScroller owner)
    {
        mOwner = owner;
    }
    
    @Override
    public void handleMessage (Message msg)
    {
        switch (msg.what)
        {
            case SCROLL_UP:
                mOwner.setDesktopMode(true);
                mOwner.mEdgeScrollUp = false;
                break;

            case SCROLL_DOWN:
                mOwner.setDesktopMode(false);
                mOwner.mEdgeScrollDown = false;
                break;
                
            case SCROLL_UP_NOW:
                mOwner.setDesktopMode(true);
                break;

            case SCROLL_DOWN_NOW:
                mOwner.setDesktopMode(false);
                break;
        }
    }
}
