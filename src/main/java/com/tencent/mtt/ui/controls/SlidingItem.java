/*
 * A clickable item that can animate back to a target position and can be hidden, locked or
 * hit-tested by region. setTarget records where the item should rest. restoreIfUnlocked and
 * restore then animate from the current left/top to that target, and restore also fades the alpha
 * out. Any setPosition resets the start and the target to the new position. A TouchNotifier bound
 * through handleTouch reports a touch down through notifyTouch, which informs the containing list
 * and the touch callback.
 */
package com.tencent.mtt.ui.controls;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.animation.PathPointAnimation;

public class SlidingItem extends ClickableControl {
	private Animator restAnimation = null;
	private PathPointAnimation restPath = null;

	private FloatAnimation hideFade = null;
	private Animator hideAnimation = null;
	private PathPointAnimation hidePath = null;

	/**
	 * setOrigin resets the start and the target on every setPosition, so a target must be set
	 * after the item is placed.
	 */
	protected int startX;
	protected int startY;
	protected int targetX;
	protected int targetY;
	private long startTime = 0;
	private int duration = 0;
	private EmptyStateList container;
	/**
	 * restX is the resting horizontal value and currentX the latest one. hasMoved compares the
	 * two, and setRestX sets both so that hasMoved reports false.
	 */
	protected int restX;
	protected int currentX;
	private boolean locked = false;
	private TouchCallback touchCallback;

	public SlidingItem() {
		super();
	}

	/**
	 * Built once, with duration 80: an alpha fade from 255 to 0 combined with a path. Only the
	 * path's endpoints are refreshed on later calls.
	 */
	private Animator getHideAnimation() {
		if (hideAnimation == null) {
			hideAnimation = new Animator();
			hideAnimation.setDuration(80);

			if (hideFade == null) {
				hideFade = new FloatAnimation();
				hideFade.setInterpolator((byte) 0);
				hideFade.setRange(255, 0);
				hideAnimation.addAnimation(hideFade);
			}

			if (hidePath == null) {
				hidePath = new PathPointAnimation();
				hidePath.setInterpolator((byte) 2);
				hideAnimation.addAnimation(hidePath);
			}
		}

		hidePath.setPoints(left, top, targetX, targetY);

		return hideAnimation;
	}

	private void setOrigin(int x, int y) {
		this.startX = x;
		this.startY = y;
		this.targetX = x;
		this.targetY = y;

		this.startTime = 0;
		this.duration = 0;
	}

	public int getRestX() {
		return this.restX;
	}

	/**
	 * The animator and path are created lazily and reused. Each call re-aims the path from the
	 * current left/top to the target, so the target should be set first.
	 */
	public Animator getRestAnimation() {
		if (restAnimation == null) {
			restAnimation = new Animator();
			restAnimation.setDuration(150);
		}

		if (this.restPath == null) {
			this.restPath = new PathPointAnimation();
			this.restPath.setInterpolator((byte) 2);
			restAnimation.addAnimation(this.restPath);
		}

		this.restPath.setPoints(left, top, targetX, targetY);
		return restAnimation;
	}

	/**
	 * The duration changes only when the target differs from the current position; otherwise the
	 * previous duration stays.
	 */
	public void setTarget(int targetx, int targety, int duration) {
		this.targetX = targetx;
		this.targetY = targety;

		if (targetX != left || targetY != top) {
			this.duration = duration;
		}
	}

	public void setTouchCallback(TouchCallback callback) {
		this.touchCallback = callback;
	}

	/**
	 * Binds the given notifier to this item so that its later ACTION_DOWN calls notifyTouch. The
	 * parameter shadows the touchCallback field.
	 */
	public void handleTouch(TouchNotifier touchCallback) {
		if (touchCallback != null) {
			touchCallback.setTarget(this);
		}
	}

	public boolean onTouchDown(int x, int y) {
		// The left and top edges are exclusive; the right and bottom edges are inclusive.
		if (x > left && x <= left + width && y > top && y <= top + height) {
			return true;
		}
		return false;
	}

	public int getCurrentX() {
		return currentX;
	}

	public void setContainer(EmptyStateList pan) {
		this.container = pan;
	}

	protected void notifyTouch(TouchNotifier notifier) {
		if (container != null) {
			// Only a MovableListView or MovableListView2 container is told about the touch; any
			// other container is skipped.
			if (container instanceof MovableListView) {
				((MovableListView) container).setSelectedItem(this);
			} else if (container instanceof MovableListView2) {
				((MovableListView2) container).setDraggedItem(this);
			}
		}
		if (this.touchCallback != null) {
			this.touchCallback.onTouch(notifier);
		}
	}

	public boolean onTouchMove(int x, int y) {
		if (x > left && x <= left + width && y > top && y <= top + height) {
			return true;
		}
		return false;
	}

	/**
	 * Overrides the base move to also reset the origin and the target, so moveBy resets them too.
	 */
	@Override
	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		this.setOrigin(x, y);
	}

	/**
	 * Example: with top 0 and height 40, y values from 1 to 10 hit; the bottom-quarter test below
	 * accepts 31 to 40.
	 */
	public boolean isInTopQuarter(int x, int y) {
		if (x > this.left && x <= this.left + this.width && y > this.top
				&& y <= this.top + this.height / 4) {
			return true;
		}
		return false;
	}

	public void moveBy(int deltaX, int deltaY) {
		this.setPosition(left + deltaX, top + deltaY);
	}

	public boolean hasMoved() {
		return (this.restX != this.currentX);
	}

	public boolean isInBottomQuarter(int x, int y) {
		if (x > this.left && x <= this.left + this.width && y > this.top + this.height * 3 / 4
				&& y <= this.top + this.height) {
			return true;
		}
		return false;
	}

	public void setRestX(int restX) {
		this.restX = restX;
		this.currentX = restX;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setCurrentX(int currentX) {
		this.currentX = currentX;
	}

	public void hide() {
		this.setVisible(false);
	}

	/**
	 * A locked item is hidden, and restoreIfUnlocked will not animate it; unlocking shows it
	 * again.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
		this.setVisible(!this.locked);
	}

	public void show() {
		this.setVisible(true);
	}

	public void restoreIfUnlocked() {
		if (!this.locked)
			this.startAnimation(getRestAnimation());
	}

	/**
	 * Plays the hide animation, a fade to alpha 0 while moving to the target, whether or not the
	 * item is locked.
	 */
	public void restore() {
		this.startAnimation(getHideAnimation());
	}

}
