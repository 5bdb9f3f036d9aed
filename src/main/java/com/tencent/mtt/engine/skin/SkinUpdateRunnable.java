/*
 * Runnable that either applies the skin at position straight away through applySkin(position, 2)
 * or, when immediate is false, shows a dialog whose buttons go to DismissClickListener.
 */
package com.tencent.mtt.engine.skin;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;

class SkinUpdateRunnable implements Runnable {
    final SkinManager mManager;

    final boolean immediate;

    final int position;

    final SkinPackage skin;

    SkinUpdateRunnable(SkinManager obj, boolean im, int pos, SkinPackage sp) {
        this.mManager = obj;
        this.immediate = im;
        this.position = pos;
        this.skin = sp;
    }

    @Override
    public void run() {
        // Setting immediate skips the dialog; position is used only on this branch, and skin only
        // on the other.
        if (immediate)
            mManager.applySkin(position, 2);
        else {
            ActionDialog ad = new ActionDialog(
                    AppEngine.getInstance().getActivity(),
                    ResourceUtils.getString(R.string.skin_default_title),
                    ResourceUtils.getString(R.string.update),
                    ButtonStyle.GREEN,
                    ResourceUtils.getString(R.string.cancel),
                    ButtonStyle.GREY);

            ad.addTextItem(skin.getDescription()
                    + ResourceUtils.getString(R.string.immediate));
            ad.setButtonListener(new DismissClickListener(this, ad));
            ad.show();
        }
    }
}
