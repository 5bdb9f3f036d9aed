/*
 * Focus listener that PageHost installs on a wrapped platform WebView; when that view gains focus
 * it enables zoom and built-in zoom controls on the page's web view settings.
 */
package com.tencent.qube.browser.history;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.smtt.export.adapter.AndroidWebSettings;

class ZoomFocusListener
        implements View.OnFocusChangeListener {
    final PageHost owner;

    ZoomFocusListener(PageHost owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View view, boolean on) {
        // Losing focus changes nothing, so zoom stays enabled once granted.
        if (on) {
            owner.webView.getSettings().setSupportZoom(true);
            owner.webView.getSettings().setBuiltInZoomControls(true);
            // From Ice Cream Sandwich on, on-screen zoom buttons are hidden when either multitouch
            // feature exists; the cast below requires the settings object to be an
            // AndroidWebSettings.
            if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Context context = AppEngine.getInstance().getContext();
                PackageManager pm = context.getPackageManager();
                // On-screen zoom buttons are only shown when the device has no multitouch.
                boolean ext_controls = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
                ext_controls = ext_controls || pm.hasSystemFeature(PackageManager.FEATURE_FAKETOUCH_MULTITOUCH_DISTINCT);
                ((AndroidWebSettings) owner.webView.getSettings()).setDisplayZoomControls(!ext_controls);
            }
        }
    }
}
