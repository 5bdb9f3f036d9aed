/*
 * Tags whether the selection helper's parent is a view or a control.
 */
package com.tencent.mtt.engine.x5webview;

enum ParentType {

	PARENTISVIEW, PARENTISCTRL;

	public static ParentType[] copyValues() {
		return values().clone();
	}
}
