/*
 * Host-side service queried for proxy rules and addresses, identity strings, header decisions,
 * video and image settings, and statistics reporting. Its methods fall into proxy and identity
 * getters, per-URL decisions returning booleans, media and display options, and report callbacks.
 * The report callbacks take page URLs together with sizes, timings or error details.
 */
package com.tencent.smtt.export.interfaces;

import java.net.URL;
import java.util.Map;

public interface ISmttService {

	public boolean isAllowQHead();
	public boolean isStatReportPage(String url);
	public String[] getWupProxyList();
	
	
	public String getQAuth();
	public String getQUA();
	public String getGUID();
	public String getMd5GUID();
	
	public boolean setQProxyBlackDomain( String domain );
	public boolean setQProxyBlackUrl( String blackUrl );
	public boolean setQProxyWhiteUrl( String whiteUrl );
	public void getIPList(int timeout);
	
	public String[] getLoginUserInfo();
	public boolean isNeedQHead(String url);
	public boolean isUsedQProxy(String url, boolean isOnlyHyBrid);
	public URL getQProxyAddress(int port);
	public boolean notifyQProxyFailHandler(int status, String url);
	public Map<String, String> getLbsHeaders( String url );

	public boolean isFlashFullScreen();
	public boolean isNeedVideoPlayer(String url);
	public String getVideoActivityAction();
	public String getVideoPlayerUA();
	public int getImageQualityInSuperFlowMode();
	public void setIgnoreHenoUpdate(String url, boolean isAdd);
	public boolean isIgnoreHenoUpdate(String url);
	public boolean isNeedHenoPlay(String url);
	public boolean isNeedHenoUpdate(String url, String libname);
	/**
	 * showToast has two overloads, one taking literal text and one a resource id, each with a
	 * display time.
	 */
	public void showToast(String stinfo, int time);

	public String getCurrentWebHost();
	public String getCurrentUserAgentStr();
	public boolean isX5ProxySupportWebP();
	public boolean isNeedWIFILogin();
	public void setNeedWIFILogin(boolean isNeed);
	public void updateUserBehaviorStatisticsDoubleTap();
	public void updateUserBehaviorStatisticsScale();
	public boolean isPageTransformationModeEnabled();

	public void onReportResouceLoadError(String url, boolean bMainResource, boolean isQProxy, boolean isHttp, long size);
	/**
	 * Carries one page load's metrics in a single call. These are load timings, bytes split by
	 * source and cache for page and iframes, connection code and error counts, server IP and
	 * version strings.
	 */
	public void onReportPerformanceV2(String url, String sUserAgent, String sFlashVer, boolean bDownloadHonneycomb, long domContentLoadedTime, long loadEnvetTime, long resourceSourceBytes, long resourceCacheBytes,
	                                  long iframeSourceBytes, long iframeCacheBytes, long tcpConnectCode, int tcpConnectError, int totalErrorCount, String serverIp, String x5CoreVer, String appLifeCycleHistory);

	public boolean isProxySettingEnabled();
	public void setQQCookies(String url, String cookies, String reqId, String reqId2, int type);

	boolean isEnableAutoRemoveAds();

	int getCustomImageQuality();

	public void showToast(int resId, int time);

    public void onReportMetrics(String url, long size, long loadbytes, int state, String ip, boolean get_from_cache, String cacheType, long txBytes);
    public void onReportPageTotalTimeV2(String url, long size, String ip);
    /**
     * Receives the headers through IHeaders, which offers lookup by name only, along with the web
     * view they belong to.
     */
    public boolean onReceivedHeaders(String url, IHeaders headers, IX5WebView webview);
    
}
