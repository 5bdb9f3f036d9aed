/*
 * Backs a page-script bridge that manages plugin apps, bookmarks and history through the engine's
 * snapshot, bookmark and history managers. Query methods return an int or JSON text directly.
 * Callback methods build a "javascript:(callBack).call(this, json)" URL and post it to
 * mainHandler, which loads it into the tab on the main looper. Three maps keyed by app id string
 * hold pending work: installTasks is filled by installApp and read by openOrInstallApp;
 * packageAddTasks is filled by subscribeAppInstall and cleared when OnPackageAdd reports;
 * packageRemoveTasks is filled by watchAppRemove and cleared when onPackageRemoved reports. The
 * object registers itself with the package add and change managers to receive those events.
 */
package com.tencent.mtt.engine.x5webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.device.NumUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.PackageChangeListener;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.extension.MttPackageChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class X5WebAppJsExtensions2 implements PackageChangeListener,MttPackageChangeListener {
	
	
	final private String jsInterfaceName = "X5WebApp";
	/**
	 * Message codes understood by JsMessageHandler. msgOpenApp runs openOrInstallApp on the main
	 * thread instead of loading a script, and msgSetResult also clears lastResult.
	 */
	private final int msgSetResult = 1;
	private final int msgEvalJs    = 2;
	private final int msgInstallResult     = 3;
	private final int msgAppInfos     = 4;
	private final int msgAddResult = 5;
	private final int msgOpenApp = 6;
	private final int msgEvalJsRaw = 7;
	private final int msgInstalledApps = 8;
	
	//keys
	private final String keyAppName = "appName";
	/**
	 * JSON keys read from page parameters and written into reply objects and task Bundles.
	 */
	private final String keyUrl = "url";
	private final String keyCallBack="callBack";
	private final String keyPackageName = "packageName";
	private final String keyTitle = "title";
	private final String keyAppType = "appType";
	private final String keySubType = "subType";
	private final String keyIconUrl  = "iconUrl";
	private final String keyFileSize = "fileSize";
	private final String keyAppId    = "appId";
	private final String keyIconData = "iconData";
	private final String keyUuid = "uuid";
	private final String keyTime = "time";
	private final String keyIndex = "index";
	private final String keyFolderType = "folderType";
	
	/**
	 * Each map is created on first use and maps an app id string to a Bundle of that request's
	 * fields. A later request for the same id replaces the earlier one.
	 */
	private HashMap installTasks;
	private HashMap packageAddTasks;
	private HashMap packageRemoveTasks;
	
	/**
	 * The tab that loads every reply script posted through mainHandler.
	 */
	TabPageView   webView = null;
	
	/**
	 * Reset to empty by JsMessageHandler whenever a msgSetResult message is handled.
	 */
	String lastResult = "";
	
	/**
	 * Instantiates a new x5 web java script extensions.
	 */
	public X5WebAppJsExtensions2(TabPageView webView) {
		this.webView = webView;
	}
	
	/**
	 * Every field is read with JSONObject.get and cast to String. A missing key or a non-string
	 * value therefore throws, is caught, and queues nothing; appType must also be a numeric
	 * string.
	 */
	public void installApp(String param,String callBack){
	    if(TextUtils2.isBlank(param))
	    	return;
	    
	    if(installTasks == null){
	    	installTasks = new HashMap();	    
	    }	    
	    
	    String appId = "";
	    try {
	    	JSONObject p = new JSONObject(param);	
	    	String appName = (String)p.get(keyAppName); 
	    	appId = (String)p.get(keyAppId);	    	
	    	String url = (String)p.get(keyUrl);	
	    	String packageName = (String)p.get(keyPackageName);
	    	String fileSize = (String)p.get(keyFileSize);	
	    	String appType = (String)p.get(keyAppType);	    	
	    	String iconUrl = (String)p.get(keyIconUrl);	
	    	
	    	Bundle b = new Bundle();
	    	b.putString(keyAppName, appName);
	    	b.putString(keyCallBack, callBack);
	    	b.putString(keyUrl, url);
	    	b.putString(keyPackageName, packageName);
	    	b.putString(keyFileSize, fileSize);
	    	b.putInt(keyAppType, Integer.parseInt(appType));
	    	b.putString(keyIconUrl,iconUrl);
	    	
	    	// Nothing is installed or opened here. That happens later on the main thread, when the
	    	// msgOpenApp message reaches openOrInstallApp with this app id.
	    	installTasks.put(appId, b);
		    Message msg = mainHandler.obtainMessage(msgOpenApp,appId);
		    mainHandler.sendMessage(msg);	    	
	    	
	    } catch (Exception e) {
			e.printStackTrace();
		}
	    
	 
	}
	
	/**
	 * Looks up the Bundle queued by installApp. If the plugin package is installed, it makes sure
	 * a database entry exists and then opens the app; otherwise it goes on only when a downloaded
	 * APK can be located. Entries are not removed from installTasks here.
	 */
	final void openOrInstallApp(String appId){
		if(TextUtils2.isBlank(appId)){
			return;
		}
		
		Bundle b = (Bundle)installTasks.get(appId);
		if(b == null){
		  return ;
		}		
	    SnapshotManager snapshotManager = AppEngine.getInstance().getSnapshotManager();
   		String packageName = b.getString(keyPackageName);	
   		boolean bExist = snapshotManager.existsInDb(Integer.parseInt(appId));
   		boolean bInstalled = snapshotManager.isPluginInstalled(packageName);
   		if(bInstalled){
   			if(!bExist){
   				String url = b.getString(keyUrl);		    	
   		    	String appName = b.getString(keyAppName); 
   		    	String fileSize = b.getString(keyFileSize);	
   		    	// fileSize arrives in kilobytes and is stored in bytes, e.g. "300" becomes 307200.
   		    	int ifileSize = Integer.parseInt(fileSize)*1024;
   		    	String iconUrl = b.getString(keyIconUrl);
   		    	int iappType = b.getInt(keyAppType);
   		    	
   		    	boolean bRet = snapshotManager.addToolEntry( 
   						appName, url, null, iconUrl, 
   						Integer.parseInt(appId), packageName, 
   						ifileSize, iappType, 0, null);
   		    	
   						if (!bRet) {
   							// A failed insert only shows a toast; the app is still opened below.
   							ToastUtils.show(appName + ResourceUtils.getString(2131165291), 0); 
   				}
   			}
   			
   			// Opens the installed app through an app URL built from the package name.
   			String packageUrl = "qb://app/"+packageName;
   			AppEngine.getInstance().openUrl(packageUrl, (byte) 15, 2);			
   		}else{
   			// If the package is neither installed nor has a located APK, the request ends
   			// silently.
   			String zipPath =  snapshotManager.locatePluginApk(packageName);
   			if(zipPath !=  null){
   				installPendingApp(appId,bExist);
   			}   			
   		}	    		   		
	    
	    
	}
	
	/**
	 * Adds the app entry when it is not yet in the database, then listens for package additions
	 * and starts the download task for the stored URL.
	 */
	private void installPendingApp(String appId,boolean bExist){
	    Bundle b = (Bundle)installTasks.get(appId);

    	if(b != null){		    	
	    	String fileSize = b.getString(keyFileSize);	
	    	int ifileSize = Integer.parseInt(fileSize)*1024;
	    	String appName = b.getString(keyAppName); 
	    	String url = b.getString(keyUrl);
	    	String iconUrl = b.getString(keyIconUrl);
	    	int appType   = b.getInt(keyAppType);
	    	String packageName = b.getString(keyPackageName);
	    	SnapshotManager snapshotManager = AppEngine.getInstance().getSnapshotManager();
	    	if(!bExist){
		    	boolean bRet = snapshotManager.addToolEntry( 
						appName, url, null, iconUrl, 
						Integer.parseInt(appId), packageName, 
						ifileSize, appType, 0, null);
		    	
						if (!bRet) {
						  ToastUtils.show(appName + ResourceUtils.getString(2131165291), 0);
						} 	    		
	    	}
				    	
	    	AppEngine.getInstance().getPackageAddManager().addPackageAddListener(this);
	    	AppEngine.getInstance().getSnapshotManager().startDownloadTask(url, packageName, false,true);
    	}
	    
	}

	/**
	 * Posts {"res":0 or -2,"appid":appId} to the page callback, where 0 means success. If either
	 * argument is blank, it returns before touching packageAddTasks. Otherwise the task is removed
	 * even if building the script failed.
	 */
	private  void notifyAddResult(String callBack,String appId,boolean bSuccess){
	    if(TextUtils2.isBlank(callBack) || TextUtils2.isBlank(appId))
	    	return;
	    
	    try {
	    	JSONObject json = new JSONObject();	    		    	
	    	json.put("res", bSuccess?0:-2);
	    	json.put("appid", appId);
	    	
	    	String js = "javascript:("+callBack+").call(this,"+json.toString()+")";
	    	Message msg = mainHandler.obtainMessage(msgAddResult,js);
	    	mainHandler.sendMessage(msg);   		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		packageAddTasks.remove(appId);
		return;
	}
	
	/**
	 * Needs a Bundle already stored in packageAddTasks for the app id, which supplies the package
	 * name. Unlike installPendingApp, it starts the download task with its first flag set to true.
	 */
	private void startPackageWatch(String url,String appId){
	    if(TextUtils2.isBlank(url) || TextUtils2.isBlank(appId))
	    	return;
	    
	    Bundle b = (Bundle)packageAddTasks.get(appId);
	    if(b == null)
	    	return;
	    
	    String packageName = b.getString(keyPackageName);
	   
    	AppEngine.getInstance().getPackageAddManager().addPackageAddListener(this);
    	AppEngine.getInstance().getSnapshotManager().startDownloadTask(url, packageName, true,true);
	}
	
	/**
	 * Matches a package-added intent against packageAddTasks by package name, ignoring case, and
	 * notifies the matching task's callback. Returns true only when a callback was sent.
	 */
	@Override
	public boolean OnPackageAdd(Intent intent) {    

	    String action = intent.getAction();
	    String dataStr = intent.getDataString();
	    
	    String scheme = intent.getScheme();
	    if(!TextUtils2.isBlank(scheme)){
	      // Drops the scheme and its colon, e.g. "package:com.example.app" with scheme "package"
	      // (7 characters) becomes "com.example.app".
	      dataStr = dataStr.substring(scheme.length()+1);
	    }    
	    	    
	    if (!TextUtils2.isBlank(dataStr)
	            && action.equalsIgnoreCase("android.intent.action.PACKAGE_ADDED") && packageAddTasks != null
	            && packageAddTasks.size() > 0) {
	    	
	    	String appIdAdded = "";
	    	Iterator it = packageAddTasks.keySet().iterator();
	    	// If several tasks share the package name, the last one visited wins, and HashMap
	    	// iteration order is unspecified.
	    	while(it.hasNext()){
	    		String appId = (String)it.next();
	    		Bundle b = (Bundle)packageAddTasks.get(appId);
	    		if(b != null){
	    			String packageName = b.getString(keyPackageName);
	    			if(dataStr.equalsIgnoreCase(packageName)){
	    				//notify js
	    				appIdAdded = appId;
	    			}
	    		}
	    	}
	    	
	    	if(!TextUtils2.isBlank(appIdAdded)){
	    		Bundle b = (Bundle)packageAddTasks.get(appIdAdded);
	    		if(b != null){
	    			String callBack = b.getString(keyCallBack);
	    			notifyAddResult(callBack, appIdAdded, true);	    			
	    			return true;
	    		}
	    	}
	    }
	    
	    return false;
	}
	
	/**
	 * Ids are separated by '&', e.g. "12&34" yields ["12","34"]. The reply describes the stored
	 * records for those ids.
	 */
	public void installAppBatch(String appIds,String callBack){
	    if(TextUtils2.isBlank(appIds))
	    	return;
	    
	   String[] ids = appIds.split("&");
	   sendAppInfos(callBack,ids);	   
	}
	
	/**
	 * Builds one JSON object for each id that has a database record and posts the array to the
	 * callback. A blank callback sends nothing.
	 */
	private  void sendAppInfos(String callBack,String[] ids){
		if(!TextUtils2.isBlank(callBack)) {
			JSONArray ja = new JSONArray();
			SnapshotManager snapshotManager = AppEngine.getInstance().getSnapshotManager();
			try {
				if(ids != null && ids.length > 0){
					int length = ids.length;
					for (int i = 0; i < length; i++) {		
						// An id that doesn't parse becomes 0 and is then looked up like any other.
						int appId = NumUtils.parseIntOrDefault(ids[i], 0);				
						IconItem item = snapshotManager.getRecord(appId);
						if (item == null) {
							continue;
						}

						JSONObject icon = new JSONObject();
						icon.put(keyAppId, ids[i]);
						icon.put(keyAppType, item.getType());
						icon.put(keySubType, item.getPriority());						
						icon.put(keyTitle, item.getTitle());
						icon.put(keyUrl, item.getUrl());
						icon.put(keyIconUrl, item.getCategory());
						icon.put(keyPackageName, item.getPackageName());
						// subType carries the item's priority, iconUrl carries its category, and
						// iconData is the bitmap encoded as PNG.
						icon.put(keyIconData,BitmapUtils.toPngBytes(item.getBitmap()));
						
						
						ja.put(icon);
					}			
				}else{
					// With no ids the reply still holds one empty object, so the page receives
					// [{}] rather than [].
					ja.put(new JSONObject());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		  
		    // Sent even after an exception, so the page may receive a partial array.
		    String js = "javascript:("+callBack+").call(this,"+ja.toString()+")";
		    Message msg = mainHandler.obtainMessage(msgAppInfos,js);
		    mainHandler.sendMessage(msg);   
		}	
	}
	
	@Override
	public boolean OnPackageRemove(Intent intent) {
		return false;
	}

	
	public int getInstallState(String param){
		// 0: not in db, 1: not installed and no apk, 2: apk downloaded, 3: installed
	  int ret = 0;
	  SnapshotManager snapshotManager = AppEngine.getInstance().getSnapshotManager();
	  try {
	  	// A parse failure, a missing key or a non-numeric appId lands in the catch and returns 0,
	  	// as does a blank appId. For example, an app in the database whose package isn't installed
	  	// but whose APK is located gives 2.
	  	JSONObject jo = new JSONObject(param);
	  	String appId = (String)jo.get(keyAppId);	
	  	String packageName = (String)jo.get(keyPackageName);
	  	
	  	if(!TextUtils2.isBlank(appId)){
	  		boolean bExist = snapshotManager.existsInDb(Integer.parseInt(appId));
	  		if(bExist){
	  			boolean bInstalled = snapshotManager.isPluginInstalled(packageName);
	  			if(!bInstalled){
	  				String path = snapshotManager.locatePluginApk(packageName);
	  				if(path == null){
	  					ret = 1;
	  				}else{
	  					ret = 2;
	  				}
	  			}else{
	  				ret = 3;
	  			}
	  		}	  		
	  	}
		} catch (Exception e) {
			e.printStackTrace();
			ret = 0;
		}	
	  
	  return ret ;
	}
	
	/**
	 * Same reply format as notifyAddResult, but posted as msgInstallResult and removing the task
	 * from packageRemoveTasks.
	 */
	private void notifyInstallResult(String callBack,String appId,boolean bSuccess){
	    if(TextUtils2.isBlank(callBack) || TextUtils2.isBlank(appId))
	    	return;
	    
	    try {
	    	JSONObject json = new JSONObject();	    		    	
	    	json.put("res", bSuccess?0:-2);
	    	json.put("appid", appId);
	    	
	    	String js = "javascript:("+callBack+").call(this,"+json.toString()+")";
	    	Message msg = mainHandler.obtainMessage(msgInstallResult,js);
	    	mainHandler.sendMessage(msg);   		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		packageRemoveTasks.remove(appId);
		return;
	}
	
	/**
	 * Lists every record from listAll, taking appId from the item's uuid. An empty or null list
	 * produces [{}].
	 */
	private void sendInstalledApps(String callBack){
		if(!TextUtils2.isBlank(callBack)) {
			
			ArrayList apps = AppEngine.getInstance().getSnapshotManager().listAll();
			JSONArray ja = new JSONArray();
			try {
				if(apps != null && apps.size() > 0){
					int length = apps.size();
					for (int i = 0; i < length; i++) {		
						IconItem item = (IconItem)apps.get(i);

						JSONObject icon = new JSONObject();
						icon.put(keyAppId, ""+item.getUuid());
						icon.put(keyAppType, item.getType());
						icon.put(keySubType, item.getPriority());						
						icon.put(keyTitle, item.getTitle());
						icon.put(keyUrl, item.getUrl());
						icon.put(keyIconUrl, item.getCategory());
						icon.put(keyPackageName, item.getPackageName());
						icon.put(keyIconData,BitmapUtils.toPngBytes(item.getBitmap()));
						
						ja.put(icon);
					}			
				}else{
					ja.put(new JSONObject());
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		  
		    String js = "javascript:("+callBack+").call(this,"+ja.toString()+")";
		    Message msg = mainHandler.obtainMessage(msgInstalledApps,js);
		    mainHandler.sendMessage(msg);   
		}	
	}

	
	/**
	 * Does nothing; package additions reach the page only through OnPackageAdd.
	 */
	@Override
	public void onPackageAdded(String packageUrl) {
	}
	
	/**
	 * Compares packageUrl directly with stored package names, without the scheme stripping done in
	 * OnPackageAdd, and reports success to the matching removal callback.
	 */
	@Override
	public void onPackageRemoved(String packageUrl) {
		  if (!TextUtils2.isBlank(packageUrl) && packageRemoveTasks != null
		            && packageRemoveTasks.size() > 0) {
		    	
		    	String appIdRemoved = "";
		    	Iterator it = packageRemoveTasks.keySet().iterator();
		    	while(it.hasNext()){
		    		String appId = (String)it.next();
		    		Bundle b = (Bundle)packageRemoveTasks.get(appId);
		    		if(b != null){
		    			String packageName = b.getString(keyPackageName);
		    			if(packageUrl.equalsIgnoreCase(packageName)){
		    				//notify js
		    				appIdRemoved = appId;
		    			}
		    		}
		    	}
		    	
		    	if(!TextUtils2.isBlank(appIdRemoved)){
		    		Bundle b = (Bundle)packageRemoveTasks.get(appIdRemoved);
		    		if(b != null){
		    			String callBack = b.getString(keyCallBack);
		    			notifyInstallResult(callBack, appIdRemoved, true);    			
		    		}
		    	}
		  }
	}
	
	/**
	 * The package name comes from the database record for appId, not from param. A missing record
	 * or a bad param throws, is caught, and reports failure with res -2.
	 */
	public void subscribeAppInstall(String param,String callBack){
	    if(packageAddTasks == null){
	    	packageAddTasks = new HashMap();	    
	    }	    

	    boolean bRet = false;
	    String appId = "";
	    try {
	    	JSONObject p = new JSONObject(param);	 	   	
	    	appId = (String)p.get(keyAppId);			    	
	    	String url = (String)p.get(keyUrl);
	    	SnapshotManager snapshotManager = AppEngine.getInstance().getSnapshotManager();
	    	IconItem item = snapshotManager.getRecord(Integer.parseInt(appId));		    	
	    	String packageName = item.packageName; 
	    	Bundle b = new Bundle();
	    	b.putString(keyCallBack, callBack);
	    	b.putString(keyUrl, url);
	    	b.putString(keyPackageName, packageName);	    	
	    	// Stored before startPackageWatch because that method reads the package name back from
	    	// packageAddTasks.
	    	packageAddTasks.put(appId, b);
	    	bRet = true;
	    	
	    	startPackageWatch(url,appId);
	    } catch (Exception e) {
			e.printStackTrace();
		}	
	    
	    // If appId could not be read, it stays "", and notifyAddResult then returns without
	    // calling the page.
	    if(!bRet){
	      notifyAddResult(callBack,appId,false);   	
	    }
	}
	
	/**
	 * Uninstalls the plugin for appId when its record exists and its package is installed. Success
	 * is reported later by onPackageRemoved; failure is reported at once.
	 */
	public void watchAppRemove(String param,String callBack){
	    if(packageRemoveTasks == null){
	    	packageRemoveTasks = new HashMap();	    
	    }	
	    
    	Bundle b = new Bundle();
    	b.putString(keyCallBack, callBack);
	    boolean bRet = false;
	    String appId = "";
	    try {
	    	JSONObject p = new JSONObject(param);	 	   	
	    	appId = (String)p.get(keyAppId);			    	
	    	// Stored with only the callback, so a failure below can be reported and removed
	    	// through notifyInstallResult. On success the same Bundle also gets the package name.
	    	packageRemoveTasks.put(appId, b);	
	    	
	    	SnapshotManager snapshotManager = AppEngine.getInstance().getSnapshotManager();
	    	IconItem item = snapshotManager.getRecord(Integer.parseInt(appId));		 
	    	if(item == null){
	    		bRet = false;
	    	}else{
		    	String packageName = item.getPackageName(); 
		    	if(TextUtils2.isBlank(packageName) || !snapshotManager.isPluginInstalled(packageName)){
		    		bRet = false;
		    	}else{
		    	  b.putString(keyPackageName, packageName);
		    	  packageRemoveTasks.put(appId, b);	
		    	  bRet = true;
		    	  // Registered before the uninstall starts, so the listener is in place when the
		    	  // removal event arrives.
		    	  AppEngine.getInstance().getPackageChangeManager().addPackageChangeListener(this);
		    	  snapshotManager.uninstallPlugin(packageName);
		    	  snapshotManager.onStorageChanged();
		    	}		    	

	    	}
	    } catch (Exception e) {
			e.printStackTrace();
		}		
	    
	    if(!bRet){
	      notifyInstallResult(callBack,appId,false);   	
	    }
	}

    public void clearWebCache(){
		AppEngine.getInstance().dispatchCommand((byte) 1);    	
    }
    
	/**
	 * Returns a JSON array of {"appId":"5","version":verStr}-style objects. An empty or null map
	 * gives "[]".
	 */
	public String getAppVersions(){
		String apps = "";
		HashMap versions = AppEngine.getInstance().getSnapshotManager().getPluginVersions();
		JSONArray ja = new JSONArray();
		
		if(versions != null && versions.size() >= 1){
			Iterator it = versions.keySet().iterator();

			while(it.hasNext()){
				int id = ((Integer)it.next()).intValue();
				// The int is autoboxed back to Integer for the lookup, matching the map's Integer
				// keys.
				String verStr = (String)versions.get(id);
				try {
					JSONObject json = new JSONObject();
					json.put("appId", id+"");
					json.put("version", verStr);
					ja.put(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
	        apps = ja.toString();			
		}else{
			apps = ja.toString();
		}
		
		return apps;
	}
	
	public void requestInstalledApps(String callBack){
	  sendInstalledApps(callBack);   
	}
	
    /**
     * Returns -1 for blank input, unparseable JSON, or a blank title or url. Otherwise it returns
     * the result of the snapshot manager's addUrlEntry, after which event 257 is recorded.
     */
    public int addBookmark(String param){
    	int ret = -1;
    	
    	if(!TextUtils2.isBlank(param)){
        	try {
        		JSONObject p = new JSONObject(param);
        		String title = (String)p.get("title");
        		String url = (String)p.get("url");
        		if(TextUtils2.isBlank(title) || TextUtils2.isBlank(url)){
        			ret = -1;
        		}else{
            		ret = AppEngine.getInstance().getSnapshotManager().addUrlEntry(title,url,null,null);
            		EngineManager.getInstance().getTaskManager().recordEvent(257);
        		}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    	
    	return ret;
    }
    
    /**
     * Serializes the bookmark list into a JSON array string. A null list gives "[]", and an
     * exception midway returns the items serialized so far.
     */
    public String getBookmarks(){
      JSONArray json = new JSONArray();      
      try {
    	  List bookmarks = AppEngine.getInstance().getBookmarkManager().getBookmarks();
    	  if(bookmarks != null){
    		  int length = bookmarks.size();
    		  for(int i=0;i<length;i++){
    			Bookmark bm = (Bookmark)  bookmarks.get(i);
    			JSONObject item = new JSONObject();
    			item.put(keyTitle,bm.getTitle());
    			item.put(keyUrl, bm.getUrl());
    			item.put(keyUuid,bm.getUuid());
    			item.put(keyTime,bm.getTime());
    			item.put(keyIndex,bm.getIndex());
    			item.put(keyFolderType,bm.getFolderType());
    			
    			json.put(item);
    		  }
    	  }
    	} catch (Exception e) {
			e.printStackTrace();
		}
      
      return  json.toString();
    }
    
    /**
     * Works the same way as getBookmarks for history, writing title, url and time for each entry.
     */
    public String getHistory(){
      JSONArray json = new JSONArray();
      
      try {
    	  List history = AppEngine.getInstance().getHistoryManager().getHistory();
    	  if(history != null){
    		  int length = history.size();
    		  for(int i=0;i<length;i++){
    			HistoryItem record = (HistoryItem)  history.get(i);
    			JSONObject item = new JSONObject();
    			item.put(keyTitle,record.getTitle());
    			item.put(keyUrl, record.getUrl());
    			item.put(keyTime,record.getTime());
    			
    			json.put(item);
    		  }
    	  }
    	} catch (Exception e) {
			e.printStackTrace();
		}
      
      return  json.toString();
    }
	
	
   /**
    * Bound to the main looper, so every reply script and msgOpenApp request runs on the main
    * thread, whichever thread called the bridge method.
    */
   private Handler mainHandler = new JsMessageHandler(this, Looper.getMainLooper());
        

}
