/*
 * Declares what an item view needs from the view that hosts it: sizes and content extent, scroll
 * offset, animation control, edit mode and back handling, and access to the title bar and the
 * control host.
 */
package com.tencent.mtt.cardflow;

import android.view.ViewConfiguration;

public interface PageHost {
	// Tap timeout, never below 100 ms
	final int tapTimeout = ViewConfiguration.getTapTimeout() >= 100 ? ViewConfiguration.getTapTimeout() : 100;
	
	public int getHeight();
	
	public int getContentHeight();
	
	public boolean startAnimations(int targetOffset);
	
	public boolean stopAnimations(int dy);
	
	public int getScrollOffset();
	
	public void layoutChildren();
	
	public int getPageCount();
	
	public boolean isEditable();
	
	public boolean isFullScreen();
	
	public int getWidth();
	
	public void onBackPressed();
	
	public void stopAnimationLoop();
	
	public void startAnimationLoop();
	
	public void enterEditMode();
	
	public int getContentWidth();
	
	public com.tencent.mtt.ui.view.ControlHost getTitleBar();
	
	public void onLayoutChanged();

	public boolean isAnimating();

	public com.tencent.mtt.ui.view.ControlHost getControlHost();
}
