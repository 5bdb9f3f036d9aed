/*
 * Function window that hosts an InputView and listens for its outcome. Each onStart builds a new
 * autocomplete adapter from the current history, search engine and bookmarks, so the suggestions
 * reflect the data at that moment. Outside mode 4 it also focuses the edit field and posts message
 * 5 to its handler 50 ms later. Cancel, stop and dismiss each post message 6 first, and cancel
 * also closes window 6, the id onCreate gives this window.
 */
package com.tencent.mtt.ui.input;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.BrowserTitleBar;
import com.tencent.mtt.ui.ToolBar;
import com.tencent.mtt.ui.UrlAutoCompleteAdapter;
import com.tencent.mtt.ui.window.MttFunctionWindow;

public class InputWindow extends MttFunctionWindow
        implements InputView.InputListener
{
    public InputWindow(Context context)
    {
    	super(context);
    	handler2 = new WindowHandler(this);
        inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
    }

    public InputWindow(Context context, boolean flag, DialogInterface.OnCancelListener oncancellistener)
    {
        super(context, flag, oncancellistener);
        handler2 = new WindowHandler(this);
        inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
    }

    public InputWindow(Context context, int i)
    {
        super(context, i);
        handler2 = new WindowHandler(this);
        inputMethodManager = (InputMethodManager) getContext().getSystemService("input_method");
    }

    /**
     * The adapter reads history URLs, the current engine and all bookmarks at the moment it is
     * built; no later changes reach it.
     */
    protected AddressAdapter createAdapter()
    {
        Context context = getContext();
        UrlAutoCompleteAdapter urlautocompleteadapter = new UrlAutoCompleteAdapter(context, R.layout.autocomplete_item, R.id.autoComplete_title, R.id.autoComplete_url, R.id.autoCompleteIcon, null);
        AppEngine appengine = AppEngine.getInstance();
        urlautocompleteadapter.setHistory(appengine.getHistory().getUrlEntries());
        urlautocompleteadapter.setEngine(appengine.getEngines().getCurrent());
        urlautocompleteadapter.setBookmarks(AppEngine.getInstance().getBookmarks().getAll());
        return urlautocompleteadapter;
    }

    @Override
    public void onCancel()
    {
    	handler2.sendEmptyMessage(6);
        AppEngine.getInstance().getWindowManager().closeWindow(windowId);
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        // The content view must be set here, before onStart uses inputView.
        super.onCreate(bundle);
        setContentView(R.layout.input_window);
        inputView = (InputView) findViewById(R.id.inputView);
        inputView.setInputListener(this);
        windowId = 6;
    }

    @Override
    public void onSubmit(String s, Bundle bundle)
    {
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        setAdapter(createAdapter());
        // Mode 4 keeps focus on the favorites view, so the field is not focused there.
        if (inputView.getMode() != 4)
        {
            inputView.getEditText().requestFocus();
            handler2.sendEmptyMessageDelayed(5, 50L);
        }
    }

    @Override
    protected void onStop()
    {
        handler2.sendEmptyMessage(6);
        super.onStop();
    }

    public void setAdapter(AddressAdapter addressadapter)
    {
        inputView.setAdapter(addressadapter);
    }

    public void setInputMode(int i)
    {
        inputView.setMode(i);
    }

    /**
     * A title resource becomes the field's hint instead of a window title.
     */
    @Override
    public void setTitle(int i)
    {
        inputView.setHintResource(i);
    }

    @Override
    public void onWindowShow()
    {
    }

    @Override
    public void dismiss()
    {
        handler2.sendEmptyMessage(6);
        super.dismiss();
    }

    @Override
    public void setTitleBar(BrowserTitleBar browsertitlebar)
    {
    }

    @Override
    public void setToolBar(ToolBar toolbar)
    {
    }

    @Override
    public void onWindowHide()
    {
    }

    @Override
    public void onWindowPause()
    {
    }

    @Override
    public void onWindowResume()
    {
    }

    protected InputView inputView;
	InputMethodManager inputMethodManager;
	private WindowHandler handler2;
}
