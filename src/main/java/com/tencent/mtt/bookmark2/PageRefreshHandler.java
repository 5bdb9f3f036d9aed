/*
 * Handler for FuncPanelDialog's message 101. It re-attaches the dialog's field, selects all its
 * text and shows the editor, but only while the dialog is open. Any other message is ignored.
 */
package com.tencent.mtt.bookmark2;

import android.os.Handler;
import android.os.Message;

class PageRefreshHandler extends Handler {
    
    final FuncPanelDialog owner;
    
    PageRefreshHandler(FuncPanelDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 101 : {
           
            if (owner.opened) {
                owner.listView.updateAttached();
                // Selecting the whole text means the first key press replaces it rather than
                // appending.
                owner.listView.selectAll();
                owner.listView.showEditor();
            }
            break;
        }
        default :
            break;
        }
    }

}
