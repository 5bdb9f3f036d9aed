/*
 * Answers a geolocation permission prompt for one origin from the dialog's buttons. Action 100
 * grants access and then dismisses the dialog. Action 101 only dismisses it, so this listener does
 * not invoke the callback on that path.
 */
package com.tencent.qube.browser.history;

import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.smtt.export.interfaces.IGeolocationPermissionsCallback;

class GeoPermissionClickListener implements ClickListener {
    final QubeWebChromeClient owner;
    final IGeolocationPermissionsCallback permissionCallback;
    final String origin;
    final ActionDialog dialog;
    final CheckBoxControl pageView;

    GeoPermissionClickListener(QubeWebChromeClient chromeClient, IGeolocationPermissionsCallback callback,
                               String str, CheckBoxControl checkBoxControl, ActionDialog actionDialog) {
        this.owner = chromeClient;
        this.permissionCallback = callback;
        this.origin = str;
        this.pageView = checkBoxControl;
        this.dialog = actionDialog;
    }

    @Override
    public void onClick(ClickableControl clickableControl) {
        switch (clickableControl.actionId) {
            case 100:
                // The checkbox is read at click time and passed as the third argument, so its
                // state when the button is pressed decides what is sent along with the grant.
                this.permissionCallback.invoke(this.origin, true, this.pageView.isChecked());
                this.dialog.dismiss();
                return;
            case 101:
                this.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
