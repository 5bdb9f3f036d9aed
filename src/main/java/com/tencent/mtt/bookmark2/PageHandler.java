/*
 * Handler for FavoritesPage's delayed message 101. If the page is still open, it re-attaches the
 * search field and shows its editor. Any other message is ignored.
 */
package com.tencent.mtt.bookmark2;

import android.os.Handler;
import android.os.Message;

class PageHandler extends Handler {
    
    final FavoritesPage owner;
    
    PageHandler(FavoritesPage owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 101 : {
           
            // The message arrives 500 ms after onStart, and the page may have closed in between.
            if (owner.opened) {
                owner.listView.updateAttached();
                owner.listView.showEditor();
            }
            break;
        }
        default :
            break;
        }
    }

}
