/*
 * A lazily created singleton that forwards page views, events, and activity start and stop to the
 * EasyTracker library. Every call is gated by one enabled flag, which starts out true, so
 * everything is reported until setEnabled(false) is called.
 */
package com.tencent.mtt.device.util.stats;

import android.app.Activity;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;

/**
 * The program's usage statistics: page views and (category, action, label, value) events, sent through
 * the analytics tracker. Nothing is reported while the user has statistics turned off.
 */
public class StatsReporter {

    private static StatsReporter instance;

    private boolean enabled = true;

    public static synchronized StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    public Tracker getTracker() {
        // The tracker is fetched from EasyTracker on every call; the instance keeps no tracker of
        // its own.
        return EasyTracker.getTracker();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** A page view. */
    public void report(String page) {
        if (enabled) {
            getTracker().sendView(page);
        }
    }

    /** An event. */
    public void report(String category, String action, String label, Long value) {
        if (enabled) {
            getTracker().sendEvent(category, action, label, value);
        }
    }

    public static void activityStart(Activity activity) {
        // The static helpers read the flag through getInstance(), which creates the singleton if
        // needed. If statistics are turned off between start and stop, the stop call is skipped.
        if (getInstance().enabled) {
            EasyTracker.getInstance().activityStart(activity);
        }
    }

    public static void activityStop(Activity activity) {
        if (getInstance().enabled) {
            EasyTracker.getInstance().activityStop(activity);
        }
    }
}
