/*
 * Callback told whether a load finished successfully.
 */
package com.tencent.mtt.engine.tasks;

public interface ResultListener {

   void onLoadFinished(boolean success);
}
