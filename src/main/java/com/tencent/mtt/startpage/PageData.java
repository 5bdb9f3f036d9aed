package com.tencent.mtt.startpage;

import java.util.List;

/**
 * Value holder tying a result list, its URL and its title to the owning search page.
 */
class PageData {
	final AppSearchPage host;

	public PageData(final AppSearchPage page, List items, String url, String title) {
		host = page;
		this.title = title;
		this.url = url;
		this.items = items;
	}

	String title;
	String url;

	List items;
}
