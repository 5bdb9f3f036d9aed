/*
 * Lays out page views side by side in screens galleryWidth wide, scrolls them horizontally by
 * drag, fling and programmatic scrolls, and removes pages with a slide-into-gap animation. All
 * horizontal position comes from scrollX: getPageOffset turns a page index plus scrollX into a
 * layout x, scrollByDelta moves views directly with offsetLeftAndRight, and finishScroll or
 * layoutPages later writes getPageOffset back into each page's LayoutParams. The pages list and
 * the child views must stay in the same order, because removal code indexes both with one number.
 * Animation ends are posted back through a Handler into handleAnimationEnd, which completes
 * removals, and the listener hears about focus, page, scrollbar and scroll changes along the way.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AbsoluteLayout;

import com.tencent.mtt.ui.window.MultiWindowPageChangeListener;

import java.util.ArrayList;

public class MttGallery extends AbsoluteLayout implements Animation.AnimationListener
{

    /**
     * Width of one screen in pixels; scrolling, snapping and page grouping all work in multiples
     * of it.
     */
    public int galleryWidth;
    private int galleryHeight;
    private ArrayList pages;
    private int pageGap;
    /**
     * Horizontal offset of the whole strip: zero at the first screen and negative further along.
     * getPageOffset adds it to every page position, and outside a drag window scrollByDelta keeps
     * it between galleryWidth - contentWidth and 0.
     */
    int scrollX;
    /**
     * Index, into both the list and the children, of the page being removed; removeCurrentView
     * reads it when the slide animation ends.
     */
    private int pendingRemoveIndex;
    private float lastTouchX;
    /**
     * 0 while idle, 1 once a horizontal move passes touchSlop; any nonzero value makes
     * onInterceptTouchEvent claim the gesture.
     */
    private int touchState;
    private int touchSlop;
    private VelocityTracker velocityTracker;
    private boolean hasTouchDown;
    private boolean dragging;
    /**
     * Set by the first move in onTouchEvent; while it is true, a new down or move seen in
     * onInterceptTouchEvent stops the running scroll and snaps.
     */
    boolean touchMoved;
    private MultiWindowPageChangeListener pageChangeListener;
    /**
     * When false, the next onLayout skips the AbsoluteLayout pass and sets it back to true, so
     * exactly one pass is skipped.
     */
    private boolean skipLayout;
    /**
     * True during a centerOn scroll, so that finishScroll reports onCenterFinished and restores
     * the scroll duration.
     */
    private boolean centering;
    /**
     * While true, onInterceptTouchEvent swallows every event and onTouchEvent ignores them.
     */
    public boolean animating;
    public boolean scrollEnabled;
    /**
     * Index of the page that should have focus; after a removal it is the removed index, or the
     * one before it when the last child was removed.
     */
    private int focusIndex;
    public int currentPage;
    private Context context;
    public int pageCount;
    /**
     * Drag window bounds, with -1 meaning unset; the first move of a drag sets them one
     * galleryWidth either side of scrollX, and snapToPage clears them.
     */
    private int scrollMin;
    private int scrollMax;

    private TranslateAnimation slideAnimation;
    private MttGallery$WinTranslateAfterCloseAnimation shiftAnimation;
    private MttGallery$WinTranslateAfterCloseAnimation shiftBackAnimation;
    private MttGallery$WinTranslateAfterCloseAnimation collapseAnimation;

    private GalleryScroller scroller;
    /**
     * Lowered to fastScrollDuration by centerOn and set back to defaultScrollDuration by
     * finishScroll when the centering ends.
     */
    int scrollDuration;
    private final int defaultScrollDuration = 1000;
    private final int fastScrollDuration = 200;

    private Interpolator interpolator;
    /**
     * Total width of all screens, pageCount * galleryWidth; recomputed wherever the page count can
     * change.
     */
    int contentWidth;
    /**
     * Set by scrollByDelta when a move is clipped at either end of the content.
     */
    boolean overscrolled;

    /**
     * Places the gallery with absolute layout params at x, y and starts on the first screen with
     * no drag window.
     */
    public MttGallery(Context context, int x, int y, int width, int height, MultiWindowPageChangeListener pageChangeListener)
    {
        super(context);
        this.scroller = new GalleryScroller(this);
        this.touchState = 0;
        this.touchSlop = 15;
        this.hasTouchDown = false;
        this.dragging = false;
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.pageChangeListener = null;
        this.skipLayout = true;
        this.centering = false;
        this.scrollEnabled = true;
        this.currentPage = 0;
        this.pageCount = 0;
        this.scrollMin = -1;
        this.scrollMax = -1;
        this.context = context;
        this.pageChangeListener = pageChangeListener;
        this.galleryWidth = width;
        this.galleryHeight = height;
        this.pages = new ArrayList();
        this.setLayoutParams(new LayoutParams(width, height, x, y));
        this.scrollX = 0;
        this.focusIndex = 0;
        this.touchMoved = false;
        this.scrollDuration = defaultScrollDuration;
    }

    public MttGallery(Context context, AttributeSet attr)
    {
        super(context, attr);
        this.scroller = new GalleryScroller(this);
        this.touchState = 0;
        this.touchSlop = 15;
        this.hasTouchDown = false;
        this.dragging = false;
        this.interpolator = new AccelerateDecelerateInterpolator();
        this.pageChangeListener = null;
        this.skipLayout = true;
        this.centering = false;
        this.scrollEnabled = true;
        this.currentPage = 0;
        this.pageCount = 0;
        this.scrollMin = -1;
        this.scrollMax = -1;
        this.context = context;
        this.pages = new ArrayList();
        this.scrollX = 0;
        this.focusIndex = 0;
        this.touchMoved = false;
        this.scrollEnabled = true;
    }

   /**
    * Matches a posted animation end by identity against the stored animation fields. Each field
    * keeps only the last animation created in its loop, so only the last page's end event triggers
    * any work.
    */
   private void handleAnimationEnd(Animation animation) {
       // Slide end: removeCurrentView drops the hidden page first, so in finishAnimations each
       // moved page's new index gives the slot it slid to and its delta is added to lp.x; any gap
       // at the end is then closed.
       if (animation == shiftAnimation) {
           removeCurrentView(false);
           finishAnimations();
           animateFillGap();
           updateScrollbar();

       } else if (animation == slideAnimation) {
           if (pageChangeListener != null) {
               pageChangeListener.onSlideAnimationEnd();
           }
       } else if (animation == collapseAnimation) {
           finishAnimations();
           // Collapse animations are only created in animateFillGap.
           if (pageChangeListener != null && pageChangeListener.shouldSkipAnimation()) {
               pageChangeListener.onQuickRemoveFinished();
           }
           animating = false;
       } else if (animation == shiftBackAnimation) {
           removeCurrentView(false);
           finishAnimations();
           animateFillGap();
           updateScrollbar();
           if (pageChangeListener != null) {
               pageChangeListener.onPagesChanged(-1);
           }
       }
   }

    // entry points for the posted animation callback and the scroller
    static void dispatchAnimationEnd(MttGallery gallery, Animation animation)
    {
        gallery.handleAnimationEnd(animation);
    }

    static void dispatchSnap(MttGallery gallery, boolean animate)
    {
        gallery.snapToPage(animate);
    }

    private void snapToPage(boolean animate)
    {
        // computeSnapOffset picks the nearer screen boundary and sets currentPage. With
        // galleryWidth 480, scrollX -700 gives offset 220 (snap to -480, page 1), while scrollX
        // -800 gives -160 (snap to -960, page 2).
        int i = computeSnapOffset();
        // An offset of one pixel or less counts as already aligned: the scroll ends and the drag
        // window is cleared instead of scrolling again.
        if(Math.abs(i) > 1)
        {
            if(animate)
                scroller.startScroll(i);
            else
                scrollByDelta(i);
        } else
        {
            scrollMin = -1;
            scrollMax = -1;
            finishScroll();
        }
    }

    /**
     * Drops the page at pendingRemoveIndex from the list and from the children, then recomputes
     * pageCount and contentWidth; with fillGap it also closes any space left at the end of the
     * content and refreshes the scrollbar.
     */
    private void removeCurrentView(boolean fillGap)
    {
        if (pages == null) {
            return;
        }
        pages.remove(pendingRemoveIndex);
        // Skips the next layout pass, so children keep their current positions until
        // finishAnimations writes new x values.
        skipLayout = false;
        removeViewAt(pendingRemoveIndex);
        updatePageCount();
        if (fillGap) {
            animateFillGap();
            updateScrollbar();
        }
        if(pageChangeListener != null)
            pageChangeListener.onFocusChanged(focusIndex);
    }

    /**
     * Returns the page's layout width, or 0 for an out-of-range index. Most callers pass 0 and use
     * the first page's width for every page, dividing galleryWidth by it, so they need at least
     * one page.
     */
    private int getItemWidth(int index)
    {
        if(pages == null) return 0;
        if(index < 0 || index >= pages.size()) return 0;
        return ((LayoutParams)((View)pages.get(index)).getLayoutParams()).width;
    }

    /**
     * Ends every page animation. For the gallery's own translate animations the moved distance is
     * first added to the layout x, so the page stays where the animation left it; then one normal
     * layout pass is requested.
     */
    private void finishAnimations()
    {
        if(pages != null && pages.size() > 0)
        {
            for(int i = 0; i < pages.size(); i++)
            {
                View v = (View)pages.get(i);

                Animation animation = v.getAnimation();
                if(!(animation instanceof MttGallery$WinTranslateAfterCloseAnimation))
                {
                    v.clearAnimation();
                }
                else
                {
                    MttGallery$WinTranslateAfterCloseAnimation anim = (MttGallery$WinTranslateAfterCloseAnimation)v.getAnimation();
                    LayoutParams lp = (LayoutParams)v.getLayoutParams();
                    // bake the finished translation into the layout position
                    if(getPageOffset(i) != lp.x)
                    {
                        float xtemp = lp.x;
                        // Example: with slots at 10, 170 and 330, removing index 1 leaves the
                        // former index 2 at index 1 with lp.x 330 and slot 170, so its delta of
                        // -160 brings it to 170.
                        lp.x = (int)((float)xtemp + anim.getDeltaX());
                    }
                    v.clearAnimation();
                }
            }

            // skipLayout true lets the requested pass run normally.
            skipLayout = true;
            requestLayout();
        }
    }

    final void scrollByDelta(int xOffset)
    {
        if((pages == null) || (pages.size() == 0) || !scrollEnabled)
            return;
        boolean minreached = false, maxreached = false;
        // dir 1 means the strip moves left toward later screens, so only the left limit
        // galleryWidth - contentWidth is checked; otherwise only the right limit 0 is checked.
        int dir = 0;
        if(xOffset < 0)
        {
            dir = 1;
        }
        int deltaX = 0;
        // Inside a drag the move is clipped to the drag window instead of to the content edges.
        if(scrollMin != -1 && scrollX + xOffset < scrollMin)
        {
            minreached = true;
            deltaX = scrollMin - scrollX;
        } else
        if(scrollMin != -1 && scrollX + xOffset > scrollMax)
        {
            maxreached = true;
            deltaX = scrollMax - scrollX;
        } else
        if(dir != 1)
        {
            if(scrollX + xOffset > 0)
            {
                deltaX = -scrollX;
                overscrolled = true;
            } else
            {
                deltaX = xOffset;
            }
        } else
        if(scrollX + xOffset < galleryWidth - contentWidth)
        {
            deltaX = (galleryWidth - contentWidth) - scrollX;
            overscrolled = true;
        } else
        {
            deltaX = xOffset;
        }
        scrollX += deltaX;
        // Views are shifted directly without touching LayoutParams; finishScroll writes the
        // matching x values later.
        for(int i = 0; i < pages.size(); i++)
        {
            View v = (View)pages.get(i);
            v.offsetLeftAndRight(deltaX);
        }

        // The scroller is stopped whenever the strip sits at or beyond either content edge, a
        // drag-window bound was hit, or the requested move was clipped.
        if(scrollX <= galleryWidth - contentWidth || scrollX >= 0 || maxreached || minreached || deltaX != xOffset)
            scroller.abortScroll(true);
        invalidate();
        updateScrollbar();
    }

    /**
     * Reports a scrollbar thumb sized to the visible share: galleryWidth 480 and contentWidth 1440
     * give width 160, and at scrollX -480 the thumb x is 320 * 480 / 960 = 160. When everything
     * fits on one screen it reports x 0 and width -1.
     */
    private void updateScrollbar()
    {
        if(pageChangeListener != null)
        {
            if(contentWidth > galleryWidth)
            {
                int scrollbarWidth = galleryWidth * galleryWidth / contentWidth;
                int scrollbarX = (galleryWidth - scrollbarWidth) * -scrollX / (contentWidth - galleryWidth);
                pageChangeListener.onScrollbarChanged(scrollbarX, scrollbarWidth);
            } else
            {
                pageChangeListener.onScrollbarChanged(0, -1);
            }

        }
    }

    /**
     * Runs once a snap needs no more movement: it notifies focus and scroll end, then rewrites
     * each page's lp.x from getPageOffset so layout agrees with the offsets scrollByDelta applied.
     */
    private void finishScroll()
    {
        if(pages != null)
        {
            if(pageChangeListener != null)
            {
                pageChangeListener.onFocusChanged(focusIndex);
                pageChangeListener.onScrollFinished();
            }
            for(int i = 0; i < pages.size(); i++)
            {
                View v = (View)pages.get(i);
                LayoutParams lp = (LayoutParams)v.getLayoutParams();
                int xoffset = getPageOffset(i);
                lp.x = xoffset;
            }

            // A centering scroll also reports completion and goes back to the default duration.
            if(centering)
            {
                if(pageChangeListener != null)
                    pageChangeListener.onCenterFinished();
                scrollDuration = defaultScrollDuration;
                centering = false;
            }
        }
    }

    /**
     * Returns how far to scroll to reach the nearest screen boundary, positive moving the strip
     * right and negative moving it left. A remainder below half a screen snaps back; the rest
     * snaps forward.
     */
    private int computeSnapOffset()
    {
        if(pages == null) return 0;
        int offset = Math.abs(scrollX % galleryWidth);
        int scroll;
        if(offset < galleryWidth / 2)
        {
            scroll = scrollX + offset;
        } else
        {
            scroll = scrollX - (galleryWidth - offset);
            offset = -(galleryWidth - offset);
        }

        // currentPage becomes the screen number of the snap target.
        currentPage = Math.abs(scroll / galleryWidth);
        return offset;
    }

    /**
     * When removal leaves the content's right end short of the gallery's right edge, every child
     * slides right by the shortfall and scrollX takes the same amount at once; e.g. galleryWidth
     * 480, contentWidth 960 and scrollX -960 give diff 480 and scrollX -480. Otherwise the removal
     * ends here: animating is cleared, and a skipped-animation removal is reported.
     */
    private void animateFillGap()
    {
        if(pageChangeListener != null)
            pageChangeListener.onPagesChanged(focusIndex);
        if(scrollX + contentWidth < galleryWidth)
        {
            int diff = galleryWidth - (scrollX + contentWidth);
            for(int i = 0; i < getChildCount(); i++)
            {
                View child = getChildAt(i);
                // One animation is made per child; the field ends up holding the last one, which
                // is the only one handleAnimationEnd recognises.
                collapseAnimation = new MttGallery$WinTranslateAfterCloseAnimation(this, 0.0F, diff, 0.0F, 0.0F, child);
                // A listener that asks to skip animations gets zero-length ones, so the same end
                // path still runs.
                if(pageChangeListener != null && pageChangeListener.shouldSkipAnimation())
                    collapseAnimation.setDuration(0L);
                else
                    collapseAnimation.setDuration(400L);
                collapseAnimation.setInterpolator(interpolator);
                collapseAnimation.setAnimationListener(this);
                collapseAnimation.setFillEnabled(true);
                collapseAnimation.setFillAfter(true);
                child.startAnimation(collapseAnimation);
            }

            scrollX += diff;
        } else
        {
            if(pageChangeListener != null && pageChangeListener.shouldSkipAnimation())
                pageChangeListener.onQuickRemoveFinished();
            animating = false;
        }
        // Values within one pixel of zero are set to exactly 0.
        if(Math.abs(scrollX) <= 1)
            scrollX = 0;
    }

    /**
     * pageGroup is the number of pages per screen, and pageCount is the number of screens, rounded
     * up: galleryWidth 480 with width 160 gives 3 per screen, so 7 pages make 3 screens and
     * contentWidth 1440. The first page's width must be from 1 to galleryWidth.
     */
    private void updatePageCount()
    {		if(pages == null || pages.size() == 0) return;
        int pageGroup = galleryWidth / getItemWidth(0);
        pageCount = pages.size() / pageGroup;
        if(pages.size() % pageGroup != 0)
            pageCount++;
        contentWidth = pageCount * galleryWidth;
    }

    public View getView(int index)
    {
        if(pages != null)
        {
            if(index >= 0 && index < pages.size())
                return (View)pages.get(index);
            else
                return null;
        } else
        {
            return null;
        }
    }

    public void removeAllPages()
    {
        scrollX = 0;
        focusIndex = 0;
        removeAllViews();
        if(pages != null)
            pages.clear();
    }

	/**
	 * Swaps the page at index for view in both the list and the children and copies the old
	 * position; a null view just removes the page. skipLayout stays true, so the next layout pass
	 * runs normally.
	 */
	public void replaceView(int index, View view) {
		if (pages == null)
			return;
		// Focus stays on index unless that was the last child, in which case it moves to the one
		// before.
		focusIndex = index == getChildCount() - 1 ? index - 1 : index;
		if (view != null) {
			// The replacement takes the old page's position and is put back at index in the
			// list.
			LayoutParams oldlp = (LayoutParams) ((View) pages.get(index))
					.getLayoutParams();
			((LayoutParams) view.getLayoutParams()).x = oldlp.x;
			((LayoutParams) view.getLayoutParams()).y = oldlp.y;
		}
		pages.remove(index);
		skipLayout = true;
		removeViewAt(index);
		if (view != null) {
			pages.add(index, view);
			addView(view, index);
		}
		if (pageChangeListener != null) {
			pageChangeListener.onPagesChanged(focusIndex);
			pageChangeListener.onFocusChanged(focusIndex);
		}
		updateScrollbar();
		animating = false;
	}

    public void addPage(View view)
    {
        if(pages != null)
            pages.add(view);
    }

    public void setAnimating(boolean flag)
    {
        animating = flag;
    }

    public int getViewCount()
    {
        return pages != null ? pages.size() : 0;
    }

    public int indexOfView(View view)
    {
        return pages != null ? pages.indexOf(view) : -1;
    }

	/**
	 * Removes a page at once, without animation: the gap at the end is closed by the same rule
	 * animateFillGap uses, applied straight to scrollX, and layoutPages then recomputes every
	 * remaining page's x.
	 */
	public void removePage(int index) {
		if (pages == null)
			return;
		pendingRemoveIndex = index;
		focusIndex = index == getChildCount() - 1 ? index - 1 : index;
		skipLayout = true;
		pages.remove(pendingRemoveIndex);
		removeViewAt(pendingRemoveIndex);
		updatePageCount();
		if (pageChangeListener != null)
			pageChangeListener.onPagesChanged(focusIndex);
		int diff = 0;
		if (scrollX + contentWidth < galleryWidth) {
			diff = galleryWidth - (scrollX + contentWidth);
			scrollX += diff;
		}
		if (Math.abs(scrollX) <= 1) {
			scrollX = 0;
		}
		animating = false;

		layoutPages(false);

	}

    /**
     * Recomputes pageCount, contentWidth and every page's x from getPageOffset, with y 0. With
     * fully it first removes all children and re-adds them in list order, which realigns children
     * with the list. The scrollbar is refreshed even for an empty list.
     */
    public void layoutPages(boolean fully)
    {
        if(pages == null) return;

        if(fully)
        {
            removeAllViews();
        }

        if(pages.size() > 0)
        {
            int pageGroup = galleryWidth / getItemWidth(0);
            pageCount = pages.size() / pageGroup;
            if(pages.size() % pageGroup != 0)
                pageCount++;

            for(int i = 0; i < pages.size(); i++)
            {
                View v = (View)pages.get(i);
                if(fully)
                {
                    addView(v);
                }
                LayoutParams lp = (LayoutParams)v.getLayoutParams();
                lp.x = getPageOffset(i);
                lp.y = 0;
            }

            contentWidth = pageCount * galleryWidth;
        }
        updateScrollbar();
    }

    /**
     * Keeps only the first and last page. The loop walks from size - 2 down to 1 so earlier
     * indices stay valid; e.g. five pages lose indices 3, 2 and 1, and two or fewer pages are
     * untouched. The gallery then returns to the first screen and is rebuilt.
     */
    public void trimPages()
    {
        if(pages == null) return;

        for(int i = pages.size() - 2; i > 0; i--)
            pages.remove(i);

        scrollX = 0;
        layoutPages(true);
    }

	/**
	 * Starts an animated removal: the page is hidden, each later child slides into the slot of the
	 * child before it, and handleAnimationEnd removes the page when the last slide ends. Touch is
	 * blocked through animating until then, and children are read with getChildAt, so child and
	 * list indices must match.
	 */
	public void removeWithAnimation(int index) {
		if (pages == null || index < 0 || index >= pages.size()) {
			return;
		}
		pendingRemoveIndex = index;
		View child = (View) pages.get(index);
		// also refreshes pageGap through getPageOffset
		isPageVisible(child);
		animating = true;
		child.setVisibility(View.INVISIBLE);
		// following pages always shift forward into the gap
		if (true) {
			focusIndex = index == getChildCount() - 1 ? index - 1 : index;
            int offsetX = 0;
            int offsetY = 0;
			// offsetX and offsetY carry the previous child's position, so child i moves by the
			// difference; with slots at 10 and 170 the next page slides by -160.
			for (int i = index; i < getChildCount(); i++) {
                if(i == index)
                {
                    offsetX = 0;
                    offsetY = 0;
                }
				View child2 = getChildAt(i);
				LayoutParams lp = (LayoutParams) child2.getLayoutParams();
                int previousX = lp.x;
                int previousY = lp.y;
				if (i != index) {
					shiftAnimation = new MttGallery$WinTranslateAfterCloseAnimation(this,
                            0.0F,
                            offsetX - previousX,
							0.0F, offsetY - previousY, child2);
					if (pageChangeListener != null && pageChangeListener.shouldSkipAnimation())
						shiftAnimation.setDuration(0L);
					else
						shiftAnimation.setDuration(400L);
					shiftAnimation.setInterpolator(interpolator);
					shiftAnimation.setAnimationListener(this);
					shiftAnimation.setFillEnabled(true);
					shiftAnimation.setFillAfter(true);
					child2.startAnimation(shiftAnimation);
				}
                offsetX = previousX;
                offsetY = previousY;
			}

			// Removing the last child starts no slide, so no end event will arrive; removal and
			// gap filling happen right away.
			if (pendingRemoveIndex == getChildCount() - 1) {
				removeCurrentView(true);
			}
		} else {
			focusIndex = index == getChildCount() - 1 ? index - 1 : index;
			int curXOffset = 0;
			int curYOffset = 0;
			int pageDiff = 0;
			boolean isRectificationRequired = false;
			for (int i = index; i >= 0; i--) {
				if (i == index) {
					curYOffset = 0;
				}
				View childPack = getChildAt(i);
				LayoutParams vlp = (LayoutParams) childPack.getLayoutParams();
				int xoffset = vlp.x;
				int yoffset = vlp.y;
				if (i != index) {
					shiftBackAnimation = new MttGallery$WinTranslateAfterCloseAnimation(
							this, 0.0F, curXOffset - xoffset, 0.0F, curYOffset
									- yoffset, childPack);
					shiftBackAnimation.setDuration(400L);
					shiftBackAnimation.setInterpolator(interpolator);
					shiftBackAnimation.setAnimationListener(this);
					shiftBackAnimation.setFillEnabled(true);
					shiftBackAnimation.setFillAfter(true);
					childPack.startAnimation(shiftBackAnimation);
					pageDiff = curXOffset - xoffset;
					isRectificationRequired = true;
				}
				curXOffset = xoffset;
				curYOffset = yoffset;
			}

			if (isRectificationRequired) {
				scrollX += pageDiff;
			}
		}
	}

    /**
     * Places the view in the slot after the last page and recomputes pageCount and contentWidth.
     * getPageOffset runs before the view is added, so at least one page must already exist.
     */
    public void addPageAtEnd(View view)
    {
        if(pages == null) return;
        LayoutParams lp = (LayoutParams)view.getLayoutParams();
        lp.x = getPageOffset(pages.size());
        lp.y = 0;

        addView(view);
        pages.add(view);

        int pageGroup = galleryWidth / getItemWidth(0);
        pageCount = pages.size() / pageGroup;
        if(pages.size() % pageGroup != 0)
            pageCount++;
        contentWidth = pageCount * galleryWidth;
    }

    /**
     * Acts only after a drag has moved: it stops the scroller and, when animate is true, snaps to
     * the nearest screen immediately instead of animating.
     */
    public void cancelScroll(boolean animate)
    {
        if(touchMoved)
        {
            if(scroller != null)
                scroller.abortScroll(false);
            if(animate)
                snapToPage(false);
        }
    }

    /**
     * Detaches the children from this layout and empties the list.
     */
    public void detachAllPages()
    {
        if(pages != null)
        {
            detachAllViewsFromParent();
            pages.clear();
        }
    }

    public void setPageGap(int gap)
    {
        pageGap = gap;
    }

    /**
     * True only when the page's whole slot lies within 0..galleryWidth at the current scrollX; a
     * view not in the list gives false.
     */
    public boolean isPageVisible(View view)
    {
        if(pages == null) return false;

        boolean ret = false;
        if(pages.size() > 0)
        {
            for(int i = 0; i < pages.size(); i++)
            {
                if(pages.get(i) == view)
                {
                    int xoffset = getPageOffset(i);
                    if(xoffset >= 0 && xoffset + getItemWidth(0) <= galleryWidth)
                        ret = true;
                    break;
                }
            }

        }
        return ret;
    }

    /**
     * Jumps without animation to the screen holding page index. With galleryWidth 480 and width
     * 150 there are 3 pages per screen and a gap of 30 / 4 = 7, so index 4 lands on screen 1 with
     * scrollX -480. Focus moves to index and all children are rebuilt.
     */
    public void setCurrentPage(int index)
    {	if(pages == null) return;
        scrollX = 0;
        if(pages.size() > 0)
        {
            int pageGroup = galleryWidth / getItemWidth(0);
            pageGap = galleryWidth % getItemWidth(0) / (pageGroup + 1);
            currentPage = index / pageGroup;
            scrollX = -currentPage * galleryWidth;
        }
        focusIndex = index;
        layoutPages(true);
    }

    /**
     * Scrolls at the fast duration so the view's centre meets the gallery's centre; e.g.
     * galleryWidth 480, width 160 and a slot at 330 give 240 - 410 = -170. A view not in the list
     * gives a zero scroll but still sets centering.
     */
    public void centerOn(View view)
    {
        if(pages == null) return;
        int xoffset = 0;
        if(pages.size() > 0)
        {
            for(int i = 0; i < pages.size(); i++)
            {
                if(pages.get(i) == view)
                {
                    xoffset = getPageOffset(i);
                    xoffset = galleryWidth / 2 - (xoffset + getItemWidth(0) / 2);
                    break;
                }
            }
        }

        centering = true;
        scrollDuration = fastScrollDuration;
        scroller.startScroll(xoffset);
    }

    public boolean isTouchMoved()
    {
        return touchMoved;
    }

    /**
     * Derives the screen from focusIndex rather than from scrollX and stores it in currentPage.
     */
    public int getCurrentPage()
    {
        int pageGroup = galleryWidth / getItemWidth(0);
        currentPage = focusIndex / pageGroup;
        return currentPage;
    }

    /**
     * Screen = index / pageGroup and slot = index % pageGroup, giving x = slot * width + screen *
     * galleryWidth + pageGap + scrollX. With 480, 150 and gap 7, index 4 gives 150 + 480 + 7 =
     * 637, or 157 at scrollX -480. It also overwrites pageGap with the leftover width split into
     * pageGroup + 1 parts.
     */
    public int getPageOffset(int index)
    {
        int pageGroup = galleryWidth / getItemWidth(0);
        pageGap = galleryWidth % getItemWidth(0) / (pageGroup+1);
        int currentPage = index / pageGroup;
        int pageOffset = index % pageGroup;
        int ret = pageOffset * getItemWidth(0) + currentPage * galleryWidth + pageGap + scrollX;
        return ret;
    }

    public int getPagesPerScreen()
    {		return galleryWidth / getItemWidth(0);
    }

    /**
     * Defers end handling by posting an AnimationEndTask to a Handler on the calling thread's
     * looper, so it runs after this callback returns.
     */
    @Override
    public void onAnimationEnd(final Animation animation) {        
        new Handler().post(new AnimationEndTask(this,animation));
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    /**
     * Action codes are MotionEvent's: 0 down, 1 up, 2 move, 3 cancel. The gesture is taken from
     * the children once a move drifts more than touchSlop (15 px) horizontally from the recorded
     * start x, and returning touchState != 0 hands later events to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if(animating)
            return true;
        int action = ev.getAction();
        // Once dragging, moves are claimed with no further checks.
        if(action == 2 && touchState != 0)
            return true;
        if(velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch(action)
        {
            default:
                break;

            // Up or cancel ends the gesture and frees the velocity tracker.
            case 3: // '\003'
            case 1: // '\001'
                dragging = false;
                hasTouchDown = false;
                touchState = 0;
                if(velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case 2: // '\002'
                if(!dragging)
                {
                    dragging = (int)Math.abs(ev.getX() - lastTouchX) > touchSlop;
                    if(dragging)
                        touchState = 1;
                }
                // fall through

            case 0: // '\0'
                // Both a down and an unclaimed move reach here: a scroll still running from an
                // earlier drag is stopped and snapped, and the start x is recorded only on the
                // first event of a gesture.
                if(touchMoved)
                    cancelScroll(true);
                if(!hasTouchDown)
                {
                    lastTouchX = ev.getX();
                    dragging = false;
                    hasTouchDown = true;
                }
                break;
        }
        return touchState != 0;

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        if(skipLayout)
            super.onLayout(changed, l, t, r, b);
        else
            skipLayout = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if(animating)
            return false;
        if(velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        switch(ev.getAction())
        {
            case 0: // '\0'
                lastTouchX = ev.getX();
                break;

            case 2: // '\002'
                int deltaX = 0;
                float x = ev.getX();
                float totalDeltaX = lastTouchX - x;
                deltaX = (int)totalDeltaX;
                lastTouchX = x;
                touchMoved = true;
                // The first move of a drag fixes a window one screen either side of the start, so
                // a single drag moves at most one screen.
                if(scrollMin == -1)
                {
                    scrollMin = scrollX - galleryWidth ;
                    scrollMax = scrollX + galleryWidth ;
                }
                // lastTouchX - x is negated so the strip follows the finger: a finger moving 20 px
                // left scrolls by -20.
                scrollByDelta((int)(-deltaX));
                break;

            case 1: // '\001'
                VelocityTracker vt = velocityTracker;
                // Velocity is measured in pixels per second and passed to fling with its sign
                // flipped.
                vt.computeCurrentVelocity(1000);
                int velocityX = (int)vt.getXVelocity();
                scroller.fling(-velocityX);
                touchState = 0;
                dragging = false;
                hasTouchDown = false;
                break;
            case 3:
                touchState = 0;
                dragging = false;
                hasTouchDown = false;				

        }
        return true;
    }
}
