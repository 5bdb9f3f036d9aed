/*
 * Declares the callbacks through which a plugin download task reports loading, progress as a
 * percentage, start, pause, resume and destruction.
 */
package com.tencent.mtt.plugin;

import com.tencent.mtt.engine.task.DownloadTask;

public interface PluginCallback {
	public void onPluginLoaded(DownloadTask task);
	
	public void onPluginProgress(DownloadTask task, int percent);
	
	public void onPluginStarted(DownloadTask task);
	
	public void onPluginPaused(DownloadTask task);
	
	public void onPluginResumed(DownloadTask task);
	
	public void onPluginDestroyed(DownloadTask task);
}
