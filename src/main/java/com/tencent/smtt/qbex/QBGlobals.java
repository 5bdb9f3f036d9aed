/*
 * Lazily created holder for a Context and a hardware GL flag. getInstance builds the instance on
 * its first call and runs the GL probe at that point. release only drops the static reference, so
 * the next getInstance builds a fresh instance with no context and probes again.
 */
package com.tencent.smtt.qbex;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;

public class QBGlobals {
	private static final String TAG = "QBGlobals";
	private static QBGlobals mQBGlobals = null;
	private boolean mSupportHWGL = false;
	private Context mContext = null;

	public static QBGlobals getInstance() {
		if (mQBGlobals == null) {
			mQBGlobals = new QBGlobals();
			mQBGlobals.detectHwGlSupports();
		}
		return mQBGlobals;
	}

	private QBGlobals() {
	}

	public void release() {
		mQBGlobals = null;
	}
	
	public void setContext(Context ctx){
		mContext = ctx;
	}
	
	public Context getContext(){
		return mContext;
	}
	
	public Activity getActivity(){
		Activity ret = null;
		if (mContext != null){
			// The cast throws ClassCastException when the stored Context is not an Activity, for
			// example when it is an application context.
			ret = (Activity)mContext;
		}
		return ret;
	}

	public boolean isSupportHWGL() {
		return mSupportHWGL;
	}

	/**
	 * 探测硬件GL支持的实现，查找/system/lib/egl/egl.cfg是否存在并打印日志；结果最终总是被置为false
	 */
	private void detectHwGlSupports() {
		mSupportHWGL = false;
		File eglCfgFile = new File("/system/lib/egl/egl.cfg");
		if (eglCfgFile.exists()) {
			Log.d(TAG, "eglCfgFile exists.");
			mSupportHWGL = true;
		} else {
			Log.d(TAG, "eglCfgFile NOT exists.");
		}

		mSupportHWGL = false;
		Log.d(TAG, "detectHwGlSupports... mSupportHWGL=" + mSupportHWGL);
	}
}
