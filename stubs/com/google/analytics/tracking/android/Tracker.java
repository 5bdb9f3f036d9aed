/*
 * Stand-in written for this project for the Google Analytics Android SDK v2 Tracker (an analytics
 * service; no registry serves that SDK). Hits are only queued in memory until EasyTracker.dispatch().
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {

    private final List<String> hits = new ArrayList<String>();
    private boolean startSession;

    public void setStartSession(boolean start) {
        startSession = start;
    }

    public void sendView(String appScreen) {
        queue("appview\t" + appScreen);
    }

    public void sendEvent(String category, String action, String label, Long value) {
        queue("event\t" + category + "\t" + action + "\t" + label + "\t" + value);
    }

    private synchronized void queue(String hit) {
        if (startSession) {
            hits.add("session_start");
            startSession = false;
        }
        hits.add(hit);
    }

    synchronized void clearHits() {
        hits.clear();
    }
}
