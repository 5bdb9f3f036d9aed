/*
 * Passes the saving and lookup of string-keyed video play times to the VideoProgressManager
 * singleton and returns its results unchanged.
 */
package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.engine.videoprogress.VideoProgressManager;
import com.tencent.smtt.export.wonderplayer.H5VideoWatchingListener;

class PlayTimeListener implements H5VideoWatchingListener {
	PlayTimeListener(TabPageView tabPageView) {
		this.outer = tabPageView;
	}

	final TabPageView outer;

	@Override
	public boolean setLastPlayTime(String key, int duration) {
		return VideoProgressManager.getInstance().saveLastPlayTime(key, duration);
	}

	@Override
	public int getLastPlayTime(String key) {
		return VideoProgressManager.getInstance().getLastPlayTime(key);
	}
}
