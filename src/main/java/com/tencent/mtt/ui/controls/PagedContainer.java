/*
 * Arranges a list of paged items into columns over horizontally scrolled pages, moves between
 * pages by drag, fling or call, and draws the items, ordinary and layer children, and a dot
 * indicator for the pages. Touch enters through findTouchTargetAt, which offers the event to layer
 * children, other children and non-zoom paged items first; when none of them blocks it, the event
 * drives a swipe. After the touch slop is passed, drags go through scrollByDelta, and on release
 * settlePage picks a page and calls scrollToPage. A positive-speed scrollToPage hands the motion
 * to the shared scroller, whose positions come back through consumeEvent; onScrollStopped snaps
 * scrollX to pendingPage and tells the listeners. Every step shares scrollX, currentPage and the
 * page stride width + pageGap, and pageCount exists only after layoutChildren has run.
 */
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

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;
import com.tencent.mtt.ui.view.ScrollController;
import com.tencent.mtt.ui.view.ViewEventCallback;

import java.util.Iterator;
import java.util.Vector;

/**
 * Implements ValueListener2 so it can accept offset callbacks (onIndexChanged, onRemoveItem) like
 * those it sends to its own scrollListener, and ViewEventCallback for the scroller's position and
 * stop callbacks.
 */
public class PagedContainer extends UiComponent implements ValueListener2, ViewEventCallback
{
    /**
     * Page at the current offset, found as -scrollX / (width + pageGap). Within range scrollX is 0
     * or negative, so pages count up as scrollX falls.
     */
    public int currentPage = 0;
    /**
     * Items per page, set in layoutChildren as width / (itemWidth + columnGap) and raised to at
     * least 1.
     */
    public int columnCount;
    /**
     * Pages needed for all items, rounded up: 7 items in 3 columns give 3 pages.
     */
    public int pageCount;
    /**
     * Width left over after whole columns fit, shared out between columns as columnSpacing.
     */
    protected int columnRemainder;
    protected int columnSpacing;
    /**
     * Extra distance between pages, taken from the header item's width. The page stride used
     * everywhere is width + pageGap.
     */
    protected int pageGap;
    /**
     * Extra distance between columns, taken from the footer item's width.
     */
    protected int columnGap;
    /**
     * Width of one column; 0 means the container width is used, which gives one item per page.
     */
    protected int itemWidth;
    /**
     * Page shown before the last page change; -1 until the page has changed once.
     */
    private int previousPage = -1;
    /**
     * Cleared when a HorizontalScrollPanel claims the touch, so moves in that gesture are not used
     * for paging. Each ACTION_DOWN sets it again.
     */
    private boolean interceptTouch = true;
    private VelocityTracker velocityTracker;
    /**
     * -1 until read from the host view's ViewConfiguration, which happens once a host is known.
     */
    private int touchSlop = -1;
    /**
     * Set by a drag or an animated scroll and cleared in onScrollStopped. consumeEvent applies
     * scroller positions only while it is set.
     */
    private boolean hasMoved = false;
    private boolean hasScrollbar = false;
    protected boolean hasHeaderItem = false;
    protected boolean hasFooterItem = false;
    /**
     * True from an ACTION_DOWN handled here until the release or cancel, or until the pointer
     * leaves the bounds.
     */
    private boolean touchPending = false;
    /**
     * When set, an animated scrollToPage leaves the host's touch enabled instead of turning it off
     * for the animation.
     */
    private boolean keepAnimating = false;
    private boolean touchEnabled = true;
    private boolean allowVerticalDrag = false;
    /**
     * One-shot flag: the next layoutChildren sizes and places only the items in view, then clears
     * it.
     */
    private boolean needsRelayout = false;
    /**
     * Target of the last scrollToPage; onScrollStopped snaps scrollX to it and resets it to -1.
     */
    private int pendingPage = -1;
    /**
     * When set, a scroll repaints only clipRect; otherwise it repaints with a null rect.
     */
    private boolean clipToBounds = true;
    private boolean loopEnabled = true;
    /**
     * With bounce on, a drag past the first page moves at half speed; with it off, scrollX is held
     * at 0.
     */
    private boolean leftEdgeBounce = true;
    private boolean rightEdgeBounce = true;
    private boolean showIndicator = false;
    private boolean alwaysShowIndicator = false;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * 0 while no page drag is running, 1 once a horizontal drag has taken the scroller.
     */
    private byte touchState;
    private ScrollController scroller;
    /**
     * Receives the offset through onSelect and onSelectRange while scrolling, through
     * onIndexChanged when a page is chosen on release, and through onRemoveItem when a move
     * completes.
     */
    private ValueListener2 scrollListener;
    protected ControlHost host;
    protected RangeListener pageChangeListener;
    protected UiComponent headerItem;
    protected UiComponent footerItem;
    protected Vector pagedItems;
    private UiComponent overlayItem;
    private Toggleable leftEdgeListener;
    private Toggleable rightEdgeListener;
    /**
     * 1 centers the indicator bar, 2 (the default) places it against the right edge less the
     * margin, and any other value places it at the left margin.
     */
    private byte alignment = 2;
    /**
     * Paddings widen clipRect beyond the container's own bounds on each side. They take effect the
     * next time clipRect is computed.
     */
    private int paddingLeft = 0;
    private int paddingTop = 0;
    private int paddingRight = 0;
    private int paddingBottom = 0;
    /**
     * Absolute screen rectangle that is repainted during scrolling. It is set when a drag starts
     * or an animated scroll begins.
     */
    protected Rect clipRect = new Rect();
    private Bitmap indicatorSelectedBitmap;
    private Bitmap indicatorNormalBitmap;
    /**
     * Raises both the indicator background and the dots by this many pixels from the bottom edge.
     */
    private int indicatorBottomOffset = 0;
    private static final int INDICATOR_MARGIN_LEFT = ResourceUtils.getDimen(R.dimen.paged_container_indicator_margin_left);
    private static final int INDICATOR_SPACING = ResourceUtils.getDimen(R.dimen.paged_container_indicator_spacing);
    private static final int INDICATOR_PADDING = ResourceUtils.getDimen(R.dimen.paged_container_indicator_padding);
    private Drawable indicatorBackground = ResourceUtils.getDrawable(R.drawable.mttapp_start_adv_indicator);

    public PagedContainer()
    {
        this(null);
    }

