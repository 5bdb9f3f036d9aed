/*
 * Handles clicks in a plugin's action dialog, choosing by the control's actionId. Id 100 launches
 * the plugin and id 101 disables the menu item and reapplies its state. Both of these then dismiss
 * the dialog, while any other id leaves the dialog open.
 */
package com.tencent.mtt.plugin.grid;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.plugin.PluginConfig;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class ButtonClickListener implements ClickListener {
    final PluginMenuItem host;
    final PluginConfig config;
    final ActionDialog dialog;

    ButtonClickListener(PluginMenuItem host, PluginConfig config, ActionDialog dialog) {
        this.host = host;
        this.config = config;
        this.dialog = dialog;
    }

    @Override
    public void onClick(ClickableControl control) {
        switch (control.actionId) {
            // Opens the plugin, then closes the dialog.
            case 100:
                // The config's author and description are passed as the launch arguments, with
                // false as the third.
                this.host.pluginManager.launchPlugin(this.config.getAuthor(), this.config.getDescription(), false);
                this.dialog.dismiss();
                return;
            case 101:
                // The flag is set before applyState so that the state is applied with the item
                // already disabled.
                this.host.disabled = true;
                this.host.applyState();
                this.dialog.dismiss();
        }
    }
}
