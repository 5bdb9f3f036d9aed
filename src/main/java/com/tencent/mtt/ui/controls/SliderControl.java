/*
 * Implements an on/off slide switch in which a knob and a wider track move together inside a box
 * the size of the fill drawable. findTouchTargetAt drags both by per-event deltas once a move
 * passes the slop. On release or focus loss, animateTo snaps the knob to the nearer end, and a
 * plain tap toggles through startNextAnimation. animateTo posts a SlideRunnable that animates both
 * controls and, in its tick callback, clears animating, recomputes on from the knob position and
 * calls the toggle listener. updateState places the parts without animation, and it is the only
 * place in this class that sizes the track and the knob.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.view.ControlHost;

public class SliderControl extends ClickableControl {
	/**
	 * Gesture states: idle; pending after a down inside the bounds that has not yet moved far
	 * enough; and dragging once a single move passes the slop.
	 */
	private static int STATE_IDLE = -1;
	private static int STATE_DRAGGING = 0;
	private static int STATE_PENDING = 1;
	private Drawable trackDrawable;
	private Drawable fillDrawable;
	Drawable knobDrawable;
	private ImageControl fillControl;
	ImageControl trackControl;
	ImageControl knobControl;
	private int touchStartX;
	private int touchX;
	private int touchSlop;	
	private int fillHeight;
	/**
	 * Width of the slide_on drawable and of the control itself; the knob travels from 0 to
	 * fillWidth minus the knob's intrinsic width.
	 */
	int fillWidth;
	protected ControlHost host;
	private int state;
	ToggleListener toggleListener;
	boolean on;
	/**
	 * True from animateTo until the knob animation's tick callback runs; while it is set,
	 * startNextAnimation ignores taps.
	 */
	boolean animating;
	/**
	 * Interpolator code and duration are handed unchanged to both animators that SlideRunnable
	 * builds.
	 */
	byte interpolator;
	int duration;
	/**
	 * Set only by setToggleListener; it gates the listener call in SlideRunnable.
	 */
	boolean notifyToggle;

	public SliderControl(ControlHost host) {
		// The slop is a fifth of the platform's scaled touch slop. It is compared against each
		// single move delta, not against the total distance from the down point.
		touchSlop = (int) (0.2 * ViewConfiguration.get(
				AppEngine.getInstance().getContext()).getScaledTouchSlop());
		state = SliderControl.STATE_IDLE;
		on = false;
		animating = false;
		interpolator = (byte) 2;
		duration = 150;
		notifyToggle = false;
		this.host = host;
		// Drawables must load before createControls and setSize, because both read fillWidth and
		// fillHeight.
		loadDrawables();
		createControls();
		setSize(fillWidth, fillHeight);
	}	

	private void createControls() {
		trackControl = new ImageControl();
		trackControl.setClickableEnabled(false);
		trackControl.setBackgroundDrawable(trackDrawable);
		trackControl.setOutOfFlow(true);
		this.addChild(trackControl);

		// The fill control has no background until setFillDrawable or onSkinChanged supplies one.
		fillControl = new ImageControl();
		fillControl.setClickableEnabled(false);
		fillControl.setSize(fillWidth, fillHeight);
		fillControl.setPosition(0, 0);
		fillControl.setOutOfFlow(true);
		this.addChild(fillControl);
		
		knobControl = new ImageControl();
		knobControl.setClickableEnabled(false);
		knobControl.setBackgroundDrawable(knobDrawable);
		knobControl.setOutOfFlow(true);
		this.addChild(knobControl);
	}

	@Override
	public UiComponent findTouchTargetAt(final MotionEvent me, final int curX,
			final int curY) {
		if (!isClickableEnabled()) {
			return null;
		}
		switch (me.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// isInside gets coordinates relative to this control and excludes every edge.
			if (isInside(curX - left, curY - top, 0, 0, getWidth(),
					getHeight())) {
				state = SliderControl.STATE_PENDING;
				touchStartX = curX;
				touchX = touchStartX;
				return this;
			}
			return null;
		case MotionEvent.ACTION_MOVE: {
			if (state == SliderControl.STATE_PENDING
					|| state == SliderControl.STATE_DRAGGING) {
				// touchStartX takes the previous touchX, so moved is the delta since the last
				// event, not since the down.
				touchStartX = touchX;
				touchX = curX;
				int moved = touchX - touchStartX;
				if (moved > touchSlop || moved < -touchSlop) {
					state = SliderControl.STATE_DRAGGING;
				}
				if (state == SliderControl.STATE_DRAGGING) {
					// The knob's new left is clamped to the range from 0 to the width minus the
					// knob width.
					moved = moved + knobControl.getLeft();
					if (moved < 0)
						moved = 0;
					else if (moved > getWidth() - knobControl.getWidth())
						moved = getWidth() - knobControl.getWidth();
					// The track stays at the knob width minus fillWidth plus the knob left, so it
					// trails the knob. Example: with fillWidth 100, a knob of 40 and a knob left
					// of 25, the track left is -35.
					this.trackControl.setPosition(knobDrawable.getIntrinsicWidth() - this.fillWidth + moved, 0);
					this.knobControl.setPosition(moved, 0);
					invalidateFull();
				}
				return this;
			}
			return null;
		}
		case MotionEvent.ACTION_UP:
			if (state == SliderControl.STATE_DRAGGING) {
				touchStartX = touchX;
				touchX = curX;
				int moved = touchX - touchStartX;
				moved = moved + knobControl.getLeft();
				if (moved < 0)
					moved = 0;
				else if (moved > getWidth() - knobControl.getWidth())
					moved = getWidth() - knobControl.getWidth();
				this.trackControl.setPosition(knobDrawable.getIntrinsicWidth() - this.fillWidth + moved, 0);
				this.knobControl.setPosition(moved, 0);
				invalidateFull();
				// Snaps to the nearer end. With fillWidth 100 and a knob of 40 the midpoint is 30,
				// so a knob left of 31 animates to 60 and a knob left of 30 animates to 0.
				if (knobControl.getLeft() > (fillWidth - knobDrawable.getIntrinsicWidth()) / 2)
					animateTo(knobControl.getLeft(), fillWidth - knobDrawable.getIntrinsicWidth());
				else
					animateTo(knobControl.getLeft(), 0);
				state = SliderControl.STATE_IDLE;
				return this;
			}

			// A down with no move beyond the slop counts as a tap and toggles the switch.
			if (state == SliderControl.STATE_PENDING) {
				startNextAnimation();
				state = SliderControl.STATE_IDLE;
				return this;
			}
		}
		// A move with no preceding down, or an up while idle, is not claimed.
		return null;
	}

	public void setToggleListener(ToggleListener listener) {
		toggleListener = listener;
		notifyToggle = true;
	}
	
	/**
	 * Places the parts without animation. The track is sized at twice fillWidth minus the knob
	 * width so that it covers the box at either end. Off puts the track at the knob width minus
	 * fillWidth and the knob at 0; on puts the track at 0 and the knob at fillWidth minus the knob
	 * width.
	 */
	public void updateState(boolean on) {
		setOn(on);
		this.trackControl.setSize(fillWidth * 2 - this.knobDrawable.getIntrinsicWidth(), this.trackDrawable.getIntrinsicHeight());
		this.knobControl.setSize(knobDrawable.getIntrinsicWidth(), this.knobDrawable.getIntrinsicHeight());
		if (isOn()) {
			this.trackControl.setPosition(0, 0);
			this.knobControl.setPosition(this.fillWidth - knobDrawable.getIntrinsicWidth(), 0);
		} else {
			this.trackControl.setPosition(knobDrawable.getIntrinsicWidth() - this.fillWidth, 0);
			this.knobControl.setPosition(0, 0);
		}
	}

	protected boolean isOn() {
		return on;
	}

	public boolean isInside(final int x, final int y, final int startX, final int startY,
			final int width, final int height) {
		return x > startX && x < startX + width && y > startY && y < startY + height;
	}

	@Override
	public void startNextAnimation() {
		if (!animating) {
			if (isOn())
				animateTo(fillWidth - knobDrawable.getIntrinsicWidth(), 0);
			else
				animateTo(0, fillWidth - knobDrawable.getIntrinsicWidth());
		}

	}

	@Override
	public void onFocusLost(UiComponent excluded) {
		// A drag cut short by focus loss snaps with the same midpoint rule as a release.
		if (state == SliderControl.STATE_DRAGGING) {
			if (knobControl.getLeft() > (fillWidth - knobDrawable.getIntrinsicWidth()) / 2)
				animateTo(knobControl.getLeft(), fillWidth - knobDrawable.getIntrinsicWidth());
			else
				animateTo(knobControl.getLeft(), 0);
		}

		state = SliderControl.STATE_IDLE;
		super.onFocusLost(excluded);
	}

	public void setOn(boolean on) {
		this.on = on;
	}

	protected void loadDrawables() {
		trackDrawable = ResourceUtils.getDrawable(R.drawable.slide_off);
		knobDrawable = ResourceUtils.getDrawable(R.drawable.knob);
		fillDrawable = ResourceUtils.getDrawable(R.drawable.slide_on);
		this.fillHeight = this.fillDrawable.getIntrinsicHeight();
		this.fillWidth = this.fillDrawable.getIntrinsicWidth();
	}

	/**
	 * Posts the SlideRunnable 100 ms later on a Handler for the calling thread's Looper, so the
	 * caller must be on a thread that has a Looper.
	 */
	public void animateTo(int from, int to) {
		this.animating = true;
		(new Handler()).postDelayed(new SlideRunnable(this, from, to), 100);
	}

	/**
	 * Only changes the fill control's background; the fillDrawable field and fillWidth/fillHeight
	 * keep their values.
	 */
	public void setFillDrawable(Drawable drawable) {
		this.fillControl.setBackgroundDrawable(drawable);
	}

	@Override
	public void onSkinChanged(int color) {
		super.onSkinChanged(color);
		trackDrawable = ResourceUtils.getDrawable(R.drawable.slide_off);
		knobDrawable = ResourceUtils.getDrawable(R.drawable.knob);
		fillDrawable = ResourceUtils.getDrawable(R.drawable.slide_on);
		this.trackControl.setBackgroundDrawable(trackDrawable);
		this.fillControl.setBackgroundDrawable(fillDrawable);
		this.knobControl.setBackgroundDrawable(knobDrawable);
	}
}
