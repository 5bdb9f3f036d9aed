/*
 * Provides a vertically scrolling container that stacks its children top to bottom, tracks a
 * scroll offset scrollY (0 at the top and negative as the content moves up), and culls drawing and
 * hit testing to the children inside the viewport. layoutChildren positions the children, sums
 * contentHeight and sets the first and last visible indexes, and then calls markLayoutDirty.
 * drawChildren, findTouchTargetAt, getVisibleItems and the layout part of paintBitmapWithColor do
 * nothing until that flag is set. Touch input passes through findTouchTargetAt, which either
 * starts a vertical drag, dispatches to children or arms a long press. Releasing a drag bounces
 * back from an edge or hands a fling to the ScrollController borrowed from the ControlHost. Every
 * scroll path calls updateVisibleRange before scrollY changes, so the index range and the item
 * listeners stay in step with the offset.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;
import com.tencent.mtt.ui.view.ScrollController;
import com.tencent.mtt.ui.view.ViewEventCallback;

import java.util.Vector;

/**
 * 可纵向滚动的控件容器。
 */
public class TouchScrollContainer extends UiComponent implements ViewEventCallback {
    /**
     * Height of all in-flow visible children plus their top and bottom margins, summed by
     * layoutChildren; it sets the scroll range [height - contentHeight, 0].
     */
    public int contentHeight;
    /**
     * Filled by computeHeight, and also read by the centering step in layoutChildren.
     */
    protected int childrenHeight;
    /**
     * Minimum scrollbar thumb length in pixels, loaded once in the static block at the end of the
     * class.
     */
    private static final int scrollbarMinLength;
    private boolean overScrollEnabled;
    private boolean scrollbarVisible;
    private Drawable scrollbarThumb;
    /**
     * Index into children of the first child that intersects the viewport, or -1 when none does or
     * layout has not run; drawing and hit testing start their scans here.
     */
    protected int firstVisibleIndex;
    /**
     * Index of the last intersecting child, or -1; updateVisibleRange scans backward from it when
     * scrolling toward the top.
     */
    protected int lastVisibleIndex;
    private Drawable topDrawable;
    private Drawable bottomDrawable;
    /**
     * Position of the ACTION_DOWN event; touchDownY is moved to the latest Y on each drag step, so
     * it always holds the previous finger position during a drag.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * Alpha applied to the thumb while drawing; it is set from the night mode setting in the
     * constructor, resetScrollbarAlpha and onSkinChanged.
     */
    int scrollbarAlpha;
    /**
     * Receives onItemTap for children that updateVisibleRange finds have left the viewport.
     */
    private ItemTapListener itemAttachListener;
    /**
     * Receives onItemChanged for children that updateVisibleRange finds have entered the viewport.
     */
    private ItemChangeListener itemRecycleListener;
    /**
     * Obtained on the first touch event and recycled on ACTION_UP, ACTION_CANCEL or when a pressed
     * touch leaves the bounds; handleTouchUp reads it to decide on a fling.
     */
    VelocityTracker velocityTracker;
    /**
     * Told how far the content is pulled past an edge, during a user drag and again on release,
     * but only while overScrollEnabled is true.
     */
    private ZoomListener overScrollListener;
    /**
     * Receives the new scrollY after every nonzero scroll step.
     */
    private ValueListener scrollListener;
    /**
     * Thumb width; the thumb's left edge is width - scrollbarWidth + scrollbarOffset, so a
     * positive offset pushes it further right.
     */
    private int scrollbarWidth;
    private int scrollbarOffset;
    /**
     * Main looper handler that receives message 1, posted by scheduleScrollbarHide and removed by
     * resetScrollbarAlpha.
     */
    private Handler scrollHandler;
    /**
     * Set by an animated smoothScrollTo and cleared in onScrollStopped; while set,
     * scrollByAndRefresh applies the drag rules instead of hard clamping.
     */
    private boolean flinging;
    /**
     * True from ACTION_DOWN until the touch ends, leaves the bounds, is cancelled or focus is
     * lost; a drag can only start while it is set.
     */
    boolean pressed;
    /**
     * When set and the content is shorter than the view, layoutChildren shifts every child down to
     * center the content.
     */
    protected boolean centerContent;
    /**
     * Gates only drag start in findTouchTargetAt; programmatic scrolls ignore it.
     */
    private boolean scrollEnabled = true;
    /**
     * When false, drags and flings stop exactly at the top edge instead of overscrolling past it.
     */
    private boolean topBounceEnabled;
    private boolean bottomBounceEnabled;
    ItemTouchListener longPressListener;
    /**
     * Main looper handler for message 0, the pending long press; it is created by
     * setLongPressListener before the listener is stored.
     */
    private Handler longPressHandler;
    /**
     * Custom long press delay in milliseconds; -1 selects the platform long press timeout minus
     * the tap timeout.
     */
    private long longPressDelay;
    /**
     * When true, layoutChildren returns without doing anything.
     */
    private boolean layoutLocked;
    /**
     * Host that lends the scroller and owns the overlay control slot; it is null until a host is
     * given through the constructor, setControlHost or updateAttached.
     */
    protected ControlHost parentContainer;
    /**
     * Screen rectangle of this container, refreshed when a drag or smooth scroll starts and passed
     * to invalidate on each scroll step.
     */
    protected Rect clipRect;
    protected ScrollController scrollController;
    /**
     * Top and bottom padding only shrink the scrollbar track; they do not offset the children.
     */
    public int paddingTop;
    public int paddingBottom;
    /**
     * Scaled minimum fling velocity from ViewConfiguration, in pixels per second, compared with
     * the release velocity in handleTouchUp.
     */
    private int minFlingVelocity;
    /**
     * 0 while idle or pressed, 1 once a vertical drag has been claimed; child dispatch and long
     * press arming only run at 0.
     */
    byte dragState;

    public TouchScrollContainer() {
        // With no host, scrollController stays null, so drags and flings cannot start until
        // setControlHost or updateAttached supplies one.
        this(null);
    }

