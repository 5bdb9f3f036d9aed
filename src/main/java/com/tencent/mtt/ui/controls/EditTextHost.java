/*
 * Host contract for InputEditText: it supplies bounds, insets, colours, text size, initial text,
 * input type and length limit, and it receives each text change and editor action.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Rect;

public abstract interface EditTextHost
{
	public abstract int getBackgroundColor();
	public abstract Rect getBounds();
	public abstract int getMaxLength();
	public abstract String getText();
	public abstract int getTextColor();
	public abstract float getTextSize();
	public abstract byte getInputType();
	public abstract int getLeftInset();
	public abstract int getInset();
	public abstract void onTextChanged(String text);
	public abstract void onEditorAction(int actionId);
	
}
