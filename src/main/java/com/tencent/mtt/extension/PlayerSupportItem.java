/*
 * Holds one advertised plugin: its MIME, the version compared by isNeedUpdate, its download URL
 * and its prompt text. toString joins them in the order MIME, URL, version, description.
 */
package com.tencent.mtt.extension;

public class PlayerSupportItem {
	public String mSupportMime;
	public String mVersionName;
	public String mDownloadURL;
	public String mDescription;
	
	public String toString() {
		String str = mSupportMime + "    " + mDownloadURL + "    " + mVersionName + "    "
			+ mDescription;
		return str;
	}

}
