/*
 * Suggestion list for the hot-word dialog. Every scroll also hides the soft keyboard, using the
 * window token of the dialog input's editor; with no editor the scroll happens and nothing else is
 * done.
 */
package com.tencent.mtt.hotword;

import android.view.inputmethod.InputMethodManager;

import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.view.ControlHost;

class HotWordResultList extends ScrollLoadList
{
    final HotWordDialog owner;
    
    HotWordResultList(HotWordDialog owner, ControlHost contentView)
    {
        super(contentView);
        this.owner = owner;
    }
    
    @Override
    public void scrollBy(int distance, boolean animate)
    {
        super.scrollBy(distance, animate);
        InputMethodManager imm;
        // Without an editor there is no window token to pass, so only the scroll happens.
        if (owner.searchInput.getEditor() != null) {
            imm = (InputMethodManager)owner.getContext().getSystemService("input_method");
        } else {
            return;
        }

        imm.hideSoftInputFromWindow(owner.searchInput.getEditor().getWindowToken(), 0);
    }
}
