/*
 * Text listener that calls the owning FuncPanelDialog's showOverlay on every text change.
 */
package com.tencent.mtt.bookmark2;

import com.tencent.mtt.ui.controls.EditTextListener;

class SearchTextListener implements EditTextListener {
    
    final FuncPanelDialog owner;
    
    SearchTextListener(FuncPanelDialog owner) {
        this.owner = owner;   
    }
        
    @Override
    public void onTextChanged(String text) {
        owner.showOverlay();
    }

}
