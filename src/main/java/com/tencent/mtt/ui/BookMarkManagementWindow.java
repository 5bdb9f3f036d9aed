/*
 * An input window used both to add and to edit a bookmark, registered as window 7. onStart reads
 * the "action" extra to choose the title, the prefilled text and actionType. onSubmit and onCancel
 * each send a Bundle back through the window manager to id 7: result 1 with title, url and action,
 * or result -1.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.os.Bundle;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.ui.ToastHelper;
import com.tencent.mtt.base.util.StringUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.input.AddressAdapter;
import com.tencent.mtt.ui.input.InputWindow;

import java.util.List;

/**
 * 书签编辑窗口
 */
public class BookMarkManagementWindow extends InputWindow {
	/** 操作类型 */
	private int actionType;

	/**
	 * 构造方法
	 * @param context 上下文
	 */
	public BookMarkManagementWindow(Context context)     {
		super(context);
	}
	
    @Override
    public void onInputShown() {

	}

    @Override
	public void onCancel() {
		Bundle bd = new Bundle();
		bd.putInt("result", -1);
		// A cancel carries only result -1, with no URL or title.
		AppEngine.getInstance().getWindowManager().sendResult(7, bd);
	}
    
    @Override
    public void onInputHidden() {

    }

	@Override
	protected void onCreate(Bundle arg0)     {
		super.onCreate(arg0);
		// Set after super.onCreate so the id is in place before anything is sent to 7.
		super.windowId = 7;
		setInputMode(1);
    }
	
	@Override
	protected AddressAdapter createAdapter()     {
		Context context = getContext();

		// Suggestions come from history, bookmarks and, when the settings return a list, quick
		// URLs.
		UrlAutoCompleteAdapter adapter = new UrlAutoCompleteAdapter(context,
    			R.layout.autocomplete_item, R.id.autoComplete_title, R.id.autoComplete_url,
    			R.id.autoCompleteIcon, 1);

    	AppEngine app = AppEngine.getInstance();
    	adapter.setHistoryItems(app.getHistoryManager().getHistories());
    	adapter.setBookmarkItems(app.getBookmarkManager().getBookmarks());
    	List data = AppEngine.getInstance().getSettings().getQuickUrls();
		if (data != null) {
    		adapter.setQuickUrlItems(data);
		}

		return adapter;
	}
	
	@Override
	protected void onStart()    {
		super.onStart();

		if (extras != null)  {
			int action = extras.getInt("action");
			// Action 2 (edit) prefills the title and sets actionType 0. Action 1 (add) clears the
			// text and sets actionType 2. Any other value leaves actionType as it was.
			if (action == 2) {
				inputView.setTitle(StringUtils.getString(R.string.editbookmark));
				inputView.setInputText(extras.getString("title"));

				actionType = 0;
			} else if (action == 1) {
				inputView.setTitle(StringUtils.getString(R.string.addnewbookmark));
				inputView.setInputText("");

				actionType = 2;
			}
		}
	}

	@Override
	public void onSubmit(String word, Bundle bundle) {
		// An empty entry sends nothing and only shows a toast.
		if (word != null && (!word.toString().equals(""))) {
			Bundle bd = new Bundle();
			String title = "";
			if (bundle != null) {
				title = bundle.getString("title");
			}

			String url = null;
			if (extras != null) {
				url = extras.getString("url");
			}

			// A non-blank "url" extra takes priority; otherwise the typed text becomes the URL, as
			// when adding with no url extra.
			if (url == null || "".equalsIgnoreCase(url.trim())) {
				url = word;
			}

			bd.putString("title", title);
			bd.putString("url", url);
			bd.putInt("result", 1);
			bd.putInt("action", actionType);
			AppEngine.getInstance().getWindowManager().sendResult(7, bd);
		} else {
			ToastHelper.show(R.string.inputurl, 0);
		}
	}
}
