/*
 * Applies the image preload setting to every open page and can tell the user which way it is set.
 * One lazily created instance keeps the settings object read at construction. refreshViews does
 * the work directly, while sendRefreshMessage only posts message 21 to the application handler.
 */
package com.tencent.mtt.fullscreen;

import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.settings.AppPreferences;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.tab.HostController;

import java.util.Vector;

public class ViewRefreshManager
{
    private static ViewRefreshManager instance;
    private AppPreferences settings = AppEngine.getInstance().getSettings();
   
    private ViewRefreshManager()
    {

    }
   
    public static ViewRefreshManager getInstance()
    {   
        if(instance == null)
        {   
            instance = new ViewRefreshManager();
        }
        
        return instance;
    }
    
    /**
     * Each tab whose core is a TabPageView gets image auto-load set from the current preload
     * setting and is invalidated to redraw; other cores are left alone. The toast, when asked for,
     * names the setting as read after the loop.
     */
    public void refreshViews(boolean isToastShow)
    {

        // The engine manager is started before any page is touched.
        EngineManager.getInstance().onStart();
        Vector cur = AppEngine.getInstance().getPageManager().getPageList();
        Vector curPages = cur;
        
        for (int i = 0; i < curPages.size(); i++)
        {
            HostController page = (HostController)curPages.get(i);
            
            BrowserCore core = page.getBrowserCore();
            if (core instanceof TabPageView)
            {

                ((TabPageView) core).setImagesAutoLoad(AppEngine.getInstance().getSettings().isPreloadEnabled());
                ((TabPageView) core).invalidate();
            }
        }
        if (isToastShow)
        {

            if (!settings.isPreloadEnabled())
            {

                ToastUtils.show(R.string.preload_img_disable,0);
            }
            else
            {
   
                ToastUtils.show(R.string.preload_img_enable,0);
            }
        }
    }

    public void sendRefreshMessage(boolean enableImage)
    {
        Message msg = AppEngine.getInstance().getHandler().obtainMessage(21);
        // arg1 is 0 to enable images and 1 to disable them; sendToTarget delivers the message to
        // the handler that obtained it.
        msg.arg1 = enableImage? 0:1;
        msg.sendToTarget();
    }
}
