/*
 * Delivers messages posted by a PluginMenuItem on the looper it is given, so icon, install and
 * menu work runs on that thread. The what code of each message picks the owner call. Codes 1 to 3
 * need an IconItem in obj and codes 4 to 6 need a DownloadTask; a message whose obj has the wrong
 * type, or whose code is unknown, is dropped. Code 7 re-enables the shared MenuDialog, 8 flips
 * night mode and 9 shows the plugin panel.
 */
package com.tencent.mtt.plugin.grid;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.view.dialog2.MenuDialog;

class MenuHandler extends Handler
{

    final PluginMenuItem owner;

    MenuHandler(PluginMenuItem menuitem, Looper looper)
    {
        super(looper);
        owner = menuitem;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            if (message.obj instanceof IconItem)
            {
                owner.onItemReady((IconItem) message.obj);
            }
            break;

        case 2:
            if (message.obj instanceof IconItem)
            {
                // arg1 carries the uuid sent with the loaded icon; applyBitmap uses it only for
                // entries of type -1.
                owner.applyBitmap((IconItem) message.obj, message.arg1);
            }
            break;

        case 3:
            if (message.obj instanceof IconItem)
            {
                owner.onItemUpdated((IconItem) message.obj);
            }
            break;

        case 4:
            if (message.obj instanceof DownloadTask)
            {
                owner.onInstallStart((DownloadTask) message.obj);
            }
            break;

        case 5:
            if (message.obj instanceof DownloadTask)
            {
                owner.onInstallComplete((DownloadTask) message.obj);
            }
            break;

        case 6:
            if (message.obj instanceof DownloadTask)
            {
                owner.onInstallError((DownloadTask) message.obj);
            }
            break;

        case 7:
            MenuDialog.getInstance().setMenuEnabled(true);
            MenuDialog.getInstance().setTouchable(true);
            break;

        case 8:
            // toggles night mode and mirrors the new state on the item's toggle
            Boolean nightMode = AppEngine.getInstance().getSettings().isNightMode();
            // The setting is read once, so the settings, the pages and the item's toggle all get
            // the same negated value.
            AppEngine.getInstance().getSettings().setNightMode(!nightMode.booleanValue());
            AppEngine.getInstance().getPageManager().setNightMode(!nightMode.booleanValue());
            owner.setCheckVisible(!nightMode.booleanValue());
            break;

        case 9:
            if (!PluginMenuDialog.isPending())
            {
                PluginMenuDialog.getInstance().show();
            }
            break;
        }
    }
}
