/*
 * Shows a bitmap that the user can drag, fling, pinch to zoom and double-tap to switch between fit
 * size and maximum zoom. Touch events arrive through findTouchTargetAt, which updates the gesture
 * state (touchMode, tapState, inPinch, isScaling) and may start one of three stepped animations
 * chosen by animState. Each step changes position or size and invalidates the view. While
 * isAnimating is set, drawContent posts a message to AnimationHandler about 25 ms later, and that
 * message calls the matching step again until the step counter reaches animDuration. Flings run on
 * the host's ScrollController, which calls consumeEvent back to pan the image.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;
import com.tencent.mtt.ui.view.ScrollController;
import com.tencent.mtt.ui.view.ViewEventCallback;

import java.util.Vector;

public class ZoomImageView extends ClickableControl implements ViewEventCallback {

	/**
	 * The cosine of 45 degrees; consumeEvent uses it to split a diagonal fling evenly, so a
	 * distance of 100 moves about 70.7 on each axis.
	 */
	public static final float HALF_SQRT2 = 0.5f * FloatMath.sqrt(2);

	private Bitmap bitmap;
	private Canvas bitmapCanvas;
	private ScrollController flinger;
	private VelocityTracker velocityTracker;

	/**
	 * Top-left corner of the drawn image in view coordinates; it is negative on an axis where a
	 * zoomed image extends past the left or top edge.
	 */
	private float imageX;
	private float imageY;
	/**
	 * Current drawn size; -1 until the first layout, which layoutBitmap treats as a reason to fit
	 * the image.
	 */
	private int displayWidth;
	private int displayHeight;
	/**
	 * Image size when the current gesture began; pinch scale multiplies it, and panBy and the drag
	 * test measure against it.
	 */
	private int baseWidth;
	private int baseHeight;
	private int centeredLeft;
	private int centeredTop;
	private int lastViewWidth;
	private int lastViewHeight;
	/**
	 * Largest size with the bitmap's aspect ratio that fits inside the view, computed in
	 * layoutBitmap.
	 */
	private int fitWidth;
	private int fitHeight;
	// 动画已走的步数与总步数
	private float animStartTime;
	private float animDuration;
	private float maxScale;
	private float startScale;
	/**
	 * Zoom factor relative to baseWidth and baseHeight, so 1.0 means the size at the start of the
	 * gesture, not the bitmap's pixel size.
	 */
	private float scale;
	private float endScale;
	/**
	 * Image position at touch down; the pinch zoom computes the new position relative to it.
	 */
	private float touchStartX;
	private float touchStartY;
	private float downX;
	private float downY;
	/**
	 * Distance between the two fingers when the second one went down; the current spacing divided
	 * by it gives the scale.
	 */
	private float startSpread;
	/**
	 * Midpoint of the two fingers at pinch start; drawBitmap keeps the image point under it fixed
	 * on screen.
	 */
	private PointF focusPoint;
	private boolean inPinch;
	private boolean isScaling;
	private boolean isAnimating;
	// 1: 缩放回弹, 2: 边界回弹, 3: 双击缩放
	byte animState;
	private float animStartX;
	private float animStartY;
	private int animStartWidth;
	private int animStartHeight;
	/**
	 * End position and size for the pan and fit animations.
	 */
	private int targetX;
	private int targetY;
	private int targetWidth;
	private int targetHeight;
	/**
	 * Image position that clampScale records when a zoom falls below fit size; the scale animation
	 * slides from here to the centered position.
	 */
	private int startX;
	private int startY;
	/**
	 * When true, the scale animation also moves the image to the centered position, and drawBitmap
	 * stops deriving the position from the focus point.
	 */
	private boolean isBoundsFit;
	// 0: 空闲, 1: 拖动中, 2: 已按下, 3: 锁定
	private byte touchMode;
	private Handler tapResetHandler;
	/**
	 * Integer.MIN_VALUE means it has not been read yet; updateAttached fills it from
	 * ViewConfiguration once a host is available.
	 */
	private int touchSlop;
	// -1: 无点击, 0: 第一次按下, 1: 等待第二次点击
	int tapState;
	private Handler scrollStopHandler;
	/**
	 * Holds at most three recent points and reuses the Point objects in touchPoints;
	 * updateScrollDirection compares the oldest point with the newest.
	 */
	private Vector touchHistory;
	private Point[] touchPoints;
	// 1/2 为正/负方向, 0 表示该轴无方向
	private int horizontalDirection;
	private int verticalDirection;
    /**
     * Smallest velocity, in pixels per second, that startFling will hand to the scroller.
     */
    private int flingMinVelocity;
	protected ControlHost host;

	/**
	 * Defaults: maximum zoom of 4x, animations of 4 steps, sizes of -1 so the first layout fits
	 * the image, and touchSlop unset until the view is attached.
	 */
	public ZoomImageView() {
		displayWidth = -1;
		displayHeight = -1;
		maxScale = 4.0f;
		animHandler = new AnimationHandler(this);
		isAnimating = false;
		animState = 0;
		isBoundsFit = false;
		touchMode = 0;
		touchSlop = Integer.MIN_VALUE;
		horizontalDirection = 0;
		verticalDirection = 0;
		touchPoints = new Point[3];
		touchHistory = new Vector(3);
		focusPoint = new PointF();
		scale = 1.0f;
		tapState = -1;
		tapResetHandler = new TapResetHandler(this);
		scrollStopHandler = new ScrollStopHandler(this);

		setBackgroundColor(Color.BLACK);
		animStartTime = 0;
		animDuration = 4;
		for (int i = 0; i < touchPoints.length; ++i)
			touchPoints[i] = new Point();
	}

	/* 限制缩放的范围 */
	private float clampScale(float newScale) {
		// The width check runs before the height check. Example: bitmap 1000 wide, maxScale 4,
		// baseWidth 500, newScale 10 gives 5000 > 4000, so the scale becomes 4000/500 = 8. A scale
		// below fit size snaps to the larger scale that reaches fit on both axes and records the
		// current position for recentering.
		if (bitmap != null) {
			if (baseWidth * newScale > bitmap.getWidth() * maxScale) {
				isBoundsFit = false;
				newScale = bitmap.getWidth() * maxScale / baseWidth;
			} else if (baseHeight * newScale > bitmap.getHeight() * maxScale) {
				isBoundsFit = false;
				newScale = bitmap.getHeight() * maxScale / baseHeight;
			} else if (baseWidth * newScale < fitWidth
					|| baseHeight * newScale < fitHeight) {
				isBoundsFit = true;
				newScale = Math.min(fitWidth / (float) baseWidth, fitHeight
						/ (float) baseHeight);
				startX = (int) imageX;
				startY = (int) imageY;
			}
		}
		return newScale;
	}

	private void drawBitmap(Canvas canvas, Paint paint) {
		if (bitmap == null)
			return;
		// During a pinch and during scale or pan animations, the size comes from scale; the fit
		// animation (state 3) writes displayWidth and displayHeight directly, so it is excluded
		// here.
		if ((isScaling || isAnimating) && animState != 3) {
			displayWidth = (int) (scale * baseWidth);
			displayHeight = (int) (scale * baseHeight);
			// The position keeps the focus point fixed. Example: touchStartX 0, focus 100, scale 2
			// gives imageX = 0 - 1*100 = -100, so image pixel 100 is still drawn at 100.
			// Bounds-fit and pan animations set isBoundsFit, which leaves the position to the step
			// methods.
			if (!isAnimating || !isBoundsFit) {
				imageX = touchStartX
						- (int) ((scale - 1) * (focusPoint.x - touchStartX));
				imageY = touchStartY
						- (int) ((scale - 1) * (focusPoint.y - touchStartY));
			}
		}
		tempRect.set((int) imageX, (int) imageY,
				(int) imageX + displayWidth,
				(int) imageY + displayHeight);

		canvas.save();
		// 硬件加速时, 超过2048的位图先绘制到离屏缓冲再贴到画布上
		if (DeviceInfo.getSdkVersion() >= 11 && canvas.isHardwareAccelerated()) {
			if (bitmap.getWidth() <= 2048 && bitmap.getHeight() <= 2048) {
				CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, bitmap);
			} else {
				// 软件绘制
				if (cacheBitmap == null) {
					// The back buffer has the view's size and is created lazily; if allocation
					// fails, both it and bitmapCanvas stay null and nothing is drawn in this path.
					createBackBuffer();
				}
				if (bitmapCanvas != null) {
					// The buffer is cleared each frame so the image's previous position does not
					// remain visible.
					bitmapCanvas.drawColor(0xffffff, PorterDuff.Mode.CLEAR);
					CanvasUtils.drawBitmapScaled(bitmapCanvas, paint, null, tempRect, bitmap);
				}
				if (cacheBitmap != null) {
					CanvasUtils.drawBitmapAt(canvas, paint, 0, 0, cacheBitmap);
				}
			}
		} else {
			CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, bitmap);
		}
		canvas.restore();
	}

	private void layoutBitmap(boolean forced) {
		if (bitmap == null)
			return;
		// The fit scale is the smaller axis ratio. Example: view 480x800 and bitmap 960x640 give
		// min(0.5, 1.25) = 0.5, so the fit size is 480x320 with centeredTop = 240.
		float fScale = Math.min(width / (float) bitmap.getWidth(), height
				/ (float) bitmap.getHeight());
		fitWidth = (int) (bitmap.getWidth() * fScale);
		fitHeight = (int) (fScale * bitmap.getHeight());
		centeredLeft = (width - fitWidth) / 2;
		centeredTop = (height - fitHeight) / 2;
		// The zoom and position reset only when forced, before the first layout, or after the view
		// size changes; otherwise the user's zoom is kept.
		if (forced || displayWidth == -1 || displayHeight == -1
				|| lastViewWidth != width || lastViewHeight != height) {
			baseWidth = fitWidth;
			baseHeight = fitHeight;
			touchStartX = centeredLeft;
			touchStartY = centeredTop;
			imageX = touchStartX;
			imageY = touchStartY;
			displayWidth = baseWidth;
			displayHeight = baseHeight;
			lastViewWidth = width;
			lastViewHeight = height;
		}

	}

	/**
	 * True only when both the right and the bottom edge lie inside the view; after a pinch this
	 * triggers the slide back toward the edges.
	 */
	private boolean isImageInside() {
		return imageX + displayWidth < width && imageY + displayHeight < height;
	}

	private void setDesktopMode(boolean forZooming) {
		if (bitmap == null)
			return;
		// Records the current rectangle as the animation start. Zooming targets the bitmap at
		// maxScale, centered (with negative offsets when it is larger than the view); otherwise
		// the target is the fit rectangle.
		animStartX = imageX;
		animStartY = imageY;
		animStartWidth = displayWidth;
		animStartHeight = displayHeight;
		if (forZooming) {
			targetWidth = (int) (bitmap.getWidth() * maxScale);
			targetHeight = (int) (bitmap.getHeight() * maxScale);
			targetX = (width - targetWidth) / 2;
			targetY = (height - targetHeight) / 2;
		} else {
			targetX = centeredLeft;
			targetY = centeredTop;
			targetWidth = fitWidth;
			targetHeight = fitHeight;
		}
	}

	private void addTouchPoint(int x, int y) {
		// While fewer than three points are stored, the next preallocated Point is filled; after
		// that the oldest one is recycled, so moves allocate nothing.
		if (touchHistory.size() < touchPoints.length) {
			touchPoints[touchHistory.size()].x = x;
			touchPoints[touchHistory.size()].y = y;
			touchHistory.add(touchPoints[touchHistory.size()]);
		} else {
			Point p = (Point) touchHistory.remove(0);
			p.x = x;
			p.y = y;
			touchHistory.add(p);
		}
	}

	private void createBackBuffer() {
		try {
			// RGB_565 uses two bytes per pixel. An OutOfMemoryError is swallowed, leaving both
			// fields null for drawBitmap to check.
			cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			bitmapCanvas = new Canvas(cacheBitmap);
		} catch (OutOfMemoryError e) {
		}
	}

	private void updateScrollDirection() {
		// Needs at least one stored point; the callers add one right before this call.
		float deltaX = ((Point) touchHistory.get(touchHistory.size() - 1)).x
				- ((Point) touchHistory.get(0)).x;
		float deltaY = ((Point) touchHistory.get(touchHistory.size() - 1)).y
				- ((Point) touchHistory.get(0)).y;
		// 1 means positive movement; zero or negative movement counts as 2.
		horizontalDirection = deltaX > 0 ? 1 : 2;
		verticalDirection = deltaY > 0 ? 1 : 2;
		// An axis is dropped when its movement is under 0.3 of the other axis. Example: dx 10 and
		// dy 50 give |10/50| = 0.2, so the drag counts as purely vertical.
		if (deltaY != 0 && Math.abs(deltaX / deltaY) < 0.3)
			horizontalDirection = 0;
		else if (deltaX != 0 && Math.abs(deltaY / deltaX) < 0.3)
			verticalDirection = 0;
	}

	private void startFling() {
		VelocityTracker tracker = velocityTracker;
		int vy = 0;
		// Velocity is in pixels per second. It must run before ACTION_UP recycles the tracker.
		tracker.computeCurrentVelocity(1000);
		vy = (int) tracker.getYVelocity();
		// A diagonal drag uses the velocity component with the larger magnitude as its single
		// fling speed.
		if (horizontalDirection != 0
				&& verticalDirection != 0) {
			vy = Math.abs(tracker.getXVelocity()) > Math.abs(tracker
					.getYVelocity()) ? (int) tracker.getXVelocity() : (int) tracker
					.getYVelocity();
		} else if (horizontalDirection != 0) {
			vy = (int) tracker.getXVelocity();
		} else if (verticalDirection != 0) {
			vy = (int) tracker.getYVelocity();
		}
		if (Math.abs(vy) > flingMinVelocity && flinger != null) {
			// The fling range runs from minus the distance of the touch-start corner from the
			// origin up to the diagonal of the base size; the velocity is negated before it is
			// passed on.
			flinger.setScrollBounds(-(int) FloatMath.sqrt(touchStartX
					* touchStartX + touchStartY * touchStartY), 0,
					(int) FloatMath.sqrt(baseWidth * baseWidth + baseHeight
							* baseHeight));
			flinger.startFling(-vy, (byte) 2);
		}
	}

	final void stepScaleAnimation()
	{
		// Every call advances the step counter by one. Example: start 0.5 and end 1 with 4 steps
		// give 0.625, 0.75, 0.875 and 1. The call after the last step ends the animation and sets
		// scale to the drawn width divided by the fit width.
		if (animStartTime >= animDuration) {
			isBoundsFit = false;
			isAnimating = false;
			animStartTime = 0;
			scale = displayWidth / (float) fitWidth;
			animState = 0;
		} else {
			// The recentering, done only when isBoundsFit is set, uses the same linear fraction as
			// the scale.
			animStartTime += 1;
			scale = startScale + (endScale - startScale) * animStartTime
					/ animDuration;
			if (isBoundsFit) {
				imageX = (int) (startX + (centeredLeft - startX)
						* animStartTime / animDuration);
				imageY = (int) (startY + (centeredTop - startY)
						* animStartTime / animDuration);
			}
			refreshCache();
			invalidateFull();
		}
	}

	private void saveEdgeTargets() {
		// A gap at the left or top snaps that edge to 0; a gap at the right or bottom aligns that
		// far edge with the view.
		animStartX = imageX;
		animStartY = imageY;
		if (imageX > 0)
			targetX = 0;
		else if (imageX + displayWidth < width)
			targetX = width - displayWidth;
		if (imageY > 0)
			targetY = 0;
		else if (imageY + displayHeight < height)
			targetY = height - displayHeight;
	}

	final void stepPanAnimation()
	{
		// The final call writes the targets exactly, so rounding from the interpolation cannot
		// leave the image a pixel off.
		if (animStartTime >= animDuration) {
			isBoundsFit = false;
			isAnimating = false;
			animStartTime = 0;
			imageX = targetX;
			imageY = targetY;
			animState = 0;
		} else {
			animStartTime += 1;
			imageX = animStartX + (targetX - animStartX)
					* animStartTime / animDuration;
			imageY = animStartY + (targetY - animStartY)
					* animStartTime / animDuration;
			refreshCache();
			invalidateFull();
		}
	}

	final void stepFitAnimation() {
		if (bitmap == null)
			return;
		// Size and position are interpolated together; scale is not used, which is why drawBitmap
		// skips state 3.
		if (animStartTime >= animDuration) {
			isAnimating = false;
			animStartTime = 0;
			imageX = targetX;
			imageY = targetY;
			displayWidth = targetWidth;
			displayHeight = targetHeight;
			animState = 0;
		} else {
			animStartTime += 1;
			imageX = animStartX + (targetX - animStartX)
					* animStartTime / animDuration;
			imageY = animStartY + (targetY - animStartY)
					* animStartTime / animDuration;
			displayWidth = (int) (animStartWidth + (targetWidth - animStartWidth)
					* animStartTime / animDuration);
			displayHeight = (int) (animStartHeight + (targetHeight - animStartHeight)
					* animStartTime / animDuration);
			refreshCache();
			invalidateFull();
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public UiComponent findTouchTargetAt(MotionEvent event, int x, int y) {
		// Returns this once the view takes over a drag; otherwise it falls back to the superclass
		// hit test. Every event is also fed to the velocity tracker.
		UiComponent touchTarget = null;
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			// A new touch removes any pending deferred click. The first tap opens a 400 ms window;
			// after it, TapResetHandler sets tapState back to -1.
			scrollStopHandler.removeMessages(0);
			if (tapState == -1) {
				tapResetHandler.removeMessages(0);
				tapState = 0;
				tapResetHandler.sendEmptyMessageDelayed(0, 400L);
			}

			// Snapshots the current position and size as the base of the new gesture.
			touchStartX = imageX;
			touchStartY = imageY;
			baseWidth = displayWidth;
			baseHeight = displayHeight;
			touchMode = 2;
			horizontalDirection = 0;
			verticalDirection = 0;
			downX = event.getX();
			downY = event.getY();
			// Touching the image stops any running fling.
			if (flinger != null && !flinger.isFinished()) {
				flinger.finish(true);
			}
			addTouchPoint((int) event.getX(), (int) event.getY());
			break;
		}
		case MotionEvent.ACTION_UP: {
			// Lifting the finger farther than touchSlop from the down point cancels the tap.
			if (tapState != -1) {
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				if (FloatMath.sqrt(dx * dx + dy * dy) > touchSlop) {
					tapState = -1;
					tapResetHandler.removeMessages(0);
				}
			}
			// The first release waits for a second tap. A second release inside the window zooms
			// to fit when the image is larger than fit, and to the maximum zoom otherwise.
			if (tapState == 0) {
				tapState = 1;
			} else if (tapState == 1) {
				scrollStopHandler.removeMessages(0);
				if (!(displayWidth <= fitWidth && displayHeight <= fitHeight)) {
					setDesktopMode(false);
				} else {
					setDesktopMode(true);
				}
				isAnimating = true;
				animState = 3;
				stepFitAnimation();
				tapState = -1;
				tapResetHandler.removeMessages(0);
			}
			// Releasing after a drag adds the final point, works out the direction and hands the
			// velocity to the scroller.
			if (!isScaling && touchMode == 1) {
				addTouchPoint((int) event.getX(), (int) event.getY());
				updateScrollDirection();
				if (flinger != null)
					flinger.resetDirection();
				startFling();
			}
			// Clears the gesture state and releases the tracker so the next touch starts from
			// scratch.
			touchMode = 0;
			touchHistory.clear();
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			if (touchMode != 3) {
				if (inPinch || isScaling) {
					if (DeviceInfo.getSdkVersion() >= 5) {
						// Example: fingers 200 px apart at pinch start and 300 px now give scale
						// 1.5.
						scale = MultiTouchUtils.spacing(event)
								/ startSpread;
						isScaling = true;
						refreshCache();
						invalidateFull();
					}
				} else {
					addTouchPoint((int) event.getX(), (int) event.getY());
					// A drag starts only when the image is larger than the view on some axis, the
					// finger has moved past touchSlop, and the scroller grants ownership; the
					// host's touch is then cancelled so this view takes the events.
					if (touchMode == 2 && (baseWidth > width || baseHeight > height)) {
						float dx = event.getX() - downX;
						float dy = event.getY() - downY;
						if (FloatMath.sqrt(dx * dx + dy * dy) > touchSlop && flinger != null &&
								flinger.tryAcquire(this, (byte) 2)) {
							downX = event.getX();
							downY = event.getY();
							touchMode = 1;
							tapState = -1;
							tapResetHandler.removeMessages(0);
							if (host != null)
								host.cancelTouch();
							touchTarget = this;
						}
					}

					else if (touchMode == 1) {
						// Pans by the movement since the last move event; downX and downY are
						// moved forward so the deltas stay incremental.
						int deltaX = (int) (downX - event.getX());
						int deltaY = (int) (downY - event.getY());
						if (Math.abs(deltaX) > 0 || Math.abs(deltaY) > 0) {
							panBy(deltaX, deltaY, true);
							downX = event.getX();
							downY = event.getY();
							touchTarget = this;
						}
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			// A second finger cancels the tap and, unless touch is locked or an animation is
			// running, starts a pinch from the current spacing and midpoint.
			if (DeviceInfo.getSdkVersion() >= 5) {
				tapState = -1;
				tapResetHandler.removeMessages(0);
				if (touchMode != 3) {
					touchMode = 0;
					if (!isAnimating) {
						inPinch = true;
						stopAllAnimations();
						startSpread = MultiTouchUtils.spacing(event);
						MultiTouchUtils.midpoint(focusPoint, event);
					}
				}
			}
			break;
		}
		case MotionEvent.ACTION_POINTER_UP: {
			// Ending a pinch clamps the scale. If clamping changed it, the scale animates from the
			// old value to the new one; otherwise, if the image no longer reaches the right or
			// bottom edge, it slides back toward the edges.
			inPinch = false;
			if (isScaling) {
				inPinch = false;
				isScaling = false;
				float oldScale = scale;
				scale = clampScale(scale);
				if (oldScale != scale) {
					isAnimating = true;
					startScale = oldScale;
					endScale = scale;
					animState = 1;
					stepScaleAnimation();
				} else if (isImageInside()) {
					isAnimating = true;
					isBoundsFit = true;
					animState = 2;
					saveEdgeTargets();
					stepPanAnimation();
				}
			}
			touchMode = 0;
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		if (touchTarget == null)
			touchTarget = super.findTouchTargetAt(event, x, y);
		return touchTarget;
	}

	@Override
	public void layoutChildren() {
		// When width is -1 and widthSpec is Integer.MAX_VALUE, the size is taken from the bitmap
		// plus the margins; height works the same way.
		if (width == -1 && widthSpec == Integer.MAX_VALUE && bitmap != null)
			width = bitmap.getWidth()
					+ marginLeft + marginRight;
		if (height == -1 && heightSpec == Integer.MAX_VALUE && bitmap != null)
			height = bitmap.getHeight()
					+ marginTop + marginBottom;
		layoutBitmap(false);
		super.layoutChildren();
	}

	public void panBy(float dx, float dy, boolean temporary) {
		boolean slideOverX = false, slideOverY = false, needRefresh = false;
		// A positive dx moves the image left. Each axis is clamped only when the base size exceeds
		// the view. Example: width 480, baseWidth 960, imageX -400 and dx 200 would reach -600,
		// past the limit of -480, so dx becomes 80 and imageX becomes -480.
		if (Math.abs(dx) > 0 && baseWidth > width) {
			if (imageX - dx > 0) {
				dx = imageX;
				slideOverX = true;
			} else if (imageX - dx < width - baseWidth) {
				dx = imageX - (width - baseWidth);
				slideOverX = true;
			}
			if (Math.abs(dx) > 0) {
				imageX -= dx;
				needRefresh = true;
			}
		}
		if (Math.abs(dy) > 0 && baseHeight > height) {
			if (imageY - dy > 0) {
				dy = imageY;
				slideOverY = true;
			} else if (imageY - dy < height - baseHeight) {
				dy = imageY - (height - baseHeight);
				slideOverY = true;
			}
			if (Math.abs(dy) > 0) {
				imageY -= dy;
				needRefresh = true;
			}
		}
		// An axis with no fling direction counts as already at its edge, and the fling stops once
		// both axes are at an edge.
		if (horizontalDirection == 0) {
			slideOverX = true;
		}
		if (verticalDirection == 0) {
			slideOverY = true;
		}
		if (slideOverX && slideOverY && flinger != null
				&& !flinger.isFinished())
			flinger.finish(true);
		if (needRefresh) {
			refreshCache();
			invalidateFull();
		}
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		// A bitmap with no view size set resizes the view to the bitmap plus margins; the image is
		// laid out only when the layout is dirty.
		if (bitmap != null) {
			if (width == -1 && height == -1) {
				setSize(this.bitmap.getWidth()
						+ marginLeft + marginRight, this.bitmap.getHeight()
						+ marginTop + marginBottom);
			}
			if (isLayoutDirty()) {
				layoutBitmap(false);
			}
		}
	}

	@Override
	protected void drawContent(Canvas canvas) {
		// Frame pacing: the next step is scheduled about 25 ms after the draw began, minus the
		// draw time. A 10 ms draw gives a 15 ms delay; removeMessages keeps only one step pending.
		long startTime = 0;
		if (isAnimating)
			startTime = System.currentTimeMillis();
		super.drawContent(canvas);
		drawBitmap(canvas, paint);

		if (isAnimating) {
			long delta = System.currentTimeMillis() - startTime;
			animHandler.removeMessages(0);
			if (delta < 25)
				animHandler.sendEmptyMessageDelayed(0, 25 - delta);
			else
				animHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public boolean consumeEvent(int x, int y, int xv, int yv) {
		// The pan distance is y minus xv. With both directions set, the distance is split across
		// the axes by HALF_SQRT2, and direction 1 makes the value negative so the image moves
		// toward positive coordinates.
		float dx = 0, dy = 0;
		if (horizontalDirection != 0
				&& verticalDirection != 0) {
			dx = Math.abs((y - xv)
					* HALF_SQRT2);
			dy = Math.abs((y - xv)
					* HALF_SQRT2);
			if (horizontalDirection != 2)
				dx = -dx;
			if (verticalDirection != 2)
				dy = -dy;
		} else if (horizontalDirection != 0) {
			dx = y - xv;
		} else if (verticalDirection != 0) {
			dy = y - xv;
		}
		panBy(dx, dy, false);
		return true;
	}

	public boolean isDragging(MotionEvent event)
	{
		boolean isDragging;

		// Applies the same drag-start test as ACTION_MOVE without changing any state.
		if (touchMode == 3 || isScaling)
			isDragging = false;
		else if (touchMode == 2 && (baseWidth > width || baseHeight > height)) {
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			isDragging = (FloatMath.sqrt(dx * dx + dy * dy) > touchSlop);
		}
		else if (touchMode == 1)
			isDragging = true;
		else
			isDragging = false;

		return isDragging;
	}

	@Override
	protected void performClick() {
		// The click is deferred by 100 ms; a new ACTION_DOWN removes the message, so a quick
		// second tap cancels the click.
		scrollStopHandler.sendEmptyMessageDelayed(0, 100L);
	}

	// 延迟结束后执行父类的点击处理
	void superPerformClick() {
		super.performClick();
	}

	public boolean canScrollHorizontally(MotionEvent event)
	{
		boolean scrollable = false;
		// While dragging, returns false when the horizontal move would push the image past its
		// left or right limit, and true otherwise.
		if (touchMode == 1)
		{
			scrollable = true;
			int deltaX = (int)(downX - event.getX());
			int deltaY = (int)(downY - event.getY());
			if (Math.abs(deltaX) > 0 || Math.abs(deltaY) > 0)
			{
				if (Math.abs(deltaX) > 0 && baseWidth > width)
				{
					if (imageX - deltaX > 0)
						scrollable = false;
					else if (imageX - deltaX < width - baseWidth)
						scrollable = false;
				}
			}
		}
		return scrollable;
	}

	@Override
	public void onScrollStopped() {
	}

	@Override
	public void detach() {
		super.detach();
		// Stops any fling and drops the scroller and host; updateAttached fetches them again.
		if (flinger != null) {
			flinger.stop();
			flinger = null;
		}
		host = null;
	}

	public void resetScale() {
		// Resets to the fit layout with scale 1 only when the layout is dirty.
		if (isLayoutDirty()) {
			layoutBitmap(true);
			scale = 1.0f;
		}
	}

	@Override
	public void updateAttached() {
		super.updateAttached();
		host = getControlHost();
		if (host != null) {
			// The slop and minimum fling velocity are read once from the host's context, which
			// requires the host to be a View; the scroller is fetched again on every attach.
			if (touchSlop == Integer.MIN_VALUE) {
				ViewConfiguration configuration = ViewConfiguration.get(((View) host)
						.getContext());
				touchSlop = configuration.getScaledTouchSlop();
				flingMinVelocity = configuration.getScaledMinimumFlingVelocity();
			}
			flinger = host.getScroller();

		}
	}

	public void lockTouch() {
		// Mode 3 ignores moves and pinches until the next ACTION_DOWN or ACTION_UP resets
		// touchMode.
		touchMode = 3;
	}

	/**
	 * Posts the paced step messages from drawContent.
	 */
	private AnimationHandler	animHandler;
}
