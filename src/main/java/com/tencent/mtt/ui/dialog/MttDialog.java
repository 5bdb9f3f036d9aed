/*
 * Base dialog with no title bar that keeps its own showing flag and adjusts its window each time
 * it starts. show and onStart set the flag, and dismiss, hide and onStop clear it. isShowing
 * reports that flag, not the platform's state. Each start measures the display again to set
 * portrait and reapplies the full-screen window layout.
 */
package com.tencent.mtt.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.mtt.R;
import com.tencent.mtt.fullscreen.FullScreenController;

public abstract class MttDialog extends	MaskDialog {

	private boolean showing3 = false;

	protected boolean portrait;

	public MttDialog(Context context) {
		this(context, R.style.Dialog_Style);
	}

	public MttDialog(Context context, int theme) {
		super(context, theme);
		// Window features must be requested before any content is set, so this call stays in the
		// constructor.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public void initLayout() {
		updateOrientation();
		applyWindowStyle();
	}

	@Override
	public void dismiss() {
		showing3 = false;
		super.dismiss();
	}

	protected void updateOrientation() {
		WindowManager wm = (WindowManager) this.getContext()
				.getSystemService("window");
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// A square display counts as landscape: 800 by 800 gives portrait false.
		portrait = height > width;
	}

	public void applyWindowStyle() {
		FullScreenController.getInstance().adjustWindowLayout(getWindow());
	}

	@Override
	public void hide() {
		showing3 = false;
		super.hide();
	}

	@Override
	public boolean isShowing() {
		return showing3;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(android.R.style.Animation_Dialog);
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateOrientation();
		applyWindowStyle();
		showing3 = true;
	}

	@Override
	protected void onStop() {
		showing3 = false;
		super.onStop();
	}

	@Override
	public void show() {
		showing3 = true;
		super.show();
	}

}
