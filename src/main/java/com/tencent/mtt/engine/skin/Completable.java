/*
 * Callback interface with one method, onComplete, taking no arguments.
 */
package com.tencent.mtt.engine.skin;

public interface Completable {
    public void onComplete();
}
