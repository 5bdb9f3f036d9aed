/*
 * Handles the uninstall prompt's buttons. Action 100 starts uninstalling the checker's first
 * package, and every click then dismisses the dialog.
 */
package com.tencent.mtt.ui.dialog;

import com.tencent.mtt.device.PackageInfoHelper;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class UninstallClickListener
    implements ClickListener
{

     final OldVersionChecker checker;

    UninstallClickListener(OldVersionChecker oldversionchecker)
    {
        checker = oldversionchecker;
    }

    public void onClick(ClickableControl item)
    {
        switch(item.actionId)
        {
        case 100: // 'd'
            // If the list is empty or the first name is already gone, no listener is registered.
            // OnPackageRemove(null) then moves the list on or finishes with the toast.
            if(checker.packages.size() > 0 && PackageInfoHelper.isPackageInstalled((String)checker.packages.get(0), checker.context))
            {
                // Registered before the uninstall starts, so the removal broadcast reaches the
                // checker.
                AppEngine.getInstance().getBroadcastReceiver().addPackageListener(checker);
                checker.uninstallPackage((String)checker.packages.get(0));
            } else
            {
                checker.OnPackageRemove(null);
            }
            break;
        default:
            break;

        }
        checker.dialog.dismiss();
    }
}
