/*
 * Services the browser host offers back to a plugin: its application context, title refresh, a
 * notification icon id, per-plugin data paths, downloads reported to an IDownloadClient, opening
 * urls in the current or a new window, toasts, page snapshots, image sharing, browser info queries
 * and a request to close the plugin.
 */
package com.tencent.mtt.extension;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * @ClassName: IPluginCallback.java
 */
public interface IPluginCallback {
 
	public Context getBrowserAppContext();
	
	public void updateBrowserTitle();
	
	public int getNotificationIconID();

	public String getPluginDataPath(String uniqueID);
	
	/**
	 * 
	 * @param downloadUrl
	 * @param client
	 */
	public void downloadUrl(ArrayList<PluginPojo.DownFileInfo> downloadUrl, IDownloadClient client);
	
	public void openUrl(String url, boolean newWindow);
	
	public void onTtsReadFinish(boolean bSucc);
	// 显示一个toast
	public void showToaster(String message);
	
	/** 显示一个toast
	 * @param message
	 * @param clickedText
	 * @param filepath
	 * @param success
	 */
	public void showFilePathToaster(String message, String clickedText, String filepath, boolean success);
	public Bitmap getPageSnapshot(int captureLongPage);
	public void doShareImage(Bitmap data);
	
	public String getBrowserInfo(String cmdStr);
	
	public void requestClose(boolean bBackground);
}
