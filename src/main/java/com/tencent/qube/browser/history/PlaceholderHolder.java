/*
 * An empty class with a package-private no-argument constructor and no state.
 */
package com.tencent.qube.browser.history;

class PlaceholderHolder {

    PlaceholderHolder() {
    }
}