    /**
     * The host may be null here; setControlHost and updateAttached later fetch the scroller and
     * touch slop.
     */
    public PagedContainer(ControlHost controlHost)
    {
        host = controlHost;
        if (controlHost != null)
        {
            scroller = controlHost.getScroller();
            if (touchSlop == -1)
                touchSlop = ViewConfiguration.get(((View)controlHost).getContext()).getScaledTouchSlop();
        }
    }

    /**
     * Draws the single header instance just right of child, half a column spacing past its right
     * edge. The same instance is moved for each call, so its stored position is that of the last
     * child it was drawn beside.
     */
    private boolean drawHeaderItem(Canvas canvas, Rect rect, boolean isTop, UiComponent child)
    {
        boolean drew = false;
        if (hasHeaderItem)
        {
            canvas.save();
            // Adding scrollX turns content coordinates into the container's visible coordinates,
            // matching the translate used for the items themselves.
            canvas.translate(child.left + scrollX + child.width + columnSpacing / 2, child.top + scrollY);
            headerItem.setPosition(scrollX + child.left + child.width + columnSpacing / 2, scrollY + child.top);
            if (headerItem.drawRecursive(canvas, rect, isTop))
                drew = true;
            canvas.restore();
        }
        return drew;
    }

    /**
     * Draws a separator after each item except the last: the header follows an item in a page's
     * last column and the footer follows any other item.
     */
    private boolean drawChildAt(Canvas canvas, Rect rect, boolean isTop, UiComponent child, int index)
    {
        boolean drew = false;
        if (index < pagedItems.size() - 1)
            if (index % columnCount == columnCount - 1)
                drew = drawHeaderItem(canvas, rect, isTop, child) | false;
            else
                drew = false | drawFooterItem(canvas, rect, isTop, child);
        return drew;
    }

    /**
     * Returns true when the current page holds a ZoomImageView that reports it is dragging. The
     * container then does not return itself as the target, and the zoom item keeps the gesture.
     */
    private boolean forwardTouchDown(MotionEvent event)
    {
        boolean dragging = false;
        // Bounds checks keep a currentPage outside the item list, for example after items were
        // removed, from reaching Vector.get.
        if (currentPage >= 0 && pagedItems != null && pagedItems.size() > 0 && currentPage < pagedItems.size())
        {
            UiComponent item = (UiComponent)pagedItems.get(currentPage);
            if (item instanceof ZoomImageView)
                dragging = ((ZoomImageView)item).isDragging(event);
        }
        return dragging;
    }

    private boolean drawFooterItem(Canvas canvas, Rect rect, boolean isTop, UiComponent child)
    {
        boolean drew = false;
        if (hasFooterItem)
        {
            canvas.save();
            canvas.translate(child.left + scrollX + child.width + columnSpacing / 2, child.top + scrollY);
            footerItem.setPosition(scrollX + child.left + child.width + columnSpacing / 2, scrollY + child.top);
            if (footerItem.drawRecursive(canvas, rect, isTop))
                drew = true;
            canvas.restore();
        }
        return drew;
    }

    /**
     * Returns true when the current zoom item can still scroll horizontally. Moves and releases
     * are then left to it instead of paging.
     */
    private boolean forwardTouchMove(MotionEvent event)
    {
        boolean canScroll = false;
        if (currentPage >= 0 && pagedItems != null && pagedItems.size() > 0 && currentPage < pagedItems.size())
        {
            UiComponent item = (UiComponent)pagedItems.get(currentPage);
            if (item instanceof ZoomImageView)
                canScroll = ((ZoomImageView)item).canScrollHorizontally(event);
        }
        return canScroll;
    }

    /**
     * Items are laid out in content coordinates, so the visible window is tested at -scrollX.
     * Header and footer separators are drawn for every index whether or not the item itself is in
     * view.
     */
    private boolean drawPagedItems(Canvas canvas, Rect rect, boolean isTop)
    {
        int index = 0;
        boolean drew = false;
        if (pagedItems != null && pagedItems.size() > 0)
        {
            for (; index < pagedItems.size(); index++)
            {
                UiComponent item = (UiComponent)pagedItems.get(index);
                if (item.intersects(-scrollX, -scrollY, width, height))
                {
                    canvas.save();
                    canvas.translate(item.left + scrollX, item.top + scrollY);
                    if (item.drawRecursive(canvas, rect, isTop))
                        drew = true;
                    canvas.restore();
                }
                if (drawChildAt(canvas, rect, isTop, item, index))
                    drew = true;
            }

        }
        return drew;
    }

    /**
     * Converts a scroll offset to a page and reports a change as onRangeEnd(new, old). With stride
     * 320, offset -700 gives page 2; a positive offset of 100 truncates to page 0.
     */
    private void updatePageForOffset(int offset)
    {
        int oldPage = currentPage;
        currentPage = -offset / (pageGap + width);
        if (oldPage != currentPage)
        {
            previousPage = oldPage;
            if (pageChangeListener != null)
                pageChangeListener.onRangeEnd(currentPage, oldPage);
        }
    }

    /**
     * Attaches the host and parent before updateAttached, so the item refreshes against its new
     * host, then appends it.
     */
    private void addItem(UiComponent item)
    {
        if (pagedItems == null)
            pagedItems = new Vector();
        item.setControlHost(getControlHost());
        item.parent = this;
        item.updateAttached();
        pagedItems.add(item);
    }

    /**
     * Called when a drag starts, so the current page's animations do not keep running under the
     * finger.
     */
    private void stopCurrentItemAnimations()
    {
        if (currentPage >= 0 && pagedItems != null && pagedItems.size() > 0 && currentPage < pagedItems.size())
        {
            UiComponent item = (UiComponent)pagedItems.elementAt(currentPage);
            item.stopAllAnimations();
        }
    }

    /**
     * Ends a drag without settling on a page. scrollByDelta uses it when an edge listener takes
     * over; it releases the context control, the zoom item and the velocity tracker.
     */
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

    /**
     * Tells a ZoomImageView on the current page to lock its touch when the page drag ends.
     */
    private void releaseCurrentItem()
    {
        if (currentPage < 0 || pagedItems == null || pagedItems.size() <= 0 || currentPage >= pagedItems.size())
            return;
        UiComponent item = (UiComponent)pagedItems.get(currentPage);
        if (item instanceof ZoomImageView)
            ((ZoomImageView)item).lockTouch();
        return;
    }

