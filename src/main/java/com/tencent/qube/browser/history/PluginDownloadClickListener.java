/*
 * Confirm-button listener for the plugin prompt of QubeWebViewClient: it loads the stored download
 * URL, then dismisses the dialog.
 */
package com.tencent.qube.browser.history;

import com.tencent.mtt.engine.BrowserCore;
import android.view.View;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.qube.popup.QubeDialog;

class PluginDownloadClickListener
        implements View.OnClickListener {
    final QubeWebViewClient owner;
    final String downloadUrl;
    final QubeDialog dialog;

    PluginDownloadClickListener(QubeWebViewClient owner, String downloadUrl, QubeDialog dialog) {
        this.owner = owner;
        this.downloadUrl = downloadUrl;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The URL goes to whichever browser core is current at click time, not necessarily the tab
        // that reported the missing plugin.
        BrowserCore host = AppEngine.getInstance().getPageManager().getPageView().getCurrentContent();
        host.loadUrl(downloadUrl);
        dialog.dismiss();
    }
}
