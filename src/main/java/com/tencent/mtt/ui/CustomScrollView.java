/*
 * ScrollView that turns on scroll bar fading at construction and adds flags for declining touch
 * events and for toggling the vertical scroll bar during drags. scrollLocked is public but not
 * read here.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    private boolean scrollbarsReady = false;
    private boolean interceptDisabled = false;

    public boolean scrollLocked = false;

    public CustomScrollView(Context context, AttributeSet attr) {
        super(context, attr);
        initScrollBars();
    }

    private void initScrollBars() {
        // let the scroll bar fade out on its own instead of toggling it per touch
        setScrollbarFadingEnabled(true);
        scrollbarsReady = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false keeps the gesture with the child views instead of letting the scroll
        // view take it over.
        if (interceptDisabled)
            return false;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (interceptDisabled) {
            // Returning false declines the event, so the view does not scroll and the event goes
            // back to the parent.
            return false;
        } else {
            int act = ev.getAction();
            // While scrollbarsReady is false, the vertical bar is shown during a drag and hidden
            // again on release or cancel, with postInvalidate scheduling a redraw.
            if (act == MotionEvent.ACTION_MOVE) {
                if (!scrollbarsReady) {
                    setVerticalScrollBarEnabled(true);
                }
            } else if (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL) {
                if (!scrollbarsReady) {
                    setVerticalScrollBarEnabled(false);
                    postInvalidate();
                }
            }
            return super.onTouchEvent(ev);
        }
    }
}
