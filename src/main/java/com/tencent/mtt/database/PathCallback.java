/*
 * Callback interface with one method, which receives a path string when it changes.
 */
package com.tencent.mtt.database;

public abstract interface PathCallback {

    public abstract void onPathChanged(String path);
}
