/*
 * An image view that reports taps and repeating long presses to its own listeners. Touch down
 * resets the flags and sends message 0 to PressHandler, which keeps posting LongPressRunnable
 * through scheduleLongPress. Cancel, leaving the bounds or lifting the finger sets pressCancelled
 * and removes the posted runnable; the handler loop stops at its next message. On release a click
 * fires only when no long press succeeded and the finger stayed inside.
 */
package com.tencent.mtt.fullscreen;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.x5webview.TabPageView;

public class PressableImageView extends ImageView {
	private OnClickListener clickListener = null;
	private OnLongClickListener longClickListener = null;
	private LongPressRunnable longPressTask = null;
	Handler pressHandler = null;
	/**
	 * Gap between repeated long presses, in ms. updateLongPressDelay sets 200 for a native page
	 * and 50 otherwise, and leaves it unchanged when the current tab has no TabPageView core.
	 */
	int longPressDelay = 500;
	private boolean moved = false;
	boolean longPressed = false;
	boolean pressCancelled = false;
	
	public PressableImageView(Context context) {
		super(context);
		pressHandler = new PressHandler(this);
	}
	
	private void cancelLongPressTimer() {
		if (longPressTask != null) {
			removeCallbacks(longPressTask);
		}
	}
	
	void scheduleLongPress(int delay) {
		if (longPressTask == null) {
			longPressTask = new LongPressRunnable(this);
		}

		// The runnable is created even when the press was cancelled, so cancelLongPressTimer always has
		// something to remove afterwards.
		if (pressCancelled || moved) {
			return;
		}
		// A non-zero delay is subtracted from the long-press timeout; the tap timeout passed by
		// message 0 gives a first run at long-press minus tap timeout. A delay of 0 marks a
		// repeat, posted after longPressDelay.
		if (delay != 0) {
			postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout() - delay);
		} else {
			postDelayed(longPressTask, longPressDelay);
		}
	}

	private void setPressedState(boolean pressed) {
		setPressed(pressed);
		invalidate();
	}
	
	private void updateLongPressDelay() {
		Object core = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() == null ? null
				: AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		TabPageView tab = core instanceof TabPageView ? (TabPageView) core : null;
		if (tab != null) {
			if (tab.hasNativePage()) {
				longPressDelay = 200;
			} else {
				longPressDelay = 50;
			}
		}
	}
	
	private void cancelPress() {
		pressCancelled = true;
		cancelLongPressTimer();
		setPressedState(false);
	}
	
	private void performClickIfNeeded() {
		if (!longPressed && clickListener != null) {
			clickListener.onClick(this);
			EngineManager.getInstance().getStatCollector().countBehavior(508);
		}
	}
	
	public void setClickListener(OnClickListener onClickListener) {
		clickListener = onClickListener;
	}
	
	public void setLongClickListener(OnLongClickListener listener) {
		longClickListener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
				cancelPress();
				break;
			case MotionEvent.ACTION_DOWN:
				updateLongPressDelay();
				longPressed = false;
				moved = false;
				pressCancelled = false;
				setPressedState(true);
				pressHandler.sendEmptyMessage(0);
				break;
			case MotionEvent.ACTION_MOVE:
				int x = (int) event.getX();
				int y = (int) event.getY();
				// A finger outside 0 to width horizontally, or outside top padding to height
				// vertically, counts as moved, and the press stays cancelled until the next down.
				if (x < 0 || x > Math.abs(getRight() - getLeft()) 
						|| y < getPaddingTop() || y > Math.abs(getBottom() - getTop())) {
					moved = true;
					cancelPress();
				}
				break;
			case MotionEvent.ACTION_UP:
                // cancelPress runs first, so the posted runnable is removed before the click
                // decision.
                cancelPress();
				if (!longPressed && moved == false) {
                    performClickIfNeeded();
				}

				if (longPressed) EngineManager.getInstance().getStatCollector().countBehavior(509);
				break;
		}
		return true;
	}
	
	@Override
	public boolean performLongClick() {
		super.performClick();
		return longClickListener != null ? longClickListener.onLongClick(this) : false;
	}
}