    // Snaps to a page chosen from the fling velocity and the distance dragged into the current page.
    private void settlePage()
    {
        // The tracker holds every event of the drag; computeCurrentVelocity(1000) turns it into
        // pixels per second, where negative x means a fling toward later pages.
        VelocityTracker tracker = velocityTracker;
        tracker.computeCurrentVelocity(1000);
        int velocityX = (int)tracker.getXVelocity();
        // intoPage is how far the current position has moved into the page it sits on. With width 300 and
        // pageGap 20 the page stride is 320, so scrollX -700 gives intoPage = 60 and page = 2.
        int intoPage = Math.abs(scrollX) % (pageGap + width);
        // Bounds are reset before any animation starts, so the scroller spans all pageCount
        // strides from the current offset.
        scroller.setScrollBounds(scrollX, width, pageCount * (pageGap + width));
        int page = Math.abs(scrollX) / (pageGap + width);
        // A bounce drag past the first page, where scrollX is above 0, snaps back to page 0 at 2.2
        // ms per pixel instead of the usual 0.5.
        if (scrollX > 0)
        {
            page = 0;
            scrollToPage(0, 2.2F);
        } else
        if (scrollX < -(pageCount - 1) * (pageGap + width))
        {
            page = pageCount - 1;
            scrollToPage(page, 2.2F);
        } else
        if (velocityX < 0)
        {
            if (page < pageCount)
            {
                // Move on to the next page if the fling is faster than 300 px/s or the drag has
                // passed half a stride. With stride 320, intoPage = 161 moves on even with no velocity.
                if (velocityX < -300 || intoPage > (pageGap + width) / 2)
                    page++;
                goToPage(page);
            }
        } else
        if (page >= 0)
        {
            // A slow release with at least half a stride dragged moves forward. A fast fling
            // towards earlier pages steps back only when the position sits exactly on a page edge.
            // Otherwise page, which is already the page being revealed on the left, is kept.
            if (velocityX <= 300 && intoPage >= (pageGap + width) / 2)
                page++;
            else
            if (velocityX > 300 && page >= 0 && Math.abs(scrollX) % (pageGap + width) == 0)
                page--;
            goToPage(page);
        }
        // Reports the chosen page's offset, which for page 3 at stride 320 is -960, even though
        // the animation toward it has only started.
        if (scrollListener != null)
            scrollListener.onIndexChanged(-page * (pageGap + width));
        return;
    }

