package com.tencent.mtt.engine.snapshot;

import MTT.AppBasicInfo;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The sites the start page knows by server id: the preset entries of type 0 (the preset arrays
 * SnapshotManager.initDefaults reads). A URL that contains one of their URLs gets that id, so old
 * bookmarks of those sites can become app rows whose info is then asked from the server.
 */
class SiteUrlRegistry {
	private final ArrayList entries = new ArrayList();

	SiteUrlRegistry() {
		int[] uuids = ResourceUtils.getIntArray(R.array.preset_site_uuids);
		int[] types = ResourceUtils.getIntArray(R.array.preset_site_types);
		String[] urls = ResourceUtils.getStringArray(R.array.preset_site_urls);
		int count = Math.min(Math.min(uuids.length, types.length), urls.length);
		for (int i = 0; i < count; i++) {
			if (types[i] == 0 && !TextUtils2.isBlank(urls[i])) {
				entries.add(new UrlEntry(this, urls[i], uuids[i]));
			}
		}
	}

	/** The id of the known site the URL belongs to, or -1. */
	int getPortForUrl(String url) {
		if (TextUtils2.isBlank(url)) {
			return -1;
		}
		for (Iterator it = entries.iterator(); it.hasNext();) {
			UrlEntry entry = (UrlEntry) it.next();
			if (url.contains(entry.url)) {
				return entry.port;
			}
		}
		return -1;
	}

	/** Asks the server for the app info of the given ids (keys: app id, values: old uuid). */
	void requestAppInfo(HashMap appIds) {
		ArrayList ids = new ArrayList(appIds.keySet());
		AppEngine.getInstance().getAppRequestManager().requestBatchAppBasic(0, ids, new BatchAppInfoListener(this));
	}

	/** True when the stored row already holds what the server says about the app. */
	boolean isSameInfo(IconItem item, AppBasicInfo info) {
		return item.getType() == info.appType && TextUtils2.isEqual(item.getTitle(), info.name)
				&& TextUtils2.isEqual(item.getUrl(), info.url) && TextUtils2.isEqual(item.iconUrl, info.icon)
				&& TextUtils2.isEqual(item.getPackageName(), info.packageName)
				&& TextUtils2.isEqual(item.getVersion(), info.version);
	}
}
