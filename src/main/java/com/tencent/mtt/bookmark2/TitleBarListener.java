/*
 * Text listener that calls FavoritesPage.hideOverlay on every text change, keeping the title bar
 * menu's enabled state in step with the search text.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.ui.controls.EditTextListener;

class TitleBarListener implements EditTextListener {
    
    final FavoritesPage owner;
    
    TitleBarListener(FavoritesPage owner) {
        this.owner = owner;   
    }
    
    @Override
    public void onTextChanged(String text) {
        owner.hideOverlay();
    }

}
