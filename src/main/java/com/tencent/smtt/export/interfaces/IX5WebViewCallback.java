/*
 * Lists what a web engine calls back on its host view: the view, context and size, repaint
 * requests, soft keyboard display, flash and plugin child views, plugin full screen, and a wake
 * lock taken and released in pairs.
 */
package com.tencent.smtt.export.interfaces;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * What a web view needs from the view that hosts it.
 */
public interface IX5WebViewCallback {
	View getView();
	Context getContext();
	int getViewWidth();
	int getViewHeight();
	int getAbsoluteEndY();
	void reqRepaint(Rect inval, boolean immediate);
	void onSoftKeyBoardShow();
	void addFlashView(View flashView, ViewGroup.LayoutParams params);
	void removeFlashView(View flashView);
	void addPluginCreatedView(View view);
	void removePluginCreatedView(View view);
	void pluginRequestFullScreen();
	void pluginExitFullScreen();
	void acquireWakeLock();
	void releaseWakeLock();
}
