/*
 * Runnable that resets its AddressBar, posted 200 ms after the dialog opens.
 */
package com.tencent.mtt.toolbar;

class HideTask implements Runnable {
    final AddressBar owner;
    
    HideTask(AddressBar owner) {
     this.owner = owner;
    }

    @Override
    public void run() {
        owner.reset();
    }
}
