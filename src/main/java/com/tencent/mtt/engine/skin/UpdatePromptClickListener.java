/*
 * Handles the update prompt's buttons. Action 100 dismisses the dialog and starts an
 * UpdateDownloadThread to install the package, 101 only dismisses it, and any other action id is
 * ignored.
 */
package com.tencent.mtt.engine.skin;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;

class UpdatePromptClickListener implements ClickListener 
{
    final SkinUpdatePrompt outer;
    
    final ActionDialog dialog;
    
    UpdatePromptClickListener  (SkinUpdatePrompt prompt, ActionDialog ad)
    {
        this.outer = prompt;
        this.dialog = ad;
    }
    
    @Override
    public void onClick (ClickableControl ctrl)
    {
        switch (ctrl.actionId)
        {
            case 100:
                dialog.dismiss ();
                // The install runs on its own thread, so onClick returns without waiting for it.
                new UpdateDownloadThread (this).start ();
                break;
            case 101:
                dialog.dismiss ();
                break;
            default:
                break;
        }
    }
}
