/*
 * Overlay dialog, id 153, that points at one start-page item with a delete icon and a tip button.
 * It sits on a semi-transparent black background. The content is rebuilt from the item's current
 * location on start and on display-size changes. When the item or the start page is not available
 * yet, it retries by asking the page manager to show page 153 after 50 ms.
 */
package com.tencent.mtt.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.UiComponent;

public class MenuDialog extends BaseDialog {
    StartPageView menuData = null;
    private UiComponent menuView = null;

    public MenuDialog(Context context, StartPageView view) {
        super(context);
        this.dialogId = 153;

        // An explicit view wins. Otherwise the StartPageView singleton is used only when a
        // HomePage exists, and menuData stays null if neither is available.
        if (view != null) {
            menuData = view;
        } else if (HomePage.hasInstance()) {
            menuData = StartPageView.getInstance();
        }

        showOverlay();
    }

    /**
     * A full-screen clickable layer dismisses the dialog when tapped outside the buttons. The
     * buttons are children of that layer.
     */
    private UiComponent createContent() {
        ControlGroup root = new ControlGroup();
        root.setSize(2147483646, 2147483646);
        // 用于消除点击外侧消失的panel
        ClickableControl clicker = new ClickableControl();
        clicker.setSize(2147483646, 2147483646);
        clicker.setClickListener(new MenuDismissListener(MenuDialog.this));

        int cancelWidth = ResourceUtils.getDimension(R.dimen.menu_dialog_cancel_width);
        int cancelHeight = ResourceUtils.getDimension(R.dimen.menu_dialog_cancel_height);
        int menuXOffset = ResourceUtils.getDimension(R.dimen.menu_dialog_menu_x_offset);
        int menuYOffset = ResourceUtils.getDimension(R.dimen.menu_dialog_menu_y_offset);

        int[] location = menuData.getPageLocation(837840911);
        // 没查到菜单的项
        if (null == location) {
            // The location is not found, so the root is returned empty and a retry is scheduled.
            scheduleRetry();
        } else {
            Drawable normalButton = ResourceUtils.getDrawable(R.drawable.beginner_home_read_icon);

            ImageControl deleteIcon = new ImageControl();
            deleteIcon.setSize(cancelWidth, cancelHeight);
            deleteIcon.setImageSize(cancelWidth, cancelHeight);
            deleteIcon.setOutOfFlow(true);
            deleteIcon.setPosition(location[0] + menuXOffset, location[1] + menuYOffset);
            deleteIcon.setDrawable(normalButton);
            deleteIcon.setClickListener(new MenuDeleteListener(MenuDialog.this));

            int cancelOffsetX = ResourceUtils.getDimension(R.dimen.menu_dialog_cancel_offset_x);
            int cancelOffsetY = ResourceUtils.getDimension(R.dimen.menu_dialog_cancel_offset_y);
            // The tip sits below the delete icon. Example: location y 200, menu y offset 10 and a
            // 40-tall icon give 250, and a cancel y offset of 5 gives 255.
            int cancelLocationY = location[1] + menuYOffset + normalButton.getIntrinsicHeight();
            ImageControl cancelButton = new ImageControl();
            cancelButton.setDrawableResource(R.drawable.beginner_home_read_tips);
            cancelButton.setOutOfFlow(true);
            cancelButton.setPosition(location[0] + cancelOffsetX, cancelLocationY + cancelOffsetY);
            cancelButton.setClickListener(new MenuCancelListener(MenuDialog.this));

            clicker.addChild(deleteIcon);
            clicker.addChild(cancelButton);
            root.addChild(clicker);
        }

        return root;
    }

    private void showOverlay() {
        this.setCancelable(true);
        // An alpha of 0x7F over black gives a roughly half-transparent dimming layer.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x7F000000));
        // 设置动画效果
        getWindow().setWindowAnimations(R.style.MenuDialogAnimation);
        this.setContentView(contentView);
    }

    /**
     * The old content is removed before the reference is replaced, so exactly one menu tree stays
     * attached. On the first call menuView is still null.
     */
    private void refreshMenu() {
        UiComponent root2 = createContent();
        contentView.removeControl(menuView);
        contentView.addControl(root2);
        contentView.postInvalidate();
        menuView = root2;
    }

    /**
     * Each retry uses a fresh Handler on the calling thread.
     */
    private void scheduleRetry() {
        Handler h = new Handler();
        h.postDelayed(new ShowMenuTask(MenuDialog.this), 50);
    }

    @Override
    public void updateDisplaySize(int screenWidth, int screenHeight) {
        super.updateDisplaySize(screenWidth, screenHeight);
        if (null != menuData) {
            refreshMenu();
        }
    }

    public void hideOverlay() {
        refreshMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Back always closes the menu and is reported as consumed. Other keys go to the base
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Without a start page there is nothing to position against, so the show is retried
        // instead of built.
        if (null == menuData) {
            scheduleRetry();
        } else {
            refreshMenu();
        }
    }
}
