/*
 * Handles the two buttons of the ActionDialog that PluginMenuItem builds for an installed plugin.
 * Action 100 deletes the item's stored APK, launches through the owner's plugin manager with the
 * config's author and description, then closes the dialog. Action 101 only closes the dialog, and
 * other action ids are ignored.
 */
package com.tencent.mtt.plugin.grid;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.plugin.PluginConfig;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.view.dialog.ActionDialog;

class PluginClickListener
    implements ClickListener
{

    final PluginMenuItem owner;
    final PluginConfig plugin;
    final ActionDialog dialog;

    PluginClickListener(PluginMenuItem menuitem, PluginConfig pluginconfig, ActionDialog actionDialog)
    {
        owner = menuitem;
        plugin = pluginconfig;
        dialog = actionDialog;
    }

    @Override
    public void onClick(ClickableControl baseitem)
    {
        switch (baseitem.actionId)
        {
        case 100:
            AppEngine.getInstance().getSnapshotManager().deleteApkFile(owner.item.getPackageName());
            owner.pluginManager.launchPlugin(plugin.getAuthor(), plugin.getDescription(), false);
            dialog.dismiss();
            break;

        case 101:
            dialog.dismiss();
            break;
        }
    }
}
