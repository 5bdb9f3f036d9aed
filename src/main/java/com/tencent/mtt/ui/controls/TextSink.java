/*
 * Single-method callback that is given a CharSequence of text.
 */
package com.tencent.mtt.ui.controls;

public interface TextSink
{
	public void onText(CharSequence text);
}
