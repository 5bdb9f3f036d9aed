/*
 * Acts as the host callback for the offscreen WebView that ThumbnailManager.captureWebPage
 * creates. It supplies only a Context. It reports no view and zero width, height and end Y, and
 * does nothing for repaint, keyboard, wake-lock, plugin and flash-view calls, so the WebView has
 * no on-screen host.
 */
package com.tencent.mtt.engine.snapshot;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.export.interfaces.IX5WebViewCallback;

class ThumbnailWebViewCallback implements IX5WebViewCallback
{
	final ThumbnailManager manager;
	
	@Override
	public void onSoftKeyBoardShow() {

	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	public int getViewWidth() {
		return 0;
	}

	@Override
	public int getViewHeight() {
		return 0;
	}

	@Override
	public int getAbsoluteEndY() {
		return 0;
	}

	@Override
	public void reqRepaint(Rect inval, boolean forceRepaint) {

	}

	@Override
	public void addFlashView(View flashView, ViewGroup.LayoutParams layout) {

	}

	@Override
	public void removeFlashView(View flashView) {

	}

	/**
	 * Returned by getContext; captureWebPage passes the application context from AppEngine.
	 */
	final Context context;
	
	ThumbnailWebViewCallback(ThumbnailManager manager, Context context){
		this.manager = manager;
		this.context = context;
	}

	@Override
	public Context getContext()
	{
		return context;
	}


	@Override
	public void acquireWakeLock()
	{

	}

	@Override
	public void releaseWakeLock()
	{

	}

	@Override
	public void addPluginCreatedView(View child)
	{

	}

	@Override
	public void removePluginCreatedView(View child)
	{

	}

	@Override
	public void pluginRequestFullScreen()
	{

	}

	@Override
	public void pluginExitFullScreen()
	{

	}

}
