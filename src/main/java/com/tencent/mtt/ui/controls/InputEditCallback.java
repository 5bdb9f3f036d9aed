/*
 * Links an InputEditText to the app's keyboard watcher, acting as both keyboard listener and popup
 * panel. InputEditText creates it lazily in setEngineListening and registers it there. Its queries
 * read the edit's flags, text and input type. Panel button clicks and selections write back
 * through replaceSelection, setText and setSelection.
 */
package com.tencent.mtt.ui.controls;

import android.text.Editable;
import android.text.InputType;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.KeyboardListener;
import com.tencent.mtt.engine.PopupPanel;
import com.tencent.mtt.engine.clipboard.HistoryDialog;
import com.tencent.mtt.view.dialog.TextInputDialog;

class InputEditCallback implements KeyboardListener, PopupPanel
{
	final InputEditText owner;
	InputEditCallback(InputEditText text)
	{
		owner = text;
	}
	@Override
	public boolean handleClick(ClickableControl c)
	{
		// Only action ids 65537, 65538 and 65539 are handled here; any other button returns false.
		int kc = c.actionId;
		if( kc != 65537 && kc != 65538 && kc != 65539 )
			return false;
		String s = ((TextControl)c).getText();
		Editable e = owner.getText();
		String e1 = e != null ? e.toString() : null;
		if( e1 != null )
		{
			e1 = e1.toLowerCase();
			if( kc == 65537 && ( "w".equals(e1) || "ww".equals(e1) || "www".equals(e1) ) )
			{
				owner.setText("www.");
				owner.setSelection(4);
				return true;
			}
			// Under 65538 or 65539, dots are stripped from the inserted text when the field
			// already ends with a dot, so no double dot results.
			if( (kc == 65538 || kc == 65539) && e1.endsWith(".") )
			{
				s = s.replace(".", "");
			}
		}
		owner.replaceSelection(s);
		return true;
	}
	@Override
	public String getHistoryKey()
	{
		return null;
	}
	@Override
	public int getPanelHeight()
	{
		// Reports the edit's maxLength field as the panel height.
		return owner.maxLength;
	}
	@Override
	public String getText()
	{
		Editable e = owner.getText();
		return e != null ? e.toString() : null;
	}
	@Override
	public boolean isNumeric() {
		// True when both low input-class bits are set, as for TYPE_CLASS_PHONE (3).
		return (owner.getInputType() & 3) == 3;
	}
	@Override
	public boolean isPanelShowing()
	{
		return owner.listening;
	}
	@Override
	public boolean isPanelVisible()
	{
		return owner.showSuggest;
	}
	@Override
	public boolean isPassword()
	{
		// True only when the text class, the password variation and the no-suggestions flag are
		// all set.
		return (owner.getInputType() & (InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT))
				== (InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
	}
	@Override
	public boolean isTrackingEnabled()
	{
		return false;
	}
	@Override
	public void onKeyboardHidden()
	{

	}
	@Override
	public void onKeyboardShown()
	{
		if( isPanelShowing() )
		{
			// The panel is re-registered only while listening and while the edit holds both view
			// focus and window focus.
			if( owner.isFocused() && owner.hasWindowFocus() )
				AppEngine.getInstance().getKeyboardWatcher().setPanel(owner.inputCallback);
		}
	}
	@Override
	public void onLayoutChanged(int w, int h, int oldw, int oldh)
	{
	}
	@Override
	public void onSelected(String text)
	{
		owner.replaceSelection(text);
	}
	@Override
	public void setDialog(TextInputDialog p)
	{
		// Ignores the dialog and posts a request to show the keyboard.
		owner.postShowKeyboard();
	}
	@Override
	public void setPageView(HistoryDialog p)
	{
	}
	@Override
	public void submit(CharSequence text)
	{
		owner.setText(text);
		// The cursor moves to the end only for non-empty text, and a failing setSelection is only
		// printed.
		int len = text != null ? text.length() : 0;
		if( len > 0 )
		{
			try {
				owner.setSelection(len);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
