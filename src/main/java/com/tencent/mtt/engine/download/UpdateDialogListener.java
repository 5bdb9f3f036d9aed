/*
 * Button handler for the optional update dialog. Action 100 starts the APK download from the given
 * URL; action 101 only closes the dialog. Both count a behaviour code, 462 or 463. Declining
 * leaves the app running and mustUpdate unchanged.
 */
package com.tencent.mtt.engine.download;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class UpdateDialogListener implements ClickListener
{
    final UpdateHandler handler;
    final String apkUrl;
    final ActionDialog dialog;

    UpdateDialogListener(UpdateHandler updateHandler, String url, ActionDialog actionDialog)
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
            // Declining records 463 but starts nothing.
            dialog.dismiss();
            EngineManager.getInstance().getStatCollector().countBehavior(463);
            break;
        }
    }
}
