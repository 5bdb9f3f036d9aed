/*
 * Stand-in written for this project for the Google Analytics Android SDK v2 class of the same name
 * (an analytics service; no registry serves that SDK). It keeps the members the program calls:
 * one tracker per process, the context, activity start/stop and dispatch. Nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker {

    private static EasyTracker instance;
    private static final Tracker tracker = new Tracker();

    private Context context;
    private int activitiesActive;

    public static synchronized EasyTracker getInstance() {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public void setContext(Context ctx) {
        if (ctx != null && context == null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public void activityStart(Activity activity) {
        setContext(activity);
        activitiesActive++;
        tracker.sendView(activity.getClass().getCanonicalName());
    }

    public void activityStop(Activity activity) {
        setContext(activity);
        if (activitiesActive > 0) {
            activitiesActive--;
        }
        if (activitiesActive == 0) {
            dispatch();
        }
    }

    /** Hands the queued hits over; the stand-in has no service, so it just empties the queue. */
    public void dispatch() {
        tracker.clearHits();
    }
}
