/*
 * Expandable list that keeps a selected row's highlight across layout passes and, when the window
 * regains focus, schedules a SelectionRestorer for itself after 300 ms. onLayout clears the
 * highlight before the superclass lays out and sets it again afterwards. Focus gains and losses
 * are tallied in package-private counters.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;

public class MttExpandableListView extends ExpandableListView{

    public MttExpandableListView(Context context) {
        super(context);
    }

    public MttExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MttExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private boolean layoutChanged;
    View selectedView = null;
    int selectedPosition = -1;
    int savedPosition = -1;

    /**
     * layoutChanged carries one extra reselect into the next unchanged layout, so a changing pass
     * followed by an unchanged pass ends selected both times.
     */
    @Override protected void onLayout(boolean firstChanged, int l, int t, int w, int h) {
        if (firstChanged && selectedView != null) {
            selectedView.setSelected(false);
        }
        super.onLayout(firstChanged, l, t, w, h);
        if (firstChanged) {
            layoutChanged = true;
            if (selectedView != null) selectedView.setSelected(true);
        } else if (layoutChanged) {
            layoutChanged = false;
            if (selectedView != null) selectedView.setSelected(true);
        } else layoutChanged = false;
    }

    
    int focusCount;
    int focusLost;
    int restorePending;
    
    @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            if (selectedView == null || !selectedView.isSelected()) return;
            // Only one restore is posted at a time; further focus gains while restorePending is 1
            // just raise focusCount.
            if (restorePending == 0) {
                focusCount = 0;
                restorePending = 1;
                new Handler().postDelayed(new SelectionRestorer(this), 300);
            } else {
                ++focusCount;
            }
            focusLost = 0;
        } else {
            focusLost = 1;
            ++focusCount;
        }
    }
}
