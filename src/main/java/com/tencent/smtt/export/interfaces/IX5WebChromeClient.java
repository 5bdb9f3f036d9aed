/*
 * Callbacks from the web engine to the embedding app. They cover JavaScript dialogs, console
 * output, fullscreen custom views, geolocation and quota prompts, window creation and closing,
 * progress, title and icon, read mode, hit tests and audio buffering. Many take an IX5WebView
 * naming the view involved. Prompts hand over an answer object, such as IJsResult, IQuotaUpdater
 * or a ValueCallback, through which the app responds.
 */
package com.tencent.smtt.export.interfaces;

import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;

import java.util.HashMap;

public interface IX5WebChromeClient {
	/**
	 * Given to onShowCustomView so the app can report that the fullscreen view was hidden.
	 */
	public interface CustomViewCallback {
		public void onCustomViewHidden();
	}
	
	/**
	 * CONTROL
	 * 
	 * 获取访问历史
	 */
	public void getVisitedHistory(ValueCallback<String[]> callback);
	
	/**
	 * CONTROL
	 */
	public void onHideCustomView();

	/**
	 * 当前普通模式被切换为全屏模式时
	 * @param view
	 * 			当前页面的全屏view
	 * @param requestedOrientation
	 *          view被设置为全屏展现时，横竖屏状态
	 * @param callback
	 * 			当前webview中的CustomViewCallback对象
	 */
	 public void onShowCustomView(View view, int requestedOrientation,
             CustomViewCallback callback);

	 /**
	  * Overload without requestedOrientation; an implementation must provide both.
	  */
	 public void onShowCustomView(View view, CustomViewCallback callback);
	
	/**
	 * SECURITY
	 * 
	 * 安全功能,已经超过最大的缓存后调用
	 * @param quota
	 * 			当前已使用的quota
	 * @param estimatedDatabaseSize
	 * 			预计的数据库大小
	 * @param totalQuota
	 * 			当前的quota
	 * @param quotaUpdater
	 * 			quota callback
	 */
	void onExceededDatabaseQuota(String url, String databaseIdentifier,
                                 long quota, long estimatedDatabaseSize, long totalQuota,
                                 IQuotaUpdater quotaUpdater);
	
	/**
	 * SECURITY
	 * 
	 * 安全功能,H5页面请求定位时于客户端交互
	 * 
	 * @param origin
	 *            页面来源
	 * @param callback
	 *            参1代表是否允许本次定位，参2代表是否永久保存
	 */
    void onGeolocationPermissionsShowPrompt(String origin,
            IGeolocationPermissionsCallback callback);

    /**
     * SECURITY
     */
    void onGeolocationPermissionsHidePrompt();

    /**
     * SECURITY
     */
    boolean onJsTimeout();

    /**
     * ERROR
     * 
     * 控制台信息，错误信息，警告信息什么的。
     */
    @Deprecated
    void onConsoleMessage(String message, int lineNumber, String sourceID);

    /**
     * ERROR
     */
    boolean onConsoleMessage(IConsoleMessage consoleMessage);

    /**
     * CONTROL
     * 
     * 默认图片
     */
    Bitmap getDefaultVideoPoster();

