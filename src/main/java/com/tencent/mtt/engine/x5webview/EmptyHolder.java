/*
 * Package-private class with no declared members.
 */
package com.tencent.mtt.engine.x5webview;

class EmptyHolder {
}
