/*
 * Skin-completion callback that reapplies the current skin to a FuncPanelDialog's main layout
 * whenever its onComplete is invoked.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.Completable;

class RefreshCallbackAdapter implements Completable {
    
    final FuncPanelDialog owner;
    
    RefreshCallbackAdapter(FuncPanelDialog owner) {
        this.owner = owner;
    }
    
    @Override
    public void onComplete() {
        AppEngine.getInstance().getSkinManager().applyToControl(owner.mainLayout);            
    }

}
