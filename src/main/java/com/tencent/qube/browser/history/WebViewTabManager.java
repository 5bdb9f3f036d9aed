/*
 * Keeps page hosts in a SparseArray keyed by integer id, with a LinkedList of those keys giving
 * their order. It answers lookups on them: tab count, tab by position, tab by web view and the
 * current tab. computeContentWidth derives a page's content width from the screen width.
 */
package com.tencent.qube.browser.history;

import android.util.SparseArray;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.qube.browser.BrowserBase;
import com.tencent.smtt.export.interfaces.IX5WebView;

import java.util.ArrayList;
import java.util.LinkedList;

public class WebViewTabManager
        extends BrowserBase {
    private final ArrayList pendingTabs = new ArrayList();
    private SparseArray tabs = null;
    private LinkedList tabOrder = null;
    /**
     * Used directly as a SparseArray key in getCurrentTab, not as a position in tabOrder; -1 means
     * no current tab.
     */
    private int currentIndex = -1;

    public WebViewTabManager() {
        tabs = new SparseArray();
        tabOrder = new LinkedList();
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int computeContentWidth(PageHost tab) {
        // Screen width, reduced by a dimension resource for pages that have a web view and are not
        // of a special type; e.g. a 720 px screen with a 40 px dimension gives 680.
        int current = AppEngine.getInstance().getScreenWidth();
        if (tab != null && tab.webView != null && !tab.isSpecialType()) {
            current = (current - AppEngine.getInstance().getResources().getDimensionPixelSize(R.dimen.web_view_tab_manager_current));
        }
        return current;
    }

    public PageHost getCurrentTab() {
        PageHost host = null;
        if (currentIndex >= 0) {
            host = (PageHost) tabs.get(currentIndex);
        }
        return host;
    }

    public PageHost getTabAt(int index) {
        PageHost host = null;
        if (index >= 0 && index < tabs.size()) {
            // The position is turned into a key through tabOrder, but bounds are checked against
            // tabs.size(), so the two collections must stay the same length.
            int key = (Integer) tabOrder.get(index);
            host = (PageHost) tabs.get(key);
        }

        return host;
    }

    public PageHost findTabByView(IX5WebView view) {
        int total = tabs.size();
        PageHost host = null;
        // Linear scan comparing by reference; returns the first match, or null when none matches.
        for (int i = 0; i < total; i++) {
            host = (PageHost) tabs.valueAt(i);
            if (host != null && host.webView != null && host.webView == view) {
                break;
            }
            host = null;
        }
        return host;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }
}