    /**
     * Runs after every scrollByDelta step. The range it sends is (pageCount - 1) * width, which
     * leaves out pageGap.
     */
    private void updateScrollPosition()
    {
        if (scrollListener != null)
        {
            scrollListener.onSelect(scrollX);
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
                // Background offset is proportional to scroll: width 300, image 600 and 3 pages
                // give scrollX -300 * 300 / 600 = -150. The result is then held between width -
                // imageWidth and 0.
                imageOffsetX = (int)((float)scrollX * (backgroundImage.getWidth() - width) / ((float)(pageCount - 1) * width));
                if (imageOffsetX > 0)
                    imageOffsetX = 0;
                else
                if (imageOffsetX < width - backgroundImage.getWidth())
                    imageOffsetX = width - backgroundImage.getWidth();
            }
        }
    }

    /**
     * After a scroll stops on a new page, the zoom item on the page just left has its scale reset.
     */
    private void notifyPreviousItemLeft()
    {
        if (previousPage >= 0 && pagedItems != null && pagedItems.size() > 0 && previousPage < pagedItems.size() && previousPage != currentPage)
        {
            UiComponent item = (UiComponent)pagedItems.get(previousPage);
            if (item instanceof ZoomImageView)
                ((ZoomImageView)item).resetScale();
        }
    }

    private void updateCurrentPage()
    {
        currentPage = -scrollX / (width + pageGap);
    }

    /**
     * The header width becomes the page gap, so a header stretched to the container makes the page
     * stride twice the width.
     */
    private void updateHeaderSize()
    {
        if (hasHeaderItem)
        {
            // A width spec of 2147483646 makes the header take the container width; any other spec
            // keeps its own width.
            if (headerItem.widthSpec == 2147483646)
            {
                headerItem.setWidth(width);
                pageGap = width;
            } else
            {
                pageGap = headerItem.getWidth();
            }
            if (headerItem.heightSpec == 2147483646)
                headerItem.setHeight(height);
        }
    }

    /**
     * Same as the header sizing, but the footer width becomes columnGap, the space between
     * columns.
     */
    private void updateFooterSize()
    {
        if (hasFooterItem)
        {
            if (footerItem.widthSpec == 2147483646)
            {
                footerItem.setWidth(width);
                columnGap = width;
            } else
            {
                columnGap = footerItem.getWidth();
            }
            if (footerItem.heightSpec == 2147483646)
                footerItem.setHeight(height);
        }
    }

    /**
     * One-way switch: nothing shown here sets keepAnimating back to false.
     */
    public void enableKeepAnimating()
    {
        keepAnimating = true;
    }

    /**
     * scrollToPage ignores pages outside 0..pageCount-1, so this does nothing on the last page.
     */
    public void nextPage()
    {
        goToPage(currentPage + 1);
    }

    /**
     * pageCount and item positions keep their old values until the next layoutChildren.
     */
    public UiComponent removeItem(int index)
    {
        UiComponent item = null;
        if (pagedItems != null && pagedItems.size() > 0)
        {
            // Vector.remove throws if index is out of range. A removed child is detached from both its
            // parent and the host.
            item = (UiComponent)pagedItems.remove(index);
            if (item != null)
            {
                item.setParent((UiComponent)null);
                item.setControlHost((ControlHost)null);
            }
        }
        return item;
    }

    /**
     * x and y are in the parent's coordinates, compared against left and top. Returns the deepest
     * child that claims the event, this container while it drags pages, a zoom item, or null.
     */
    @Override
    public UiComponent findTouchTargetAt(MotionEvent event, int x, int y)
    {
        UiComponent target;
        if (x >= left && x <= left + width && y >= top && y <= top + height)
        {
            boolean childHandled;
            // Children are offered the event only while no page drag runs. During a drag, events
            // go straight to swipe handling.
            if (touchState == 0)
            {
                target = null;
                childHandled = false;
                if (layerChildren != null && layerChildren.size() > 0)
                {
                    for (int k = layerChildren.size() - 1; k >= 0; k--)
                    {
                        UiComponent layerChild = layerChildren.get(k);
                        // ACTION_DOWN reaches only a layer child under the point. Later actions
                        // reach any visible intersecting layer child, so it can follow a gesture
                        // it started.
                        if (layerChild.isVisible() && layerChild.intersects(0, 0, width, height) && (event.getAction() != MotionEvent.ACTION_DOWN || layerChild.contains(x - left, y - top)))
                        {
                            target = layerChild.findTouchTargetAt(event, x - left, y - top);
                            if (target != null)
                                return target;
                            // A hit inside an overlay or a touchable child that claims no target
                            // still blocks paging, because childHandled suppresses the swipe handling
                            // below.
                            if (layerChild.contains(x - left, y - top))
                                childHandled = true;
                        }
                    }

                }
                if (children != null && children.size() > 0)
                {
                    for (int l = children.size() - 1; l >= 0; l--)
                    {
                        UiComponent child = children.get(l);
                        if (child.isVisible() && !isLayerChild(child) && child.intersects(0, 0, width, height) && (event.getAction() != MotionEvent.ACTION_DOWN || child.contains(x - left, y - top)))
                        {
                            target = child.findTouchTargetAt(event, x - left, y - top);
                            if (target != null)
                                return target;
                            if (child.touchable && child.contains(x - left, y - top))
                                childHandled = true;
                        }
                    }

                }
                if (pagedItems != null && pagedItems.size() > 0)
                {
                    for (int itemIndex = pagedItems.size() - 1; itemIndex >= 0; itemIndex--)
                    {
                        UiComponent item = (UiComponent)pagedItems.get(itemIndex);
                        if (item.isVisible())
                        {
                            // Zoom images are held back until after swipe handling, so the
                            // container can still decide whether the gesture is a page swipe.
                            if (item instanceof ZoomImageView)
                                continue;
                            if (item.intersects(-scrollX, -scrollY, width, height))
                            {
                                // Subtracting the negative scrollX maps the touch into the content
                                // coordinates where paged items are placed.
                                target = item.findTouchTargetAt(event, (x - scrollX) - left, y - top);
                                if (target != null)
                                {
                                    // An inner horizontal panel takes the gesture, and
                                    // interceptTouch blocks paging for the rest of it.
                                    if (target instanceof HorizontalScrollPanel)
                                    {
                                        interceptTouch = false;
                                        return target;
                                    }
                                    // Another claimed target stops the search but is not returned
                                    // yet; swipe tracking below still sees the event and may take
                                    // the gesture once the slop is passed.
                                    break;
                                }
                            }
                        }
                    }

                }
            } else
            {
                target = null;
                childHandled = false;
            }
            if (!childHandled && touchEnabled)
            {
                if (velocityTracker == null)
                    velocityTracker = VelocityTracker.obtain();
                // Every event of the gesture is recorded so settlePage can compute the release
                // velocity.
                velocityTracker.addMovement(event);
                switch (event.getAction())
                {
                default:
                    break;

                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    touchPending = true;
                    interceptTouch = true;
                    touchState = 0;
                    if (scroller != null)
                    {
                        // A running animation that this container owns is finished, so a new touch
                        // takes over from it.
                        scroller.resetDirection();
                        if (!scroller.isFinished() && scroller.getScrollListener() == this)
                            scroller.finish(true);
                    }
                    hasMoved = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchPending && interceptTouch)
                        if (touchState == 0 && event.getPointerCount() == 1)
                        {
                            float absDx = Math.abs(event.getX() - lastTouchX);
                            float absDy = Math.abs(event.getY() - lastTouchY);
                            // A drag starts only when the horizontal move passes the slop, is
                            // larger than the vertical move unless allowVerticalDrag is set, and
                            // the scroller grants ownership. With slop 16, dx 20 and dy 5 start a
                            // drag, while dx 20 and dy 30 do not.
                            if (Math.abs(event.getX() - lastTouchX) > (float)touchSlop && (absDx > absDy || allowVerticalDrag) && scroller != null && scroller.tryAcquire(this, (byte)1))
                            {
                                stopCurrentItemAnimations();
                                // Restarting from the current x keeps the page from jumping by the
                                // slop distance on the first scroll step.
                                lastTouchX = event.getX();
                                touchState = 1;
                                releaseResources();
                                if (host != null)
                                {
                                    // Cancelling the host's touch stops children that were
                                    // following the gesture, and the context control routes the
                                    // rest of it here.
                                    host.cancelTouch();
                                    host.setContextControl(this);
                                }
                                // clipRect covers the container plus the clip paddings in absolute
                                // coordinates, the area scrollByDelta repaints.
                                int clipLeft = getAbsoluteX() - paddingLeft;
                                int clipTop = getAbsoluteY() - paddingTop;
                                clipRect.set(clipLeft, clipTop, clipLeft + width + paddingLeft + paddingRight, clipTop + height + paddingTop + paddingBottom);
                                // When the current zoom item is dragging, the event is passed on
                                // to the zoom-item loop below instead of being claimed.
                                if (!forwardTouchDown(event))
                                {
                                    target = this;
                                    return target;
                                }
                            }
                        } else
                        if (touchState == 1)
                        {
                            // While the zoom item scrolls itself, lastTouchX still follows the
                            // finger, so paging does not jump once the item stops taking the move.
                            if (forwardTouchMove(event))
                            {
                                lastTouchX = event.getX();
                            } else
                            {
                                if (!hasMoved)
                                    hasMoved = true;
                                // The finger moving from 200 to 180 gives deltaX 20, and
                                // scrollByDelta lowers scrollX by 20, revealing later pages.
                                int deltaX = (int)(lastTouchX - event.getX());
                                if (Math.abs(deltaX) > 0)
                                {
                                    scrollByDelta(deltaX, true);
                                    lastTouchX = event.getX();
                                }
                                target = this;
                                return target;
                            }
                        }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (touchState == 1)
                    {
                        host.setContextControl(null);
                        scroller.resetDirection();
                        // A release that the zoom item can still use horizontally does not settle
                        // the page.
                        if (!forwardTouchMove(event))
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
            // Zoom images get the event last, including during a page drag. A returned target
            // overrides any earlier non-panel target.
            if (pagedItems != null && pagedItems.size() > 0)
            {
                for (int itemIndex = pagedItems.size() - 1; itemIndex >= 0; itemIndex--)
                {
                    UiComponent item = (UiComponent)pagedItems.get(itemIndex);
                    if (item.isVisible() && (item instanceof ZoomImageView) && item.intersects(-scrollX, -scrollY, width, height))
                    {
                        target = item.findTouchTargetAt(event, (x - scrollX) - left, y - top);
                        if (target != null)
                        {
                            if (target instanceof HorizontalScrollPanel)
                                interceptTouch = false;
                            return target;
                        }
                    }
                }

            }
        } else
        {
            // When the pointer leaves the bounds during a touch, the drag ends here as if
            // released, settling the page.
            if (touchPending)
            {
                if (touchState == 1)
                {
                    host.setContextControl(null);
                    scroller.resetDirection();
                    if (!forwardTouchMove(event))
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
            target = super.findTouchTargetAt(event, x - scrollX, y);
            if (target == null)
            {
                if (pagedItems != null && pagedItems.size() > 0)
                {
                    for (int itemIndex = pagedItems.size() - 1; itemIndex >= 0; itemIndex--)
                    {
                        UiComponent item = (UiComponent)pagedItems.get(itemIndex);
                        if (item.isVisible() && item.intersects(-scrollX, -scrollY, width, height))
                        {
                            target = item.findTouchTargetAt(event, (x - scrollX) - left, y - top);
                            if (target != null)
                                return target;
                        }
                    }

                }
                target = null;
            }
        }
        return target;
    }

    public Vector getPagedItems()
    {
        return pagedItems;
    }

    /**
     * Header and footer sizes set pageGap and columnGap first, because columnCount and every
     * position depend on them.
     */
    @Override
    public void layoutChildren()
    {
        if (width <= 0 || height <= 0)
            return;
        updateHeaderSize();
        updateFooterSize();
        if (itemWidth == 0)
            itemWidth = width;
        // Width 300, itemWidth 100 and columnGap 0 give 3 columns per page.
        columnCount = width / (itemWidth + columnGap);
        if (columnCount == 0)
            columnCount = 1;
        if (pagedItems != null)
        {
            if (pagedItems.size() == 0)
                return;
            for (int i = 0; i < pagedItems.size(); i++)
            {
                UiComponent item = (UiComponent)pagedItems.get(i);
                if (!needsRelayout || needsRelayout && item.intersects(-scrollX, -scrollY, width, height))
                {
                    if (item.widthSpec == 2147483646)
                    {
                        item.setWidth(width);
                        itemWidth = width;
                    }
                    if (item.heightSpec == 2147483646)
                        item.setHeight(height);
                }
            }

            columnRemainder = 0;
            if (width < itemWidth + columnGap)
                columnRemainder = 0;
            else
                columnRemainder = (width + columnGap) % (itemWidth + columnGap);
            columnSpacing = columnRemainder / columnCount;
            for (int j = 0; j < pagedItems.size(); j++)
            {
                UiComponent item = (UiComponent)pagedItems.get(j);
                if (!needsRelayout || needsRelayout && item.intersects(-scrollX, -scrollY, width, height))
                {
                    if (!item.outOfFlow)
                        item.setPosition(j / columnCount * (pageGap + width) + (columnSpacing + (itemWidth + columnGap)) * (j % columnCount) + columnSpacing / 2, item.top);
                    item.layoutChildren();
                }
            }

            pageCount = pagedItems.size() / columnCount;
            if (pagedItems.size() % columnCount != 0)
                pageCount = 1 + pageCount;
            // scrollX is derived again from currentPage, so a size change keeps the same page in
            // view.
            scrollX = -currentPage * (width + pageGap);
            if (scrollListener != null)
            {
                scrollListener.onSelect(scrollX);
                scrollListener.onSelectRange(scrollX, (pageCount - 1) * width);
            }
        }
        if (needsRelayout)
            needsRelayout = false;
        super.layoutChildren();
    }

    public void setAlignment(byte value)
    {
        alignment = value;
    }

    /**
     * Pages outside 0..pageCount-1 are ignored. Speed 0 or less jumps at once and sends onRangeEnd
     * and onPageSelected; a positive speed animates for |distance| * speed ms, and onPageSelected
     * then comes from onScrollStopped.
     */
    public void scrollToPage(int page, float speed)
    {
        if (page >= 0 && page < pageCount)
        {
            pendingPage = page;
            if (speed <= 0.0F)
            {
                scrollX = -page * (width + pageGap);
                int oldPage = currentPage;
                currentPage = page;
                if (scrollListener != null)
                    scrollListener.onRemoveItem(scrollX);
                if (pageChangeListener != null)
                {
                    pageChangeListener.onRangeEnd(page, oldPage);
                    pageChangeListener.onPageSelected(page, oldPage);
                }
                invalidateFull();
            } else
            {
                int clipLeft = getAbsoluteX() - paddingLeft;
                int clipTop = getAbsoluteY() - paddingTop;
                clipRect.set(clipLeft, clipTop, width + clipLeft + paddingLeft + paddingRight, height + clipTop + paddingTop + paddingBottom);
                if (scroller != null)
                {
                    // distance is the distance from the current offset to the target page's offset. The
                    // duration is |distance| * speed ms, so 320 px at speed = 0.5 takes 160 ms.
                    int distance = -scrollX - (width + pageGap) * page;
                    ControlHost controlHost = getControlHost();
                    // While the animation runs, host touch is turned off unless keepAnimating is
                    // set; onScrollStopped turns it back on.
                    if (controlHost != null && !keepAnimating)
                        controlHost.setTouchEnabled(false);
                    if (host != null)
                    {
                        host.setContextControl(this);
                        host.setOverlayControl(this);
                    }
                    // hasMoved lets consumeEvent apply the scroller's positions for this
                    // animation.
                    if (!hasMoved)
                        hasMoved = true;
                    if (scroller != null)
                    {
                        scroller.setFinishOnStop(true);
                        scroller.resetDirection();
                        scroller.tryAcquire(this, (byte)1);
                        scroller.setScrollBounds(scrollX, width, pageCount * (pageGap + width));
                        scroller.startScrollAnimation(-scrollX, distance, (int)((float)Math.abs(distance) * speed), (byte)1);
                    }
                    // previousPage is recorded at the start, so onScrollStopped reports the page
                    // the animation left.
                    previousPage = currentPage;
                    if (pageChangeListener != null)
                        pageChangeListener.onRangeEnd(page, currentPage);
                }
            }
        }
    }

    public void setIndicatorBackground(Drawable drawable)
    {
        indicatorBackground = drawable;
    }

    /**
     * setElementAt replaces an existing slot, so index must be below the current size. With
     * animate, getControlHost() must be non-null, since markDirty is called on it.
     */
    public void setItemAt(UiComponent item, int index, boolean animate)
    {
        if (pagedItems == null)
            pagedItems = new Vector();
        item.setControlHost(getControlHost());
        item.parent = this;
        item.updateAttached();
        pagedItems.setElementAt(item, index);
        if (animate)
        {
            // Runs a 200 ms animation over the range 0 to 255 on the new item, with an
            // AnimationListener bound to this container.
            Animator animator = new Animator();
            FloatAnimation fadeIn = new FloatAnimation();
            fadeIn.setInterpolator((byte)0);
            fadeIn.setRange(0, 255);
            animator.addAnimation(fadeIn);
            animator.setDuration(200);
            animator.setListener(new AnimationListener(this));
            item.startAnimation(animator);
            getControlHost().markDirty();
        }
    }

    /**
     * At the left edge during a bounce drag, a listener whose toggle(true) returns true holds the
     * page at 0 and ends the drag.
     */
    public void setLeftEdgeListener(Toggleable listener)
    {
        leftEdgeListener = listener;
    }

    /**
     * onRangeEnd fires when the target or offset page changes; onPageSelected fires after an
     * instant jump or once an animation stops.
     */
    public void setPageChangeListener(RangeListener listener)
    {
        pageChangeListener = listener;
    }

    public void setScrollListener(ValueListener2 listener)
    {
        scrollListener = listener;
    }

    /**
     * Passes the host to every paged item, then fetches the scroller from the resolved host.
     */
    @Override
    public void setControlHost(ControlHost controlHost)
    {
        super.setControlHost(controlHost);
        if (pagedItems != null && pagedItems.size() > 0)
        {
            for (int i = 0; i < pagedItems.size(); i++)
                ((UiComponent)pagedItems.get(i)).setControlHost(controlHost);

        }
        host = getControlHost();
        if (host != null)
            scroller = host.getScroller();
    }

    @Override
    public boolean consumeEvent(int x, int y, int xv, int yv)
    {
        boolean consumed = false;
        if (hasMoved)
        {
            // The scroller reports an absolute position x, converted here to a delta against the
            // current scrollX. It is applied only after a drag or an animated scroll has set
            // hasMoved.
            scrollByDelta(-x + scrollX, false);
            consumed = true;
        }
        return consumed;
    }

    /**
     * Paged items get the key first, visible or not, in list order; then visible children. The
     * first one that handles it ends the search.
     */
    @Override
    public boolean dispatchKeyDown(int keyCode, KeyEvent event)
    {
        boolean flag = false;
        if (pagedItems != null && pagedItems.size() > 0)
        {
            for (int j = 0; j < pagedItems.size(); j++)
            {
                UiComponent uicomponent = (UiComponent)pagedItems.get(j);
                if (uicomponent.dispatchKeyDown(keyCode, event))
                    return true;
            }

        }
        if (children != null && children.size() > 0)
        {
            int k = children.size();
            for (int l = 0; l < k; l++)
            {
                UiComponent uicomponent1 = children.get(l);
                if (uicomponent1.isVisible() && uicomponent1.dispatchKeyDown(keyCode, event))
                    return true;
            }

        }
        return flag;
    }

    /**
     * Draw order sets stacking: paged items first, then non-layer children, then layer children
     * from last to first, each drawn over what came before.
     */
    @Override
    protected boolean drawChildren(Canvas canvas, Rect rect, boolean isTop)
    {
        boolean drew = false;
        if (drawPagedItems(canvas, rect, isTop))
            drew = true;
        if (children != null && children.size() > 0)
        {
            int count = children.size();
            for (int j = 0; j < count; j++)
            {
                UiComponent child = children.get(j);
                if (child.isVisible() && !isLayerChild(child) && child.intersects(0, 0, width, height))
                {
                    canvas.save();
                    canvas.translate(child.left, child.top);
                    if (child.drawRecursive(canvas, rect, isTop))
                        drew = true;
                    canvas.restore();
                }
            }

        }
        if (layerChildren != null && layerChildren.size() > 0)
        {
            for (int k = layerChildren.size() - 1; k >= 0; k--)
            {
                UiComponent layerChild = layerChildren.get(k);
                if (layerChild.isVisible() && layerChild.intersects(0, 0, width, height))
                {
                    canvas.save();
                    canvas.translate(layerChild.left, layerChild.top);
                    if (layerChild.drawRecursive(canvas, rect, isTop))
                        drew = true;
                    canvas.restore();
                }
            }

        }
        return drew;
    }

    public void previousPageNavigate()
    {
        goToPage(currentPage - 1);
    }

    /**
     * Detaches each item before emptying the list, unlike clearItems.
     */
    public void removeAllItems()
    {
        if (pagedItems != null && pagedItems.size() > 0)
        {
            for (int i = pagedItems.size() - 1; i >= 0; i--)
            {
                UiComponent item = (UiComponent)pagedItems.get(i);
                item.setParent((UiComponent)null);
                item.setControlHost((ControlHost)null);
            }

            pagedItems.removeAllElements();
        }
    }

    /**
     * Empties the list without clearing each item's parent or host.
     */
    public void clearItems()
    {
        if (pagedItems != null)
            pagedItems.clear();
    }

    /**
     * Clears touchPending, so a later out-of-bounds event does not try to settle a drag.
     */
    @Override
    public void invalidateAncestors()
    {
        touchPending = false;
        super.invalidateAncestors();
    }

    @Override
    public void releaseResources()
    {
        if (pagedItems != null && pagedItems.size() > 0)
        {
            for (int i = 0; i < pagedItems.size(); i++)
                ((UiComponent)pagedItems.get(i)).releaseResources();

        }
    }

    @Override
    public void recycleResources()
    {
        if (pagedItems != null && pagedItems.size() > 0)
        {
            for (int i = 0; i < pagedItems.size(); i++)
                ((UiComponent)pagedItems.get(i)).recycleResources();

        }
    }

    public UiComponent getItem(int index)
    {
        UiComponent item = null;
        if (pagedItems != null && index >= 0 && index < pagedItems.size())
            item = (UiComponent)pagedItems.get(index);
        return item;
    }

    @Override
    public void onIndexChanged(int offset)
    {
        updatePageForOffset(offset);
    }

    @Override
    public void onSelect(int value)
    {
    }

    @Override
    public void onSelectRange(int start, int end)
    {
    }

    /**
     * Used the next time clipRect is computed, when a drag or animated scroll starts.
     */
    public void setClipPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding)
    {
        paddingLeft = leftPadding;
        paddingTop = topPadding;
        paddingRight = rightPadding;
        paddingBottom = bottomPadding;
    }

    /**
     * Jumps without animation or page-change callbacks, and does not check page against pageCount.
     * Page 2 with width 300 and gap 20 gives scrollX -640 and currentPage 2.
     */
    public void setCurrentPage(int page, boolean notify)
    {
        scrollX = -page * (width + pageGap);
        updateCurrentPage();
        if (notify && scrollListener != null)
        {
            scrollListener.onSelect(scrollX);
            scrollListener.onSelectRange(scrollX, (pageCount - 1) * width);
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas)
    {
        super.drawOverlay(canvas);
        // The indicator appears only with more than one page unless alwaysShowIndicator is set.
        if (showIndicator && (pageCount > 1 || alwaysShowIndicator))
        {
            // Bitmaps are loaded again if they were never loaded or have been recycled, for
            // example after recycleResources.
            if (indicatorSelectedBitmap == null || indicatorSelectedBitmap.isRecycled())
                indicatorSelectedBitmap = ResourceUtils.getBitmap(R.drawable.theme_indicator_checked_fg_normal);
            if (indicatorNormalBitmap == null || indicatorNormalBitmap.isRecycled())
                indicatorNormalBitmap = ResourceUtils.getBitmap(R.drawable.theme_indicator_unchecked_fg_normal);
            // Four pages, 10 px dots, spacing 6 and padding 8 give dotsWidth 58 and barWidth 74.
            int dotsWidth = pageCount * indicatorSelectedBitmap.getWidth() + (pageCount - 1) * INDICATOR_SPACING;
            int barWidth = INDICATOR_PADDING * 2 + dotsWidth;
            int barLeft = INDICATOR_MARGIN_LEFT;
            if (alignment == 1)
                barLeft = (width - barWidth) / 2;
            else
            if (alignment == 2)
                barLeft = width - barWidth - INDICATOR_MARGIN_LEFT;
            if (indicatorBackground != null)
            {
                indicatorBackground.setBounds(barLeft, height - indicatorBackground.getIntrinsicHeight() - indicatorBottomOffset, barWidth + barLeft, height - indicatorBottomOffset);
                indicatorBackground.draw(canvas);
            }
            int dotX = INDICATOR_PADDING + barLeft;
            for (int page = 0; page < pageCount; page++)
            {
                int dotHeight;
                if (indicatorBackground != null)
                    dotHeight = (indicatorBackground.getIntrinsicHeight() + indicatorSelectedBitmap.getHeight()) / 2;
                else
                    dotHeight = indicatorSelectedBitmap.getHeight();
                if (currentPage == page)
                    CanvasUtils.drawBitmapAt(canvas, paint, dotX, height - dotHeight - indicatorBottomOffset, indicatorSelectedBitmap);
                else
                    CanvasUtils.drawBitmapAt(canvas, paint, dotX, height - dotHeight - indicatorBottomOffset, indicatorNormalBitmap);
                dotX += indicatorSelectedBitmap.getWidth() + INDICATOR_SPACING;
            }
        }
    }

    /**
     * Clears touchPending so a later out-of-bounds event does not settle a drag.
     */
    @Override
    public void onFocusLost(UiComponent excluded)
    {
        touchPending = false;
        super.onFocusLost(excluded);
    }

    public void setRightEdgeListener(Toggleable listener)
    {
        rightEdgeListener = listener;
    }

    @Override
    public boolean dispatchKeyUp(int keyCode, KeyEvent event)
    {
        boolean flag = false;
        if (pagedItems != null && pagedItems.size() > 0)
        {
            for (int j = 0; j < pagedItems.size(); j++)
            {
                if (((UiComponent)pagedItems.get(j)).dispatchKeyUp(keyCode, event))
                    return true;
            }

        }
        if (children != null && children.size() > 0)
        {
            int k = children.size();
            for (int l = 0; l < k; l++)
            {
                UiComponent uicomponent = children.get(l);
                if (uicomponent.isVisible() && uicomponent.dispatchKeyUp(keyCode, event))
                    return true;
            }

        }
        return flag;
    }

    /**
     * Releases every item and then drops the list, so the item accessors treat the container as
     * empty afterwards.
     */
    @Override
    public void release()
    {
        if (pagedItems != null)
        {
            for (int i = 0; i < pagedItems.size(); i++)
                ((UiComponent)pagedItems.get(i)).release();

            pagedItems.clear();
            pagedItems = null;
        }
        super.release();
    }

    @Override
    public void setVisible(boolean show)
    {
        super.setVisible(show);
        if (pagedItems != null && pagedItems.size() > 0)
        {
            for (int i = 0; i < pagedItems.size(); i++)
                ((UiComponent)pagedItems.get(i)).setVisible(show);

        }
    }

    /**
     * scrollX is snapped to pendingPage before the page is recomputed, so the listeners and the
     * zoom reset see the page the animation aimed at.
     */
    @Override
    public void onScrollStopped()
    {
        if (host != null)
        {
            host.setContextControl(null);
            host.setOverlayControl((UiComponent)null);
        }
        hasMoved = false;
        if (pendingPage != -1)
        {
            if (scrollX != -pendingPage * (pageGap + width))
                scrollX = -pendingPage * (pageGap + width);
            pendingPage = -1;
        }
        updatePageForOffset(scrollX);
        notifyPreviousItemLeft();
        if (getControlHost() != null)
            getControlHost().setTouchEnabled(true);
        ControlHost controlHost = getControlHost();
        if (controlHost != null)
            controlHost.setTouchEnabled(true);
        if (scrollListener != null)
            scrollListener.onRemoveItem(scrollX);
        if (pageChangeListener != null)
            pageChangeListener.onPageSelected(currentPage, previousPage);
        // Pages not in view are recycled once motion stops; drawOverlay reloads its bitmaps if
        // they were recycled.
        recycleResources();
        if (showIndicator)
            invalidateFull();
    }

    /**
     * byUser applies edge rules: past the first or last page the offset is held, handed to an edge
     * listener that ends the drag, or moved by half the delta as resistance. From scrollX -10,
     * delta -30 with bounce and no listener gives scrollX 5. Deltas that are not from the user are
     * applied in full.
     */
    public void scrollByDelta(int delta, boolean byUser)
    {
        if (Math.abs(delta) > 0)
        {
            if (byUser)
            {
                if (scrollX - delta > 0)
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
                        scrollX -= delta / 2;
                    }
                } else
                if (scrollX - delta < -(pageCount - 1) * (pageGap + width))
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
                        scrollX -= delta / 2;
                    }
                } else
                {
                    scrollX -= delta;
                }
            } else
            {
                scrollX -= delta;
            }
            updateScrollPosition();
            if (clipToBounds)
                invalidate(clipRect);
            else
                invalidate((Rect)null);
        }
    }

    /**
     * Public form of the same attach-and-append steps used by addEmptyItems.
     */
    public void appendItem(UiComponent item)
    {
        if (pagedItems == null)
            pagedItems = new Vector();
        item.setControlHost(getControlHost());
        item.parent = this;
        item.updateAttached();
        pagedItems.add(item);
    }

    @Override
    public int getScrollX()
    {
        return scrollX;
    }

    /**
     * The scroller is stopped and dropped along with the host. updateAttached or setControlHost
     * fetches them again.
     */
    @Override
    public void detach()
    {
        super.detach();
        if (pagedItems != null && pagedItems.size() > 0)
        {
            for (int i = 0; i < pagedItems.size(); i++)
                ((UiComponent)pagedItems.get(i)).detach();

        }
        if (scroller != null)
        {
            scroller.stop();
            scroller = null;
        }
        host = null;
    }

    /**
     * Ignores value and recomputes the page from the current scrollX.
     */
    @Override
    public void onRemoveItem(int value)
    {
        updatePageForOffset(scrollX);
    }

    public int getPageCount2()
    {
        return pageCount;
    }

    /**
     * Puts scrollX back on the current page after children update and repeats onRangeEnd with the
     * same page for old and new.
     */
    @Override
    public void updateChildren()
    {
        super.updateChildren();
        if (pagedItems != null && pagedItems.size() > 0)
        {
            for (int i = 0; i < pagedItems.size(); i++)
                ((UiComponent)pagedItems.get(i)).updateChildren();

        }
        scrollX = -currentPage * (pageGap + width);
        if (pageChangeListener != null)
            pageChangeListener.onRangeEnd(currentPage, currentPage);
        if (scrollListener != null)
            scrollListener.onSelect(scrollX);
    }

    public boolean isScrolling()
    {
        boolean finished = false;
        if (scroller != null)
            finished = scroller.isFinished();
        return finished;
    }

    public void setLeftEdgeBounce(boolean enabled)
    {
        leftEdgeBounce = enabled;
    }

    @Override
    public void onSkinChanged(int mode)
    {
        super.onSkinChanged(mode);
        if (pagedItems != null && pagedItems.size() > 0)
        {
            UiComponent item;
            for (Iterator iterator = pagedItems.iterator(); iterator.hasNext(); item.onSkinChanged(mode))
                item = (UiComponent)iterator.next();

        }
    }

    /**
     * 0.5 ms per pixel of distance; settlePage's snap back from an edge uses 2.2, over four times
     * longer per pixel.
     */
    public void goToPage(int page)
    {
        scrollToPage(page, 0.5F);
    }

    public void setLoopEnabled(boolean enabled)
    {
        loopEnabled = enabled;
    }

    public void setClipToBounds(boolean clip)
    {
        clipToBounds = clip;
    }

    /**
     * Refreshes the host and scroller from the current host; touch slop is read only the first
     * time a host is found.
     */
    @Override
    public void updateAttached()
    {
        super.updateAttached();
        if (pagedItems != null && pagedItems.size() > 0)
        {
            for (int i = 0; i < pagedItems.size(); i++)
                ((UiComponent)pagedItems.get(i)).updateAttached();

        }
        host = getControlHost();
        if (host != null)
        {
            scroller = host.getScroller();
            if (touchSlop == -1)
                touchSlop = ViewConfiguration.get(((View)host).getContext()).getScaledTouchSlop();
        }
    }

    /**
     * Placeholders with both specs at 2147483646, which layoutChildren stretches to the container
     * size.
     */
    public void addEmptyItems(int count)
    {
        for (int index = 0; index < count; index++)
        {
            UiComponent item = new UiComponent();
            item.setSize(2147483646, 2147483646);
            addItem(item);
        }

    }

    /**
     * One-shot: layoutChildren clears the flag after one pass.
     */
    public void setNeedsRelayout(boolean needed)
    {
        needsRelayout = needed;
    }

    public void setItemWidth(int value)
    {
        itemWidth = value;
    }

    /**
     * Turning this off stops swipe tracking; children and zoom items still receive events.
     */
    public void setTouchEnabled(boolean enabled)
    {
        touchEnabled = enabled;
    }

    /**
     * Notifies only scrollListener, not pageChangeListener.
     */
    public void scrollToPageInstant(int page)
    {
        setCurrentPage(page, true);
    }

    @Override
    protected void setUnderBitmapCache(boolean underCache)
    {
        super.setUnderBitmapCache(underCache);
        if (pagedItems != null && pagedItems.size() > 0)
        {
            UiComponent item;
            for (Iterator iterator = pagedItems.iterator(); iterator.hasNext(); item.setUnderBitmapCache(underCache))
                item = (UiComponent)iterator.next();

        }
    }

    public int getContentHeight()
    {
        return currentPage;
    }

    public void setColumnCount(int count)
    {
        if (itemWidth == 0)
            itemWidth = count;
        columnCount = count / (itemWidth + columnGap);
    }

    public void setShowIndicator(boolean show)
    {
        showIndicator = show;
    }

    public boolean isTouchPending()
    {
        return touchPending;
    }

    /**
     * The compound |= calls stepAnimations on every item, so all of them advance in the same frame
     * even after one reports it is running.
     */
    @Override
    public boolean stepAnimations()
    {
        boolean running = false;
        if (super.stepAnimations())
            running = true;
        if (pagedItems != null && pagedItems.size() > 0)
        {
            for (int i = 0; i < pagedItems.size(); i++)
                running |= ((UiComponent)pagedItems.get(i)).stepAnimations();

        }
        return running;
    }

    @Override
    public void markNeedsRefresh()
    {
        super.markNeedsRefresh();
        needsRefresh = true;
        if (pagedItems != null && pagedItems.size() > 0)
        {
            UiComponent item;
            for (Iterator iterator = pagedItems.iterator(); iterator.hasNext(); item.markNeedsRefresh())
                item = (UiComponent)iterator.next();

        }
    }

    /**
     * -1 until the page has changed once.
     */
    public int getPreviousPage()
    {
        return previousPage;
    }

    public int getItemCount()
    {
        int count;
        if (pagedItems != null)
            count = pagedItems.size();
        else
            count = 0;
        return count;
    }
}
