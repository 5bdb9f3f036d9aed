/*
 * Updates the progress controls and the progress dialog held on the PluginManager as plugin
 * download and install events arrive. Each handler first resolves the task title to a PluginConfig
 * through the plugin manager reached via AppEngine. It returns early for a null task, a blank
 * title, a missing record or a blank author, so downloads without a plugin record leave the UI
 * untouched. The record's author string is the key later passed to configMap, openPlugin and
 * removePlugin.
 */
package com.tencent.mtt.plugin;

import android.os.Bundle;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.DownloadTask;

/**
 * jar下载回调
 *
 */
class PluginDownloadCallback implements PluginCallback {
	final PluginManager host;
	
	PluginDownloadCallback(PluginManager host)
	{
		this.host = host;
	}

	@Override
	public void onPluginDestroyed(DownloadTask task) {
		if(task == null || TextUtils2.isBlank(task.getTitle()))
		{
			return;
		}
		PluginConfig pc = AppEngine.getInstance().getPluginEngine().getPluginManager().getRecord(task.getTitle());
		if(pc == null || TextUtils2.isBlank(pc.getAuthor()))
		{
			return;
		}
		// This runs on download failure (message 3). The dialog is closed and its reference
		// cleared before the plugin is removed by author.
		if(host.progressDialog != null)
		{
			host.progressDialog.dismiss();
			host.progressDialog = null;
		}
		AppEngine.getInstance().getPluginEngine().getPluginManager().removePlugin(pc.getAuthor());
	}

	/**
	 * Download start (message 0) needs no UI change.
	 */
	@Override
	public void onPluginLoaded(DownloadTask task) {
	}

	/**
	 * This runs when installation is queued (message 4). It refreshes the button fill and the
	 * label, e.g. the prefix, the name, then " 45%".
	 */
	@Override
	public void onPluginPaused(DownloadTask task) {
		if(task == null || TextUtils2.isBlank(task.getTitle()))
		{
			return;
		}
		PluginConfig pc = AppEngine.getInstance().getPluginEngine().getPluginManager().getRecord(task.getTitle());
		if(pc == null || TextUtils2.isBlank(pc.getAuthor()))
		{
			return;
		}
		if(host.progressButton != null)
		{
			host.progressButton.setFillPercent(task.getProgress());					
		}
		if(host.progressView != null)
		{
			host.progressView.setText(ResourceUtils.getString(R.string.plugin_downloading_prefix) + pc.getName() + " " + task.getProgress() + "%");
		}
	}

	@Override
	public void onPluginProgress(DownloadTask task, int status) {
		if(task == null || TextUtils2.isBlank(task.getTitle()))
		{
			return;
		}
		PluginConfig pc = AppEngine.getInstance().getPluginEngine().getPluginManager().getRecord(task.getTitle());
		if(pc == null || TextUtils2.isBlank(pc.getAuthor()))
		{
			return;
		}
		if(host.progressButton != null)
		{
			host.progressButton.setFillPercent(task.getProgress());
		}
		if(host.progressView != null)
		{
			// The label is fixed at 100% because this runs after installation has finished
			// (message 5).
			host.progressView.setText(ResourceUtils.getString(R.string.plugin_downloading_prefix) + pc.getName() + " 100%");
		}
		// This only acts when the record's description equals the task URL, ignoring case.
		if(pc != null && pc.getDescription().equalsIgnoreCase(task.getUrl()))
		{
			// 4: installed successfully
			if(status == 4)
			{
				// The plugin's stored extras are reused when present. Otherwise an empty Bundle is
				// passed, so openPlugin never receives null here.
				PluginState r = host.configMap.get(pc.getAuthor());
				if(r != null && r.getExtras() != null)
				{
					host.openPlugin(pc.getAuthor(), r.getExtras());
				}
				else
				{
					Bundle b = new Bundle();
					host.openPlugin(pc.getAuthor(), b);
				}
				if(host.progressDialog != null)
				{
					host.progressDialog.dismiss();
					host.progressDialog = null;
				}
			}
			else if(host.progressDialog != null)
			{
				host.progressDialog.dismiss();
				host.progressDialog = null;
			}				
		}
	}

	@Override
	public void onPluginResumed(DownloadTask task) {
		if(task == null || TextUtils2.isBlank(task.getTitle()))
		{
			return;
		}
		PluginConfig pc = AppEngine.getInstance().getPluginEngine().getPluginManager().getRecord(task.getTitle());
		if(pc == null || TextUtils2.isBlank(pc.getAuthor()))
		{
			return;
		}
		if(host.progressButton != null)
		{
			host.progressButton.setFillPercent(task.getProgress());
		}
		// This runs on download progress (message 1). The percent label is shown only when both
		// the label and its layout exist.
		if(host.percentText != null && host.progressLayout != null)
		{
			String percent = task.getProgress() + "%";
			// The label width is measured from the percent string, e.g. "45%". The height passed
			// is Integer.MAX_VALUE minus one.
			short width = TextUtils2.measureLength(percent, host.themeColor);
			host.percentText.setSize(width, 2147483646);
			host.percentText.setText(percent);
			host.progressLayout.setVisible(true);
		}
	}

	/**
	 * This runs on download completion (message 2) before installation is queued. After the checks
	 * it changes nothing.
	 */
	@Override
	public void onPluginStarted(DownloadTask task) {
		if(task == null || TextUtils2.isBlank(task.getTitle()))
		{
			return;
		}
		PluginConfig pc = AppEngine.getInstance().getPluginEngine().getPluginManager().getRecord(task.getTitle());
		if(pc == null || TextUtils2.isBlank(pc.getAuthor()))
		{
			return;
		}
	}
}
