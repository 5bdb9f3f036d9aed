/*
 * Pairs getters and setters for one resource's cookie, raw header map and raw url list, as the
 * engine reads and fills them.
 */
package com.tencent.smtt.export.interfaces.wup;

import java.util.ArrayList;
import java.util.Map;

/**
 * A fetched resource as the web engine sees it through the export layer: its cookie, headers and
 * the urls it lists.
 */
public interface IResourceContent {
	String getCookie();

	Map getHeader();

	ArrayList getUrlList();

	void setCookie(String cookie);

	void setHeaders(Map map);

	void setUrlList(ArrayList list);
}
