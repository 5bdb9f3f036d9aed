/*
 * Keeps a TabPageView in step with its web view's back/forward list. Index moves and new entries
 * commit the page URL, refresh the window's page host and queue the tab's state with
 * RecoveryManager, using tab id 0 when there is no pageHost. Removed entries are dropped from the
 * page factory. lastIndex starts at -1 and carries the last known history index between callbacks.
 */
package com.tencent.qube.browser.history;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.abnormalrecovery.RecoveryManager;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.home.HomePage;
import com.tencent.smtt.export.interfaces.IX5WebBackForwardListClient;
import com.tencent.smtt.export.interfaces.IX5WebHistoryItem;

/**
 * 负责监听webview历史记录变化的类
 *
 */
public class HistoryListener implements IX5WebBackForwardListClient {

    private TabPageView webView;

    private int lastIndex = -1;

    public HistoryListener(TabPageView pageView) {
        super();
        this.webView = pageView;
    }

    @Override
    public void onIndexChanged(IX5WebHistoryItem item, int i) {
        webView.reloadCustomMeta();

        if(webView.getWindowCallback()!=null){
            // pageHost也要相应变动
            webView.getWindowCallback().updatePageHost(webView.pageHost);
        }

        String url = item!=null?item.getUrl():null;
        // Only a non-blank URL that differs from the current one is committed, so a repeated
        // callback for the same page commits nothing.
        if(!TextUtils2.isBlank(url) && !url.equals(webView.currentUrl)){
            // The third argument is 0 when the new index is above the last one and 1 otherwise.
            // For example, with lastIndex 2, an i of 3 gives 0 and an i of 1 gives 1.
            webView.onPageCommitted(url, true,lastIndex <i ? 0 : 1, item.getId());
            RecoveryManager.getInstance().queuePageState(webView, webView.pageHost != null ? webView.pageHost.getTabId() : 0);
        }

        lastIndex = i;
    }

    
    @Override
    public void onNewHistoryItem(IX5WebHistoryItem item) {
        final String url = item.getUrl();
        // A view not attached to a window only records the URL, with no commit or page-host
        // update.
        if(!webView.isAttachedToWindow()){
            webView.setCurrentUrl(url);
        } else {
            if(webView.getWindowCallback()!=null){
            	if(HomePage.modeFromUrl(url) != HomePage.MODE_QUICK_LINK)
            		webView.onPageCommitted(url, false, -1,item.getId());
            	webView.getWindowCallback().updatePageHost(webView.pageHost);
            }
        }
        if(!item.getIsSubmitForm()&& !url.startsWith("qb://home"))
        {
	        RecoveryManager.getInstance().queuePageState(webView,
	                webView.pageHost != null ? webView.pageHost.getTabId() : 0);
        }
         if( webView.getWebView() != null){
        	 // Resyncs lastIndex so that the next onIndexChanged compares against this entry.
        	 lastIndex = webView.getWebView().getCurrentHistoryItemIndex();
         }
    }

    @Override
    public void onRemoveHistoryItem(IX5WebHistoryItem item) {
        webView.pageFactory.removeEntry(item.getId());
    }

}
