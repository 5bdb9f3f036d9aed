/*
 * Finds and fetches a player plugin APK for a MIME type. The local path always comes from apkFile,
 * which is the APK folder plus the file name guessed from the URL, so the existence check, the
 * installer and the download task all point at the same file. A caller checks isPlugInExist and
 * then either installs that file or queues a visible, notifying task with the engine's download
 * manager.
 */
package com.tencent.mtt.extension;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.download.DownloadInfo;

import java.io.File;

/**
 * Gets a player plugin for a MIME type: starts the download of its APK (into the APK folder, under
 * the file name of its URL), or installs the APK when it is already there.
 */
public class MttPluginDownloader {
	private final Context mContext;
	private final String mUrl;
	private final String mMime;

	public MttPluginDownloader(Context context, String url, String mime) {
		mContext = context;
		mUrl = url;
		mMime = mime;
	}

	static File apkFile(String url) {
		return new File(FileUtils.getApkDir(), URLUtil.guessFileName(url, null, "application/vnd.android.package-archive"));
	}

	public static boolean isPlugInExist(String url) {
		return url != null && apkFile(url).exists();
	}

	/** Opens the system installer on the downloaded APK of the url. */
	public void installExistedPackage(String url) {
		File apk = apkFile(url);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed when mContext is not an Activity, because starting an activity from any other
		// kind of context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/** Starts the download of the plugin; an update is described as one for the MIME type. */
	public void showDownloadDialog(boolean isUpdate) {
		DownloadInfo info = new DownloadInfo();
		info.url = mUrl;
		info.fileName = apkFile(mUrl).getName();
		info.savePath = FileUtils.getApkDir().getPath();
		info.description = (isUpdate ? "update: " : "") + mMime;
		info.notifyEnabled = true;
		info.visible = true;
		AppEngine.getInstance().getDownloadManager().addTask(info);
	}
}
