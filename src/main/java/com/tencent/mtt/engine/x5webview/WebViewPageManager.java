package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.extension.QbUrlUtility;
import com.tencent.mtt.page.PageStackView;

import java.util.ArrayList;

public class WebViewPageManager {

	/**
	 * Holds NamedEntry objects; an entry with a negative index is not yet bound and is claimed by
	 * the next getOrCreatePage lookup with a non-negative index.
	 */
	private ArrayList entries;
	private HomePage homePage;
	private TabPageView host;

	public WebViewPageManager(TabPageView parent) {
		entries = new ArrayList();
		host = parent;
	}

	private BrowserCore createDeepReadPage(String url, int forward, int index) {
		BrowserCore deepReadPage = null;
		if (url.contains("qb://deepread/")) {
			PageStackView payload = new PageStackView(host.pageHost);
			NamedEntry namedEntry = new NamedEntry(url, index, payload);
			entries.add(namedEntry);
			deepReadPage = namedEntry.payload;
		}
		return deepReadPage;
	}

	public BrowserCore getPage(String url, int forward, int index) {
		if (url == null || url.length() == 0)
			return null;

		int action = 0;
		url = url.toLowerCase();
		url = url.trim();
		BrowserCore result = null;
		if (url.contains("qb://home")) {
			String actionStr = QbUrlUtility.getAction(url);
			if (!TextUtils2.isBlank(actionStr)) {
				try {
					action = Integer.parseInt(actionStr);
				} catch (Exception nfe) {
					nfe.printStackTrace();
					action = 0;
				}
			}

			// The home page comes from HomePage's shared instance, preloaded first when none
			// exists, and is kept for later calls.
			if (homePage == null) {
				if (HomePage.hasInstance()) {
					homePage = HomePage.getInstance();
				} else {
					HomePage.preload();
					homePage = HomePage.getInstance();
				}
			}

			// Action 2 scrolls to 0 and any other non-zero action, such as 1 or 3, scrolls to 1;
			// an unparsable action counts as 0 and leaves the scroll alone.
			if (action != 0) {
				homePage.scrollTo(action != 2 ? 1 : 0);
			}

			result = homePage;
		}
		// A URL containing both markers ends with the deep-read result, replacing the home page.
		if (url.contains("qb://deepread/"))
			result = (PageStackView) getOrCreatePage(url, forward, index);

		return result;
	}

	public void destroy() {
		if (homePage != null)
			homePage.release();

		trimEntries();
	}

	/**
	 * Searches from the newest entry and removes only the first match found, calling zoomIn on its
	 * page.
	 */
	public void removeEntry(int index) {
		for (int i = entries.size() - 1; i >= 0; i--) {
			NamedEntry namedEntry = (NamedEntry) entries.get(i);
			if (namedEntry.index == index) {
				NamedEntry nameEntry = (NamedEntry) entries.remove(i);
				nameEntry.payload.zoomIn();
				break;
			}
		}
	}

	public void closePage(BrowserCore page) {
		if (page != null) {
			// The home page is only re-skinned and redrawn, never removed; other pages go to
			// finishPage.
			if (page == homePage) {
				homePage.refreshSkin();
				homePage.postInvalidate();
			} else {
				finishPage(page);
			}
		}
	}

	/**
	 * Scanning from the newest entry, an unbound entry (negative index) is bound to the requested
	 * index and returned, unless a matching entry is met first; a new page is created only when
	 * nothing matches. A negative index always creates a new entry.
	 */
	public BrowserCore getOrCreatePage(String url, int fd, int index) {
		BrowserCore page = null;
		if (index >= 0) {
			for (int i = entries.size() - 1; i >= 0; i--) {
				NamedEntry namedEntry = (NamedEntry) entries.get(i);
				if (namedEntry.index < 0) {
					namedEntry.index = index;
				}
				if (namedEntry.index == index) {
					return namedEntry.payload;
				}
			}

			page = createDeepReadPage(url, fd, index);
		} else {
			page = createDeepReadPage(url, fd, index);
		}

		return page;
	}

	public void pause() {
		pauseAll();
	}

	public void resume() {
		if (homePage != null) {
			homePage.onPause();
		}
		resumeAll();
	}

	/**
	 * Every entry holding that page gets refreshSkin; no entry is removed from the list.
	 */
	public void finishPage(BrowserCore page) {
		for (int i = 0; i < entries.size(); i++) {
			NamedEntry namedEntry = (NamedEntry) entries.get(i);
			if (namedEntry.payload == page)
				namedEntry.payload.refreshSkin();
		}
	}

	public void trimEntries() {
		for (int i = 0; i < entries.size(); i++) {
		}

	}

	public void pauseAll() {
		for (int i = 0; i < entries.size(); i++) {
			NamedEntry namedEntry = (NamedEntry) entries.get(i);
			namedEntry.payload.zoomIn();
		}

	}

	public void resumeAll() {
		for (int i = 0; i < entries.size(); i++) {
			NamedEntry namedEntry = (NamedEntry) entries.get(i);
			namedEntry.payload.onPause();
		}

	}
}
