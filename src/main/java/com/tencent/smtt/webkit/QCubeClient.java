/*
 * Default browser-host client whose hooks mostly do nothing or return fixed values. It is meant to
 * be replaced through setInstance by an implementation that overrides them. Only the notification
 * methods do real work, passing observers and events to a NotificationDispatcher owned by each
 * instance.
 */
package com.tencent.smtt.webkit;

import android.webkit.ValueCallback;

import com.tencent.smtt.core.inf.Observer;
import com.tencent.smtt.core.util.NotificationDispatcher;
import com.tencent.smtt.core.util.NotificationType;
import com.tencent.smtt.util.tbus.JNIBundle;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;

public class QCubeClient {
	private static String TAG = new String("QCubeClient");
	private NotificationDispatcher mNotificationDispatcher;
	private static QCubeClient mInstance;
	
		
	protected QCubeClient() {
		mNotificationDispatcher = new NotificationDispatcher();
	}

	/**
	 * Creates the default instance lazily under the class lock. After setInstance(null) the next
	 * call builds a new one.
	 */
	public static synchronized QCubeClient getInstance() {
		QCubeClient instance = null;
		if (mInstance != null) {
			instance = mInstance;
		} else {
			instance = new QCubeClient();
			mInstance = instance;
		}
		
		return instance;
	}
	
	/**
	 * Replaces the shared instance. Callers already holding the old one keep using it and its
	 * separate dispatcher.
	 */
	public static synchronized void setInstance(QCubeClient client) {
		mInstance = client;
	}
	
	public void runOnUiThread(Runnable task) {}
	
	public void confirmUntrustedCertificate(SslErrorHandler handler) {}
	
	public void doLoadUrl(String url) {}
	
	/**
	 * 打开&显示 Popup Panel 
	 * @param url
	 * @param nWidth
	 * @param nHeight
	 * @param bMask
	 * @return
	 */
	public int doShowHTMLPopup(String url, int nWidth, int nHeight, boolean bMask) {
		// Default return 0
		return 0;
	}
	
	public void copyAssetItem(String strFName, String strTpName, boolean cover) throws IOException {}
	
	public void doTokenFeature(int appId, String url, String uid, String feature, final ValueCallback<Object> successCallback) {}

        public void doSetNight(boolean isNight) {}
        public boolean isNight(){return false;}
        public void setNoImageMode(boolean isNoImage) {}
        public boolean isNoImage(){return false;}
    
        public void setIncognito(boolean isIncognito) {}
        public boolean isIncognito(){return false;}
        
        /**
         * 检查安装器是否有更新
         * @param oldVerInfoMap 旧版本号信息
         */
        public int checkQbeUpdates(Map<Integer, String> oldVerInfoMap) {return -1;}
        
        /**
         * 下载安装器
         * @param url
         */
        public void qbeUpdatingDownload(String url) {}
        
        public void closeBrowserFrame(int controllerId) {}
        
        public WebView getCurrentWebView() { return null; }
        
        public int getCurrentFrameId() {return 0;}
     
        public List<Integer> getAllFrameId() { return null; }
     
        public void doBookmarksCreate(String parentId, String url, String title, final ValueCallback<Object> successCallback) {}
     
        /**
         * By default every permission request is answered at once as not granted.
         */
        public void smttRequestPermission(String origin, String title, String msg, String checkBoxMsg, SmttPermissionRequestCallback callback) {
        	if(callback != null) {
        		callback.onPermissionProvided(origin, false, false);
        	}
        }
     
        public WebView getWebControllerById(int controllerId) { return null; }
     
    	 /**
    	  * 下载安装应用
    	  */
    	public void downloadAndInstallQbe(String url,
									      String appId, 
									      String version,
									      String text) {}
    	 /**
    	  * 终止某个应用的下载即删除订阅消息
    	  * @param url 安装包地址
    	  */
    	public void cancelQbeDownloading(String url) {};
    	
    	public void deleteQbeDownloadRecord(String apkUrl, String localFile) {};
    	
    	/**
    	 * 设置自定义的底图背景
    	 * @param filePath 图片的地址
    	 */
    	public void setBrowserBackground(String filePath) {};
    	
		/**
		 * 恢复成浏览器默认底图
		 */
    	public void resumeBrowserBackground() {};
       
		/**
 		 * 同步确认对话框
		 */
		public boolean synchronousConfirm(String title, String message) { return true; }  
   
	    /**
		 * 将该应用添加到桌面
		 */
		public void addItemToDesktop(int type, 
									 String title, 
									 String address, 
									 String iconUrl,
									 String appId) {}
		
		public void removeItemFromDesktop(String appId, 
				 						  String address, 
				 						  int type) {}
		
		public int addUrl(String title, String url) {return 0;}
		
		public void deleteRange(int timeRange) {}
		
		public void deleteHistory() {}
		
		public void setUserAgent(int type) {}
		
		public int getUserAgent() { return 0; }
		
		public Vector<JNIBundle> getHistoryData(int historyType) { return null; }
		
		/**
		 * Defaults to a minimum of 1 unless overridden.
		 */
		public int getMinimumX5Version() {return 1;};
		
		public JSONArray queryAllApps() {return null;};
		
		public int getControllerId(WebView webview) {return 0;};

		/**
		 * Returns this instance's own dispatcher. Observers added through one instance are not
		 * seen by an instance installed later with setInstance.
		 */
		public NotificationDispatcher getNotificationDispatcher() {
			return mNotificationDispatcher;
		}
		
		public void notify(NotificationType type_, Object data_) {
			mNotificationDispatcher.notify(type_, data_);
		}
		
		public void addObserver(NotificationType type_,Observer observer_) {
			mNotificationDispatcher.addObserver(type_,observer_);
		}
		
		public List<WebView> getAllWebControllers(){
			return null;
		}
		
		public void removeObserver(NotificationType type_,Observer observer_) {
			mNotificationDispatcher.removeObserver(type_,observer_);
		}
}
