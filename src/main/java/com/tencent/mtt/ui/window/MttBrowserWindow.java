/*
 * Abstract RelativeLayout base for browser windows. Each instance takes a unique id from a shared
 * counter and records a size that starts as the default display size, and updateSize later
 * overwrites that size. Most lifecycle and state hooks are empty here, so subclasses override only
 * what they need.
 */
package com.tencent.mtt.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.tencent.mtt.ui.ToolBar;

public abstract class MttBrowserWindow extends RelativeLayout implements
		MttWindow {

	// Id handed to the next browser window that gets created.
	public static int nextWindowId = 100;

	/**
	 * Stays -1 only until the constructor assigns the next id from nextWindowId.
	 */
	public int windowId = -1;

	public String windowTitle = "";
	
	public int windowWidth = 0;

	public int windowHeight = 0;

	public boolean canGoBack() {
		return false;
	}

	public boolean isSecondaryPage() {
		return false;
	}

	public MttBrowserWindow(Context context) {
		this(context, null);
	}

	/**
	 * Ids rise by one per instance: the first window gets 100, the next 101, and so on.
	 */
	public MttBrowserWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		windowId = nextWindowId;
		nextWindowId++;
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// getWidth2 and getHeight2 return these stored values, not the view's laid-out size, until
		// updateSize replaces them.
		windowWidth = wm.getDefaultDisplay().getWidth();
		windowHeight = wm.getDefaultDisplay().getHeight();
	}

	public abstract void initLayout();

	@Override
	public void updateSize(int w, int h) {
		windowWidth = w;
		windowHeight = h;
	}

	@Override
	public int getWidth2() {
		return windowWidth;
	}

	@Override
	public int getHeight2() {
		return windowHeight;
	}

	@Override
	public void onFullscreenChanged(boolean isFullScreen) {
		
	}

	@Override
	public void onLayoutChanged(boolean isVertical, boolean isSplitMode) {
		
	}

	@Override
	public int getWindowId() {
		return windowId;
	}

	public void onPageShown() {
		
	}

	public void onPageHidden() {
		
	}

	@Override
	public void setWindowTheme(int theme) {
		
	}

	public void refreshUi() {
		
	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onPause() {

	}

	public void clearState() {

	}

	public void releaseResources() {

	}

	public abstract void attachToolBar(ToolBar mttToolBar);
}
