/*
 * Implements ISmttService with fixed defaults: void callbacks do nothing, and every query returns
 * a constant and ignores its arguments, so no state is kept and calls may come in any order. The
 * constants differ by method. getGUID, getQUA and getQAuth return empty strings, while getMd5GUID,
 * getCurrentWebHost, getCurrentUserAgentStr, getLbsHeaders and the other list or string getters
 * return null. A few checks return true: isIgnoreHenoUpdate, isAllowQHead, isNeedQHead and
 * notifyQProxyFailHandler. Callers therefore have to handle empty, null and true results.
 */
package com.tencent.qube.browser;

import com.tencent.smtt.export.interfaces.IHeaders;
import com.tencent.smtt.export.interfaces.ISmttService;
import com.tencent.smtt.export.interfaces.IX5WebView;

import java.net.URL;
import java.util.Map;

public class DefaultSmttService implements ISmttService {

    @Override
    public void showToast(String message, int duration) {
    }

    @Override
    public void showToast(int resId, int duration) {
    }

    @Override
    public void updateUserBehaviorStatisticsDoubleTap() {
    }

    @Override
    public void updateUserBehaviorStatisticsScale() {
    }

    @Override
    public String getCurrentWebHost() {
        // Returns null rather than an empty string, unlike getGUID below.
        return null;
    }

    @Override
    public String getGUID() {
        // Returns an empty string while getMd5GUID returns null, so callers must not assume one
        // form for both.
        return "";
    }

    @Override
    public String getMd5GUID() {
        return null;
    }

    @Override
    public String getQUA() {
        return "";
    }

    @Override
    public String getQAuth() {
        return "";
    }

    @Override
    public int getImageQualityInSuperFlowMode() {
        // Reports a quality of 0, as getCustomImageQuality does too.
        return 0;
    }

    @Override
    public void setQQCookies(String url, String version, String cookies,
            String domain, int type) {
    }

    @Override
    public URL getQProxyAddress(int qproxyPort) {
        URL  mQProxyUrl = null;
        // Any exception thrown while building the URL is printed and swallowed, leaving mQProxyUrl
        // null. Callers must allow for a null result whatever qproxyPort is passed.
        try {
            mQProxyUrl = new URL("");
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mQProxyUrl;
    }

    @Override
    public boolean setQProxyBlackDomain(String domain) {
        // All three QProxy list setters return false and store nothing.
        return false;
    }

    @Override
    public boolean setQProxyBlackUrl(String url) {
        return false;
    }

    @Override
    public boolean setQProxyWhiteUrl(String domain) {
        return false;
    }

    @Override
    public boolean isFlashFullScreen() {
        return false;
    }

    @Override
    public String getCurrentUserAgentStr() {
        return null;
    }

    @Override
    public boolean isNeedVideoPlayer(String url) {
        return false;
    }

    @Override
    public String getVideoActivityAction() {
        return null;
    }

    @Override
    public String getVideoPlayerUA() {
        return null;
    }

    @Override
    public Map getLbsHeaders(String httpUrl) {
        return null;
    }

    @Override
    public String[] getWupProxyList() {
        return null;
    }

    @Override
    public String[] getLoginUserInfo() {
        return null;
    }

    /**
     * Ignores outTimes, and no IP list is fetched or stored.
     */
    @Override
    public void getIPList(int outTimes) {
    }

    @Override
    public void setNeedWIFILogin(boolean needwifilogin) {
    }

    @Override
    public boolean isNeedWIFILogin() {
        // Always false, since setNeedWIFILogin discards its flag.
        return false;
    }

    @Override
    public boolean isProxySettingEnabled() {
        return false;
    }

    @Override
    public int getCustomImageQuality() {
        return 0;
    }

    @Override
    public boolean isStatReportPage(String url) {
        return false;
    }

    /**
     * This and the other onReport callbacks below discard every metric they receive.
     */
    @Override
    public void onReportMetrics(String url, final long totalTime,
            final long readSize, final int failCount, String errorCode,
            boolean isDoModJS, String modJsCode, final long insertDomTime) {
    }

    @Override
    public void onReportPerformanceV2(String url, String cookie, String host,
            boolean isHit, final long readSize, final long failCount,
            final long codeDelay, final long firstByteDelay,
            final long docDelay, final long resDelay, final long errorCode,
            int respCode, int retryCount, String httpVer, String errorMsg,
            String guid) {
    }

    @Override
    public void onReportPageTotalTimeV2(String url, final long singleTotalTime,
            String guid) {
    }

    @Override
    public boolean isIgnoreHenoUpdate(String henoName) {
        // Returns true for every henoName, while setIgnoreHenoUpdate stores nothing.
        return true;
    }

    @Override
    public void setIgnoreHenoUpdate(String henoToIgnore, boolean enable) {
    }

    @Override
    public boolean isAllowQHead() {
        // Both Q-head checks answer true regardless of the tag.
        return true;
    }

    @Override
    public boolean isNeedQHead(String tag) {
        return true;
    }

    /**
     * @param httpUrl
     *            http Url
     * @param isQProxyEnabled
     *            qproxy 开关，当前已打开时为true
     * @return 该URL是否会走代理
     */
    @Override
    public boolean isUsedQProxy(String httpUrl, boolean isQProxyEnabled) {
        // Returns false for every URL, even when isQProxyEnabled is true.
        return false;
    }

    @Override
    public boolean isEnableAutoRemoveAds() {
        return false;
    }

    @Override
    public void onReportResouceLoadError(String url, boolean isMainResouce,
            boolean isDoModJs, boolean isMod, long errorCode) {
    }

    @Override
    public boolean notifyQProxyFailHandler(int errorCode, String guid) {
        // Returns true for any errorCode and guid without acting on them.
        return true;
    }

    @Override
    public boolean isX5ProxySupportWebP() {
        return false;
    }

    @Override
    public boolean onReceivedHeaders(String url, IHeaders headers, IX5WebView webView) {
        // Returns false for every response, and neither the headers nor the webView are touched.
        return false;
    }

    @Override
    public boolean isNeedHenoUpdate(String url, String extra) {
        return false;
    }

    @Override
    public boolean isNeedHenoPlay(String url) {
        return false;
    }

    @Override
    public boolean isPageTransformationModeEnabled() {
        return false;
    }
}
