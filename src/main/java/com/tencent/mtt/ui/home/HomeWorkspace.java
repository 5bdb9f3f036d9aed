/*
 * A horizontal pager that lays its children side by side, each measured with the workspace's own
 * size specs, and moves between them by scrolling. A drag recognized in onInterceptTouchEvent sets
 * scrollState to 1. onTouchEvent then moves targetScrollX, and computeScroll eases the real scroll
 * position toward it each frame with an exponential factor. On release or cancel, animateToPage
 * picks a page, starts a 150 ms Scroller run and tells the listener; once the Scroller finishes,
 * computeScroll copies targetPage into currentPage. While idle, dispatchDraw draws only the
 * current page.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class HomeWorkspace extends ViewGroup
{

	/**
	 * Receives the page count and the chosen page each time animateToPage runs. It is asked first
	 * when a slow release lands on or past the last page.
	 */
	public interface PageChangeListener
	{
		public void onPageChanged(int itemCount, int activePageIndex);

		/**
		 * sent when scrolling over the last page.
		 * 
		 * @return return true if scroll over event has been processed,
		 * 		return false if scroll over event is ignored.
		 */
		public boolean onOverScroll();
	}

	/**
	 * Message code that is queued on pageHandler 200 ms after the window gains focus.
	 */
	static final int AUTOMATIC_PAGE_SEARCH = 1;

	/**
	 * Time constant for the drag easing in computeScroll. exp(elapsedSeconds / decayConstant) is
	 * 0.75 after 0.016 s, so one step of that length moves the scroll three quarters of the
	 * remaining gap; the factor shrinks as elapsed time grows.
	 */
	private static final float decayConstant = (float) (0.016 / Math.log(0.75));

	/**
	 * 拖动有效距离
	 */
	private int flingThreshold;

	private PageHandler pageHandler = new PageHandler(this);
	private PageChangeListener pageChangeListener;
	/**
	 * 0 while idle, 1 while a horizontal drag is in progress. It drives interception, drag
	 * handling and which pages dispatchDraw draws.
	 */
	private int scrollState = 0;

	/**
	 * Lets the first onMeasure snap the scroll to currentPage once a width is known, and only that
	 * once.
	 */
	private boolean needsInitialScroll = true;
	/**
	 * Cleared when the first qualifying move cancels the current page's long press, so
	 * cancelLongPress is sent at most once per gesture.
	 */
	private boolean longPressPending = true;
	private boolean touchEnabled = true;
	private boolean edgeBounce = true;
	int currentPage = 0;
	/**
	 * -1 when no page animation is pending. Otherwise it holds the clamped page that animateToPage
	 * aims for, which computeScroll copies into currentPage when the Scroller finishes.
	 */
	private int targetPage = -1;

	private float downX;
	private float downY;
	private float lastX;
	private float lastY;

	private int touchSlop;
	/**
	 * The scroll x that the drag wants; computeScroll eases the real scroll toward it.
	 * lastFrameTime holds the matching System.nanoTime stamp converted to seconds.
	 */
	private float targetScrollX;
	private float lastFrameTime;
	private ScrollInterpolator interpolator;
	private Scroller scroller;
	private VelocityTracker velocityTracker;

	/**
	 * Clamps whichPage into 0..childCount-1 (for example, 5 with three pages becomes 2) and
	 * scrolls from the present x to page times width over 150 ms. Focus held by the page being
	 * left is cleared so it does not stay on an off-screen child.
	 */
	private void animateToPage(int whichPage, int velocityX, boolean animate)
	{
		int screenWidth = getWidth();
		int delta = 0;
		int toIndex = 0;
		int pageCount = getChildCount();

		toIndex = Math.max(0, Math.min(whichPage, pageCount - 1));
		targetPage = toIndex;

		View focusedChild = getFocusedChild();
		if (focusedChild != null && toIndex != currentPage && focusedChild == getChildAt(currentPage))
		{
			focusedChild.clearFocus();
		}

		final int newX = screenWidth * toIndex;
		delta = newX - getScrollX();
		if (!scroller.isFinished())
		{
			scroller.abortAnimation();
		}
		interpolator.reset();
		scroller.startScroll(getScrollX(), 0, delta, 0, 150);
		invalidate();
		// The listener is told when the animation starts, before currentPage changes, so
		// getCurrentPage still returns the old page during the callback.
		if (pageChangeListener != null)
		{
			pageChangeListener.onPageChanged(pageCount, toIndex);
		}
	}

	public HomeWorkspace(Context context)
	{
		this(context, null);
	}

	public HomeWorkspace(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public HomeWorkspace(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		setHorizontalScrollBarEnabled(false);
		setHapticFeedbackEnabled(false);
		setAnimationCacheEnabled(false);
		initWorkspace();
	}

	private void initWorkspace()
	{
		Context context = getContext();
		interpolator = new ScrollInterpolator();
		scroller = new Scroller(context, interpolator);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		// Minimum horizontal step for a drag: 20 dp rounded to pixels, for example 20 * 2.0 + 0.5
		// = 40.5, which truncates to 40 px at density 2.0. A move must exceed both this and the
		// system touch slop.
		flingThreshold = (int) (context.getResources().getDisplayMetrics().density * 20 + 0.5f);
	}

	/**
	 * Stores the wanted x together with the time, in seconds, from which computeScroll measures
	 * the elapsed time of its next easing step.
	 */
	private void updateCurrentScrollPos(float targetScrollX, long curTime)
	{
		this.targetScrollX = targetScrollX;
		lastFrameTime = curTime / 1000000000.0f;
	}

	public int getCurrentPage()
	{
		return currentPage;
	}

	/**
	 * Jumps without animation. It stops any Scroller run, clamps the page, and clears targetPage
	 * so that computeScroll cannot later overwrite currentPage with an old target.
	 */
	void setCurrentPage(int pageNumber)
	{
		if (!scroller.isFinished())
		{
			scroller.abortAnimation();
		}
		pageNumber = Math.max(0, Math.min(pageNumber, getChildCount() - 1));
		currentPage = pageNumber;
		targetPage = -1;
		scrollTo(pageNumber * getWidth(), 0);
		invalidate();
	}

	void scrollToPage(int pageNumber)
	{
		animateToPage(pageNumber, 0, false);
	}

	public void setPageChangeListener(PageChangeListener listener)
	{
		this.pageChangeListener = listener;
	}

	public void enableTouch()
	{
		this.touchEnabled = true;
	}

	public void disableTouch()
	{
		this.touchEnabled = false;
	}

	/**
	 * While touch is disabled every event is refused here, so the children receive none either.
	 */
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (!this.touchEnabled)
		{
			return false;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Handles three cases per frame. While the Scroller runs, its x becomes both targetScrollX and
	 * the scroll. Once it has finished, a pending targetPage is committed. Otherwise, during a
	 * drag, the scroll eases toward targetScrollX.
	 */
	public void computeScroll()
	{
		if (this.scroller.computeScrollOffset())
		{
			updateCurrentScrollPos(this.scroller.getCurrX(), System.nanoTime());
			// super.scrollTo bypasses the override, whose time stamping updateCurrentScrollPos has
			// just done.
			super.scrollTo((int) this.targetScrollX, this.scroller.getCurrY());
			postInvalidate();
		}
		else
		{
			if (targetPage != -1)
			{
				int pageNumber = Math.max(0, Math.min(targetPage, getChildCount() - 1));
				currentPage = pageNumber;
				targetPage = -1;
			}
			else if (this.scrollState == 1)
			{
				long curTime = System.nanoTime();
				float t = this.lastFrameTime;
				float curScrollX = this.targetScrollX - getScrollX();
				// With a 100 px gap and 0.016 s since the last frame, the factor is 0.75 and the
				// scroll moves by 75 px; the int cast truncates toward zero.
				super.scrollTo(getScrollX() + (int) ((float) Math.exp((curTime / 1000000000.0f - t) / decayConstant) * curScrollX), getScrollY());
				updateCurrentScrollPos(this.targetScrollX, curTime);
				// More frames are requested only while the gap measured before this step is larger
				// than 1 px.
				if ((curScrollX > 1.0f) || (curScrollX < -1.0f))
				{
					postInvalidate();
				}
			}
		}
	}

	/**
	 * When idle with no pending page, only the current page is drawn. Otherwise the pages
	 * overlapping the viewport are drawn: scrollX at 1.5 widths gives leftScreen 1 plus
	 * rightScreen 2, while exactly 1.0 draws only page 1.
	 */
	protected void dispatchDraw(Canvas canvas)
	{
		boolean useHardwareScrollingHack = true;
		if ((scrollState != 1 && targetPage == -1) && useHardwareScrollingHack)
		{
			View lastChildAt;
			lastChildAt = getChildAt(this.currentPage);
			if (lastChildAt != null)
			{
				long drawingTime = getDrawingTime();
				drawChild(canvas, lastChildAt, drawingTime);
			}
		}
		else
		{
			long drawingTime = getDrawingTime();
			float pageWidth = (float) getScrollX() / (float) getWidth();
			int leftScreen = (int) pageWidth;
			int rightScreen = leftScreen + 1;

			int childCount = getChildCount();
			if (leftScreen >= 0 && leftScreen < childCount)
			{
				drawChild(canvas, getChildAt(leftScreen), drawingTime);
			}
			if ((pageWidth != leftScreen) && rightScreen < childCount)
			{
				drawChild(canvas, getChildAt(rightScreen), drawingTime);
			}
		}
		if (!useHardwareScrollingHack)
		{
			canvas.restoreToCount(0);
		}
	}

	/**
	 * Walks up from the view's parents and passes the request on only if the view sits inside the
	 * current page. Reaching this workspace, or a parent that is not a View, first means it lies
	 * elsewhere, and the request is dropped.
	 */
	public void focusableViewAvailable(View view)
	{
		View current = view;
		for (View topParent = getChildAt(this.currentPage); (current != topParent);)
		{
			if ((current == this) || !(current.getParent() instanceof View))
			{
				return;
			}
			current = (View) current.getParent();
		}
		super.focusableViewAvailable(view);
		return;
	}

	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Runs one scroll step at once so that a pending Scroller run or page commit takes effect
		// on attach.
		computeScroll();
	}

	/**
	 * Decides when the workspace takes a gesture from its children; it claims the gesture whenever
	 * scrollState is non-zero after the event.
	 */
	public boolean onInterceptTouchEvent(MotionEvent event)
	{
		final int action = event.getAction();

		// Once dragging, every move is taken without further checks.
		if ((action == MotionEvent.ACTION_MOVE) && (scrollState != 0))
		{
			return true;
		}

		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (action)
		{
		case MotionEvent.ACTION_MOVE:
			final float x = event.getX();
			final float y = event.getY();
			final int xDiff = (int) Math.abs(x - lastX);
			final int yDiff = (int) Math.abs(y - lastY);

			final float xDiffTotal = Math.abs(x - downX);
			final float yDiffTotal = Math.abs(y - downY);
			// lastX moves only when a drag starts and lastY only on down, so these are distances
			// from the down point. The horizontal distance must beat both the touch slop and
			// flingThreshold.
			boolean xMoved = (xDiff > touchSlop) && (xDiff > flingThreshold);
			boolean yMoved = (yDiff > touchSlop);

			// The total movement must also be more horizontal than vertical. A move past the slop
			// that is vertical only does not start a drag, but when this test passes it still
			// cancels the long press.
			if ((xMoved || yMoved) && xDiffTotal > yDiffTotal)
			{
				if (xMoved)
				{
					scrollState = 1;
					lastX = x;
					// We're handling movement from within the workspace
					updateCurrentScrollPos(getScrollX(), System.nanoTime());
				}
				if (longPressPending)
				{
					longPressPending = false;
					final View currentScreen = getChildAt(currentPage);
				    currentScreen.cancelLongPress();
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:
			// Remember location of down touch
			final float xDown = event.getX();
			final float yDown = event.getY();
			downX = xDown;
			downY = yDown;
			lastX = xDown;
			lastY = yDown;
			longPressPending = true;
			// A touch that lands during a Scroller run becomes a drag at once, so the user can
			// catch a settling page.
			scrollState = scroller.isFinished() ? 0 : 1;
			break;

		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (scrollState == 1)
			{
			}
			// Up or cancel ends the gesture and releases the velocity tracker.
			scrollState = 0;
			longPressPending = false;
			if (velocityTracker != null)
			{
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}

		return scrollState != 0;
	}

	/**
	 * Places visible children left to right from x 0, each at its measured width, so page i starts
	 * at i times width when the children measure to the workspace width. GONE children take no
	 * space.
	 */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int childLeft = 0;
		final int count = getChildCount();

		for (int i = 0; i < count; i++)
		{
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE)
			{
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		if (widthMode != MeasureSpec.EXACTLY)
		{
		}

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY)
		{
		}

		// The children are given the same width and height as the workspace
		final int count = getChildCount();
		for (int i = 0; i < count; i++)
		{
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}

		// The first measure pass, the only one with needsInitialScroll set, snaps the scroll to
		// currentPage now that a width is known.
		if (needsInitialScroll)
		{
			scrollTo(currentPage * width, 0);
			needsInitialScroll = false;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change re-aims at currentPage with an animation, because the old scroll offset
		// was based on the old width.
		scrollToPage(currentPage);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		final int action = event.getAction();
		final float x = event.getX();

		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
			}
			downX = event.getX();
			downY = event.getY();
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			float diffX = Math.abs(x - downX);
			float diffY = Math.abs(event.getY() - downY);
			// A drag moves targetScrollX only, not the scroll itself; computeScroll then eases the
			// scroll toward it.
			if (scrollState == 1 && diffX > diffY)
			{
				float deltaX = lastX - x;
				lastX = x;
				// A negative deltaX means the finger moved right, toward page 0. Within the
				// content the target stops at 0: a targetScrollX of 30 with a deltaX of -50
				// becomes 0.
				if (deltaX < 0.0f)
				{
					if (targetScrollX > 0.0f)
					{
						targetScrollX += Math.max(-targetScrollX, deltaX);
						updateCurrentScrollPos(targetScrollX, System.nanoTime());
						invalidate();
					}
					else if (edgeBounce)
					{
						// At the left edge with edgeBounce set, the target may go past 0 down to
						// -width/2. Reaching that limit clamps it without a redraw.
						targetScrollX += deltaX;
						int width = getWidth();
						if (targetScrollX < (-width / 2))
						{
							targetScrollX = -width / 2;
							break;
						}
						else
						{
							updateCurrentScrollPos(targetScrollX, System.nanoTime());
							invalidate();
						}
					}
				}
				else
				{
					if (deltaX > 0.0f)
					{
						int width = getWidth();
						int lastChildRight = getChildAt(getChildCount() - 1).getRight();
						// The room left before the last child's right edge meets the viewport's
						// right edge, plus half a width of bounce. With three 480 px pages and
						// targetScrollX 900: 1440 - 900 - 480 = 60, plus 240 = 300, so a 400 px
						// step is cut to 300.
						float remaining = lastChildRight - targetScrollX - width;
						if (edgeBounce)
						{
							remaining += width / 2;
						}
						if (remaining > 0.0f)
						{
							targetScrollX += Math.min(remaining, deltaX);
							updateCurrentScrollPos(targetScrollX, System.nanoTime());
							invalidate();
						}
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (scrollState == 1)
			{
				final VelocityTracker velocityTracker = this.velocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();

				final int screenWidth = getWidth();
				// Nearest page by rounding: a scrollX of 700 at width 480 gives (700 + 240) / 480
				// = 1.
				final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
				final float scrolledPos = (float) getScrollX() / screenWidth;

				// Velocity is in px per second. A fast rightward fling goes back a page even after
				// a small drag: with currentPage 2 scrolled to 1.8, whichScreen is 2, scrolledPos
				// is below it, so the target is min(2, 1) = 1.
				if (velocityX > 600 && currentPage > 0)
				{
					int pageIndex = Math.min(whichScreen, (scrolledPos < whichScreen) ? currentPage - 1 : currentPage);
					animateToPage(pageIndex, velocityX, true);
				}
				else if (velocityX < -600 && currentPage < getChildCount() - 1)
				{
					// This mirrors the case above: with currentPage 1 scrolled to 1.2, whichScreen
					// is 1 and scrolledPos exceeds it, so the target is max(1, 2) = 2.
					int pageIndex = Math.max(whichScreen, (scrolledPos > whichScreen) ? currentPage + 1 : currentPage);
					animateToPage(pageIndex, velocityX, true);
				}
				else
				{
					// process scroll over event first.
					if (whichScreen >= getChildCount() - 1 && pageChangeListener != null
							&& pageChangeListener.onOverScroll())
					{
						// When the listener handles the over-scroll, no page animation runs and
						// the view stays where the drag left it.
						break;
					}

					animateToPage(whichScreen, 0, true);
				}

				if (this.velocityTracker != null)
				{
					this.velocityTracker.recycle();
					this.velocityTracker = null;
				}
			}
			scrollState = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (scrollState == 1)
			{
				final int screenWidth = getWidth();
				// A cancelled drag snaps to the nearest page by the same rounding as a slow
				// release.
				animateToPage((getScrollX() + (screenWidth / 2)) / screenWidth, 0, true);
			}
			scrollState = 0;
			break;
		}

		// Always consumes the event so the rest of the gesture keeps arriving here.
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus)
	{
		super.onWindowFocusChanged(hasWindowFocus);
		// Both gaining and losing window focus re-aim at currentPage with an animation.
		scrollToPage(currentPage);
		// remove message first to prevent too much invoking
		if (hasWindowFocus)
		{
			pageHandler.removeMessages(AUTOMATIC_PAGE_SEARCH);
			pageHandler.sendEmptyMessageDelayed(AUTOMATIC_PAGE_SEARCH, 200);
		}
	}

    /**
     * Every direct scroll also resets targetScrollX to x, so the easing in computeScroll does not
     * pull back toward an old target.
     */
    @Override
    public void scrollTo(int x, int y)
    {
        super.scrollTo(x, y);
        updateCurrentScrollPos(x, System.nanoTime());
    }
}
