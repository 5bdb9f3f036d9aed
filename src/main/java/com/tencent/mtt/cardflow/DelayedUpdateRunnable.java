/*
 * When run, calls layoutItems on the start page with true.
 */
package com.tencent.mtt.cardflow;

class DelayedUpdateRunnable implements Runnable {
    final StartPageView controller;

    DelayedUpdateRunnable(final StartPageView controller) {
        super();
        this.controller = controller;
    }

    public void run() {
        this.controller.layoutItems(true);
    }
}
