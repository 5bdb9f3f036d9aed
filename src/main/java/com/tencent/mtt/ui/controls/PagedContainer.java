package com.tencent.mtt.ui.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;
import com.tencent.mtt.ui.view.ScrollController;
import com.tencent.mtt.ui.view.ViewEventCallback;

import java.util.Iterator;
import java.util.Vector;

public class PagedContainer extends UiComponent implements ValueListener2, ViewEventCallback
{
    public int currentPage = 0;
    public int columnCount;
    public int pageCount;
    protected int columnRemainder;
    protected int columnSpacing;
    protected int pageGap;
    protected int columnGap;
    protected int itemWidth;
    private int previousPage = -1;
    private boolean interceptTouch = true;
    private VelocityTracker velocityTracker;
    private int touchSlop = -1;
    private boolean hasMoved = false;
    private boolean hasScrollbar = false;
    protected boolean hasHeaderItem = false;
    protected boolean hasFooterItem = false;
    private boolean touchPending = false;
    private boolean keepAnimating = false;
    private boolean touchEnabled = true;
    private boolean allowVerticalDrag = false;
    private boolean needsRelayout = false;
    private int pendingPage = -1;
    private boolean clipToBounds = true;
    private boolean loopEnabled = true;
    private boolean leftEdgeBounce = true;
    private boolean rightEdgeBounce = true;
    private boolean showIndicator = false;
    private boolean alwaysShowIndicator = false;
    private float lastTouchX;
    private float lastTouchY;
    private byte touchState;
    private ScrollController scroller;
    private ValueListener2 scrollListener;
    protected ControlHost host;
    protected RangeListener pageChangeListener;
    protected UiComponent headerItem;
    protected UiComponent footerItem;
    protected Vector children2;
    private UiComponent overlayItem;
    private Toggleable leftEdgeListener;
    private Toggleable rightEdgeListener;
    private byte alignment = 2;
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    protected Rect clipRect = new Rect();
    private Bitmap indicatorSelectedBitmap;
    private Bitmap indicatorNormalBitmap;
    private int indicatorBottomOffset = 0;
    private static final int INDICATOR_MARGIN_LEFT = ResourceUtils.getDimen(2131362148);
    private static final int INDICATOR_SPACING = ResourceUtils.getDimen(2131362149);
    private static final int INDICATOR_PADDING = ResourceUtils.getDimen(2131362870);
    private Drawable indicatorBackground = ResourceUtils.getDrawable(2130837663);

    public PagedContainer()
    {
        this(null);
    }

    public PagedContainer(ControlHost controlhost)
    {
        host = controlhost;
        if (controlhost != null)
        {
            scroller = controlhost.getScroller();
            if (touchSlop == -1)
                touchSlop = ViewConfiguration.get(((View)controlhost).getContext()).getScaledTouchSlop();
        }
    }

    private boolean drawHeaderItem(Canvas canvas, Rect rect, boolean flag, UiComponent uicomponent)
    {
        boolean flag1 = false;
        if (hasHeaderItem)
        {
            canvas.save();
            // The header is drawn just to the right of the child, past half of the column spacing,
            // in the same scrolled coordinates the child uses.
            canvas.translate(uicomponent.left + scrollX + uicomponent.width + columnSpacing / 2, uicomponent.top + scrollY);
            // The position is stored as well as translated, so hit testing on the header matches
            // where it is drawn.
            headerItem.setPosition(scrollX + uicomponent.left + uicomponent.width + columnSpacing / 2, scrollY + uicomponent.top);
            if (headerItem.drawRecursive(canvas, rect, flag))
                flag1 = true;
            canvas.restore();
        }
        return flag1;
    }

    private boolean drawChildAt(Canvas canvas, Rect rect, boolean flag, UiComponent uicomponent, int i)
    {
        boolean flag1 = false;
        // The last child never gets a header or footer drawn after it. For the others, the header
        // is drawn after the last column of a page and the footer after every other column.
        if (i < children2.size() - 1)
            if (i % columnCount == columnCount - 1)
                flag1 = drawHeaderItem(canvas, rect, flag, uicomponent) | false;
            else
                flag1 = false | drawFooterItem(canvas, rect, flag, uicomponent);
        return flag1;
    }

    private boolean forwardTouchDown(MotionEvent motionevent)
    {
        boolean flag = false;
        if (currentPage >= 0 && children2 != null && children2.size() > 0 && currentPage < children2.size())
        {
            UiComponent uicomponent = (UiComponent)children2.get(currentPage);
            if (uicomponent instanceof ZoomImageView)
                flag = ((ZoomImageView)uicomponent).isDragging(motionevent);
        }
        return flag;
    }

    private boolean drawFooterItem(Canvas canvas, Rect rect, boolean flag, UiComponent uicomponent)
    {
        boolean flag1 = false;
        if (hasFooterItem)
        {
            canvas.save();
            canvas.translate(uicomponent.left + scrollX + uicomponent.width + columnSpacing / 2, uicomponent.top + scrollY);
            footerItem.setPosition(scrollX + uicomponent.left + uicomponent.width + columnSpacing / 2, scrollY + uicomponent.top);
            if (footerItem.drawRecursive(canvas, rect, flag))
                flag1 = true;
            canvas.restore();
        }
        return flag1;
    }

    private boolean forwardTouchMove(MotionEvent motionevent)
    {
        boolean flag = false;
        if (currentPage >= 0 && children2 != null && children2.size() > 0 && currentPage < children2.size())
        {
            UiComponent uicomponent = (UiComponent)children2.get(currentPage);
            if (uicomponent instanceof ZoomImageView)
                flag = ((ZoomImageView)uicomponent).canScrollHorizontally(motionevent);
        }
        return flag;
    }

