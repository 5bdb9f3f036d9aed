/*
 * Forwards a click on the row's label to its check box, so tapping the text acts like tapping the
 * box.
 */
package com.tencent.mtt.dialog.download;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class NameEditClickListener implements ClickListener
{

    final BatchItemView owner;

    NameEditClickListener(BatchItemView view)
    {
        super();
        owner = view;
    }

    @Override
    public void onClick(ClickableControl control)
    {
        owner.nameView.notifyClick();
    }
}
