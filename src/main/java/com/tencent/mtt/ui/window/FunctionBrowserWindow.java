/*
 * Fills a function window (id 17) with a new BrowserWindow and gives it its own title bar and
 * toolbar. The title bar points at the inner browser window, while the toolbar and any light
 * toolbar point at this outer window. The back key closes the window through the window manager,
 * and loadUrl and resource release pass straight to the inner browser.
 */
package com.tencent.mtt.ui.window;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.BrowserTitleBar;
import com.tencent.mtt.ui.LightToolBar;
import com.tencent.mtt.ui.ToolBar;

public class FunctionBrowserWindow extends MttFunctionWindow implements
		DialogInterface.OnKeyListener {

	private BrowserWindow browserWindow;

	public FunctionBrowserWindow(Context context) {
		super(context);
		initWindow(context);
	}

	private void initWindow(Context context) {
		windowId = 17;
		enableAnimations();
		setOnKeyListener(this);
		BrowserWindow contentWindow = new BrowserWindow(context, null,
				(byte) 1);

		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		contentWindow.setLayoutParams(params);
		BrowserTitleBar mttTitleBar = new BrowserTitleBar(context);
		mttTitleBar.setId(2147483644);

		contentWindow.setTitleBar(mttTitleBar);
		mttTitleBar.setWindow(contentWindow);

		ToolBar mttToolBar = new ToolBar(context);
		mttToolBar.setId(2147483645);
		contentWindow.setToolBar(mttToolBar);
		// Unlike the title bar, the toolbar is attached to this outer window rather than to
		// contentWindow.
		mttToolBar.setWindow((MttWindow) this);
		setContentView(contentWindow);

		// The light toolbar may be absent, hence the null check.
		LightToolBar tb = contentWindow.getLightToolBar();
		if (tb != null)
			tb.setWindow(this);

		browserWindow = contentWindow;
	}

	@Override
	public void setTitleBar(BrowserTitleBar mttTitleBar) {

	}

	@Override
	public void setToolBar(ToolBar mttToolBar) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onEnter() {

	}

	@Override
	public void onExit() {

	}

	/**
	 * Only BACK is consumed; every other key returns false so the dialog's normal key handling
	 * still runs.
	 */
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean success = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppEngine.getInstance().getWindowManager().closeWindow(getWindowId());
			success = true;
		}
		return success;
	}

	/**
	 * Releases browser resources on each stop; onDestroy releases them again before
	 * super.onDestroy.
	 */
	@Override
	public void onStop() {
		browserWindow.releaseResources();
	}

	@Override
	public void onDestroy() {
		browserWindow.releaseResources();
		super.onDestroy();
	}

	public void loadUrl(String url) {
		browserWindow.loadUrl(url);
	}
}
