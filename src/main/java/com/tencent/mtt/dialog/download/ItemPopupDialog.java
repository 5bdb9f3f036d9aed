/*
 * Shows a dialog placed below an anchor control. show turns the anchor's absolute position into
 * window offsets, sizes the content view to dialogWidth by dialogHeight and lays it out before
 * showing. A click reports to the ItemSelectListener, if one is set, and then dismisses. dismiss
 * tears down the content view's controls before the base dismissal.
 */
package com.tencent.mtt.dialog.download;

import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;
import com.tencent.mtt.view.dialog2.BaseDialog;

public class ItemPopupDialog extends BaseDialog implements ClickListener {
    private ItemSelectListener listener;
    private UiComponent anchorView;
    private MttCtrlNormalView contentView;
    private int dialogWidth;
    private int dialogHeight;

    protected ItemPopupDialog() {
        super(null, 0);
    }

    @Override
    public void dismiss() {
        // The null check lets dismiss run even when no content view was created.
        if (contentView != null) {
            contentView.dismissControls();
        }
        super.dismiss();
    }

    @Override
    public void onClick(ClickableControl view) {
        // The listener is told first, so it runs before the dialog's controls are torn down.
        if (listener != null) {
            listener.onSelect();
        }
        dismiss();
    }

    @Override
    public void show() {
        // show uses anchorView and contentView without null checks, so both must be non-null when
        // it runs.
        int[] pos = new int[2];
        final int x, y;

        // 根据锚点控件计算对话框位置
        pos[0] = anchorView.getAbsoluteX();
        pos[1] = anchorView.getAbsoluteY();
        // Adding the anchor's height puts the dialog's reference point at the anchor's bottom
        // edge.
        pos[1] += anchorView.getHeight();
        
        final boolean isFullScreen = FullScreenController.getInstance()
                .isFullScreen();
        // In full screen no top inset is applied; otherwise PageManager.defaultPageId is added to
        // the vertical offset.
        int topInset = isFullScreen ? 0 : PageManager.defaultPageId;
        // With anchor x 100, dialog width 400 and screen width 720 this gives 100 + (400 - 720) /
        // 2 - 8 = -68.
        x = pos[0] + (dialogWidth - AppEngine.getInstance().getScreenWidth())
                / 2 - 8;
        y = pos[1] + (dialogHeight + topInset - AppEngine.getInstance()
                .getScreenHeight()) / 2;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dialogWidth, dialogHeight);
        contentView.setLayoutParams(params);
        contentView.layoutControls();

        WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.x = x;
        wmlp.y = y;
        getWindow().setAttributes(wmlp);
        super.show();
    }
}
