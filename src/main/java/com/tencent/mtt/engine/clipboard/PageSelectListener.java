/*
 * Callback that receives the text of the clipboard entry the user picked.
 */
package com.tencent.mtt.engine.clipboard;

public abstract interface PageSelectListener {
	public abstract void onSelected(String text);
}
