/*
 * Button handler for the mandatory update dialog. Action 100 starts the APK download from the
 * stored URL and closes the dialog. Action 101 clears the manager's mustUpdate flag, exits the
 * application, then closes the dialog. Each choice is counted as behaviour 462 or 463, and other
 * action ids are ignored.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class ForceUpdateDialogListener implements ClickListener
{
    final UpdateHandler handler;
    final String apkUrl;
    final ActionDialog dialog;

    ForceUpdateDialogListener(UpdateHandler updateHandler, String url, ActionDialog actionDialog)
    {
        handler = updateHandler;
        apkUrl = url;
        dialog = actionDialog;
    }

    @Override
    public void onClick(ClickableControl control)
    {
        switch (control.actionId)
        {
        case 100:
            handler.task.startDownload(apkUrl);
            dialog.dismiss();
            EngineManager.getInstance().getStatCollector().countBehavior(462);
            break;
        case 101:
            // UpdateHandler sets mustUpdate to true when it shows this dialog, so declining resets
            // it before exiting.
            handler.task.mustUpdate = false;
            AppEngine.getInstance().exit();
            dialog.dismiss();
            EngineManager.getInstance().getStatCollector().countBehavior(463);
            break;
        }
    }
}
