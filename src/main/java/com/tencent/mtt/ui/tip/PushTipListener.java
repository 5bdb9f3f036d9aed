/*
 * Click handler bound to one url and one tip dialog.
 */
package com.tencent.mtt.ui.tip;

import android.view.View;

import com.tencent.mtt.engine.AppEngine;

/**
 * Click on a pushed tip opens the tip's url and closes the tip.
 */
final class PushTipListener implements View.OnClickListener {
    final String url;
    final TipDialog dialog;

    PushTipListener(String url, TipDialog dialog) {
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The page is opened first and only then is the tip dismissed.
        AppEngine.getInstance().getPageManager().openUrlWithType(this.url, (byte) 0);
        this.dialog.dismiss();
    }
}
