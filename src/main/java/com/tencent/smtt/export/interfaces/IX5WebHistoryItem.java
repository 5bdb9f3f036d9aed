/*
 * Read access to an entry's id, urls, title, icons and form flag, plus setters for custom data,
 * favicon and url.
 */
package com.tencent.smtt.export.interfaces;

import android.graphics.Bitmap;

/**
 * One entry of a web view's back/forward history.
 */
public interface IX5WebHistoryItem {
	int getId();
	String getUrl();
	String getOriginalUrl();
	String getTitle();
	Bitmap getFavicon();
	boolean getIsSubmitForm();
	String getTouchIconUrl();
	Object getCustomData();
	void setCustomData(Object data);
	void setFavicon(Bitmap icon);
	void setUrl(String url);
}
