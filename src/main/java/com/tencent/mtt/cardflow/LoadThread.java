/*
 * Imports the given entries on a background thread. Only when at least one entry is imported does
 * it tell the start page to update its page count, and that call is made on this same worker
 * thread.
 */
package com.tencent.mtt.cardflow;

import com.tencent.mtt.engine.AppEngine;

import java.util.ArrayList;

class LoadThread extends Thread {
    final StartPageView controller;
    final ArrayList items;

    LoadThread(final StartPageView controller, final ArrayList items) {
        super();
        this.controller = controller;
        this.items = items;
    }

    public void run() {
        if(AppEngine.getInstance().getSnapshotManager().importEntries(this.items, true) > 0) {
            this.controller.updatePageCount();
        }
    }
}