    /**
     * CONTROL
     * 
     * 打开文件
     */
    void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture);

    /**
     * CONTROL
     * 
     * 获取当前view
     * 
     */
    View getVideoLoadingProgressView();

    /**
     * ERROR
     * 
     * 是否可以入栈
     */
    boolean onCreateWindow(IX5WebView view, boolean isDialog,
            boolean isUserGesture, Message resultMsg);

    /**
     * CONTROL
     * 
     * 接收图标
     */
    void onReceivedIcon(IX5WebView view, Bitmap icon);

    /**
     * CONTROL
     * 
     * 接收title
     */
    void onReceivedTitle(IX5WebView view, String title);

    /**
     * CONTROL
     * 
     * 接收touch icon返回结果？
     */
    void onReceivedTouchIconUrl(IX5WebView view, String url, boolean precomposed);

    /**
     * CONTROL
     * 
     * 关闭
     */
    void onCloseWindow(IX5WebView window);

    /**
     * CONTROL
     * 
     * 按钮对话框
     */
    boolean onJsAlert(IX5WebView view, String url, String message, IJsResult result);

    /**
     * CONTROL
     * 
     * 对话框
     */
    boolean onJsConfirm(IX5WebView view, String url, String message, IJsResult result);

    /**
     * Like onJsAlert and onJsConfirm, but carries a default value, and its IJsPromptResult can
     * confirm with entered text.
     */
    boolean onJsPrompt(IX5WebView view, String url, String message, String defaultValue, IJsPromptResult result);

    void onRequestFocus(IX5WebView view);
    
    /**
     * Delivers collected metadata as a HashMap of strings.
     */
    void onAllMetaDataFinished(IX5WebView view, HashMap<String, String> hashMapForMetaData);

    /**
     * 回调该方法来向UI线程通知进度的进展
     * 
     * @param view
     *            要通知进度进展的WebView.
     */
    void onProgressChanged(IX5WebView view, int newProgress);
    
    /**
     * The first callback accepts Location values and the second accepts an IJniBundle.
     */
    void onGeolocationStartUpdating(ValueCallback<Location> callback, ValueCallback<IJniBundle> option);
    void onGeolocationStopUpdating();
    
    void onPromptNotScalable(IX5WebView view);
    void onPromptScaleSaved(IX5WebView view);
    
    /**
     * Read-mode callbacks: availability result, prepared page data as a string map, enable and
     * disable, URL opens and completion.
     */
    void onX5ReadModeAvailableChecked(boolean value);
    void onPrepareX5ReadPageDataFinished(IX5WebView view, HashMap<String, String> hashMapForReadModeData);
    void onEnableReadMode(IX5WebView webview );
    void onDisableReadMode(IX5WebView webview);
    void onReadModeOpenUrl(IX5WebView view, String url);
    void onReadModeWebViewCompleted(IX5WebView webview);

	/**
	 * Implicitly final, as every interface field is; being negative, they stay apart from any
	 * non-negative nAudioBufferingProgress value.
	 */
	public static int AUDIO_BUFFERING_END = -1;
	public static int AUDIO_BUFFERING_START = -2;
	public static int AUDIO_BUFFERING_DISABLE = -3;
	
	void onAudioBufferingProgressChanged(IX5WebView view, int nAudioBufferingProgress);
	
	/**
	 * onLongClick returns a boolean, while the two finished callbacks deliver a HitTestResult, the
	 * plugin variant adding a Bundle of node data.
	 */
	boolean onLongClick(IX5WebView view, IX5WebView.HitTestResult hitTest);
	void onHitTestResultFinished(IX5WebView view, IX5WebView.HitTestResult hitTest);
	void onHitTestResultForPluginFinished(IX5WebView view, IX5WebView.HitTestResult hitTest, Bundle nodeDataBundle);
	
	/**
	 * Returns a plain Object, leaving its concrete type to the implementation.
	 */
	Object getX5WebChromeClientInstance();

	/**
	 * Same dialog shape as onJsConfirm: the app answers through the IJsResult.
	 */
	public boolean onJsBeforeUnload(IX5WebView view, String url, String message, IJsResult result);
	
	/**
	 * Takes scheme plus host, credentials, an auto-save flag and the resumeMsg Message.
	 */
	boolean onSavePassword(String schemePlusHost,
			   String username, String password, boolean isAutoSave, Message resumeMsg);

	/**
	 * As with onExceededDatabaseQuota, the new limit goes back through IQuotaUpdater.
	 */
	public void onReachedMaxAppCacheSize(long spaceNeeded,  
			long totalUsedQuota, IQuotaUpdater quotaUpdater);
	
	void onBackforwardFinished(int step);
	

	public void onReceivedURL(IX5WebView webView, String url);
}
