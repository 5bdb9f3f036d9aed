/*
 * Search field for the hot-word dialog. It submits the dialog's search on editor actions 3 and 6,
 * and handles focus loss only while the dialog's input still exists and is being edited.
 */
package com.tencent.mtt.hotword;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.UiComponent;

class HotWordInputBox extends EditField
{
    final HotWordDialog owner;
    
    HotWordInputBox(HotWordDialog owner, Context context, ViewGroup parent) { super(context, parent); this.owner = owner; }
    
    @Override
    public void onEditorAction(int actionCode)
    {
        super.onEditorAction(actionCode);
        if ((actionCode == 3) || (actionCode == 6)) {
            owner.submitSearch();
        }
    }
    
    /**
     * After releaseViews nulls owner.searchInput, or while no edit is active, a focus loss is
     * ignored.
     */
    @Override
    public void onFocusLost(UiComponent removed)
    {
        if ((owner.searchInput != null) && (owner.searchInput.isEditing())) {
            super.onFocusLost(removed);
        }
    }
}
