/*
 * Base for installed plugin packages built from a PackageInfo. The constructor settles the
 * meta-data once: it uses the bundle carried by the PackageInfo, asks the package manager again
 * when that bundle is missing, and falls back to an empty bundle, so meta never sees null. The
 * signature level and signature are not derived here; they stay 0 and null until their setters are
 * called.
 */
package com.tencent.mtt.extension;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

/**
 * An installed plugin package: its name, version, the meta-data its manifest declares, and how
 * trusted its signature is (the 1-based index of the matching host signature, 0 for none).
 */
abstract class PluginPackage {
	protected final Context mContext;
	protected final PackageInfo mInfo;
	protected final Bundle mMetaData;
	private int mSignatureLevel;
	private String mSignature;

	PluginPackage(Context context, PackageInfo info) {
		mContext = context;
		mInfo = info;
		Bundle meta = info.applicationInfo == null ? null : info.applicationInfo.metaData;
		if (meta == null) {
			try {
				meta = context.getPackageManager().getApplicationInfo(info.packageName,
						android.content.pm.PackageManager.GET_META_DATA).metaData;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mMetaData = meta == null ? new Bundle() : meta;
	}

	public String getPackageName() {
		return mInfo.packageName;
	}

	public String getVersionName() {
		return mInfo.versionName;
	}

	public int getVersionCode() {
		return mInfo.versionCode;
	}

	public void setSignatureLevel(int level) {
		mSignatureLevel = level;
	}

	public int getSignatureLevel() {
		return mSignatureLevel;
	}

	public void setSignature(String signature) {
		mSignature = signature;
	}

	public String getSignature() {
		return mSignature;
	}

	protected String meta(String key) {
		Object v = mMetaData.get(key);
		// String.valueOf turns non-string meta-data into text; for example, an integer 5 becomes
		// "5".
		return v == null ? null : String.valueOf(v);
	}
}
