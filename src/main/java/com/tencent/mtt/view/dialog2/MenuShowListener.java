/*
 * On completion marks the dialog for a full refresh, so its next onStart calls refresh instead of
 * only showing the panel.
 */
package com.tencent.mtt.view.dialog2;

import com.tencent.mtt.engine.skin.Completable;

class MenuShowListener implements Completable {
	
	final MenuDialog menuDialog;
	
    MenuShowListener(MenuDialog dialog) {
       this.menuDialog = dialog;
    }
 
    @Override
    public void onComplete(){
       this.menuDialog.pendingRefresh = true;
    }
}
