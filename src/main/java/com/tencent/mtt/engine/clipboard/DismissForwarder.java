/*
 * Dismiss listener the clipboard manager gives each history dialog it creates; on dismiss it
 * passes the event on and drops the manager's dialog reference.
 */
package com.tencent.mtt.engine.clipboard;

import android.content.DialogInterface;

/**
 *  forward dismiss event
 */
class DismissForwarder implements DialogInterface.OnDismissListener {
    final ClipboardManagerImpl owner;
    
    DismissForwarder(ClipboardManagerImpl self) {
        owner = self;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (owner.dialog != null)
        {
            DialogInterface.OnDismissListener l = owner.dialog.getOnDismissListener();
            if ( l != null )
            {
                l.onDismiss(dialog);
            }
            // Clearing the field makes the next showDialog build a fresh dialog.
            owner.dialog = null;
        } 
    }
}
