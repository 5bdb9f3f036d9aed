/*
 * Hosts a BeginnerGuideView as dialog 152 with its own window animation. It forwards saved state
 * to that view, which reads its arguments when the guide finishes.
 */
package com.tencent.mtt.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;

public class BeginnerGuideDialog extends BaseDialog {
    private BeginnerGuideView content;

    /**
     * The view is built with a null dialog, so when it closes itself it goes through the page
     * manager by id 152.
     */
    public BeginnerGuideDialog(Context context) {
        super(context);
        dialogId = 152;

        setWindowAnimation(R.style.BeginnerGuideAnimation);
        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window reach the windows behind it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        content = new BeginnerGuideView(context, null);
        this.setContentView(content);
    }

    @Override
    public void setSavedState(Bundle saveInstance) {
        super.setSavedState(saveInstance);
        // The view needs the bundle for the "home_beginner" flag checked when the guide closes.
        content.setArguments(saveInstance);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
