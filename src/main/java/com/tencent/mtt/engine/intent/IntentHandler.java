/*
 * Turns incoming intents into browser actions and builds outgoing ones. handleIntent only records
 * an entry statistic keyed by the caller's extras, and handleBrowseIntent decides between opening
 * a URL and running a search. The remaining methods start dial, SMS, view, map, scanner or parsed
 * intent: links through the stored context, dropping blank input and printing start failures.
 */
package com.tencent.mtt.engine.intent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mtt.barcode.CaptureActivity;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.UrlStat;
import com.tencent.qbx.MainActivity;

public class IntentHandler {
	
	private Context context = null;
	
	public IntentHandler(Context context) {
		this.context = context;
	}
	
	public void launchScanner() {
		Intent intent = new Intent(context, CaptureActivity.class);
		// The scanner starts from the main activity, not the stored context, and is skipped while
		// no activity is set.
		MainActivity mainActivity = AppEngine.getInstance().getActivity();
		if(mainActivity != null) {
			mainActivity.startActivity(intent);
		}
		
	}
	
	public void handleIntent(Intent intent) {
		if(intent == null) 
			return;
		String intentDataString = intent.getDataString();
		Bundle bundle = intent.getExtras();
		// Without extras the entry is recorded with host -1; two known caller packages get fixed
		// hosts, checked case-insensitively, and return before KEY_PID is read.
		if(bundle == null) {
			UrlStat stat = new UrlStat();
			stat.path = intentDataString;
			stat.host = "-1";		
			stat.errorCode = 0;
			stat.retryCount = 1;
			EngineManager.getInstance().getStatCollector().recordEntry(stat);
			return;
		}
		String strPkgName = bundle.getString("KEY_PKG");
		if("com.tencent.qq".equalsIgnoreCase(strPkgName) ){
			UrlStat stat = new UrlStat();
			stat.path = intentDataString;
			stat.host = "50079";		
			stat.errorCode = 0;
			stat.retryCount = 1;
			EngineManager.getInstance().getStatCollector().recordEntry(stat);		
			return;
		}else if("com.tencent.qqpim".equalsIgnoreCase(strPkgName)){
			UrlStat stat = new UrlStat();
			stat.path = intentDataString;
			stat.host = "50190";	
			stat.errorCode = 0;
			stat.retryCount = 1;
			EngineManager.getInstance().getStatCollector().recordEntry(stat);
			return;
		}
	
		String strPid = bundle.getString("KEY_PID");
		
		String strEUseStat = bundle.getString("KEY_EUSESTAT");
		// Nothing is recorded when KEY_PID is empty. A KEY_EUSESTAT that is not a number gives
		// errorCode 0, and an empty one leaves errorCode unset here.
		if(!TextUtils.isEmpty(strPid)){				
			UrlStat stat = new UrlStat();
			stat.path = intentDataString;
			stat.host = strPid;	
			
			if(!TextUtils.isEmpty(strEUseStat)){
				try{
					stat.errorCode = Integer.parseInt(strEUseStat);
				}catch(Exception e){
					stat.errorCode = 0;
				}
			}
				
			stat.retryCount = 1;
			EngineManager.getInstance().getStatCollector().recordEntry(stat);
		}
	}
	
	public void handleBrowseIntent(Intent intent, boolean isNewWindow) {
		if(intent == null) {
			return ;
		}
		String dataString = intent.getDataString();
		String actionString = intent.getAction() != null ? intent.getAction() : "";
		int flags = intent.getFlags();
		// For the search action the text comes from the quary extra, replacing the intent data.
		if(actionString.equals("com.tencent.QQBrowser.action.SEARCH")) {
			dataString = intent.getStringExtra("quary");
		}
		
		if(TextUtils2.isBlank(dataString)) {
			return ;
		}
		
		// Search actions always search, even with a URL-shaped query. For example, action SEARCH
		// with quary news.com takes the else branch and searches with code 17.
		if(UrlUtils.isValidUrl(dataString) && !actionString.equals("com.tencent.QQBrowser.action.SEARCH")) {
			// Only this exact flags value takes the (byte) 0 path; any extra flag falls through.
			if(flags == 268369921) {
				AppEngine.getInstance().openUrl(dataString, (byte) 0, 2);
			} else {
				
				if(actionString.equals("com.tencent.OneBrowser.action.SHORTCUT") || 
					actionString.equals("com.tencent.action.ibibo.SHORTCUT") ||
					actionString.equals("com.tencent.qbx5.action.SHORTCUT") ) {
					AppEngine.getInstance().openUrl(dataString, (byte) 3, 2);
				} else {
					if(actionString.equals("com.tencent.QQBrowser.action.VIEW_IN_CURRENT")){
						// isNewWindow picks 12 over 9; only VIEW_IN_CURRENT passes 33 instead of
						// 2.
						AppEngine.getInstance().openUrl(dataString, isNewWindow ? (byte) 12 : (byte) 9, 33);
					}else{
						AppEngine.getInstance().openUrl(dataString, isNewWindow ? (byte) 12 : (byte) 9, 2);						
					}
				}
			}
		} else {
			if("com.tencent.QQBrowser.action.SEARCH".equals(actionString)) {
				AppEngine.getInstance().search(dataString, (byte) 17, 2);
			} else {
				AppEngine.getInstance().search(dataString, isNewWindow ? (byte) 12 : (byte) 9, 2);
			}
		}
	}
	
	
	public void dial(String phoneNumber) {
		if(TextUtils2.isBlank(phoneNumber)) {
			return ;
		}
		
		// The string is parsed as a URI exactly as given; no scheme is added.
		Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneNumber));
		try {
			if(context != null) {
				context.startActivity(dialIntent);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void viewUrl(String url) {
		if(TextUtils2.isBlank(url)) {
			return ;
		}
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(url));
		try {
			if(context != null) {
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * just send message in mms or sms
	 * @param message the uri to send to
	 */
	public void sendSms(String message) {
		// Only null is rejected, unlike the blank checks elsewhere, and only
		// ActivityNotFoundException is caught, so other start failures propagate.
		if(message == null) {
			return ;
		}
		try {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(message));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			if(context != null) {
				context.startActivity(intent);
			}
		} catch(ActivityNotFoundException e) {
			
		}
	}
	
	public void viewUri(String uri) {
		if(TextUtils2.isBlank(uri)) {
			return ;
		}
		
		Uri u = Uri.parse(uri);
		Intent intent = new Intent(Intent.ACTION_VIEW, u);

		try {
			if(context != null) {
				context.startActivity(intent);		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
	

	/**
	 * Starts what an "intent:" link describes; a link that does not parse, or that no app takes,
	 * is dropped.
	 */
	public void openTarget(String intentUri) {
		try {
			Intent intent = Intent.parseUri(intentUri, Intent.URI_INTENT_SCHEME);
			// Adding BROWSABLE and clearing the component and selector means the link can only
			// reach activities found by action, data and categories, not a class it names
			// directly.
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			if(context != null) {
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Shows an address in the map app. */
	public void openAddress(String address) {
		// The address is URI-encoded into the query of a geo URI with coordinates 0,0.
		viewUri("geo:0,0?q=" + Uri.encode(address));
	}

}
