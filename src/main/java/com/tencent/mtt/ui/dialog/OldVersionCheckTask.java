/*
 * Runs on the app handler and shows the old-version uninstall dialog if no other dialog is up.
 * Otherwise it tries again 10000 ms later.
 */
package com.tencent.mtt.ui.dialog;

import com.tencent.mtt.view.dialog2.BaseDialog;

class OldVersionCheckTask
    implements Runnable
{

     final OldVersionChecker checker;

    OldVersionCheckTask(OldVersionChecker oldversionchecker)
    {
        checker = oldversionchecker;
    }

    public void run()
    {
        if(!BaseDialog.isAnyShowing(true))
        {
            checker.showConfirmDialog();
            checker.dialog.show();
        } else
        {
            checker.scheduleCheck(10000);
        }
    }
}
