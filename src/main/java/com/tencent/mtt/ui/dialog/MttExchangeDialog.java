/*
 * Plain dialog on the engine context. On every start it applies the full-screen window layout,
 * then lets its window lay out within the whole screen.
 */
package com.tencent.mtt.ui.dialog;

import android.app.Dialog;
import android.view.WindowManager;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.FullScreenController;

public class MttExchangeDialog extends Dialog {

	public interface OnExchangeShowListener {
	}

	public void setupWindow() {
		applyWindowFlags();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	public void applyWindowFlags() {
		FullScreenController.getInstance().adjustWindowLayout(getWindow());
	}

	@Override
	protected void onStart() {
		super.onStart();
		setupWindow();
	}

	protected MttExchangeDialog() {
		super(AppEngine.getInstance().getContext());
	}

}
