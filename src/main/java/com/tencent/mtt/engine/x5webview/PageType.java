/*
 * Page kinds; getValues returns an array of all three constants.
 */
package com.tencent.mtt.engine.x5webview;

public enum PageType {
	NONE, HTML_PAGE, NATIVE_PAGE;

	public static PageType[] getValues() {
		return values().clone();
	}
}
