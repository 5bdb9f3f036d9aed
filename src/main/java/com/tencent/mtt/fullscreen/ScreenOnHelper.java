/*
 * A single lazily created instance that keeps the screen on, or lets it turn off, by setting or
 * clearing the keep-screen-on flag on the window of the engine's activity.
 */
package com.tencent.mtt.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.tencent.mtt.engine.AppEngine;

public class ScreenOnHelper {
	private Context context;
	private static ScreenOnHelper instance;
	
	private AppEngine appCore = AppEngine.getInstance();
	
	private ScreenOnHelper() {
		// The activity is captured when the first getInstance call builds the instance, so every
		// later call acts on that activity's window.
		context = appCore.getActivity();
	}
	
	public static ScreenOnHelper getInstance() {
		if (instance == null) {
			instance = new ScreenOnHelper();
		}
		
		return instance;
	}
	
	public void keepScreenOn() {
		Activity activity = (Activity)context;
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	
	}
	
	public void allowScreenOff() {
		Activity activity = (Activity)context;
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
