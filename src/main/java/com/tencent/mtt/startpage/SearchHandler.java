/*
 * Runs the page's UI steps on the handler's thread for four message codes. 104 starts the
 * search-app request, and 105 rebuilds suggestion rows from its reply. 103 starts a keyword search
 * for a URL, and 102 shows that search's reply. Each branch works directly on the page's
 * package-visible fields.
 */
package com.tencent.mtt.startpage;

import MTT.AppBasicInfo;
import MTT.AppSearchRsp;
import MTT.SearchAppRsp;

import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.tab.HostCallback;

class SearchHandler extends Handler{
    
    final AppSearchPage page;
    SearchHandler(AppSearchPage owner){
        page=owner;
    }
    @Override
    public void handleMessage(Message msg) {
    	if(msg!=null){
    		switch(msg.what){
    		// Shows noResultItem when the reply lists no apps. Otherwise it shows the rows,
    		// recorded in history unless skipHistory is set. Either way statusItem ends last in
    		// state 5, and the navigator is told about the page.
    		case 102:
    			page.resultList.removeChild(page.noResultItem);
    			AppSearchRsp appSearchRsp = (AppSearchRsp)(msg.obj);
    			int count = appSearchRsp.appBasicInfos.size();

    			page.resultList.removeChild(page.statusItem);
    			if (count < 1) {
    				page.noResultItem.setSize(0x7FFFFFFE, PageStackView.TITLE_RES_ID);
    				page.noResultItem.setLineWidth(ResourceUtils.getDimen(R.dimen.theme_color_helper_dimen_id07));
    				page.noResultItem.setBackgroundResource(R.string.search_no_result_background);
    				page.resultList.addChild(page.noResultItem);
    			} else {
    				page.showResults(appSearchRsp.appBasicInfos, page.searchBar.getText(), page.url,!page.skipHistory);
    			}

    			page.skipHistory = false;
    			page.isLoading = false;
    			page.resultList.removeChild(page.statusItem);
    			page.resultList.addChild(page.statusItem);
    			page.statusItem.setState(5);
    			if (page.findAncestorView() != null) {
    				HostCallback navigator = page.findAncestorView().getNavigator();
    				if (navigator != null) {
    					navigator.onTabChanged(page.findAncestorView()
    							.getPageParams());
    				}

    			}
    			AppEngine.getInstance().getFullScreenController().restoreToolbar(true, -1);
    			page.layoutChildren();
    			page.postInvalidate();
    			break;
    		case 103:
    			// The detached suggestion rows are stored in searchResults so that an emptied
    			// query can restore them. statusItem is moved to the end, then the URL is parsed
    			// and the request sent.
    			String query = msg.obj.toString();
    			if(!TextUtils2.isBlank(query)){
    				page.isLoading=false;
    				page.searchResults = page.detachResultItems(page.resultList);
    				page.resultList.removeChild(page.noResultItem);
    				page.resultList.removeChild(page.statusItem);
    				page.resultList.addChild(page.statusItem);
    				page.layoutChildren();
    				page.postInvalidate();
    				page.postCompletion();
    				page.searchByUrl(query);
    			}
    			break;
    		case 104:
    			AppEngine.getInstance().getAppRequestManager().requestSearchApp(page.getType(), page);
    			break;
    		case 105:
    			// The page's search (message 103, handled before this reply) keeps its results on
    			// screen, whichever reply comes first; the rows are kept aside for an emptied query,
    			// as 103 keeps them.
    			if(msg.obj instanceof SearchAppRsp && !TextUtils2.isBlank(page.keyword)){
    				SearchAppRsp appRsp=(SearchAppRsp)(msg.obj);
    				page.searchResults.clear();
    				for(int i=0;i<appRsp.vAppBasic.size();i++){
    					page.addAppItem((AppBasicInfo)appRsp.vAppBasic.get(i));
    				}
    				// addAppItem appended the new rows to the panel, and they are detached
    				// straight away, so only searchResults holds them.
    				page.detachResultItems(page.resultList);
    				page.layoutChildren();
    				page.postInvalidate();
    				break;
    			}
    			// No search has run yet: old suggestion and result rows are removed, and the fresh
    			// suggestion rows take their place in the panel.
    			if(msg.obj instanceof SearchAppRsp){
    				page.resultList.removeChild(page.noResultItem);
    				page.removeDetailItems(page.resultList);
    				page.searchResults = page.detachResultItems(page.resultList);
      				SearchAppRsp appRsp=(SearchAppRsp)(msg.obj);
    				page.searchResults.clear();
    				for(int i=0;i<appRsp.vAppBasic.size();i++){
    					AppBasicInfo appBasicInfo=(AppBasicInfo)appRsp.vAppBasic.get(i);
    					page.addAppItem(appBasicInfo);
    				}
    				page.resultList.removeChild(page.statusItem);
    				page.layoutChildren();
    				page.postInvalidate();
    			}
    			break;
    		default:
    			break;
    		}
    	}
    	
        
    }

}
