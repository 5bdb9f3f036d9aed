/*
 * Full-screen dialog that shows a snapshot of the home page while a transition plays, then drives
 * the listener through show, cancel and complete with TransitionHandler messages. showDialog
 * defers orientation changes, renders the home page into the shared cached bitmap, and shows the
 * dialog only if that bitmap was usable; otherwise it reports onCancel at once. After 250 ms the
 * handler fires onCancel, and after another 100 ms onComplete, then lifts the deferral and
 * dismisses, which also notifies the page manager.
 */
package com.tencent.mtt.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BitmapCache;
import com.tencent.mtt.fullscreen.OrientationManager;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class TransitionDialog extends BaseDialog {

	/**
	 * These codes must match the literal cases 1, 2 and 3 in TransitionHandler.
	 */
	private final int MSG_SHOW = 1;
	private final int MSG_FINISH = 2;
	private final int MSG_DISMISS = 3;
	
	/**
	 * Package-visible so TransitionHandler can reach them; setCallback must run before showDialog,
	 * which calls callback2 without a null check.
	 */
	Handler handler9;
	TransitionListener callback2;
	
	private MttCtrlNormalView snapshotView;
	private BitmapDrawable snapshotDrawable;
	private Bitmap snapshot;
	
	private int screenHeight;
	private int screenWidth;
	
	public TransitionDialog(Context context) {
		super(context);
		handler9 = new TransitionHandler(this);
		dialogId = 114;
		getWindow().setWindowAnimations(R.style.TransitionDialogAnimation);
		initView(context);

		// The dismiss message carries code 3, which the handler ignores.
		Message m = handler9.obtainMessage();
		m.what = MSG_DISMISS;
		setDismissMessage(m);
	}
	
	private void initView(Context context){
		snapshotView = new MttCtrlNormalView(context);
		snapshotView.setViewSize(2147483646, 2147483646);
		setContentView(snapshotView);
	}
		
	/**
	 * Makes the shared BitmapCache hold a bitmap of page height by screen width before showOverlay
	 * takes it.
	 */
	private void hideOverlay() {
		screenHeight = AppEngine.getInstance().getPageHeight();
		screenWidth = AppEngine.getInstance().getScreenWidth();
		BitmapCache.getInstance().ensureBitmap(screenWidth, screenHeight);
	}
	
	/**
	 * The cached bitmap is reused, so drawing overwrites any earlier snapshot; a missing or
	 * recycled bitmap leaves snapshotDrawable null, which showDialog treats as failure.
	 */
	private void showOverlay() {
		hideOverlay();
		
		snapshot = BitmapCache.getInstance().getBitmap();
		if (snapshot != null && !snapshot.isRecycled()) {			
			HomePage.getInstance().drawTo(snapshot);
			snapshotDrawable = new BitmapDrawable(snapshot);
			snapshotView.setBackdropDrawable(snapshotDrawable);
		} else
			snapshotDrawable = null;		
	}	

	public void setCallback(TransitionListener callback) {
		callback2 = callback;
	}
	
	@Override
	public void showDialog() {
		OrientationManager.setDeferChanges(true);
		showOverlay();
		if (snapshotDrawable != null) {
			super.showDialog();
			callback2.onShow();
			Message m = handler9.obtainMessage();
			m.what = MSG_SHOW;
			handler9.sendMessageDelayed(m, 250);
		} else
			callback2.onCancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		AppEngine.getInstance().getPageManager().onDialogDismissed(114);
	}
}
