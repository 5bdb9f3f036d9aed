/*
 * Shows a one-row bar at the bottom of the screen, full width and one toolbar height tall, holding
 * a single tappable text item with a check icon. Tapping the item, like any other dismissal, takes
 * the start page out of its editable state through onBackPressed when that state is on, and the
 * tap also records a statistics event. onCreate places and sizes the window, then builds the
 * control tree, and onStart sizes the window again each time the dialog is shown.
 */
package com.tencent.mtt.cardflow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class ActionDialog extends Dialog implements ClickListener, DialogInterface.OnDismissListener {
    private StartPageView controller;

    public ActionDialog(Context ctx, StartPageView controller) {
        super(ctx, R.style.dialog);
        this.controller = null;
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before any content is
        // set, which first happens in onCreate.
        this.requestWindowFeature(1);
        this.controller = controller;
    }

	private void setupContentView() {
		int height = ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height);
		int margin = ResourceUtils.getDimen(R.dimen.action_dialog_margin);
		TextControl textControl = new TextControl();
		// The row is the toolbar height minus a margin above and below, so a height of 48 with a
		// margin of 8 gives a text control 32 tall that fills the 48 together with its margins.
		textControl.setSize(0x7FFFFFFE, height - margin * 2);
		textControl.setMargins(0, margin, 0, margin);
		textControl.setIconResource(R.drawable.check_icon);
		textControl.setTextResource(R.string.action_dialog_do_not_ask);
		textControl.setTextSize(ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size));
		textControl.setTextColor(ResourceUtils.getColor(R.color.media_msgctr_read_text_color));
		textControl.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.push_message_bar_divider));
		textControl.setPressedTextColor(ResourceUtils.getColor(R.color.media_msgctr_read_press));
		// Taps on the text control arrive in onClick below.
		textControl.setClickListener(this);
		LinearFlowLayout linearLayout = new LinearFlowLayout();
		linearLayout.setSize(0x7FFFFFFE, 0x7FFFFFFE);
		linearLayout.setOrientation((byte) 0);
		linearLayout.setGravity((byte) 4);
		linearLayout.setBackgroundRes(R.drawable.gotop_bg);
		linearLayout.addChild(textControl);
		RelativeLayout relativeLayout = new RelativeLayout(this.getContext());
		// The outer layout and the view that hosts the controls both use full width and the
		// toolbar height, which matches the window size set in onCreate.
		relativeLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
		MttCtrlNormalView view = new MttCtrlNormalView(this.getContext());
		view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
		view.addControl(linearLayout);
		relativeLayout.addView(view);
		this.setContentView(relativeLayout);
	}
    
    /**
     * Checks the controller passed to the constructor, then dismisses, and dismissing runs
     * onDismiss, which repeats the same check on StartPageView.getInstance().
     */
    public void onClick(ClickableControl control) {
        if(this.controller.isEditable()) {
            this.controller.onBackPressed();
        }

        this.dismiss();
        EngineManager.getInstance().getStatCollector().countBehavior(275);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // 0x20 is WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, so touches outside the bar go
        // to the windows behind it rather than to the dialog.
        window.addFlags(0x20);
        WindowManager.LayoutParams  params = window.getAttributes();
        // Gravity.BOTTOM | Gravity.LEFT anchors the bar to the bottom-left corner.
        params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        params.y = 0;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.option_dialog_animation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));
        // With the dialog as its own listener, every way of closing it, whether the tap, the menu
        // key or a cancel, ends in onDismiss.
        this.setOnDismissListener(this);
        this.setupContentView();
    }

    public void onDismiss(DialogInterface dialog) {
        StartPageView view = StartPageView.getInstance();
        if(view.isEditable()) {
            view.onBackPressed();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // KEYCODE_MENU closes the dialog and the key counts as handled.
        if(KeyEvent.KEYCODE_MENU == keyCode) {
            this.dismiss();
        }
        else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    protected void onStart() {
        super.onStart();
        // Applies the same size as onCreate again on each start, so every showing keeps full width
        // and toolbar height.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));
    }
}