    public TouchScrollContainer(final ControlHost parentContainer) {
        this.contentHeight = 0;
        this.childrenHeight = 0;
        this.overScrollEnabled = false;
        this.scrollbarVisible = true;
        this.firstVisibleIndex = -1;
        this.lastVisibleIndex = -1;
        this.topDrawable = null;
        this.bottomDrawable = null;
        this.flinging = false;
        this.pressed = false;
        this.centerContent = false;
        this.topBounceEnabled = true;
        this.bottomBounceEnabled = true;
        this.longPressDelay = -1L;
        this.layoutLocked = false;
        this.clipRect = new Rect();
        this.paddingTop = 0;
        this.paddingBottom = 0;
        // The alpha handler is created first because resetScrollbarAlpha and scheduleScrollbarHide
        // use it without a null check.
        this.initScrollHandler();
        this.parentContainer = parentContainer;
        this.children = (Vector<UiComponent>)new Vector();
        this.scrollbarThumb = ResourceUtils.getDrawable(R.drawable.theme_scrollbar_vertical_fg_normal);
        // Night mode starts the thumb at alpha 40, but resetScrollbarAlpha and onSkinChanged later
        // use 100, so the night alpha changes after the first drag or skin change.
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            this.scrollbarAlpha = 40;
        }
        else {
            this.scrollbarAlpha = 255;
        }
        this.scrollbarWidth = ResourceUtils.getDimen(R.dimen.touch_scroll_container_scrollbar_width);
        this.scrollbarOffset = ResourceUtils.getDimen(R.dimen.touch_scroll_container_scrollbar_offset);
        if (parentContainer != null) {
            this.scrollController = parentContainer.getScroller();
        }
        // Gravity 2 is the left-aligned case in layoutChildren, where children are placed at their
        // left margin.
        this.setGravity((byte)2);
        // The fling threshold is read once here, so later changes to the display configuration are
        // not picked up.
        this.minFlingVelocity = ViewConfiguration.get(AppEngine.getInstance().getContext()).getScaledMinimumFlingVelocity();
    }

    /**
     * Draws the scrollbar thumb, and only when content is taller than the view. Its length is
     * height*visible/contentHeight, floored at thumbLength. For example, height 800, no
     * padding and contentHeight 3200 give a thumb of 200.
     */
    private void applyClip(final Canvas canvas) {
        if (this.contentHeight > this.height) {
            // The track is the view height minus both paddings; the thumb moves only inside it.
            final int trackLength = this.height - this.paddingTop - this.paddingBottom;
            // The ratio uses the full height but multiplies by the padded track, so padding
            // shortens the thumb in proportion.
            int thumbLength = this.height * trackLength / this.contentHeight;
            if (thumbLength < TouchScrollContainer.scrollbarMinLength) {
                thumbLength = TouchScrollContainer.scrollbarMinLength;
            }
            // The divisor height - contentHeight is negative and scrollY is normally not above 0,
            // so the offset grows as the content scrolls; for example a track of 800, a thumb of
            // 200, scrollY -1200 and a divisor of -2400 give 600 * -1200 / -2400 = 300.
            final int thumbOffset = (trackLength - thumbLength) * this.scrollY / (this.height - this.contentHeight);
            final int width = this.width;
            final int scrollbarWidth = this.scrollbarWidth;
            final int scrollbarOffset = this.scrollbarOffset;
            int thumbLeft = width - scrollbarWidth + scrollbarOffset;
            int thumbTop = thumbOffset + this.paddingTop;
            // During an overscroll scrollY leaves its range, so the thumb is pinned inside the
            // padded track instead of sliding past either end.
            if (thumbTop < this.paddingTop) {
                thumbTop = this.paddingTop;
            }
            else if (thumbTop > this.height - thumbLength - this.paddingBottom) {
                thumbTop = this.height - thumbLength - this.paddingBottom;
            }
            this.scrollbarThumb.setBounds(thumbLeft, thumbTop, this.scrollbarWidth + thumbLeft, thumbLength + thumbTop);
            this.scrollbarThumb.setAlpha(this.scrollbarAlpha);
            this.scrollbarThumb.draw(canvas);
            // Alpha is put back to 255 after drawing, so the drawable is left at full opacity
            // between frames.
            this.scrollbarThumb.setAlpha(255);
        }
    }

    private void ensureLongPressHandler() {
        // Lazily created so containers without a long press listener never allocate the handler.
        if (this.longPressHandler == null) {
            this.longPressHandler = new RecycleHandler(this, Looper.getMainLooper());
        }
    }

    private void handleTouchUp() {
        // scrollY > 0 means the content was dragged down past the top edge, so it animates back to
        // 0 over 300 ms.
        if (this.scrollY > 0) {
            if (this.getControlHost() != null) {
                // Touch on the host is turned off during the bounce back and turned on again in
                // onScrollStopped.
                this.getControlHost().setTouchEnabled(false);
            }
            this.smoothScrollTo(0, 300);
            if (this.overScrollListener != null && this.overScrollEnabled) {
                // The listener gets the overscroll amount at release, which is the current
                // positive scrollY.
                this.overScrollListener.onPageChanged(this.scrollY);
            }
        }
        else if (this.scrollY < this.height - this.contentHeight) {
            if (this.getControlHost() != null) {
                this.getControlHost().setTouchEnabled(false);
            }
            this.smoothScrollTo(this.contentHeight - this.height, 300);
            if (this.overScrollListener != null && this.overScrollEnabled) {
                // The bottom overscroll is given as a positive distance; for example height 800,
                // contentHeight 2000 and scrollY -1250 give 800 - 2000 + 1250 = 50.
                this.overScrollListener.onPageReset(this.height - this.contentHeight - this.scrollY);
            }
        }
        else {
            final VelocityTracker velocityTracker = this.velocityTracker;
            // Units of 1000 give the velocity in pixels per second, the same unit as
            // minFlingVelocity.
            velocityTracker.computeCurrentVelocity(1000);
            final int velocityY = (int)velocityTracker.getYVelocity();
            // A fast release starts a fling; the velocity is negated because a finger moving down
            // (positive velocity) must raise scrollY.
            if (Math.abs(velocityY) > this.minFlingVelocity) {
                if (this.scrollController != null) {
                    // The container takes the host's overlay slot for the fling; onScrollStopped
                    // and scrollByAndRefresh clear it again.
                    this.parentContainer.setOverlayControl(this);
                    this.scrollController.setScrollBounds(this.scrollY, this.height, this.contentHeight);
                    this.scrollController.startFling(-velocityY, (byte)2);
                }
            }
            else {
                // A slow release inside the range only posts the delayed scrollbar message.
                this.scheduleScrollbarHide();
            }
        }
    }

    private void resetScrollbarAlpha() {
        // Cancels any pending message 1 before the alpha is set again, so a message posted earlier
        // cannot arrive during the new drag.
        this.scrollHandler.removeMessages(1);
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            this.scrollbarAlpha = 100;
        }
        else {
            this.scrollbarAlpha = 255;
        }
    }

    private void scheduleScrollbarHide() {
        // Message 1 reaches the alpha handler after 500 ms unless resetScrollbarAlpha removes it
        // first.
        this.scrollHandler.sendEmptyMessageDelayed(1, 500L);
    }

    private void initScrollHandler() {
        if (this.scrollHandler == null) {
            // The null check makes this safe to call more than once; only the constructor calls it
            // here.
            this.scrollHandler = (Handler)new AlphaHandler(this, Looper.getMainLooper());
        }
    }

    public void cancelTouch() {
        // Stops a fling or animation in progress and drops the press and drag state, so the next
        // touch starts from idle.
        if (this.scrollController != null && !this.scrollController.isFinished()) {
            this.scrollController.finish(true);
        }
        this.dragState = 0;
        this.pressed = false;
        if (this.scrollController != null) {
            this.scrollController.resetDirection();
        }
    }

    public void clear() {
        // Besides removing the children, scrollY and contentHeight go back to 0 and the layout
        // flag is cleared, so drawing and dispatch do nothing until layoutChildren runs again.
        if (this.children != null) {
            this.children.removeAllElements();
        }
        this.scrollY = 0;
        this.contentHeight = 0;
        this.layoutDirty = false;
    }

    public int getScrollContentHeight() {
        return this.contentHeight;
    }

    /**
     * Measures the total height of the visible children laid out for width availableWidth, including their
     * margins, without moving them. It returns -1 when the width is not positive.
     */
    public int computeHeight(final int availableWidth) {
        int measured;
        // A width of 0 or less is reported as -1 instead of 0, so callers can tell "cannot
        // measure" apart from "no content".
        if (availableWidth <= 0) {
            measured = -1;
        }
        else {
            // childrenHeight is reset and rebuilt here, so this call overwrites the value the
            // centering step in layoutChildren reads.
            this.childrenHeight = 0;
            if (this.children != null && this.children.size() > 0) {
                for (int size = this.children.size(), i = 0; i < size; ++i) {
                    final UiComponent uiComponent = this.children.get(i);
                    if (uiComponent.isVisible()) {
                        // Children marked outOfFlow are still sized and laid out but add nothing
                        // to the height.
                        if (!uiComponent.outOfFlow) {
                            this.childrenHeight += uiComponent.marginTop;
                        }
                        // 宽度占满容器的子控件
                        if (uiComponent.widthSpec == 2147483646) {
                            uiComponent.setWidth(availableWidth - uiComponent.marginLeft - uiComponent.marginRight);
                        }
                        // Each child lays itself out first so getHeight returns its height for the
                        // new width.
                        uiComponent.layoutChildren();
                        if (!uiComponent.outOfFlow) {
                            this.childrenHeight += uiComponent.getHeight() + uiComponent.marginBottom;
                        }
                    }
                    else {
                        continue;
                    }
                }
            }
            measured = this.childrenHeight;
        }
        return measured;
    }

    @Override
    public int getAbsoluteY(final boolean containScroll) {
        return super.getAbsoluteY(containScroll);
    }

    @Override
    public UiComponent findTouchTargetAt(final MotionEvent motionEvent, final int x, final int y) {
        // A pressed touch that wanders outside the container ends as if released: an active drag
        // gets the bounce back or fling, and the tracker is dropped so velocity starts fresh.
        if ((x < this.left || x > this.left + this.width || y < this.top || y > this.top + this.height) && this.pressed) {
            if (this.dragState == 1) {
                if (this.scrollController != null) {
                    this.scrollController.resetDirection();
                }
                this.handleTouchUp();
            }
            this.dragState = 0;
            this.pressed = false;
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
        }
        // Every event, including the first ACTION_DOWN, is added so the release velocity covers
        // the whole gesture.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                // Dragging is allowed when the content overflows, or when either edge may bounce,
                // so even short content can be pulled while a bounce is enabled.
                if (this.pressed && this.scrollEnabled && (this.contentHeight > this.height || this.topBounceEnabled || this.bottomBounceEnabled)) {
                    if (this.dragState == 0) {
                        final float dx = Math.abs(motionEvent.getX() - this.touchDownX);
                        final float dy = Math.abs(motionEvent.getY() - this.touchDownY);
                        // A drag starts only after more than 10 pixels of vertical movement that
                        // exceeds the horizontal movement, and only when the scroller grants this
                        // container vertical ownership (direction 2).
                        if (Math.abs(motionEvent.getY() - this.touchDownY) > 10.0f && dy > dx && this.scrollController != null && this.scrollController.tryAcquire(this, (byte)2)) {
                            if (this.longPressListener != null) {
                                this.longPressHandler.removeMessages(0);
                            }
                            this.resetScrollbarAlpha();
                            // Re-anchoring to the current Y stops the 10 pixel slop from turning
                            // into a jump on the first scroll step.
                            this.touchDownY = motionEvent.getY();
                            this.dragState = 1;
                            if (this.parentContainer != null) {
                                // The host cancels touch handling elsewhere, so no child keeps a
                                // press once the container owns the gesture.
                                this.parentContainer.cancelTouch();
                            }
                            final int absoluteLeft = this.getAbsoluteX();
                            final int absoluteTop = this.getAbsoluteY();
                            // Records the screen area to invalidate while scrolling.
                            this.clipRect.set(absoluteLeft, absoluteTop, this.width + absoluteLeft, this.height + absoluteTop);
                            // Returning this makes the container the touch target for the rest of
                            // the gesture.
                            return this;
                        }
                        break;
                    }
                    else {
                        if (this.dragState != 1) {
                            break;
                        }
                        // Finger up gives a positive delta, which scrollBy turns into a lower
                        // scrollY; for example a previous Y of 500 and a current Y of 480 give
                        // delta 20, so scrollY drops by 20, or by 10 when already past an edge.
                        final int delta = (int)(this.touchDownY - motionEvent.getY());
                        if (Math.abs(delta) > 0) {
                            this.scrollBy(delta, true);
                            this.touchDownY = motionEvent.getY();
                            return this;
                        }
                        break;
                    }
                }
                else {
                    break;
                }
            }
            case MotionEvent.ACTION_DOWN: {
                this.touchDownX = motionEvent.getX();
                this.touchDownY = motionEvent.getY();
                // A new touch stops any fling still running, so a tap during a fling catches the
                // content.
                if (this.scrollController != null && !this.scrollController.isFinished()) {
                    this.scrollController.finish(true);
                }
                this.pressed = true;
                this.dragState = 0;
                if (this.scrollController != null) {
                    this.scrollController.resetDirection();
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Lifting the finger cancels a pending long press whether or not a drag happened.
                if (this.longPressListener != null) {
                    this.longPressHandler.removeMessages(0);
                }
                // Only a real drag bounces back or flings; a plain tap just clears the state.
                if (this.dragState == 1) {
                    if (this.scrollController != null) {
                        this.scrollController.resetDirection();
                    }
                    this.handleTouchUp();
                }
                this.dragState = 0;
                this.pressed = false;
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            }
        }
        // Children are only offered the event while no drag is active, so a drag never reaches
        // them.
        if (this.dragState == 0) {
            if (this.isLayoutDirty() && this.firstVisibleIndex >= 0) {
                // Layer children are tested before the normal children, so they win hits where
                // both overlap.
                if (this.layerChildren != null && this.layerChildren.size() > 0) {
                    for (int i = this.firstVisibleIndex, size2 = this.layerChildren.size(); i < size2; ++i) {
                        if (i < 0) {
                            continue;
                        }
                        final UiComponent uiComponent = this.layerChildren.get(i);
                        if (!uiComponent.isVisible()) {
                            continue;
                        }
                        if (uiComponent.intersects(-this.scrollX, -this.scrollY, this.width, this.height)) {
                            // Coordinates are turned into content space by removing the
                            // container's position and adding back the scroll offset.
                            final UiComponent layerTarget = uiComponent.findTouchTargetAt(motionEvent, x - this.left, y - this.top - this.scrollY);
                            if (layerTarget != null) {
                                return layerTarget;
                            }
                            continue;
                        }
                        else {
                            // A non-intersecting child that is not beyond the viewport is skipped;
                            // the first one beyond it ends the scan, since later children lie
                            // further down.
                            if (!uiComponent.isBeyond(-this.scrollX, -this.scrollY, this.width, this.height)) {
                                continue;
                            }
                            break;
                        }
                    }
                }
                if (this.children != null && this.children.size() > 0) {
                    for (int j = this.firstVisibleIndex, size3 = this.children.size(); j < size3; ++j) {
                        if (j < 0) {
                            continue;
                        }
                        final UiComponent child = this.children.get(j);
                        // Layer children were already tested above, so they are skipped here.
                        if (!child.isVisible() || this.isLayerChild(child)) {
                            continue;
                        }
                        if (child.intersects(-this.scrollX, -this.scrollY, this.width, this.height)) {
                            final UiComponent childTarget = child.findTouchTargetAt(motionEvent, x - this.left, y - this.top - this.scrollY);
                            if (childTarget != null) {
                                return childTarget;
                            }
                            continue;
                        }
                        else {
                            if (!child.isBeyond(-this.scrollX, -this.scrollY, this.width, this.height)) {
                                continue;
                            }
                            break;
                        }
                    }
                }
            }
            // With a long press listener, an ACTION_DOWN that no child claimed arms message 0 and
            // makes the container the target so it receives the rest of the gesture.
            if (this.longPressListener != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                if (this.longPressDelay == -1L) {
                    // The default subtracts the tap timeout from the long press timeout, so the
                    // long press fires when the platform's usual long press would.
                    this.longPressHandler.sendEmptyMessageDelayed(0, (long)(ViewConfiguration.getLongPressTimeout() - ViewConfiguration.getTapTimeout()));
                }
                else {
                    this.longPressHandler.sendEmptyMessageDelayed(0, this.longPressDelay);
                }
                return this;
            }
        }
        // Null means neither this container nor any child took the event.
        return null;
    }

    public ZoomListener getOverScrollListener() {
        return this.overScrollListener;
    }

    public Vector getVisibleItems() {
        Vector<UiComponent> vector;
        // Returns null, not an empty vector, when layout has not run or nothing is visible.
        if (this.isLayoutDirty() && this.firstVisibleIndex >= 0) {
            vector = new Vector<UiComponent>();
            if (this.children != null && this.children.size() > 0) {
                for (int i = this.firstVisibleIndex; i < this.children.size(); ++i) {
                    final UiComponent uiComponent = this.children.get(i);
                    if (uiComponent.isVisible()) {
                        if (uiComponent.intersects(-this.scrollX, -this.scrollY, this.width, this.height)) {
                            vector.add(uiComponent);
                        }
                        else {
                            // The scan starts at firstVisibleIndex and stops at the first child
                            // below the viewport; layer children are included like any other
                            // child.
                            if (uiComponent.isBeyond(-this.scrollX, -this.scrollY, this.width, this.height)) {
                                break;
                            }
                            continue;
                        }
                    }
                }
            }
        }
        else {
            vector = null;
        }
        return vector;
    }

    @Override
    public void layoutChildren() {
        // Layout is skipped while the container has no size or is locked, and in that case the
        // layout flag is not set either.
        if (this.width > 0 && this.height > 0 && !this.layoutLocked) {
            // contentHeight doubles as the running y cursor: each in-flow child is placed at its
            // current value before its own height is added.
            this.contentHeight = 0;
            this.firstVisibleIndex = -1;
            this.lastVisibleIndex = -1;
            if (this.children != null && this.children.size() > 0) {
                for (int i = 0; i < this.children.size(); ++i) {
                    final UiComponent uiComponent = this.children.get(i);
                    if (uiComponent.isVisible()) {
                        // Out-of-flow children keep their own position and take no space, but they
                        // still take part in the visible range test below.
                        if (!uiComponent.outOfFlow) {
                            this.contentHeight += uiComponent.marginTop;
                        }
                        // 宽度占满容器的子控件
                        if (uiComponent.widthSpec == 2147483646) {
                            uiComponent.setWidth(this.width - uiComponent.marginLeft - uiComponent.marginRight);
                        }
                        uiComponent.layoutChildren();
                        if (!uiComponent.outOfFlow) {
                            // Gravity 2 or a stretchMode of 0 aligns left at the margin, gravity 3
                            // aligns right inside the right margin, and anything else centers
                            // horizontally without margins.
                            if (this.gravity == 2 || uiComponent.stretchMode == 0) {
                                uiComponent.setPosition(uiComponent.marginLeft, this.contentHeight);
                            }
                            else if (this.gravity == 3) {
                                uiComponent.setPosition(this.width - uiComponent.marginRight - uiComponent.getWidth(), this.contentHeight);
                            }
                            else {
                                uiComponent.setPosition((this.width - uiComponent.getWidth()) / 2, this.contentHeight);
                            }
                        }
                        // The visible range is worked out against the current scroll offset while
                        // positions are assigned; items move into it silently here, without
                        // listener calls.
                        if (uiComponent.intersects(-this.scrollX, -this.scrollY, this.width, this.height)) {
                            if (this.firstVisibleIndex == -1) {
                                this.firstVisibleIndex = i;
                            }
                            this.lastVisibleIndex = i;
                        }
                        if (!uiComponent.outOfFlow) {
                            this.contentHeight += uiComponent.getHeight() + uiComponent.marginBottom;
                        }
                    }
                }
                if (this.centerContent && this.height > this.contentHeight) {
                    for (int j = 0; j < this.children.size(); ++j) {
                        final UiComponent component = this.children.get(j);
                        component.setPositionY(component.getTop() + (this.height - this.childrenHeight) / 2);
                    }
                }
                // If the content now ends above the bottom of the view, for example after it
                // shrinks, the offset is pulled back.
                if (this.scrollY + this.contentHeight < this.height) {
                    // For example height 800, contentHeight 1000 and scrollY -400 give 600 < 800,
                    // so the target is -200 and updateVisibleRange gets -400 - (-200) = -200;
                    // content shorter than the view goes to 0 instead.
                    final int minScrollY = this.height - this.contentHeight;
                    int targetScrollY;
                    if (minScrollY <= 0) {
                        targetScrollY = minScrollY;
                    }
                    else {
                        targetScrollY = 0;
                    }
                    this.updateVisibleRange(this.scrollY - targetScrollY);
                    this.scrollY = targetScrollY;
                }
            }
            this.markLayoutDirty();
        }
    }

    public void scrollBy(final int dy, final boolean byUser) {
        // Always repaints after a nonzero step.
        this.scrollByAndRefresh(dy, byUser, true);
    }

    /**
     * Scrolls by dy pixels. A positive dy moves the content up, so scrollY decreases. byUser marks a user
     * drag. Drags and flings may overscroll unless bounce is disabled for that edge. Any other
     * scroll is clamped to [height-contentHeight, 0]. refresh controls whether to repaint.
     */
    public void scrollByAndRefresh(int dy, final boolean byUser, final boolean refresh) {
        // User drags and running animations may go past an edge; the per-edge bounce flags are the
        // only limit here.
        if (byUser || this.flinging) {
            if (!this.topBounceEnabled && this.scrollY - dy > 0) {
                // Clamping dy to scrollY makes scrollY land exactly on 0.
                dy = this.scrollY;
            }
            // Example with bottom bounce off: height 800 and contentHeight 2000 give a minimum of
            // -1200; scrollY -1190 and dy 30 would reach -1220, so dy becomes 10 and scrollY stops
            // at -1200.
            if (!this.bottomBounceEnabled && this.scrollY - dy < this.height - this.contentHeight) {
                dy = this.scrollY - (this.height - this.contentHeight);
            }
        }
        else {
            // Any other caller, such as consumeEvent outside a fling, is held inside [height -
            // contentHeight, 0].
            if (this.scrollY - dy > 0) {
                dy = this.scrollY;
            }
            else if (this.scrollY - dy < this.height - this.contentHeight) {
                dy = this.scrollY - (this.height - this.contentHeight);
            }
        }
        if (Math.abs(dy) > 0) {
            // The visible range is updated before scrollY changes, because updateVisibleRange
            // computes positions as scrollY - dy.
            this.updateVisibleRange(dy);
            // The check uses scrollY before the move, so a user drag that starts past an edge is
            // resisted: only half of dy is applied, and for example scrollY 40 with dy -20 becomes
            // 50.
            if (byUser && (this.scrollY > 0 || this.scrollY < this.height - this.contentHeight)) {
                if (this.overScrollListener != null && this.overScrollEnabled) {
                    if (this.scrollY > 0) {
                        this.overScrollListener.onPageStart(this.scrollY);
                    }
                    else if (this.scrollY < this.height - this.contentHeight) {
                        this.overScrollListener.onPageEnd(this.height - this.contentHeight - this.scrollY);
                    }
                }
                this.scrollY -= dy / 2;
            }
            else {
                this.scrollY -= dy;
            }
            // The listener sees the new offset, including overscroll values outside the normal
            // range.
            if (this.scrollListener != null) {
                this.scrollListener.onValueChanged(this.scrollY);
            }
            // refreshCache runs before invalidate, so the repaint of clipRect uses the rebuilt
            // cache.
            if (refresh) {
                this.refreshCache();
                this.invalidate(this.clipRect);
            }
        }
        // A scroller running in state 2 is finished once the offset lands exactly on an edge, and
        // the overlay slot is released, so a fling stops dead at the boundary.
        if (this.scrollController != null && !this.scrollController.isFinished() && this.scrollController.getState() == 2 && (this.scrollY == 0 || this.scrollY == this.height - this.contentHeight)) {
            if (this.parentContainer != null) {
                this.parentContainer.setOverlayControl((UiComponent)null);
            }
            this.scrollController.finish(true);
        }
    }

    public void paintBitmap(final Bitmap bitmap) {
        // -100 as the fallback color means no fill is drawn when the container has no background
        // color.
        this.paintBitmapWithColor(bitmap, -100);
    }

    /**
     * Renders the whole content, scaled to fit, into bitmap for snapshots. A value of -100 means
     * "no color" for color and for both gradient colors. The gradient is cached after first use, with
     * the first bitmap's height.
     */
    public void paintBitmapWithColor(final Bitmap bitmap, final int color) {
        if (bitmap != null && !bitmap.isRecycled()) {
            final Canvas canvas = new Canvas(bitmap);
            // The container's own background wins; the color argument is only used when the
            // background is -100.
            if (this.backgroundColor != -100) {
                if (this.gradientEndColor != -100) {
                    if (this.fadeGradient == null) {
                        this.fadeGradient = new LinearGradient(0.0f, 0.0f, 0.0f, (float)bitmap.getHeight(), this.backgroundColor, this.gradientEndColor, Shader.TileMode.CLAMP);
                    }
                    this.paint.setShader(this.fadeGradient);
                }
                else {
                    this.paint.setColor(this.backgroundColor);
                }
                this.tempRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                if (this.roundRectPath != null) {
                    CanvasUtils.drawPathStyled(canvas, this.paint, this.roundRectPath, true);
                }
                else {
                    CanvasUtils.drawRectStyled(canvas, this.paint, this.tempRect, true);
                }
                if (this.gradientEndColor != -100) {
                    this.paint.setShader((Shader)null);
                }
            }
            else if (color != -100) {
                this.paint.setColor(color);
                this.tempRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                if (this.roundRectPath != null) {
                    CanvasUtils.drawPathStyled(canvas, this.paint, this.roundRectPath, true);
                }
                else {
                    CanvasUtils.drawRectStyled(canvas, this.paint, this.tempRect, true);
                }
                if (this.gradientEndColor != -100) {
                    this.paint.setShader((Shader)null);
                }
            }
            // Children are only painted once layout has run; otherwise the bitmap holds just the
            // fill.
            if (this.isLayoutDirty()) {
                // The scale fits both the width and the full content height; for example a
                // 400x1000 bitmap of an 800 wide view with contentHeight 4000 gives min(0.5, 0.25)
                // = 0.25.
                final float min = Math.min((float)bitmap.getWidth() / this.width, (float)bitmap.getHeight() / this.contentHeight);
                // Continuing the example, the scaled width of 200 is centered with a left offset
                // of (400 - 200) / 2 = 100; a negative offset is raised to 0.
                final int centeredLeft = (int)((bitmap.getWidth() - this.width * min) / 2.0f);
                int offsetLeft;
                if ((offsetLeft = centeredLeft) < 0) {
                    offsetLeft = 0;
                }
                canvas.translate((float)offsetLeft, 0.0f);
                canvas.scale(min, min);
                if (this.children != null && this.children.size() > 0) {
                    for (int m = 0; m < this.children.size(); ++m) {
                        final UiComponent uiComponent = this.children.get(m);
                        if (uiComponent.isVisible() && !this.isLayerChild(uiComponent)) {
                            canvas.save();
                            // Children are drawn at their layout position without the scroll
                            // offset, so the snapshot shows the content from its top.
                            canvas.translate((float)uiComponent.left, (float)uiComponent.top);
                            // Text panels have automatic painting turned off while drawn into the
                            // snapshot and turned back on afterwards.
                            if (uiComponent instanceof TextPanel) {
                                ((TextPanel)uiComponent).setAutoPaint(false);
                            }
                            if (uiComponent.drawRecursive(canvas, null, true)) {}
                            if (uiComponent instanceof TextPanel) {
                                ((TextPanel)uiComponent).setAutoPaint(true);
                            }
                            canvas.restore();
                        }
                    }
                }
                // Layer children are painted after the normal children, so they end up on top.
                if (this.layerChildren != null && this.layerChildren.size() > 0) {
                    for (int i = 0; i < this.layerChildren.size(); ++i) {
                        final UiComponent layerChild = this.layerChildren.get(i);
                        if (layerChild.isVisible()) {
                            canvas.save();
                            canvas.translate((float)layerChild.left, (float)layerChild.top);
                            if (layerChild instanceof TextPanel) {
                                ((TextPanel)layerChild).setAutoPaint(false);
                            }
                            if (layerChild.drawRecursive(canvas, null, true)) {}
                            if (layerChild instanceof TextPanel) {
                                ((TextPanel)layerChild).setAutoPaint(true);
                            }
                            canvas.restore();
                        }
                    }
                }
            }
        }
    }

    public void setBottomDrawable(final Drawable bottomDrawable) {
        this.bottomDrawable = bottomDrawable;
    }

    public void setItemRecycleListener(final ItemChangeListener itemRecycleListener) {
        this.itemRecycleListener = itemRecycleListener;
    }

    public void setItemAttachListener(final ItemTapListener itemAttachListener) {
        this.itemAttachListener = itemAttachListener;
    }

    public void setLongPressListener(final ItemTouchListener longPressListener) {
        // The handler is created before the listener is stored, because every path that checks the
        // listener uses longPressHandler without a null check.
        this.ensureLongPressHandler();
        this.longPressListener = longPressListener;
        // The container is marked touchable only while a long press listener is set.
        if (this.longPressListener != null) {
            this.setTouchable(true);
        }
        else {
            this.setTouchable(false);
        }
    }

    public void setOverScrollListener(final ZoomListener overScrollListener) {
        this.overScrollListener = overScrollListener;
    }

    public void setScrollListener(final ValueListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public void setControlHost(final ControlHost host) {
        super.setControlHost(host);
        if (host != null) {
            // Attaching takes the host from the base class, then borrows that host's scroller.
            this.parentContainer = this.getControlHost();
            if (this.parentContainer != null) {
                this.scrollController = this.parentContainer.getScroller();
            }
        }
        else {
            // Detaching finishes a scroll only when this container is the scroller's listener,
            // releases the overlay slot if it holds it, then stops the scroller and drops both
            // references.
            if (this.scrollController != null) {
                if (!this.scrollController.isFinished() && this.scrollController.getScrollListener() == this) {
                    this.scrollController.finish(true);
                    if (this.parentContainer.getOverlayControl() == this) {
                        this.parentContainer.setOverlayControl((UiComponent)null);
                    }
                }
                this.scrollController.stop();
                this.scrollController = null;
            }
            this.parentContainer = null;
        }
    }

    @Override
    public boolean consumeEvent(final int x, final int y, final int xv, final int yv) {
        boolean consumed = false;
        if (this.children != null) {
            // The scroller gives a current and a previous position; their difference y - yv is
            // applied as a non-user scroll, so it is clamped unless flinging is set, and x and xv
            // are ignored.
            this.scrollBy(y - yv, false);
            // It reports the event as consumed whenever the child list exists, even when the
            // difference is 0.
            consumed = true;
        }
        return consumed;
    }

    @Override
    protected boolean drawChildren(final Canvas canvas, final Rect rect, final boolean isTop) {
        boolean ret = false;
        // The index is copied once, so a change during the draw does not move the start of either
        // loop.
        final int first = this.firstVisibleIndex;
        if (this.isLayoutDirty() && first >= 0) {
            if (this.children != null && this.children.size() > 0) {
                for (int i = first; i < this.children.size(); ++i) {
                    if (i >= this.children.size()) {
                        return ret;
                    }
                    final UiComponent uiComponent = this.children.get(i);
                    if (uiComponent.isVisible() && !this.isLayerChild(uiComponent)) {
                        if (uiComponent.intersects(-this.scrollX, -this.scrollY, this.width, this.height)) {
                            canvas.save();
                            // Adding scrollX and scrollY moves each child from content space into
                            // view space.
                            canvas.translate((float)(this.scrollX + uiComponent.left), (float)(this.scrollY + uiComponent.top));
                            if (uiComponent.drawRecursive(canvas, null, isTop)) {
                                ret = true;
                            }
                            canvas.restore();
                        }
                        else if (uiComponent.isBeyond(-this.scrollX, -this.scrollY, this.width, this.height)) {
                            // The first child below the viewport ends the loop, because children
                            // are stacked in index order.
                            break;
                        }
                    }
                }
            }
            // Layer children are drawn after the normal ones, so they appear above them; their
            // loop also starts at firstVisibleIndex.
            if (this.layerChildren != null && this.layerChildren.size() > 0) {
                for (int i = first; i < this.layerChildren.size(); ++i) {
                    final UiComponent layerChild = this.layerChildren.get(i);
                    if (layerChild.isVisible()) {
                        if (layerChild.intersects(-this.scrollX, -this.scrollY, this.width, this.height)) {
                            canvas.save();
                            canvas.translate((float)(this.scrollX + layerChild.left), (float)(this.scrollY + layerChild.top));
                            if (layerChild.drawRecursive(canvas, null, isTop)) {
                                ret = true;
                            }
                            canvas.restore();
                        }
                        else if (layerChild.isBeyond(-this.scrollX, -this.scrollY, this.width, this.height)) {
                            return ret;
                        }
                    }
                }
            }
        }
        return ret;
    }

    protected void drawDecorations(final Canvas canvas) {
        if (this.topDrawable != null) {
            // The top drawable spans the full width at its own intrinsic height, pinned to the top
            // of the view.
            this.topDrawable.setBounds(0, 0, this.width, this.topDrawable.getIntrinsicHeight());
            this.topDrawable.draw(canvas);
        }
        // The bottom drawable is drawn only in night mode, pinned to the bottom at its intrinsic
        // height.
        if (this.bottomDrawable != null && AppEngine.getInstance().getSettings().isNightMode()) {
            final int bottomTop = this.height - this.bottomDrawable.getIntrinsicHeight();
            this.bottomDrawable.setBounds(0, bottomTop, this.width, bottomTop + this.bottomDrawable.getIntrinsicHeight());
            this.bottomDrawable.draw(canvas);
        }
    }

    @Override
    public void invalidateAncestors() {
        // The press is dropped before the base class invalidates the ancestors.
        this.pressed = false;
        super.invalidateAncestors();
    }

    @Override
    public void releaseResources() {
        // The scrollbar is hidden while resources are released; recycleResources sets it back to
        // true, even after setScrollbarVisible(false).
        this.scrollbarVisible = false;
        super.releaseResources();
    }

    @Override
    public void recycleResources() {
        // After the scrollbar is restored, a full invalidate repaints the recycled content.
        this.scrollbarVisible = true;
        super.recycleResources();
        this.invalidateFull();
    }

    @Override
    public void drawOverlay(final Canvas canvas) {
        // Decorations are drawn after the thumb, so they paint over it where they overlap.
        if (this.scrollbarVisible) {
            this.applyClip(canvas);
        }
        this.drawDecorations(canvas);
    }

    @Override
    public void onFocusLost(final UiComponent uiComponent) {
        // Losing focus cancels a pending long press and the press state before the base class
        // handles the rest.
        if (this.longPressListener != null) {
            this.longPressHandler.removeMessages(0);
        }
        this.pressed = false;
        super.onFocusLost(uiComponent);
    }

    @Override
    public void release() {
        if (this.scrollController != null) {
            this.scrollController.tryAcquire(null, (byte)0);
        }
        super.release();
    }

    @Override
    public float getHorizontalStretchStep() {
        // Returns the widest visible child including both margins; for example width 300 with
        // margins 10 and 20 gives 330. Each child is laid out first so its width is current.
        int maxWidth = 0;
        if (this.children != null && this.children.size() > 0) {
            for (int size = this.children.size(), i = 0; i < size; ++i) {
                final UiComponent uiComponent = this.children.get(i);
                if (uiComponent.isVisible()) {
                    uiComponent.layoutChildren();
                    if (maxWidth < uiComponent.marginLeft + uiComponent.getWidth() + uiComponent.marginRight) {
                        maxWidth = uiComponent.marginLeft + uiComponent.getWidth() + uiComponent.marginRight;
                    }
                }
            }
        }
        return (float)maxWidth;
    }

    @Override
    public void onScrollStopped() {
        // Called when the scroller ends an animation or fling: it gives up the overlay slot,
        // clears flinging, and turns host touch back on after handleTouchUp turned it off.
        if (this.parentContainer != null) {
            this.parentContainer.setOverlayControl((UiComponent)null);
        }
        this.flinging = false;
        if (this.getControlHost() != null) {
            this.getControlHost().setTouchEnabled(true);
        }
        // The delayed scrollbar message is posted when any scroll or fling ends.
        this.scheduleScrollbarHide();
    }

    @Override
    public void detach() {
        // The base class detaches first, then any scroll this container owns is finished and the
        // scroller is stopped and dropped.
        super.detach();
        if (this.scrollController != null) {
            if (!this.scrollController.isFinished() && this.scrollController.getScrollListener() == this) {
                this.scrollController.finish(true);
                if (this.parentContainer != null && this.parentContainer.getOverlayControl() == this) {
                    this.parentContainer.setOverlayControl((UiComponent)null);
                }
            }
            this.scrollController.stop();
            this.scrollController = null;
        }
        this.parentContainer = null;
    }

    public void setTopBounceEnabled(final boolean topBounceEnabled) {
        this.topBounceEnabled = topBounceEnabled;
    }

    public void setBottomBounceEnabled(final boolean bottomBounceEnabled) {
        this.bottomBounceEnabled = bottomBounceEnabled;
    }

    @Override
    public void onSkinChanged(final int mode) {
        super.onSkinChanged(mode);
        // The thumb drawable is loaded again so it follows the new skin, and the alpha is set
        // again for night or day mode.
        this.scrollbarThumb = ResourceUtils.getDrawable(R.drawable.theme_scrollbar_vertical_fg_normal);
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            this.scrollbarAlpha = 100;
        }
        else {
            this.scrollbarAlpha = 255;
        }
    }

    public void setScrollbarVisible(final boolean scrollbarVisible) {
        this.scrollbarVisible = scrollbarVisible;
    }

    public void setPaddingTop(final int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setCenterContent(final boolean centerContent) {
        this.centerContent = centerContent;
    }

    @Override
    public void updateAttached() {
        super.updateAttached();
        // The host and its scroller are refreshed after the base update, so a container that moved
        // to another host uses that host's scroller.
        this.parentContainer = this.getControlHost();
        if (this.parentContainer != null) {
            this.scrollController = this.parentContainer.getScroller();
        }
    }

    public void setOverScrollEnabled(final boolean overScrollEnabled) {
        this.overScrollEnabled = overScrollEnabled;
    }

    /**
     * The argument offset is a content offset, so scrollY becomes -offset. A duration of 0 or less jumps
     * immediately. Otherwise the scroller animates the delta over that many milliseconds while
     * this container holds the overlay.
     */
    public void smoothScrollTo(int offset, final int durationMs) {
        // clipRect is refreshed first, so the invalidations during the jump or animation cover
        // this container's current screen area.
        final int absoluteLeft = this.getAbsoluteX();
        final int absoluteTop = this.getAbsoluteY();
        this.clipRect.set(absoluteLeft, absoluteTop, this.width + absoluteLeft, this.height + absoluteTop);
        if (durationMs <= 0) {
            // An immediate jump sets scrollY straight to -offset without clamping; the pending
            // delta is scrollY + offset, for example scrollY -100 and offset 500 give dy 400 and a
            // new scrollY of -500.
            this.updateVisibleRange(this.scrollY + offset);
            this.scrollY = -offset;
            this.invalidateFull();
        }
        else if (-offset != this.scrollY) {
            if (this.scrollController != null) {
                this.scrollController.tryAcquire(this, (byte)2);
                this.scrollController.setScrollBounds(this.scrollY, this.height, this.contentHeight);
            }
            // flinging stays true until onScrollStopped, so the animation steps may go past an
            // edge unless bounce is disabled there.
            this.flinging = true;
            // When moving toward the top, a negative offset is raised to 0, so the animation
            // cannot go beyond scrollY 0; the downward branch has no such limit.
            if (-offset > this.scrollY) {
                if (offset < 0) {
                    offset = 0;
                }
                if (this.scrollController != null) {
                    this.parentContainer.setOverlayControl(this);
                    this.scrollController.startScrollAnimation(this.scrollX, -offset - this.scrollY, durationMs, (byte)2);
                }
            }
            else if (this.scrollController != null) {
                this.parentContainer.setOverlayControl(this);
                this.scrollController.startScrollAnimation(-this.scrollX, -offset - this.scrollY, durationMs, (byte)2);
            }
        }
    }

    public void scrollTo(final int offset) {
        // A duration of -1 takes the immediate path, with no animation and no clamping.
        this.smoothScrollTo(offset, -1);
    }

    /** A container that is not scrollable never starts a drag; it only passes taps to its items. */
    public void setScrollable(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public boolean isScrollable() {
        // Depends only on the content overflowing the view, not on the scrollEnabled flag set by
        // setScrollable.
        return this.contentHeight > this.height;
    }

    /**
     * Recomputes firstVisibleIndex and lastVisibleIndex for a pending scroll of dy before scrollY
     * changes. It notifies the tap listener for children that left the view and the change
     * listener for those that entered. When dy > 0, the scan runs forward from the old first index.
     * Otherwise it runs backward from the old last index, and an index of 0 or less restarts the
     * scan from the end.
     */
    protected void updateVisibleRange(final int dy) {
        if (this.children != null && this.children.size() > 0) {
            if (dy > 0) {
                // Both old indexes are saved before being reset to -1, because the listener loops
                // compare the old and new ranges.
                int oldFirst = this.firstVisibleIndex;
                int oldLast = this.lastVisibleIndex;
                this.firstVisibleIndex = -1;
                this.lastVisibleIndex = -1;
                // With no previous range the scan starts at 0, so on the first forward scroll
                // every child before the new first index is reported to the tap listener.
                if (oldFirst < 0) {
                    oldFirst = 0;
                }
                for (int i = oldFirst; i < this.children.size(); ++i) {
                    if (i >= this.children.size()) {
                        return;
                    }
                    final UiComponent uiComponent = this.children.get(i);
                    if (uiComponent.isVisible()) {
                        // childTop is the child's top in view space after the pending scroll,
                        // since scrollY has not changed yet.
                        final int childTop = this.scrollY - dy + uiComponent.getTop();
                        if (childTop + uiComponent.getHeight() > 0 && childTop < this.height) {
                            if (this.firstVisibleIndex == -1) {
                                this.firstVisibleIndex = i;
                                if (this.itemAttachListener != null && oldFirst != this.firstVisibleIndex) {
                                    // Example: an old range of 3 to 7 becoming 5 to 9 reports
                                    // children 3 and 4 to the tap listener here and 8 and 9 to the
                                    // change listener below.
                                    for (int j = oldFirst; j < this.firstVisibleIndex; ++j) {
                                        if (j >= 0 && j < this.children.size()) {
                                            this.itemAttachListener.onItemTap(this.children.get(j));
                                        }
                                    }
                                }
                            }
                            this.lastVisibleIndex = i;
                        }
                        else {
                            // A child that misses the viewport but has childTop < height lies
                            // above it and is skipped; one at or below the bottom ends the scan.
                            if (childTop < this.height) {
                                continue;
                            }
                            break;
                        }
                    }
                }
                // Children past the old last index, up to the new last index, have just entered
                // the viewport from below.
                if (this.itemRecycleListener != null && oldLast != this.lastVisibleIndex) {
                    for (int k = oldLast + 1; k <= this.lastVisibleIndex; ++k) {
                        if (k >= 0 && k < this.children.size()) {
                            this.itemRecycleListener.onItemChanged(this.children.get(k));
                        }
                    }
                }
            }
            else {
                int oldFirst = this.firstVisibleIndex;
                int oldLast = this.lastVisibleIndex;
                this.firstVisibleIndex = -1;
                this.lastVisibleIndex = -1;
                if (oldLast <= 0) {
                    oldLast = this.children.size() - 1;
                }
                for (int l = oldLast; l >= 0; --l) {
                    if (l >= this.children.size()) {
                        return;
                    }
                    final UiComponent child = this.children.get(l);
                    if (child.isVisible()) {
                        // The backward scan uses the same view-space position, taken after the
                        // pending scroll.
                        final int childTop = this.scrollY - dy + child.getTop();
                        if (childTop + child.getHeight() > 0 && childTop < this.height) {
                            if (this.lastVisibleIndex == -1) {
                                this.lastVisibleIndex = l;
                                // Example: an old range of 5 to 9 becoming 3 to 7 reports children
                                // 8 and 9 to the tap listener here and 3 and 4 to the change
                                // listener below.
                                if (this.itemAttachListener != null && oldLast != this.lastVisibleIndex) {
                                    for (int attachIndex = this.lastVisibleIndex + 1; attachIndex <= oldLast; ++attachIndex) {
                                        if (attachIndex >= 0 && attachIndex < this.children.size()) {
                                            this.itemAttachListener.onItemTap(this.children.get(attachIndex));
                                        }
                                    }
                                }
                            }
                            this.firstVisibleIndex = l;
                        }
                        else {
                            // A child whose bottom is still below the top edge lies below the
                            // viewport and is skipped; the first one fully above it ends the scan.
                            if (childTop + child.getHeight() > 0) {
                                continue;
                            }
                            break;
                        }
                    }
                }
                // Children from the new first index up to the old first index have just entered
                // the viewport from above.
                if (this.itemRecycleListener != null && oldFirst != this.firstVisibleIndex) {
                    for (int recycleIndex = this.firstVisibleIndex; recycleIndex < oldFirst; ++recycleIndex) {
                        if (recycleIndex >= 0 && recycleIndex < this.children.size()) {
                            this.itemRecycleListener.onItemChanged(this.children.get(recycleIndex));
                        }
                    }
                }
            }
        }
    }

    public boolean isDragging() {
        // True only after a vertical drag has been claimed in findTouchTargetAt and until the
        // touch ends.
        return this.dragState == 1;
    }

    @Override
    public int getAbsoluteY() {
        return super.getAbsoluteY();
    }

    static {
        // Loaded when the class is first used, so all instances share one minimum thumb length.
        scrollbarMinLength = ResourceUtils.getDimension(R.dimen.touch_scroll_container_scrollbar_min_length);
    }
}
