/*
 * A class with no fields or methods, only a package-private no-argument constructor.
 */
package com.tencent.mtt.ui.download;

class EmptyHolder {
    EmptyHolder () {}
}
