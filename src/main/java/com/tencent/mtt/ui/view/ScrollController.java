/*
 * Runs scroll animations for a host view with an android Scroller, re-posting itself to the host
 * until the scroll ends. startScroll and startScrollAnimation animate the scroller's X and report
 * each frame's change through applyScrollDelta. startFling flings along X when direction is 1 and
 * along Y otherwise, keeping the result inside bounds set by setScrollBounds and reporting it
 * through applyOffset. One ViewEventCallback at a time owns the controller through tryAcquire
 * until stop. finishScroll resets the state, notifies the owner and, when finishOnStop is set,
 * turns touch back on, which requires the host to implement ControlHost.
 */
package com.tencent.mtt.ui.view;

import android.view.View;
import android.widget.Scroller;

import com.tencent.mtt.ui.controls.ZoomImageView;

public class ScrollController implements Runnable {
    public Scroller scroller;

    private View host;
    private BackEaseInterpolator interpolator;
    private ViewEventCallback scrollListener;

    /**
     * 0 when idle, 1 for a timed scroll, 2 for a fling.
     */
    private byte state;
    /**
     * True selects the timed-scroll branch of run; false selects the fling branch.
     */
    private boolean animating;
    /**
     * 0 means no owner holds a direction, so tryAcquire can grant one; 1 is horizontal and any
     * other value is treated as vertical.
     */
    private byte direction;
    /**
     * The scroller coordinate seen on the previous frame; each frame's movement is this minus the
     * current coordinate.
     */
    private int scrollStart;
    /**
     * Keeps the fling branch of run from calling finishScroll again after a scroll has already
     * ended.
     */
    private boolean stopped;
    /**
     * When set, the next finishScroll re-enables touch on the host and clears this flag.
     */
    private boolean finishOnStop;
    /**
     * Holds the negated scroll position: applyOffset stores -dx or -dy, and run reads the position
     * back as -scrollOffset.
     */
    private int scrollOffset;
    /**
     * Passed to clampScroll as the visible extent.
     */
    private int minOffset;
    /**
     * Passed to clampScroll as the total content extent.
     */
    private int maxOffset;

    public ScrollController(View host) {
        this.state = 0;
        this.animating = false;
        this.direction = 0;
        this.finishOnStop = false;
        this.host = host;
        this.interpolator = new BackEaseInterpolator(this);
        this.scroller = new Scroller(host.getContext(), this.interpolator);
    }

    /**
     * Example with visible 480 and total 1000: -20 becomes 0, 600 becomes 520 because 600 + 480
     * passes 1000, and any offset becomes 0 when total is only 300.
     */
    private int clampScroll(int offset, int visible, int total) {
        if(total < visible) {
            offset = 0;
        } else if(offset < 0) {
            offset = 0;
        } else if(offset + visible > total) {
            offset = total - visible;
        }

        return offset;
    }

    /**
     * The listener is told about the move before scrollOffset changes, so its last arguments carry
     * the offset from before this frame. Example: offset 100 and delta 10 report (90, 0, 100, 0)
     * horizontally, and the offset becomes 90.
     */
    private void applyScrollDelta(int delta) {

        if(this.scrollListener != null) {
            if(this.direction == 1) {
                this.scrollListener.consumeEvent(this.scrollOffset - delta, 0, this.scrollOffset, 0);
            } else {
                this.scrollListener.consumeEvent(0, this.scrollOffset + delta, 0, this.scrollOffset);
            }
        }

        this.scrollOffset -= delta;
    }

    /**
     * Forces the scroller to stop and returns to idle with direction 0, but keeps scrollListener
     * as owner; only stop releases it.
     */
    private void finishScroll(boolean notify) {
        this.state = 0;
        this.animating = false;
        this.stopped = true;
        this.scroller.forceFinished(true);
        this.resetDirection();
        if(this.scrollListener != null) {
            this.scrollListener.onScrollStopped();
        }

        if(this.finishOnStop) {
            this.finishOnStop = false;
            ((ControlHost)this.host).setTouchEnabled(true);
        }
    }

    public byte getState() {
        return this.state;
    }

    public ViewEventCallback getScrollListener() {
        return this.scrollListener;
    }

    public void resetDirection() {
        this.direction = 0;
    }

