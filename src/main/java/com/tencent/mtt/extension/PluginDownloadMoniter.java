/*
 * Delivers download results to clients registered by key. A later putDownload for the same key
 * replaces the earlier client, and null arguments are ignored. downloadNotify calls the client
 * once and removes it; unknown keys are ignored.
 */
package com.tencent.mtt.extension;

import java.util.HashMap;

public class PluginDownloadMoniter {
	private HashMap mHashMap;

	public PluginDownloadMoniter() {
		mHashMap = new HashMap();
	}

	public void downloadNotify(String keyCode, String path, boolean bSuccess,
			int errCode, int duration) {

		if (mHashMap.containsKey(keyCode)) {
			IDownloadClient client = (IDownloadClient) mHashMap.get(keyCode);
			client.onDownloadNotify(keyCode, path, bSuccess, errCode, duration);
			mHashMap.remove(keyCode);
		}

	}

	public void putDownload(String keyCode, IDownloadClient client) {
		if (client != null && keyCode != null) {
			mHashMap.put(keyCode, client);
		}
	}
}
