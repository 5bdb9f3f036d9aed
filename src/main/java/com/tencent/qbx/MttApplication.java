/*
 * Application subclass that adds nothing beyond the default onCreate.
 */
package com.tencent.qbx;

import android.app.Application;


public class MttApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}
}
