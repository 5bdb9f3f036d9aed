/*
 * The pair of calls made around a data import: onStart before the worker thread starts and
 * onFinish when it ends.
 */
package com.tencent.mtt.userdata;

public interface ImportCallback {
	public void onStart();
	public void onFinish();
}
