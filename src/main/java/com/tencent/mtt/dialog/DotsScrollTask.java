/*
 * Runnable that asks the guide pager to redraw itself and its dots.
 */
package com.tencent.mtt.dialog;

class DotsScrollTask implements Runnable {
    final GuideDotsView owner;

    DotsScrollTask(GuideDotsView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.postInvalidate();
    }
}
