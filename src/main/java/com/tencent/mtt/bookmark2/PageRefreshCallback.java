/*
 * Skin-completion callback that reapplies the current skin to the FavoritesPage root. It stays
 * registered from the page's constructor until unregisterListeners.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.Completable;

class PageRefreshCallback implements Completable {
    
    final FavoritesPage owner;
    
    PageRefreshCallback(FavoritesPage owner) {
        this.owner = owner;
    }
    
    @Override
    public void onComplete() {
        AppEngine.getInstance().getSkinManager().applyToControl(owner.rootView);            
    }

}