    /**
     * Routes run to its fling branch with animating false, and resets the interpolator tension
     * before the fling starts.
     */
    public void startFling(int velocity, byte direction) {
        this.state = 2;
        this.direction = direction;
        if(!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }

        this.interpolator.resetTension();
        this.animating = false;
        this.stopped = false;

        // Starting at 0 for a positive velocity or Integer.MAX_VALUE for a negative one leaves the
        // fling the full 0..MAX range to move in either way.
        this.scrollStart = (velocity < 0) ? Integer.MAX_VALUE : 0;
        int start = this.scrollStart;
        if(this.direction == 1) {
            this.scroller.fling(start, 0, velocity, 0, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
        } else {
            this.scroller.fling(0, start, 0, velocity, 0, Integer.MAX_VALUE, 0, Integer.MAX_VALUE);
        }

        this.host.post(this);
    }

    /**
     * Sets the current negated position and the two values clampScroll uses as visible and total
     * extents during a fling.
     */
    public void setScrollBounds(int scrollOffset, int minOffset, int maxOffset) {
        this.scrollOffset = scrollOffset;
        this.minOffset = minOffset;
        this.maxOffset = maxOffset;
    }

    /**
     * Arguments go to Scroller.startScroll as start X, X distance and duration in ms, with -1
     * meaning 200 ms. Example: (0, 300, -1, 1) moves X from 0 to 300 over 200 ms.
     */
    public void startScrollAnimation(int target, int duration, int interval, byte direction) {
        this.state = 1;
        this.direction = direction;
        if(!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }

        this.scrollStart = target;
        this.interpolator.resetTension();
        this.animating = true;
        this.stopped = false;
        if(interval == -1) {
            this.scroller.startScroll(target, 0, duration, 0, 200);
        } else {
            this.scroller.startScroll(target, 0, duration, 0, interval);
        }

        this.host.post(this);
    }

    /**
     * Stores the new position negated along the active axis, then reports the new and previous
     * positions to the listener.
     */
    protected void applyOffset(int dx, int dy, int dw, int dh) {
        if(this.direction == 1) {
            this.scrollOffset = -dx;
        } else {
            this.scrollOffset = -dy;
        }

        if(this.scrollListener != null && this.scrollListener.consumeEvent(dx, dy, dw, dh)) {
            return;
        }
    }

    public void setFinishOnStop(boolean active) {
        this.finishOnStop = active;
    }

    public boolean isFinished() {
        return this.scroller.isFinished();
    }

    /**
     * A different callback first ends any running scroll, which also frees the direction.
     * Ownership is granted only while direction is 0. Example: A holds direction 1 with its scroll
     * finished and B asks, so B is refused unless A or B is a ZoomImageView.
     */
    public boolean tryAcquire(ViewEventCallback callback, byte direction) {
        boolean acquired = true;
        if(this.scrollListener != callback && !this.scroller.isFinished()) {
            this.finish(true);
        }

        // A finished scroll involving a ZoomImageView gives up its direction so the new request
        // can win.
        if(this.direction != 0 && this.scroller.isFinished() && (callback instanceof ZoomImageView || this.scrollListener instanceof ZoomImageView)) {
            this.direction = 0;
        }

        if(this.direction == 0) {
            this.scrollListener = callback;
            this.direction = direction;
        } else {
            acquired = false;
        }

        return acquired;
    }

    /**
     * Ends any running scroll and then releases ownership, so the next tryAcquire can succeed for
     * any callback.
     */
    public void stop() {
        if(!this.scroller.isFinished()) {
            this.finish(true);
        }

        this.scrollListener = null;
        this.direction = 0;
    }

    /**
     * Same as startScrollAnimation: start X, X distance and duration in ms, with -1 meaning 200
     * ms.
     */
    public void startScroll(int target, int duration, int interval, byte direction) {
        this.state = 1;
        this.direction = direction;
        if(!this.scroller.isFinished()) {
            this.scroller.abortAnimation();
        }

        this.scrollStart = target;
        this.interpolator.resetTension();
        this.animating = true;
        this.stopped = false;
        if(interval == -1) {
            this.scroller.startScroll(target, 0, duration, 0, 200);
        } else {
            this.scroller.startScroll(target, 0, duration, 0, interval);
        }

        this.host.post(this);
    }

    public void finish(boolean notify) {
        this.finishScroll(notify);
    }

    @Override
    public void run() {

        // Timed scroll: each frame applies the X change since the last frame. Example: X moves
        // from 100 to 130, giving delta -30, so scrollOffset rises by 30. The last frame's change
        // is applied before finishing.
        if(this.animating) {
            boolean running = this.scroller.computeScrollOffset();
            int x = this.scroller.getCurrX();
            this.applyScrollDelta(this.scrollStart - x);
            if(running) {
                this.scrollStart = x;
                this.host.post(this);
            } else {
                this.finishScroll(true);
            }

            return;
        }

        // Fling: once the scroller is done, finishScroll runs a single time, guarded by stopped.
        boolean running = this.scroller.computeScrollOffset();
        if(!running) {
            if(!this.stopped) {
                this.finishScroll(true);
            }

            return;
        }

        int currentOffset = -this.scrollOffset;
        int targetX = this.scroller.getCurrX();
        int targetY = this.scroller.getCurrY();
        if(this.direction == 1) {
            // Example: position 200 with scrollStart 0 and current X 50 gives delta -50, so the
            // new position is 250 before clamping.
            int delta = this.scrollStart - targetX;
            int newOffset = -this.scrollOffset - delta;
            newOffset = clampScroll(newOffset, this.minOffset, this.maxOffset);
            if(currentOffset != newOffset) {
                this.scrollStart = targetX;
                this.applyOffset(newOffset, 0, currentOffset, 0);
                this.host.post(this);
            } else if(newOffset == -this.scrollOffset) {
                this.scrollStart = targetX;
                this.host.post(this);
            } else {
                this.finishScroll(true);
            }
        } else {
            int delta = this.scrollStart - targetY;
            int newOffset = -this.scrollOffset - delta;
            newOffset = clampScroll(newOffset, this.minOffset, this.maxOffset);

            if(currentOffset != newOffset) {
                this.scrollStart = targetY;
                this.applyOffset(0, newOffset, 0, currentOffset);
                this.host.post(this);
            } else if(newOffset == -this.scrollOffset) {
                this.scrollStart = targetY;
                this.host.post(this);
            } else {
                this.finishScroll(true);
            }
        }
    }
}