    private boolean drawChildren2(Canvas canvas, Rect rect, boolean flag)
    {
        int i = 0;
        boolean flag1 = false;
        if (children2 != null && children2.size() > 0)
        {
            for (; i < children2.size(); i++)
            {
                UiComponent uicomponent = (UiComponent)children2.get(i);
                // Only children that overlap the visible window are drawn. The window is shifted
                // by -scrollX because children are laid out across all pages.
                if (uicomponent.intersects(-scrollX, -scrollY, width, height))
                {
                    canvas.save();
                    canvas.translate(uicomponent.left + scrollX, uicomponent.top + scrollY);
                    if (uicomponent.drawRecursive(canvas, rect, flag))
                        flag1 = true;
                    canvas.restore();
                }
                // Header and footer drawing is tried for every child, visible or not, so a header
                // for an off-screen column can still appear at the edge.
                if (drawChildAt(canvas, rect, flag, uicomponent, i))
                    flag1 = true;
            }

        }
        return flag1;
    }

    private void updatePageForOffset(int i)
    {
        int j = currentPage;
        // Page offsets are zero or negative, so negating and dividing by the stride gives the page
        // index. Integer division truncates, so -700 with stride 320 gives page 2, the page whose
        // left edge was last passed.
        currentPage = -i / (pageGap + width);
        // The listener fires only when the index actually changes. It is called with the new page
        // first and the old page second.
        if (j != currentPage)
        {
            previousPage = j;
            if (pageChangeListener != null)
                pageChangeListener.onRangeEnd(currentPage, j);
        }
    }

    private void addItem(UiComponent uicomponent)
    {
        if (children2 == null)
            children2 = new Vector();
        // A child is attached to the host and gets this container as parent before it joins the
        // list.
        uicomponent.setControlHost(getHostView());
        uicomponent.parent = this;
        uicomponent.updateAttached();
        children2.add(uicomponent);
    }

    private void isBookmarked()
    {
        if (currentPage >= 0 && children2 != null && children2.size() > 0 && currentPage < children2.size())
        {
            UiComponent uicomponent = (UiComponent)children2.elementAt(currentPage);
            uicomponent.clearTasks();
        }
    }

