/*
 * A click listener that dismisses the NavMenuDialog it was built with, whichever view was clicked.
 */
package com.tencent.mtt.toolbar;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final NavMenuDialog popup;
    
    DismissClickListener(NavMenuDialog popup)
    {
        this.popup = popup;
    }
    
    @Override
    public void onClick(View anchor) {
        this.popup.dismiss();
    }
}
