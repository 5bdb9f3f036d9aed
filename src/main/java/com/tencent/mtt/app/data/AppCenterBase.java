/*
 * An empty package-private class; its only member is a no-argument constructor, and it holds no
 * state.
 */
package com.tencent.mtt.app.data;

/**
 * APP推荐中心
 */
class AppCenterBase {
    AppCenterBase() {
    }
}