    private void resetTouch()
    {
        if (touchState == 1)
        {
            host.setContextControl(null);
            scroller.resetDirection();
            releaseCurrentItem();
        }
        touchPending = false;
        touchState = 0;
        if (velocityTracker != null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        return;
    }

    private void releaseCurrentItem()
    {
        if (currentPage < 0 || children2 == null || children2.size() <= 0 || currentPage >= children2.size())
            return;
        UiComponent uicomponent = (UiComponent)children2.get(currentPage);
        if (uicomponent instanceof ZoomImageView)
            ((ZoomImageView)uicomponent).lockTouch();
        return;
    }

    // Snaps to a page chosen from the fling velocity and the distance dragged into the current page.
    private void settlePage()
    {
        VelocityTracker velocitytracker = velocityTracker;
        velocitytracker.computeCurrentVelocity(1000);
        int i = (int)velocitytracker.getXVelocity();
        // j is how far the current position has moved into the page it sits on. With width 300 and
        // pageGap 20 the page stride is 320, so scrollX -700 gives j = 60 and k = 2.
        int j = Math.abs(scrollX) % (pageGap + width);
        // The scroller's bounds are set before any snap starts, so the animation is limited to the
        // full strip of pageCount strides.
        scroller.setScrollBounds(scrollX, width, pageCount * (pageGap + width));
        int k = Math.abs(scrollX) / (pageGap + width);
        // A positive scrollX means the user dragged past the first page, so the view always
        // springs back to page 0, whatever the velocity.
        if (scrollX > 0)
        {
            k = 0;
            scrollToPage(0, 2.2F);
        } else
        if (scrollX < -(pageCount - 1) * (pageGap + width))
        {
            k = pageCount - 1;
            scrollToPage(k, 2.2F);
        } else
        if (i < 0)
        {
            if (k < pageCount)
            {
                // Move on to the next page if the fling is faster than 300 px/s or the drag has
                // passed half a stride. With stride 320, j = 161 moves on even with no velocity.
                if (i < -300 || j > (pageGap + width) / 2)
                    k++;
                goToPage(k);
            }
        } else
        if (k >= 0)
        {
            // A slow release with at least half a stride dragged moves forward. A fast fling
            // towards earlier pages steps back only when the position sits exactly on a page edge.
            // Otherwise k, which is already the page being revealed on the left, is kept.
            if (i <= 300 && j >= (pageGap + width) / 2)
                k++;
            else
            if (i > 300 && k >= 0 && Math.abs(scrollX) % (pageGap + width) == 0)
                k--;
            goToPage(k);
        }
        // Listeners get the target offset, not the current one. Target page 2 with stride 320
        // gives -640.
        if (scrollListener != null)
            scrollListener.onIndexChanged(-k * (pageGap + width));
        return;
    }

    private void updateScrollPosition()
    {
        if (scrollListener != null)
        {
            scrollListener.onSelect(scrollX);
            // The range passed to the listener is (pageCount - 1) * width, without the page gap.
            scrollListener.onSelectRange(scrollX, (pageCount - 1) * width);
        }
        if (overlayItem != null)
            overlayItem.updateHorizontalScroll(scrollX, (pageCount - 1) * width);
        // Shifts the background image in proportion to the page scroll.
        if (hasScrollbar && backgroundImage != null)
        {
            imageOffsetX = 0;
            if (backgroundImage.getWidth() > width)
            {
                // The background moves by the scroll fraction times its extra width. Background
                // width 600, width 300, 3 pages, scrollX -300 gives -300 * 300 / 600 = -150. It is
                // then clamped to [width - bgWidth, 0] so no edge shows. The divisor uses width,
                // not the stride.
                imageOffsetX = (int)((float)scrollX * (backgroundImage.getWidth() - width) / ((float)(pageCount - 1) * width));
                if (imageOffsetX > 0)
                    imageOffsetX = 0;
                else
                if (imageOffsetX < width - backgroundImage.getWidth())
                    imageOffsetX = width - backgroundImage.getWidth();
            }
        }
    }

    private void notifyPreviousItemLeft()
    {
        if (previousPage >= 0 && children2 != null && children2.size() > 0 && previousPage < children2.size() && previousPage != currentPage)
        {
            UiComponent uicomponent = (UiComponent)children2.get(previousPage);
            if (uicomponent instanceof ZoomImageView)
                ((ZoomImageView)uicomponent).isBookmarked();
        }
    }

    private void updateCurrentPage()
    {
        currentPage = -scrollX / (width + pageGap);
    }

    private void updateHeaderSize()
    {
        if (hasHeaderItem)
        {
            // A header with layout width 2147483646 fills the width, and the gap between pages
            // becomes one full width. Otherwise the gap comes from the header's getCurrentIndex().
            if (headerItem.widthSpec == 2147483646)
            {
                headerItem.setWidth(width);
                pageGap = width;
            } else
            {
                pageGap = headerItem.getCurrentIndex();
            }
            if (headerItem.heightSpec == 2147483646)
                headerItem.setHeight(height);
        }
    }

    private void updateFooterSize()
    {
        if (hasFooterItem)
        {
            // The footer sets columnGap in the same way the header sets pageGap.
            if (footerItem.widthSpec == 2147483646)
            {
                footerItem.setWidth(width);
                columnGap = width;
            } else
            {
                columnGap = footerItem.getCurrentIndex();
            }
            if (footerItem.heightSpec == 2147483646)
                footerItem.setHeight(height);
        }
    }

    public void enableKeepAnimating()
    {
        keepAnimating = true;
    }

    public void nextPage()
    {
        goToPage(currentPage + 1);
    }

    public UiComponent removeItem(int i)
    {
        UiComponent uicomponent = null;
        if (children2 != null && children2.size() > 0)
        {
            // Vector.remove throws if i is out of range. A removed child is detached from both its
            // parent and the host.
            uicomponent = (UiComponent)children2.remove(i);
            if (uicomponent != null)
            {
                uicomponent.setParent((UiComponent)null);
                uicomponent.setControlHost((ControlHost)null);
            }
        }
        return uicomponent;
    }

    @Override
    public UiComponent findTouchTargetAt(MotionEvent motionevent, int i, int j)
    {
        UiComponent uicomponent;
        if (i >= left && i <= left + width && j >= top && j <= top + height)
        {
            boolean flag;
            if (touchState == 0)
            {
                uicomponent = null;
                flag = false;
                if (layerChildren != null && layerChildren.size() > 0)
                {
                    for (int k = layerChildren.size() - 1; k >= 0; k--)
                    {
                        UiComponent uicomponent1 = (UiComponent)layerChildren.get(k);
                        // On a down event a child must contain the point to receive it. Other
                        // actions go to any visible, intersecting child so an ongoing gesture
                        // keeps its target.
                        if (uicomponent1.isVisible() && uicomponent1.intersects(0, 0, width, height) && (motionevent.getAction() != 0 || uicomponent1.contains(i - left, j - top)))
                        {
                            uicomponent = uicomponent1.findTouchTargetAt(motionevent, i - left, j - top);
                            if (uicomponent != null)
                                return uicomponent;
                            // A hit inside an overlay or a touchable child that claims no target
                            // still blocks paging, because flag suppresses the swipe handling
                            // below.
                            if (uicomponent1.contains(i - left, j - top))
                                flag = true;
                        }
                    }

                }
                if (children != null && children.size() > 0)
                {
                    for (int l = children.size() - 1; l >= 0; l--)
                    {
                        UiComponent uicomponent2 = (UiComponent)children.get(l);
                        if (uicomponent2.isVisible() && !isLayerChild(uicomponent2) && uicomponent2.intersects(0, 0, width, height) && (motionevent.getAction() != 0 || uicomponent2.contains(i - left, j - top)))
                        {
                            uicomponent = uicomponent2.findTouchTargetAt(motionevent, i - left, j - top);
                            if (uicomponent != null)
                                return uicomponent;
                            if (uicomponent2.touchable && uicomponent2.contains(i - left, j - top))
                                flag = true;
                        }
                    }

                }
                if (children2 != null && children2.size() > 0)
                {
                    for (int i1 = children2.size() - 1; i1 >= 0; i1--)
                    {
                        UiComponent uicomponent3 = (UiComponent)children2.get(i1);
                        if (uicomponent3.isVisible())
                        {
                            // Zoom images are skipped here and tried only after the pager has seen
                            // the event, so paging can take over a drag first.
                            if (uicomponent3 instanceof ZoomImageView)
                                continue;
                            if (uicomponent3.intersects(-scrollX, -scrollY, width, height))
                            {
                                uicomponent = uicomponent3.findTouchTargetAt(motionevent, (i - scrollX) - left, j - top);
                                if (uicomponent != null)
                                {
                                    // A nested horizontal panel takes the gesture, and paging is
                                    // turned off for it until the next down event resets
                                    // interceptTouch.
                                    if (uicomponent instanceof HorizontalScrollPanel)
                                    {
                                        interceptTouch = false;
                                        return uicomponent;
                                    }
                                    break;
                                }
                            }
                        }
                    }

                }
            } else
            {
                uicomponent = null;
                flag = false;
            }
            if (!flag && touchEnabled)
            {
                if (velocityTracker == null)
                    velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(motionevent);
                switch (motionevent.getAction())
                {
                default:
                    break;

                case 0:
                    lastTouchX = motionevent.getX();
                    lastTouchY = motionevent.getY();
                    touchPending = true;
                    interceptTouch = true;
                    touchState = 0;
                    if (scroller != null)
                    {
                        scroller.resetDirection();
                        // A new down event stops a page animation that this pager owns, so the
                        // finger takes over from the current position.
                        if (!scroller.isFinished() && scroller.getScrollListener() == this)
                            scroller.finish(true);
                    }
                    hasMoved = false;
                    break;

                case 2:
                    if (touchPending && interceptTouch)
                        if (touchState == 0 && motionevent.getPointerCount() == 1)
                        {
                            float f = Math.abs(motionevent.getX() - lastTouchX);
                            float f1 = Math.abs(motionevent.getY() - lastTouchY);
                            // Paging starts only after a horizontal move beyond the touch slop
                            // that is more horizontal than vertical (unless vertical drags are
                            // allowed), and only if the shared scroller grants this pager the
                            // gesture.
                            if (Math.abs(motionevent.getX() - lastTouchX) > (float)touchSlop && (f > f1 || allowVerticalDrag) && scroller != null && scroller.tryAcquire(this, (byte)1))
                            {
                                isBookmarked();
                                lastTouchX = motionevent.getX();
                                touchState = 1;
                                // Once paging starts, children release their resources, the host
                                // cancels their touches, and the dirty clip grows to include the
                                // padding.
                                releaseResources();
                                if (host != null)
                                {
                                    host.cancelTouch();
                                    host.setContextControl(this);
                                }
                                int i2 = getAbsoluteX() - paddingLeft;
                                int j2 = getAbsoluteY() - paddingTop;
                                clipRect.set(i2, j2, i2 + width + paddingLeft + paddingRight, j2 + height + paddingTop + paddingBottom);
                                // A zoom image on the current page that is still dragging keeps
                                // the event. Otherwise the pager becomes the target.
                                if (!forwardTouchDown(motionevent))
                                {
                                    uicomponent = this;
                                    return uicomponent;
                                }
                            }
                        } else
                        if (touchState == 1)
                        {
                            // While the current zoom image can still pan horizontally, the pager
                            // only tracks the finger and does not scroll.
                            if (forwardTouchMove(motionevent))
                            {
                                lastTouchX = motionevent.getX();
                            } else
                            {
                                if (!hasMoved)
                                    hasMoved = true;
                                // The delta is the previous x minus the new x, so a finger moving
                                // left gives a positive delta and scrollX becomes more negative.
                                int k1 = (int)(lastTouchX - motionevent.getX());
                                if (Math.abs(k1) > 0)
                                {
                                    scrollByDelta(k1, true);
                                    lastTouchX = motionevent.getX();
                                }
                                uicomponent = this;
                                return uicomponent;
                            }
                        }
                    break;

                case 1:
                case 3:
                    if (touchState == 1)
                    {
                        host.setContextControl(null);
                        scroller.resetDirection();
                        // On release the page snaps only if the zoom image is not still consuming
                        // the move.
                        if (!forwardTouchMove(motionevent))
                        {
                            releaseCurrentItem();
                            settlePage();
                        }
                    }
                    touchPending = false;
                    touchState = 0;
                    if (velocityTracker != null)
                    {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                }
            }
            if (children2 != null && children2.size() > 0)
            {
                for (int i2 = children2.size() - 1; i2 >= 0; i2--)
                {
                    UiComponent uicomponent6 = (UiComponent)children2.get(i2);
                    if (uicomponent6.isVisible() && (uicomponent6 instanceof ZoomImageView) && uicomponent6.intersects(-scrollX, -scrollY, width, height))
                    {
                        uicomponent = uicomponent6.findTouchTargetAt(motionevent, (i - scrollX) - left, j - top);
                        if (uicomponent != null)
                        {
                            if (uicomponent instanceof HorizontalScrollPanel)
                                interceptTouch = false;
                            return uicomponent;
                        }
                    }
                }

            }
        } else
        {
            // A touch that leaves the bounds while a gesture is pending is ended as a release, so
            // the pager still settles on a page.
            if (touchPending)
            {
                if (touchState == 1)
                {
                    host.setContextControl(null);
                    scroller.resetDirection();
                    if (!forwardTouchMove(motionevent))
                    {
                        releaseCurrentItem();
                        settlePage();
                    }
                }
                touchPending = false;
                touchState = 0;
                if (velocityTracker != null)
                {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
            }
            // Outside the bounds, the hit test is offset by scrollX so children on other pages
            // line up with their positions.
            uicomponent = super.findTouchTargetAt(motionevent, i - scrollX, j);
            if (uicomponent == null)
            {
                if (children2 != null && children2.size() > 0)
                {
                    for (int j1 = children2.size() - 1; j1 >= 0; j1--)
                    {
                        UiComponent uicomponent5 = (UiComponent)children2.get(j1);
                        if (uicomponent5.isVisible() && uicomponent5.intersects(-scrollX, -scrollY, width, height))
                        {
                            uicomponent = uicomponent5.findTouchTargetAt(motionevent, (i - scrollX) - left, j - top);
                            if (uicomponent != null)
                                return uicomponent;
                        }
                    }

                }
                uicomponent = null;
            }
        }
        return uicomponent;
    }

    public Vector getChildren2()
    {
        return children2;
    }

    @Override
    public void onScrollStart()
    {
        // Layout is skipped until the container has a real size, because the page math divides by
        // the width.
        if (width <= 0 || height <= 0)
            return;
        // Header and footer sizing runs first because it sets pageGap and columnGap, which the
        // column count and positions below depend on.
        updateHeaderSize();
        updateFooterSize();
        if (itemWidth == 0)
            itemWidth = width;
        // Columns per page is how many item slots of (itemWidth + columnGap) fit in the width. It
        // is at least 1, so later divisions by columnCount cannot divide by zero.
        columnCount = width / (itemWidth + columnGap);
        if (columnCount == 0)
            columnCount = 1;
        if (children2 != null)
        {
            // An empty list returns before super.onScrollStart() and before needsRelayout is
            // cleared.
            if (children2.size() == 0)
                return;
            for (int i = 0; i < children2.size(); i++)
            {
                UiComponent uicomponent = (UiComponent)children2.get(i);
                // With needsRelayout set, only children currently in view are resized and moved.
                // The flag is cleared at the end, so this is a single partial pass.
                if (!needsRelayout || needsRelayout && uicomponent.intersects(-scrollX, -scrollY, width, height))
                {
                    // A child whose layout width is 2147483646 is stretched to the container
                    // width, and the item width follows it.
                    if (uicomponent.widthSpec == 2147483646)
                    {
                        uicomponent.setWidth(width);
                        itemWidth = width;
                    }
                    if (uicomponent.heightSpec == 2147483646)
                        uicomponent.setHeight(height);
                }
            }

            columnRemainder = 0;
            // Leftover pixels are spread across the columns. With width 300, itemWidth 90 and
            // columnGap 10: columnCount 3, remainder (310 % 100) = 10, columnSpacing 3.
            if (width < itemWidth + columnGap)
                columnRemainder = 0;
            else
                columnRemainder = (width + columnGap) % (itemWidth + columnGap);
            columnSpacing = columnRemainder / columnCount;
            for (int j = 0; j < children2.size(); j++)
            {
                UiComponent uicomponent1 = (UiComponent)children2.get(j);
                if (!needsRelayout || needsRelayout && uicomponent1.intersects(-scrollX, -scrollY, width, height))
                {
                    if (!uicomponent1.hidden)
                        uicomponent1.setPosition(j / columnCount * (pageGap + width) + (columnSpacing + (itemWidth + columnGap)) * (j % columnCount) + columnSpacing / 2, uicomponent1.top);
                    uicomponent1.onScrollStart();
                }
            }

            // The page count is rounded up: 7 children with 3 columns make 3 pages.
            pageCount = children2.size() / columnCount;
            if (children2.size() % columnCount != 0)
                pageCount = 1 + pageCount;
            // scrollX is recomputed from currentPage so the current page stays in view after the
            // width or the gaps change.
            scrollX = -currentPage * (width + pageGap);
            if (scrollListener != null)
            {
                scrollListener.onSelect(scrollX);
                scrollListener.onSelectRange(scrollX, (pageCount - 1) * width);
            }
        }
        if (needsRelayout)
            needsRelayout = false;
        super.onScrollStart();
    }

    public void setAlignment(byte byte0)
    {
        alignment = byte0;
    }

    public void scrollToPage(int i, float f)
    {
        // Page indices outside 0..pageCount-1 are ignored.
        if (i >= 0 && i < pageCount)
        {
            pendingPage = i;
            // A non-positive speed jumps there directly, and both range callbacks fire at once.
            if (f <= 0.0F)
            {
                scrollX = -i * (width + pageGap);
                int i1 = currentPage;
                currentPage = i;
                if (scrollListener != null)
                    scrollListener.onRemoveItem(scrollX);
                if (pageChangeListener != null)
                {
                    pageChangeListener.onRangeEnd(i, i1);
                    pageChangeListener.onRangeStart(i, i1);
                }
                invalidateFull();
            } else
            {
                int j = getAbsoluteX() - paddingLeft;
                int k = getAbsoluteY() - paddingTop;
                clipRect.set(j, k, width + j + paddingLeft + paddingRight, height + k + paddingTop + paddingBottom);
                if (scroller != null)
                {
                    // l is the distance from the current offset to the target page's offset. The
                    // duration is |l| * f ms, so 320 px at f = 0.5 takes 160 ms.
                    int l = -scrollX - (width + pageGap) * i;
                    ControlHost controlhost = getHostView();
                    // Touch on the host is turned off during the animation unless keepAnimating is
                    // set. canGoBack2 turns it back on when the scroll ends.
                    if (controlhost != null && !keepAnimating)
                        controlhost.setTouchEnabled(false);
                    if (host != null)
                    {
                        host.setContextControl(this);
                        host.setOverlayControl(this);
                    }
                    if (!hasMoved)
                        hasMoved = true;
                    if (scroller != null)
                    {
                        scroller.setFinishOnStop(true);
                        scroller.resetDirection();
                        scroller.tryAcquire(this, (byte)1);
                        scroller.setScrollBounds(scrollX, width, pageCount * (pageGap + width));
                        scroller.startScrollAnimation(-scrollX, l, (int)((float)Math.abs(l) * f), (byte)1);
                    }
                    previousPage = currentPage;
                    if (pageChangeListener != null)
                        pageChangeListener.onRangeEnd(i, currentPage);
                }
            }
        }
    }

    public void setIndicatorBackground(Drawable drawable)
    {
        indicatorBackground = drawable;
    }

    public void setItemAt(UiComponent uicomponent, int i, boolean flag)
    {
        if (children2 == null)
            children2 = new Vector();
        uicomponent.setControlHost(getHostView());
        uicomponent.parent = this;
        uicomponent.updateAttached();
        // Replacing needs an existing index. The optional 200 ms 0 to 255 animation runs on the
        // new child.
        children2.setElementAt(uicomponent, i);
        if (flag)
        {
            Animator animator = new Animator();
            FloatAnimation floatanimation = new FloatAnimation();
            floatanimation.setInterpolator((byte)0);
            floatanimation.setRange(0, 255);
            animator.addAnimation(floatanimation);
            animator.setDuration(200);
            animator.setListener(new AnimationListener(this));
            uicomponent.startTask(animator);
            getHostView().markDirty();
        }
    }

    public void setLeftEdgeListener(Toggleable toggleable)
    {
        leftEdgeListener = toggleable;
    }

    public void setPageChangeListener(RangeListener rangelistener)
    {
        pageChangeListener = rangelistener;
    }

    public void setScrollListener(ValueListener2 valuelistener2)
    {
        scrollListener = valuelistener2;
    }

    @Override
    public void setControlHost(ControlHost controlhost)
    {
        super.setControlHost(controlhost);
        if (children2 != null && children2.size() > 0)
        {
            for (int i = 0; i < children2.size(); i++)
                ((UiComponent)children2.get(i)).setControlHost(controlhost);

        }
        host = getHostView();
        if (host != null)
            scroller = host.getScroller();
    }

    @Override
    public boolean consumeEvent(int i, int j, int k, int l)
    {
        boolean flag = false;
        if (hasMoved)
        {
            // The scroller reports an absolute position i, converted here to a delta against the
            // current scrollX. It is applied only after a drag or an animated scroll has set
            // hasMoved.
            scrollByDelta(-i + scrollX, false);
            flag = true;
        }
        return flag;
    }

    @Override
    public boolean dispatchKeyDown(int i, KeyEvent keyevent)
    {
        boolean flag = false;
        if (children2 != null && children2.size() > 0)
        {
            for (int j = 0; j < children2.size(); j++)
            {
                UiComponent uicomponent = (UiComponent)children2.get(j);
                if (uicomponent.dispatchKeyDown(i, keyevent))
                    return true;
            }

        }
        if (children != null && children.size() > 0)
        {
            int k = children.size();
            for (int l = 0; l < k; l++)
            {
                UiComponent uicomponent1 = (UiComponent)children.get(l);
                if (uicomponent1.isVisible() && uicomponent1.dispatchKeyDown(i, keyevent))
                    return true;
            }

        }
        return flag;
    }

    @Override
    protected boolean drawChildren(Canvas canvas, Rect rect, boolean flag)
    {
        boolean flag1 = false;
        if (drawChildren2(canvas, rect, flag))
            flag1 = true;
        if (children != null && children.size() > 0)
        {
            int i = children.size();
            for (int j = 0; j < i; j++)
            {
                UiComponent uicomponent = (UiComponent)children.get(j);
                if (uicomponent.isVisible() && !isLayerChild(uicomponent) && uicomponent.intersects(0, 0, width, height))
                {
                    canvas.save();
                    canvas.translate(uicomponent.left, uicomponent.top);
                    if (uicomponent.drawRecursive(canvas, rect, flag))
                        flag1 = true;
                    canvas.restore();
                }
            }

        }
        if (layerChildren != null && layerChildren.size() > 0)
        {
            for (int k = layerChildren.size() - 1; k >= 0; k--)
            {
                UiComponent uicomponent1 = (UiComponent)layerChildren.get(k);
                if (uicomponent1.isVisible() && uicomponent1.intersects(0, 0, width, height))
                {
                    canvas.save();
                    canvas.translate(uicomponent1.left, uicomponent1.top);
                    if (uicomponent1.drawRecursive(canvas, rect, flag))
                        flag1 = true;
                    canvas.restore();
                }
            }

        }
        return flag1;
    }

    public void previousPageNavigate()
    {
        goToPage(currentPage - 1);
    }

    public void removeAllItems()
    {
        if (children2 != null && children2.size() > 0)
        {
            for (int i = children2.size() - 1; i >= 0; i--)
            {
                UiComponent uicomponent = (UiComponent)children2.get(i);
                uicomponent.setParent((UiComponent)null);
                uicomponent.setControlHost((ControlHost)null);
            }

            children2.removeAllElements();
        }
    }

    public void clearItems()
    {
        if (children2 != null)
            children2.clear();
    }

    @Override
    public void invalidateAncestors()
    {
        touchPending = false;
        super.invalidateAncestors();
    }

    @Override
    public void releaseResources()
    {
        if (children2 != null && children2.size() > 0)
        {
            for (int i = 0; i < children2.size(); i++)
                ((UiComponent)children2.get(i)).releaseResources();

        }
    }

    @Override
    public void recycleResources()
    {
        if (children2 != null && children2.size() > 0)
        {
            for (int i = 0; i < children2.size(); i++)
                ((UiComponent)children2.get(i)).recycleResources();

        }
    }

    public UiComponent getItem(int i)
    {
        UiComponent uicomponent = null;
        if (children2 != null && i >= 0 && i < children2.size())
            uicomponent = (UiComponent)children2.get(i);
        return uicomponent;
    }

    @Override
    public void onIndexChanged(int i)
    {
        updatePageForOffset(i);
    }

    @Override
    public void onSelect(int i)
    {
    }

    @Override
    public void onSelectRange(int i, int j)
    {
    }

    public void setPadding5(int i, int j, int k, int l)
    {
        paddingLeft = i;
        paddingTop = j;
        paddingRight = k;
        paddingBottom = l;
    }

    public void setCurrentPage(int i, boolean flag)
    {
        scrollX = -i * (width + pageGap);
        updateCurrentPage();
        if (flag && scrollListener != null)
        {
            scrollListener.onSelect(scrollX);
            scrollListener.onSelectRange(scrollX, (pageCount - 1) * width);
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas)
    {
        super.drawOverlay(canvas);
        if (showIndicator && (pageCount > 1 || alwaysShowIndicator))
        {
            // Indicator bitmaps are reloaded if they were recycled since the last draw.
            if (indicatorSelectedBitmap == null || indicatorSelectedBitmap.isRecycled())
                indicatorSelectedBitmap = ResourceUtils.getBitmap(2130837815);
            if (indicatorNormalBitmap == null || indicatorNormalBitmap.isRecycled())
                indicatorNormalBitmap = ResourceUtils.getBitmap(2130837816);
            // The indicator width is the dots plus the gaps between them. 3 pages, 10 px dots and
            // 6 px spacing give 42, plus padding on both sides.
            int i = pageCount * indicatorSelectedBitmap.getWidth() + (pageCount - 1) * INDICATOR_SPACING;
            int j = INDICATOR_PADDING * 2 + i;
            int k = INDICATOR_MARGIN_LEFT;
            // Alignment 1 centres the indicator, 2 right-aligns it with the margin, and any other
            // value keeps it at the left margin.
            if (alignment == 1)
                k = (width - j) / 2;
            else
            if (alignment == 2)
                k = width - j - INDICATOR_MARGIN_LEFT;
            if (indicatorBackground != null)
            {
                indicatorBackground.setBounds(k, height - indicatorBackground.getIntrinsicHeight() - indicatorBottomOffset, j + k, height - indicatorBottomOffset);
                indicatorBackground.draw(canvas);
            }
            int l = INDICATOR_PADDING + k;
            for (int i1 = 0; i1 < pageCount; i1++)
            {
                int j1;
                // With a background, the dots are centred vertically in it. Without one, they sit
                // on the bottom offset.
                if (indicatorBackground != null)
                    j1 = (indicatorBackground.getIntrinsicHeight() + indicatorSelectedBitmap.getHeight()) / 2;
                else
                    j1 = indicatorSelectedBitmap.getHeight();
                if (currentPage == i1)
                    CanvasUtils.drawBitmapAt(canvas, paint, l, height - j1 - indicatorBottomOffset, indicatorSelectedBitmap);
                else
                    CanvasUtils.drawBitmapAt(canvas, paint, l, height - j1 - indicatorBottomOffset, indicatorNormalBitmap);
                l += indicatorSelectedBitmap.getWidth() + INDICATOR_SPACING;
            }
        }
    }

    @Override
    public void cancelTasks(UiComponent uicomponent)
    {
        touchPending = false;
        super.cancelTasks(uicomponent);
    }

    public void setRightEdgeListener(Toggleable toggleable)
    {
        rightEdgeListener = toggleable;
    }

    @Override
    public boolean dispatchKeyUp(int i, KeyEvent keyevent)
    {
        boolean flag = false;
        if (children2 != null && children2.size() > 0)
        {
            for (int j = 0; j < children2.size(); j++)
            {
                if (((UiComponent)children2.get(j)).dispatchKeyUp(i, keyevent))
                    return true;
            }

        }
        if (children != null && children.size() > 0)
        {
            int k = children.size();
            for (int l = 0; l < k; l++)
            {
                UiComponent uicomponent = (UiComponent)children.get(l);
                if (uicomponent.isVisible() && uicomponent.dispatchKeyUp(i, keyevent))
                    return true;
            }

        }
        return flag;
    }

    @Override
    public void release()
    {
        if (children2 != null)
        {
            for (int i = 0; i < children2.size(); i++)
                ((UiComponent)children2.get(i)).release();

            // After release the list is null. appendItem and setItemAt create a new one if they
            // are used again.
            children2.clear();
            children2 = null;
        }
        super.release();
    }

    @Override
    public void setVisible(boolean flag)
    {
        super.setVisible(flag);
        if (children2 != null && children2.size() > 0)
        {
            for (int i = 0; i < children2.size(); i++)
                ((UiComponent)children2.get(i)).setVisible(flag);

        }
    }

    @Override
    public void canGoBack2()
    {
        if (host != null)
        {
            host.setContextControl(null);
            host.setOverlayControl((UiComponent)null);
        }
        hasMoved = false;
        // A pending target page wins over wherever the animation stopped, so the final offset is
        // always an exact page edge.
        if (pendingPage != -1)
        {
            if (scrollX != -pendingPage * (pageGap + width))
                scrollX = -pendingPage * (pageGap + width);
            pendingPage = -1;
        }
        // The current page is recomputed before notifying the page that was left and the
        // listeners.
        updatePageForOffset(scrollX);
        notifyPreviousItemLeft();
        if (getHostView() != null)
            getHostView().setTouchEnabled(true);
        ControlHost controlhost = getHostView();
        if (controlhost != null)
            controlhost.setTouchEnabled(true);
        if (scrollListener != null)
            scrollListener.onRemoveItem(scrollX);
        if (pageChangeListener != null)
            pageChangeListener.onRangeStart(currentPage, previousPage);
        recycleResources();
        if (showIndicator)
            invalidateFull();
    }

    public void scrollByDelta(int i, boolean flag)
    {
        if (Math.abs(i) > 0)
        {
            if (flag)
            {
                // Past the first page the drag moves at half speed as resistance, unless bouncing
                // is off (hard stop) or the edge listener accepts the toggle, which pins to the
                // edge and ends the touch.
                if (scrollX - i > 0)
                {
                    if (!leftEdgeBounce)
                        scrollX = 0;
                    else
                    if (leftEdgeListener != null && leftEdgeListener.toggle(true))
                    {
                        scrollX = 0;
                        resetTouch();
                    } else
                    {
                        scrollX -= i / 2;
                    }
                } else
                if (scrollX - i < -(pageCount - 1) * (pageGap + width))
                {
                    if (!rightEdgeBounce)
                        scrollX = -(pageCount - 1) * (pageGap + width);
                    else
                    if (rightEdgeListener != null && rightEdgeListener.toggle(false))
                    {
                        scrollX = -(pageCount - 1) * (pageGap + width);
                        resetTouch();
                    } else
                    {
                        scrollX -= i / 2;
                    }
                } else
                {
                    scrollX -= i;
                }
            } else
            {
                scrollX -= i;
            }
            updateScrollPosition();
            // With clipToBounds only the padded page area is redrawn. Otherwise a null region is
            // passed.
            if (clipToBounds)
                invalidate(clipRect);
            else
                invalidate((Rect)null);
        }
    }

    public void appendItem(UiComponent uicomponent)
    {
        if (children2 == null)
            children2 = new Vector();
        uicomponent.setControlHost(getHostView());
        uicomponent.parent = this;
        uicomponent.updateAttached();
        children2.add(uicomponent);
    }

    @Override
    public int getScrollX()
    {
        return scrollX;
    }

    @Override
    public void detach()
    {
        super.detach();
        if (children2 != null && children2.size() > 0)
        {
            for (int i = 0; i < children2.size(); i++)
                ((UiComponent)children2.get(i)).detach();

        }
        if (scroller != null)
        {
            scroller.stop();
            scroller = null;
        }
        // Detach stops the scroller and drops the host, so touch and scrolling need updateAttached
        // or onStart2 before they work again.
        host = null;
    }

    @Override
    public void onRemoveItem(int i)
    {
        updatePageForOffset(scrollX);
    }

    public int getPageCount2()
    {
        return pageCount;
    }

    @Override
    public void updateChildren()
    {
        super.updateChildren();
        if (children2 != null && children2.size() > 0)
        {
            for (int i = 0; i < children2.size(); i++)
                ((UiComponent)children2.get(i)).updateChildren();

        }
        // After children update, scrollX is snapped back to the current page's edge.
        scrollX = -currentPage * (pageGap + width);
        if (pageChangeListener != null)
            pageChangeListener.onRangeEnd(currentPage, currentPage);
        if (scrollListener != null)
            scrollListener.onSelect(scrollX);
    }

    public boolean isScrolling()
    {
        boolean flag = false;
        // Returns the scroller's isFinished() result, and false when there is no scroller.
        if (scroller != null)
            flag = scroller.isFinished();
        return flag;
    }

    public void setLeftEdgeBounce(boolean flag)
    {
        leftEdgeBounce = flag;
    }

    @Override
    public void clearRefreshFlag(int i)
    {
        super.clearRefreshFlag(i);
        if (children2 != null && children2.size() > 0)
        {
            UiComponent uicomponent;
            for (Iterator iterator = children2.iterator(); iterator.hasNext(); uicomponent.clearRefreshFlag(i))
                uicomponent = (UiComponent)iterator.next();

        }
    }

    public void goToPage(int i)
    {
        scrollToPage(i, 0.5F);
    }

    public void setLoopEnabled(boolean flag)
    {
        loopEnabled = flag;
    }

    public void setClipToBounds(boolean flag)
    {
        clipToBounds = flag;
    }

    @Override
    public void updateAttached()
    {
        super.updateAttached();
        if (children2 != null && children2.size() > 0)
        {
            for (int i = 0; i < children2.size(); i++)
                ((UiComponent)children2.get(i)).updateAttached();

        }
        host = getHostView();
        if (host != null)
        {
            scroller = host.getScroller();
            if (touchSlop == -1)
                touchSlop = ViewConfiguration.get(((View)host).getContext()).getScaledTouchSlop();
        }
    }

    public void addEmptyItems(int i)
    {
        for (int j = 0; j < i; j++)
        {
            UiComponent uicomponent = new UiComponent();
            // Placeholder items use 2147483646 in both dimensions, so layout stretches them to a
            // full page.
            uicomponent.setSize(2147483646, 2147483646);
            addItem(uicomponent);
        }

    }

    public void setNeedsRelayout(boolean flag)
    {
        needsRelayout = flag;
    }

    public void setItemWidth(int i)
    {
        itemWidth = i;
    }

    public void setTouchEnabled(boolean flag)
    {
        touchEnabled = flag;
    }

    public void scrollToPageInstant(int i)
    {
        setCurrentPage(i, true);
    }

    @Override
    protected void setUnderBitmapCache(boolean flag)
    {
        super.setUnderBitmapCache(flag);
        if (children2 != null && children2.size() > 0)
        {
            UiComponent uicomponent;
            for (Iterator iterator = children2.iterator(); iterator.hasNext(); uicomponent.setUnderBitmapCache(flag))
                uicomponent = (UiComponent)iterator.next();

        }
    }

    public int getContentHeight()
    {
        // This returns the current page index.
        return currentPage;
    }

    public void setColumnCount(int i)
    {
        // The argument is treated as an available width and divided by the slot size. It is also
        // taken as the item width when none is set.
        if (itemWidth == 0)
            itemWidth = i;
        columnCount = i / (itemWidth + columnGap);
    }

    public void setShowIndicator(boolean flag)
    {
        showIndicator = flag;
    }

    public boolean isTouchPending()
    {
        return touchPending;
    }

    @Override
    public boolean updateTasks()
    {
        boolean flag = false;
        if (super.updateTasks())
            flag = true;
        if (children2 != null && children2.size() > 0)
        {
            for (int i = 0; i < children2.size(); i++)
                flag |= ((UiComponent)children2.get(i)).updateTasks();

        }
        return flag;
    }

    @Override
    public void markNeedsRefresh()
    {
        super.markNeedsRefresh();
        needsRefresh = true;
        if (children2 != null && children2.size() > 0)
        {
            UiComponent uicomponent;
            for (Iterator iterator = children2.iterator(); iterator.hasNext(); uicomponent.markNeedsRefresh())
                uicomponent = (UiComponent)iterator.next();

        }
    }

    public int getPreviousPage()
    {
        return previousPage;
    }

    public int getItemCount()
    {
        int i;
        if (children2 != null)
            i = children2.size();
        else
            i = 0;
        return i;
    }
}
