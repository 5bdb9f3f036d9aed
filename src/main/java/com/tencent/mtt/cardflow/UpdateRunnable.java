/*
 * When run, tells the start page to attach its items.
 */
package com.tencent.mtt.cardflow;

class UpdateRunnable implements Runnable {
    final StartPageView controller;

    UpdateRunnable(final StartPageView controller) {
        super();
        this.controller = controller;
    }

    public void run() {
        this.controller.attachItems();
    }
}
