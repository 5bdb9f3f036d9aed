/*
 * Lays visible children out left to right in a horizontally scrollable strip and draws an overlay
 * scrollbar. Touch input arrives through findTouchTargetAt. A mostly horizontal drag past
 * touchSlop claims the shared ScrollController and moves content through scrollBy. On release,
 * settleScroll either springs back from an overscroll with fling or starts a velocity fling. The
 * resting range of scrollX is width - contentLength up to 0, and scrollRecycle recomputes
 * firstVisibleIndex and lastVisibleIndex before each change to scrollX. layoutChildren must run
 * first, because drawing, hit-testing and key dispatch start from those indices and need the mark
 * set by markLayoutDirty.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.view.ControlHost;
import com.tencent.mtt.ui.view.ScrollController;
import com.tencent.mtt.ui.view.ViewEventCallback;

import java.util.Vector;

public class HorizontalScrollPanel extends UiComponent implements ViewEventCallback {

	/**
	 * Host that supplies the scroller, the overlay slot and touch cancelling; re-read in
	 * updateAttached and cleared in detach.
	 */
	protected ControlHost	owner;

	/**
	 * Shared scroll controller: claimed with mode 1 when a drag starts and mode 2 for flings and
	 * animated scrolls, and given up in release.
	 */
	protected ScrollController scroller;

	private Drawable scrollbarDrawable;

	/**
	 * Resting alpha in night mode; package-visible so ScrollbarFadeHandler can read it.
	 */
	int dimAlpha = 0x3C;

	/**
	 * Night-mode alpha while a drag is in progress.
	 */
	private int activeAlpha = 0x64;

	int fullAlpha = 0xFF;

	/**
	 * Alpha applied in drawScrollbar; raised by updateScrollbarAlpha and reset by
	 * ScrollbarFadeHandler.
	 */
	int scrollbarAlpha;

	/**
	 * Total width of in-flow children including their left and right margins, recomputed by
	 * layoutChildren.
	 */
	protected int contentLength = 0;

	/**
	 * Compared against the velocity from computeCurrentVelocity(1000), so it is in pixels per
	 * second.
	 */
	private int minFlingVelocity;

	private int scrollbarHeight;

	/**
	 * Minimum thumb length, so the scrollbar thumb stays visible when the content is many times
	 * wider than the panel.
	 */
	private static final int MIN_SCROLLBAR_LENGTH = 10;

	private VelocityTracker velocityTracker;

	protected int centerThreshold = 0;

	/**
	 * Anchor X for the drag delta; it is reset to each move's X while scrolling, so every scrollBy
	 * receives only the increment since the previous move.
	 */
	private float touchDownX;

	private float touchDownY;

	private int touchSlop = 10;

	private static final byte TOUCH_NONE = 0;

	private static final byte TOUCH_SCROLLING = 1;

	private boolean overScrollNotify = false;

	/**
	 * Stays TOUCH_NONE until a drag is claimed; while TOUCH_SCROLLING, events are not passed on to
	 * children.
	 */
	private byte touchState;

	private boolean scrollbarVisible = true;

	/**
	 * Pending fade message; updateScrollbarAlpha removes it so the thumb is not dimmed in the
	 * middle of a drag.
	 */
	private final int MSG_FADE_SCROLLBAR = 0x01;

	/**
	 * Index into children of the first child that intersects the viewport, or -1 when none does or
	 * layout has not run.
	 */
	protected int firstVisibleIndex = -1;

	protected int lastVisibleIndex = -1;

	/**
	 * Set by fling and cleared in onScrollStopped; while it is set, scrollByInternal applies the
	 * same edge rules as a forced scroll.
	 */
	private boolean flinging = false;

	/**
	 * True between a down event and its up or cancel; cleared on focus loss or invalidateAncestors
	 * so that a later move is not read as a drag.
	 */
	private boolean touching = false;

	protected boolean centerContent = false;

	/**
	 * An open edge lets forced and fling scrolls run past it, which is an overscroll; either edge
	 * being open also lets a drag start when the content fits.
	 */
	private boolean leftEdgeOpen = true;
	private boolean rightEdgeOpen = true;
	
	private OverScrollListener overScrollListener;

	/**
	 * scrollRecycle reports each child that enters the visible range to this listener.
	 */
	private ItemChangeListener visibleListener;

	/**
	 * scrollRecycle calls onItemTap on this listener for each child that leaves the visible range.
	 */
	private ItemTapListener hiddenListener;

	/**
	 * Custom scrollbar drawable id used by onSkinChanged; -1 selects the default drawable.
	 */
	private int scrollbarResId = -1;

	/**
	 * These paddings inset the scrollbar track from the panel's left and right edges.
	 */
	private int paddingLeft = 0;
	private int paddingRight = 0;

	private Handler fadeHandler = new ScrollbarFadeHandler(this);

	/**
	 * Delegates with a null host, so scroller stays null until updateAttached supplies one.
	 */
	public HorizontalScrollPanel() {
		this(null);

		if (touchSlop == -1) {
			final ViewConfiguration configuration = ViewConfiguration
					.get(((View) owner).getContext());
			touchSlop = Math.max(0, configuration.getScaledTouchSlop() - 5);
		}
	}

	/**
	 * The starting alpha is the resting value (dim in night mode, full otherwise). Gravity 1
	 * selects the bottom-aligned branch of layoutChildren.
	 */
	public HorizontalScrollPanel(ControlHost controlHost) {
		owner = controlHost;
		children = new Vector<UiComponent>();
		scrollbarDrawable = ResourceUtils.getDrawable(R.drawable.scrollbar);
		if(AppEngine.getInstance().getSettings().isNightMode()) scrollbarAlpha = dimAlpha;
		else
		scrollbarAlpha = fullAlpha;
		scrollbarHeight = ResourceUtils.getDimension(R.dimen.scrollbar_width);
		if (owner != null)
			scroller = owner.getScroller();
		setGravity((byte) 1);
		minFlingVelocity = ViewConfiguration.get(AppEngine.getInstance().getContext()).getScaledMinimumFlingVelocity();
	}

	/**
	 * The thumb length is proportional to the visible share of the content. Example: width 400, no
	 * padding, contentLength 1600 gives length 400*400/1600 = 100. At scrollX -600, left =
	 * 300*(-600)/(400-1600) = 150. scrollX and width - contentLength are both negative in range,
	 * so the ratio is positive. Clamping keeps the thumb inside the track during an overscroll.
	 */
	private void drawScrollbar(Canvas canvas) {
		if (this.contentLength > width) {
			final int trackLength = width - paddingLeft - paddingRight;

			int length = width * (trackLength)
					/ (this.contentLength);
			if (length < MIN_SCROLLBAR_LENGTH)
				length = MIN_SCROLLBAR_LENGTH;

			int left = ((trackLength - length)
					* scrollX / (width - this.contentLength))
					+ paddingLeft;
			int top = height - this.scrollbarHeight;

			if (left < paddingLeft) {
				left = paddingLeft;
			} else if (left > width - length - paddingRight) {
				left = width - length - paddingRight;
			}

			scrollbarDrawable.setBounds(left, top, left + length, top
					+ this.scrollbarHeight);
			scrollbarDrawable.setAlpha(scrollbarAlpha);
			scrollbarDrawable.draw(canvas);
			scrollbarDrawable.setAlpha(255);
		}
	}

	/**
	 * Ends a drag in one of three ways. Past the left edge, it animates back to scrollX 0. Past
	 * the right edge, it animates to width - contentLength, or to 0 when the content fits. Touch
	 * is disabled until onScrollStopped re-enables it. Otherwise it flings when the release
	 * velocity is high enough, or just schedules the fade.
	 */
	private void settleScroll() {
		if (scrollX > 0) {
			if (getControlHost() != null) {
				getControlHost().setTouchEnabled(false);
			}

			fling(0, 300);

			if (overScrollListener != null && overScrollNotify) {
				overScrollListener.onLeftOverScrollRelease(scrollX);
			}
		} else if (scrollX < (width - contentLength)) {
			// fling starts nothing when -distance already equals scrollX (content narrower than
			// the panel and scrollX 0). In that case touch stays enabled, because no
			// onScrollStopped would follow to re-enable it.
			if (getControlHost() != null
					&& scrollX != -Math.max(0, contentLength - width)) {
				getControlHost().setTouchEnabled(false);
			}

			fling(Math.max(0, contentLength - width), 300);
			
			if (overScrollListener != null && overScrollNotify) {
				overScrollListener.onRightOverScrollRelease(width
						- contentLength - scrollX);
			}
		} else {
			final VelocityTracker velocityTracker = this.velocityTracker;
			velocityTracker.computeCurrentVelocity(1000);
			
			final int initialVelocity = (int) velocityTracker.getXVelocity();

			if (Math.abs(initialVelocity) > minFlingVelocity) {
				if (this.scroller != null && this.owner != null) {
					this.owner.setOverlayControl(this);
					this.scroller.setScrollBounds(scrollX, width,
							contentLength);
					// The velocity is negated so its sign matches scrollBy offsets, where dragging
					// left gives a positive distance and lowers scrollX.
					this.scroller.startFling(-initialVelocity, (byte) 2);
				}
			} else {
				scheduleFadeOut();
			}
		}
	}

	private void updateScrollbarAlpha() {
		fadeHandler.removeMessages(MSG_FADE_SCROLLBAR);
		
		if(AppEngine.getInstance().getSettings().isNightMode()) scrollbarAlpha = activeAlpha;
		else
		scrollbarAlpha = fullAlpha;
	}

	private void scheduleFadeOut() {
		fadeHandler.sendEmptyMessageDelayed(MSG_FADE_SCROLLBAR, 500);
	}

	/**
	 * Lays out each visible child and returns the largest marginTop + height + marginBottom, which
	 * is the height the strip needs; 0 when no child is visible.
	 */
	@Override
	public float getVerticalStretchStep() {
		int maxBottom = 0;

		if (children != null && children.size() > 0) {
			for (int idx = 0, length = children.size(); idx < length; ++idx) {
				UiComponent child = children.get(idx);
				if (child.isVisible()) {
					child.layoutChildren();

					if (maxBottom < child.marginTop + child.getHeight()
							+ child.marginBottom) {
						maxBottom = child.marginTop + child.getHeight();
						maxBottom += child.marginBottom;
					}
				}
			}
		}

		return maxBottom;
	}

	@Override
	public int getAbsoluteY(boolean recursive) {
		return super.getAbsoluteY(recursive);
	}

	/**
	 * x and y are in the parent's coordinates. A pointer leaving the panel during a touch ends the
	 * gesture exactly as an up event would. Returning this makes the panel the target; children
	 * are only hit-tested while no drag is active.
	 */
	@Override
	public UiComponent findTouchTargetAt(MotionEvent event, int x, int y) {
		if (x < left || x > (left + width) || y < top
				|| y > (top + height)) {
			if (touching) {
				if (touchState == TOUCH_SCROLLING) {
					if (scroller != null) {
						scroller.stop();
					}

					settleScroll();
				}

				touching = false;
				touchState = TOUCH_NONE;

				if (velocityTracker != null) {
					velocityTracker.recycle();
					velocityTracker = null;
				}
			}
		}

		// The tracker is created lazily and fed every event, including the first event after it
		// was recycled.
		if (velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			touchDownY = event.getY();

			// Finishing and stopping any running animation on down lets a touch catch a fling
			// mid-flight.
			if (scroller != null && !scroller.isFinished()) {
				scroller.finish(true);
			}

			touching = true;
			touchState = TOUCH_NONE;
			if (scroller != null)
				scroller.stop();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (touchState == TOUCH_SCROLLING) {
				if (scroller != null) {
					scroller.stop();
				}

				settleScroll();
			}

			touching = false;
			touchState = TOUCH_NONE;

			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}

			break;
		case MotionEvent.ACTION_MOVE:
			if (touching
					&& (contentLength > width || leftEdgeOpen || rightEdgeOpen)) {
				if (touchState == TOUCH_NONE) {
					final float xDiff = Math.abs(event.getX() - touchDownX);
					final float yDiff = Math.abs(event.getY() - touchDownY);

					// The drag is claimed only when horizontal travel exceeds the slop, dominates
					// vertical travel, and the scroller grants mode 1.
					if (Math.abs(event.getX() - touchDownX) > touchSlop
							&& xDiff > yDiff) {
						if (scroller != null
								&& scroller.tryAcquire(this, (byte) 1)) {
							updateScrollbarAlpha();
							touchDownX = event.getX();
							touchState = TOUCH_SCROLLING;

							if (owner != null) {
								// Cancels the touch already delivered to children, so a child does
								// not also act on this gesture.
								owner.cancelTouch();
							}

							return this;
						}
					}
				} else if (touchState == TOUCH_SCROLLING) {
					int xOffset = (int) (touchDownX - event.getX());

					if (Math.abs(xOffset) > 0) {
						scrollBy(xOffset, true);
						touchDownX = event.getX();
						return this;
					}
				}
			}
			break;
		}

		if (touchState == TOUCH_NONE) {
			if (isLayoutDirty() == false || firstVisibleIndex < 0) {
				return null;
			}

			// Layer children are hit-tested first because drawChildren draws them on top. The loop
			// stops at the first child lying past the viewport, since children are laid out in
			// increasing X.
			if (layerChildren != null && layerChildren.size() > 0) {
				for (int idx = firstVisibleIndex, length = layerChildren
						.size(); idx < length; ++idx) {
					if (idx < 0)
						continue;

					UiComponent child = layerChildren.get(idx);

					if (child.isVisible()) {
						if (child.intersects(-scrollX, -scrollY, width,
								height)) {
							UiComponent target = child.findTouchTargetAt(event,
									x - left - scrollX, y - top);
							if (target != null) {
								return target;
							}
						} else if (child.isBeyond(-scrollX, -scrollY,
								width, height)) {
							break;
						}
					}
				}
			}

			if (children != null && children.size() > 0) {
				for (int idx = firstVisibleIndex, length = children.size(); idx < length; ++idx) {
					if (idx < 0)
						continue;

					UiComponent child = children.get(idx);

					if (child.isVisible() && isLayerChild(child) == false) {
						if (child.intersects(-scrollX, -scrollY, width,
								height)) {
							// The translation by left and scrollX converts panel coordinates into
							// the content space in which children are positioned.
							UiComponent target = child.findTouchTargetAt(event,
									x - left - scrollX, y - top);
							if (target != null) {
								return target;
							}
						} else if (child.isBeyond(-scrollX, -scrollY,
								width, height)) {
							break;
						}
					}
				}
			}
		}

		return null;
	}

	@Override
    public int getAbsoluteY() {
	    return super.getAbsoluteY();
    }
	
	/**
	 * Skipped while either dimension is zero. Out-of-flow children are laid out but neither
	 * positioned nor counted in contentLength. Each in-flow child is placed at the running offset
	 * and aligned vertically: at its top margin for gravity 0 or stretchMode 0, at the bottom for
	 * gravity 1, and centred otherwise.
	 */
	@Override
	public void layoutChildren() {
		if (this.width > 0 && this.height > 0) {
			this.contentLength = 0;

			firstVisibleIndex = -1;
			lastVisibleIndex = -1;

			if (children != null && children.size() > 0) {

				for (int idx = 0; idx < children.size(); ++idx) {
					UiComponent child = children.get(idx);

					if (child.isVisible() == false) {
						continue;
					}

					if (child.outOfFlow == false) {
						this.contentLength += child.marginLeft;
					}

					// height hint meaning "fill the parent's height"
					if (child.heightSpec == 2147483646) {
						child.setHeight(height - child.marginTop
								- child.marginBottom);
					}

					child.layoutChildren();

					if (child.outOfFlow == false) {
						if (gravity == 0
								|| child.stretchMode == 0) {
							child.setPosition(contentLength, child.marginTop);
						} else if (gravity == 1) {
							child.setPosition(contentLength, height
									- child.marginBottom
									- child.getHeight());
						} else {
							child.setPosition(contentLength, (height
									- child.getHeight()) / 2);
						}

						// With centerContent set and the panel wider than centerThreshold, each
						// in-flow child's X is replaced by a horizontally centred one.
						if (centerContent && width > centerThreshold) {
							child.setPositionX((width - child
									.getWidth()) / 2);
						}
					}

					if (child.intersects(-scrollX, -scrollY, width,
							height)) {
						if (firstVisibleIndex == -1) {
							firstVisibleIndex = idx;
						}

						lastVisibleIndex = idx;
					}

					if (child.outOfFlow == false) {
						this.contentLength += child.getWidth()
								+ child.marginRight;
					}
				}

				// Pulls content back when its end sits left of the right edge. Example: width 400,
				// contentLength 1000, scrollX -700 gives delta -600, scrollRecycle(-100), and
				// scrollX becomes -600. When the content fits, scrollX becomes 0.
				if (scrollX + contentLength < width) {
					int delta = width - contentLength;
					scrollRecycle(this.scrollX
							- (delta <= 0 ? delta : 0));
					scrollX = (delta <= 0 ? delta : 0);
				}
			}

			markLayoutDirty();
		}
	}

	public void scrollBy(int distance, boolean force) {
		scrollByInternal(distance, force, true);
	}

	/**
	 * A positive distance moves content left, since scrollX decreases. Unforced scrolls are
	 * clamped to both edges; example: scrollX -50 and distance -80 give xDelta -50, ending at 0.
	 * Forced or fling scrolls are clamped only at closed edges.
	 */
	public void scrollByInternal(int distance, boolean force, boolean redraw) {
		int xDelta = distance;
		
		if (force || flinging) {
			if (leftEdgeOpen == false && (this.scrollX - xDelta) > 0) {
				xDelta = scrollX;
			}
			if (rightEdgeOpen == false &&
					(this.scrollX - xDelta) < (width - this.contentLength)) {
				xDelta = this.scrollX - (width - this.contentLength);
			}
		} else {
			if ((this.scrollX - distance) > 0) {
				xDelta = scrollX;
			} else if ((this.scrollX - distance) < (width - this.contentLength)) {
				xDelta = this.scrollX - (width - this.contentLength);
			} else {
				xDelta = distance;
			}
		}

		if (Math.abs(xDelta) > 0) {
			scrollRecycle(xDelta);

			// While already overscrolled, a forced scroll moves only half the delta, giving drag
			// resistance; the listener receives the overscroll amount measured before this step.
			if (force && (scrollX > 0 || scrollX < (width - contentLength))) {
				if (overScrollListener != null && overScrollNotify) {
					if (scrollX > 0) {
						overScrollListener.onLeftOverScroll(scrollX);
					} else if (scrollX < (width - contentLength)) {
						overScrollListener.onRightOverScroll(width
								- contentLength - scrollX);
					}
				}

				this.scrollX -= (xDelta / 2);
			} else {
				this.scrollX -= xDelta;
			}

			if (redraw) {
				int x = this.getAbsoluteX();
				int y = this.getAbsoluteY();
				this.tempRect.set(x, y, x + width, y + height);
				invalidate(this.tempRect);
			}
		}

		// A running mode-2 animation that lands exactly on an edge is finished here, and the
		// overlay slot is released.
		if (scroller != null && scroller.isFinished() == false
				&& scroller.getState() == 2) {
			if (scrollX == 0 || scrollX == width - contentLength) {
				owner.setOverlayControl((UiComponent) null);
				scroller.finish(true);
			}
		}
	}

	@Override
	public boolean consumeEvent(int eventType, int param1, int param2, int ticks) {
		boolean consumed = false;

		if (children != null) {
			scrollBy(param1 - ticks, false);
			consumed = true;
		}

		return consumed;
	}

	/**
	 * Offers the key to visible children from firstVisibleIndex to the end of the list; the first
	 * child that handles it wins.
	 */
	@Override
	public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		if (firstVisibleIndex < 0) {
			return false;
		}

		if (children != null && children.size() > 0) {
			for (int idx = firstVisibleIndex; idx < children.size(); ++idx) {
				UiComponent child = children.get(idx);
				if (child.isVisible() && child.dispatchKeyDown(keyCode, event)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Children are positioned in content space, so the canvas is translated by scrollX plus each
	 * child's offset. Regular children are drawn first and layer children on top. Returns true if
	 * any child asked for another frame.
	 */
	@Override
	protected boolean drawChildren(Canvas canvas, Rect clipRect,
			boolean invertedDraw) {
		boolean screenNeedUpdate = false;

		if (isLayoutDirty() == false || firstVisibleIndex < 0) {
			return false;
		}

		if (children != null && children.size() > 0) {
			for (int idx = firstVisibleIndex, len = children.size(); idx < len; ++idx) {
				UiComponent child = children.get(idx);

				if (child.isVisible() == false || isLayerChild(child)) {
					continue;
				}

				if (child.intersects(-scrollX, -scrollY, width, height)) {
					canvas.save();
					canvas.translate(scrollX + child.left, scrollY + child.top);

					if (child.drawRecursive(canvas, null, invertedDraw)) {
						screenNeedUpdate = true;
					}

					canvas.restore();
				} else if (child.isBeyond(-scrollX, -scrollY, width,
						height)) {
					break;
				}
			}
		}

		if (layerChildren != null && layerChildren.size() > 0) {
			for (int idx = firstVisibleIndex, len = layerChildren.size(); idx < len; ++idx) {
				UiComponent child = layerChildren.get(idx);

				if (child.isVisible() == false) {
					continue;
				}

				if (child.intersects(-scrollX, -scrollY, width, height)) {
					canvas.save();
					canvas.translate(scrollX + child.left, scrollY + child.top);

					if (child.drawRecursive(canvas, null, invertedDraw)) {
						screenNeedUpdate = true;
					}

					canvas.restore();
				} else if (child.isBeyond(-scrollX, -scrollY, width,
						height)) {
					return screenNeedUpdate;
				}
			}
		}

		return screenNeedUpdate;
	}

	@Override
	public void invalidateAncestors() {
		this.touching = false;
		super.invalidateAncestors();
	}

	@Override
	public void drawOverlay(Canvas canvas) {
		if (scrollbarVisible) {
			drawScrollbar(canvas);
		}
	}

	@Override
	public void onFocusLost(UiComponent child) {
		this.touching = false;
		super.onFocusLost(child);
	}

	@Override
	public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
		if (isLayoutDirty() == false || firstVisibleIndex < 0) {
			return false;
		}

		if (children != null && children.size() > 0) {
			for (int idx = firstVisibleIndex; idx < children.size(); ++idx) {
				UiComponent child = children.get(idx);

				if (child.isVisible() && child.dispatchKeyUp(keyCode, event)) {
					return true;
				}
			}
		}

		return false;
	}

	@Override
	public void release() {
		if (scroller != null) {
			scroller.tryAcquire(null, (byte) 0);
		}

		super.release();
	}

	/**
	 * Re-enables the touch that settleScroll disabled and starts the scrollbar fade.
	 */
	@Override
	public void onScrollStopped() {
		owner.setOverlayControl((UiComponent) null);
		flinging = false;

		if (getControlHost() != null) {
			getControlHost().setTouchEnabled(true);
		}

		scheduleFadeOut();
	}

	/**
	 * distance is the amount about to be subtracted from scrollX, and each child's viewport start
	 * is computed at that new offset. Example: children 100 wide at 0, 100, 200, …, width 250,
	 * scrollX 0, distance 120. Child 0 ends at -20 and is reported hidden. Children 1 to 3 become
	 * visible, and child 3 is reported as new. Child 4 starts at 280 and ends the scan.
	 */
	protected void scrollRecycle(int distance) {
		if (children != null && children.size() > 0) {
			if (distance > 0) {
				int oldStart = firstVisibleIndex;
				int oldEnd = lastVisibleIndex;

				firstVisibleIndex = -1;
				lastVisibleIndex = -1;

				if (oldStart < 0) {
					oldStart = 0;
				}

				for (int idx = oldStart; idx < children.size(); ++idx) {
					UiComponent child = children.get(idx);

					if (child.isVisible() == false) {
						continue;
					}

					int start = this.scrollX - distance
							+ child.getLeft();

					if (start + child.getWidth() > 0
							&& start < width) {
						if (firstVisibleIndex == -1) {
							firstVisibleIndex = idx;

							if (hiddenListener != null
									&& oldStart != firstVisibleIndex) {
								for (int idy = oldStart; idy < firstVisibleIndex; ++idy) {
									hiddenListener.onItemTap(children
											.get(idy));
								}
							}
						}

						lastVisibleIndex = idx;
					} else if (start >= width) {
						break;
					}
				}

				if (visibleListener != null && oldEnd != lastVisibleIndex) {
					for (int idx = oldEnd + 1; idx <= lastVisibleIndex; ++idx) {	
						visibleListener.onItemChanged(children.get(idx));
					}
				}
			} else {
				// Zero or negative distance scans backwards from the old last index (or from the
				// end if it was 0 or -1). The scan stops at the first child lying wholly left of
				// the viewport.
				int oldStart = firstVisibleIndex;
				int oldEnd = lastVisibleIndex;

				firstVisibleIndex = -1;
				lastVisibleIndex = -1;

				if (oldEnd <= 0) {
					oldEnd = children.size() - 1;
				}

				for (int idx = oldEnd; idx >= 0; --idx) {
					UiComponent child = children.get(idx);

					if (child.isVisible() == false) {
						continue;
					}

					int start = this.scrollX - distance
							+ child.getLeft();

					if (start + child.getWidth() > 0
							&& start < width) {
						if (lastVisibleIndex == -1) {
							lastVisibleIndex = idx;

							if (hiddenListener != null
									&& oldEnd != lastVisibleIndex) {
								for (int idy = lastVisibleIndex + 1; idy <= oldEnd; ++idy) {
									hiddenListener.onItemTap(children
											.get(idy));
								}
							}
						}

						firstVisibleIndex = idx;
					} else if (start + child.getWidth() <= 0) {
						break;
					}
				}

				if (visibleListener != null && oldStart != firstVisibleIndex) {
					for (int idx = firstVisibleIndex; idx < oldStart; ++idx) {
						visibleListener.onItemChanged(children.get(idx));
					}
				}
			}
		}
	}

	/**
	 * distance is the negative of the target scrollX. A time of 0 or less jumps immediately.
	 * Otherwise the move animates over time milliseconds, with flinging set so the animation may
	 * cross open edges. Nothing happens when scrollX is already at the target.
	 */
	public void fling(int distance, int time) {
		if (time <= 0) {
			scrollRecycle(scrollX + distance);
			scrollX = -distance;
			invalidateFull();
		} else if (-distance != scrollX) {
			if (scroller != null) {
				scroller.tryAcquire(this, (byte) 2);
				scroller.setScrollBounds(scrollX, width, contentLength);
			}

			flinging = true;

			if (-distance > scrollX) {
				if (scroller != null) {
					owner.setOverlayControl(this);
					scroller.startScroll(scrollY, (-distance - scrollX),
							time, (byte) 2);
				}
			} else {
				if (scroller != null) {
					owner.setOverlayControl(this);
					scroller.startScroll(-scrollY, (-distance - scrollX),
							time, (byte) 2);
				}
			}
		}
	}

	@Override
	public void detach() {
		super.detach();

		if (scroller != null) {
			scroller.stop();
			scroller = null;
		}

		owner = null;
	}

	@Override
	public void onSkinChanged(int commit) {
		super.onSkinChanged(commit);

		if (scrollbarResId != -1) {
			scrollbarDrawable = ResourceUtils.getDrawable(scrollbarResId);
		} else {
			scrollbarDrawable = ResourceUtils
					.getDrawable(R.drawable.scrollbar);
		}
	}

	@Override
	public void updateAttached() {
		super.updateAttached();

		this.owner = getControlHost();

		if (owner != null) {
			scroller = owner.getScroller();

			if (touchSlop == -1) {
				final ViewConfiguration configuration = ViewConfiguration
						.get(((View) owner).getContext());
				touchSlop = Math.max(0, configuration.getScaledTouchSlop() - 5);
			}
		}
	}
}
