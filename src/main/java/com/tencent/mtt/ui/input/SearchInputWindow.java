/*
 * Search-keyword input dialog built on InputWindow. It always runs in input mode 2 and uses window
 * id 5. On submit it hands the text to the engine as the search keyword, starts the search and
 * closes itself. Its autocomplete adapter is fed from browsing history, and history entries titled
 * with the search_network string are filtered against a list of links.
 */
package com.tencent.mtt.ui.input;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.common.util.StringUtils;
import com.tencent.mtt.engine.AppContext;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryEntry;
import com.tencent.mtt.ui.Link;
import com.tencent.mtt.ui.UrlAutoCompleteAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//搜索输入窗口
public class SearchInputWindow extends InputWindow {

	public SearchInputWindow(Context context) {
		super(context);
	}

	public SearchInputWindow(Context context, int theme) {
		super(context, theme);
	}

	public SearchInputWindow(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	public void setInputMode(int inputModeID) {
		// 搜索窗口总是使用模式2
		inputModeID = 2;
		// Whatever mode is requested, 2 is passed on, so the call in onCreate and any outside call
		// end the same way.
		super.setInputMode(inputModeID);

	}

	@Override
	public void onSubmit(String text, android.os.Bundle bundle) {
		// 传递搜索文本
		AppEngine.getInstance().setSearchKeyword(text);
		// 转换到搜索并关闭本窗口
		AppEngine.getInstance().getUIManager().startSearch();
		// Closes dialog 5, the id set in onCreate, only after the search has started; stat 47 is
		// reported on each submission.
		AppEngine.getInstance().getUIManager().closeDialog(5);
        AppContext.getInstance().getStatManager().report(47);
	}

	@Override
	protected AddressAdapter createAdapter() {
		Context context = getContext();
		UrlAutoCompleteAdapter arrayAdapter = new UrlAutoCompleteAdapter(context,
				R.layout.autocomplete_item, R.id.autoComplete_title,
				R.id.autoComplete_url, R.id.autoCompleteIcon, 2);
		AppEngine engine = AppEngine.getInstance();
		List hitWebInfoItems = null;
		List recentVisitTabs = null;
		// Without a history manager there is no history list, and the adapter keeps its defaults.
		List historyEntrys = engine.getHistoryManager() != null ? engine.getHistoryManager().getHistoryList() : null;

		AppEngine.getInstance().getSettings();

		String networkStr = StringUtils.getString(R.string.search_network);

		// 从History中剔除相同的项目
		if (historyEntrys != null) {
			List newHistorys = new ArrayList();
			for (Iterator iter = historyEntrys.iterator(); iter.hasNext();) {
				HistoryEntry entry = (HistoryEntry) iter.next();

				// 只对Hit搜索页面作特殊处理
				if (networkStr.equals(entry.getTitle())) {
					// 如果和已有的Link匹配,就忽略这个HistoryEntry
					boolean matched = false;
					// An entry titled with the search_network text is dropped only when some
					// link's URL equals the entry's title or URL; every other entry is kept in
					// order.
					if (hitWebInfoItems != null) {
						for (Iterator inner = hitWebInfoItems.iterator(); inner
								.hasNext();) {
							Link info = (Link) inner.next();
							if (info != null) {
								String infoUrl = info.getUrl();
								if (infoUrl.equals(entry.getTitle())
										|| infoUrl.equals(entry.getUrl())) {
									matched = true;
									break;
								}
							}
						}
					}
					if (!matched) { // 如果完全不匹配
						newHistorys.add(entry);
					}
				} else {
					newHistorys.add(entry);
				}
			}
			// An empty filtered list is not passed to the adapter.
			if (newHistorys.size() > 0) {
				arrayAdapter.setHistoryList(newHistorys);
			}
		}
		if (recentVisitTabs != null) {
			arrayAdapter.setRecentList(recentVisitTabs);
		}
		return arrayAdapter;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window id 5 matches the dialog this window closes in onSubmit.
		windowId = 5;
		setInputMode(2);
		setTitle(R.string.serarchhit);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
