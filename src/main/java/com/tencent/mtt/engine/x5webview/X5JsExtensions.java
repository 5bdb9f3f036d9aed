/*
 * Exposes methods that page JavaScript in an X5 WebView can call to reach the browser's login, QQ
 * info, skin, offline cache, settings and timing-log services. Setters and most data getters first
 * ask the ServiceLocator's access checker whether the URL now loaded in the bound WebView is
 * allowed, and return null, -1 or nothing when it is not. Several plain getters skip that check
 * and answer at once. Work goes to a per-WebView JsImplements, the app's SettingManager, or
 * process-wide singletons and static WebSettings fields. Several engine setters both store the
 * value in SettingManager and write a static WebSettings flag, so every WebView in the process
 * sees the change.
 */
package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.account.UserInfo;
import com.tencent.mtt.engine.AppServices;
import com.tencent.mtt.engine.ServiceLocator;
import com.tencent.mtt.engine.settings.SettingManager;
import com.tencent.qbx.reader.offline.ResourceCache;
import com.tencent.qbx.reader.readmode.ReaderModeManager;
import com.tencent.smtt.util.MttTimingLog;
import com.tencent.smtt.webkit.WebSettings;
import com.tencent.smtt.webkit.WebView;

public class X5JsExtensions {
    private final String TAG = "X5JsExtensions";
    public static final String NETSCAPE_COOKIE_DATE_FORMAT = "EEE, dd-MMM-yy HH:mm:ss 'GMT'";
    private WebView mWebView = null;
    private SettingManager mSettingManager = null;
    private JsImplements mJsImplements = null;

    /**
     * Binds to one WebView: its current URL is what every access check inspects, and the
     * JsImplements helper is created for the same view. The SettingManager is fetched once here
     * and reused by all settings methods.
     */
    public X5JsExtensions(WebView webview) {
        mWebView = webview;
        mJsImplements = new JsImplements(webview);
        AppServices services = AppServices.getInstance();
        mSettingManager = services.getSettingManager();
    }

    public String getLoginInfo() {
        // The check reads the URL at call time, so navigating the view changes the answer for
        // later calls; a refused call returns null rather than throwing.
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return null;

        // Calls a static method, so the result does not depend on this instance's JsImplements.
        return JsImplements.getLoginInfo();
    }

    public void setLoginInfo(String loginInfo) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mJsImplements.setLoginInfo(loginInfo);
    }

    public void logout() {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;
        // Login info is cleared before the message center is notified with code 130, so receivers
        // of that message find no stored login info.
        mJsImplements.clearLoginInfo();
        ServiceLocator.getInstance().getMessageCenter().sendMessage(130);
    }

    public void saveQQInfo(String key, String info) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mJsImplements.saveQQInfo(key, info);
    }

    public void delQQInfo(String key) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mJsImplements.removeQQInfo(key);
    }

    /**
     * The keyed overload reads one entry through getQQInfoByKey; the no-argument overload below
     * returns whatever getQQInfo yields.
     */
    public String getQQInfo(String key) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return null;

        return mJsImplements.getQQInfoByKey(key);
    }

    public String getQQInfo() {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return null;

        return mJsImplements.getQQInfo();
    }

    public void setQQInfo(String info) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mJsImplements.setQQInfo(info);
    }

    // 更换皮肤
    public void downloadSkin(String skin) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mJsImplements.downloadSkin(skin);
    }

    public void useSkin(String skin) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mJsImplements.useSkin(skin);
    }

    public String getDownloadingSkinList() {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return null;

        return mJsImplements.getDownloadingSkins();
    }

    public String getDownloadedSkinList() {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return null;

        return mJsImplements.getDownloadedSkins();
    }

    public String getUseingSkinName() {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return null;

        return mJsImplements.getUsingSkinName();
    }

    public String getNewsContentOffLine(String filename) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return null;

        // Reads from the process-wide ResourceCache singleton by file name, not through
        // JsImplements.
        return ResourceCache.getInstance().getNewsContent(filename);
    }

    public String getBase64ImageOffLine(String filename) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return null;

        return ResourceCache.getInstance().getBase64Image(filename);
    }

    public int getIsNightMode() {
        // Answers without an access check and returns the int from JsImplements rather than a
        // boolean.
        return mJsImplements.getNightMode();
    }

    public long getQqLevel(String qq) {
        // A refused check yields -1 instead of null because the return type is a primitive long.
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return -1;

        return mJsImplements.getQqLevel(qq);
    }

    public void setQCookies(String cookieName, String cookieValue, String domain, String path,
            int life) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        // Calls the static JsImplements.setQCookies, passing life through unchanged.
        JsImplements.setQCookies(cookieName, cookieValue, domain, path, life);
    }

    public void setQCookies() {
        // Has no check of its own: each of the two calls goes through the checked five-argument
        // overload, so on a refused URL both are dropped. With no current user nothing is set;
        // otherwise the same session id is written as cookie sid for .qq.com and .soso.com with
        // path "/;" and life 180.
        UserInfo user = AppServices.getInstance().getUserCenter().getCurrentUser();
        if (user != null) {
            setQCookies("sid", user.sessionId, ".qq.com", "/;",
                    180);
            setQCookies("sid", user.sessionId, ".soso.com", "/;",
                    180);
        }
    }

    public String getSynchronizeTime() {
        return mJsImplements.getSynchronizeTime();
    }

    public void synchronize(String jsonString) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mJsImplements.synchronize(jsonString);
    }

    public void switchUser() {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mJsImplements.switchUser();
    }

    public void share(String jsonString) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mJsImplements.share(jsonString);
    }

    public String getIPAddress() {
        // The IP address, port, image quality and flash full-screen getters read SettingManager
        // without an access check, unlike their setters.
        return mSettingManager.getIpAddress();
    }

    public String getIPPort() {
        return mSettingManager.getIpPort();
    }

    public int getImageQuality() {
        return mSettingManager.getImageQuality();
    }

    public void setImageQuality(long quality) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        // Only 0 through 7 inclusive are stored; for example 8 or -1 is ignored. The range check
        // runs before the narrowing cast, so the int stored always equals the long passed in.
        if (quality >= 0 && quality <= 7) {
            mSettingManager.setImageQuality((int) quality);
        }
    }

    public void setProxyIPAddress(String ip, String port) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        // Ip and port are stored as given, with no validation, in two separate calls.
        mSettingManager.setProxyIp(ip);
        mSettingManager.setProxyPort(port);
    }

    public boolean isFlashFullScreen() {
        return mSettingManager.isFlashFullScreen();
    }

    public void setFlashFullScreen(boolean fullscreen) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mSettingManager.setFlashFullScreen(fullscreen);
    }

    public boolean getPackResource() {
        // Returns the live static WebSettings flag, not the value stored in SettingManager, so it
        // reflects what setPackResource last wrote in this process.
        return WebSettings.isSupportPackSubResource;
    }

    public void setPackResource(boolean pack) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        // The setting is stored first, then the static flag is updated; that static field is
        // shared by every WebView in the process, not just this one.
        mSettingManager.setPackResource(pack);

        WebSettings.isSupportPackSubResource = pack;
    }

    public boolean getPackResourceWifi() {
        return WebSettings.isWIFISupportPackSubResource;
    }

    public void setPackResourceWifi(boolean pack) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mSettingManager.setPackResourceWifi(pack);

        WebSettings.isWIFISupportPackSubResource = pack;
    }

    public void setPackResourceAttr(long cssJsCount, long imageCount, long cssJsTimeOut,
            long imageTimeOut) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        // Each argument is applied on its own and any negative value leaves its field unchanged,
        // so setPackResourceAttr(4, -1, -1, 3000) changes only the CSS/JS count and the image wait
        // time. These values go only to static WebSettings, not through SettingManager. The int
        // cast keeps the low 32 bits, so values above Integer.MAX_VALUE wrap.
        if (cssJsCount >= 0) {
            WebSettings.maxClientCssorJsResourcePacketCount = (int) cssJsCount;
        }
        if (imageCount >= 0) {
            WebSettings.maxClientImageResourcePacketCount = (int) imageCount;
        }
        if (cssJsTimeOut >= 0) {
            WebSettings.maxClientCssorJsResourceWaitingTime = (int) cssJsTimeOut;
        }
        if (imageTimeOut >= 0) {
            WebSettings.maxClientImageResourceWaitingTime = (int) imageTimeOut;
        }
    }

    /**
     * These four getters report the current static packing limits without an access check.
     */
    public int getCssJsMaxPackCount() {
        return WebSettings.maxClientCssorJsResourcePacketCount;
    }

    public int getImageMaxPackCount() {
        return WebSettings.maxClientImageResourcePacketCount;
    }

    public int getCssJsMaxWaitTime() {
        return WebSettings.maxClientCssorJsResourceWaitingTime;
    }

    public int getImageMaxWaitTime() {
        return WebSettings.maxClientImageResourceWaitingTime;
    }

    public boolean isTimingLogEnabled() {
        return MttTimingLog.enableLog();
    }

    public void setTimingLog(boolean enable) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        MttTimingLog.setEnabled(enable);
    }

    public void uploadTimingLog() {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        // MttTimingLog does the packing and upload; this method only gates it behind the access
        // check.
        MttTimingLog.packAndUpload();
    }

    public boolean isX5ProxyEnabled() {
        return mSettingManager.isX5ProxyEnabled();
    }

    public void setWebPSupport(boolean support) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mSettingManager.setWebPSupport(support);
    }

    public boolean isSupportWebP() {
        return mSettingManager.isWebPSupported();
    }

    /**
     * This returns the value of isNightModeOn(), unlike getIsNightMode above.
     */
    public boolean isNightMode() {
        return AppServices.getInstance().getThemeManager().isNightModeOn();
    }

    /*
     * x5 proxy spdy enabled js extensions
     */
    public boolean isX5ProxySpdyEnabled() {
        // Reads the static engine flag, which setX5ProxySpdy writes together with the stored
        // setting.
        return WebSettings.isSupportSpdy;
    }

    public void setX5ProxySpdy(boolean enable) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        // The static flag is written before the setting is stored, the reverse of the order in
        // setX5QHead; either way both end up holding enable.
        WebSettings.isSupportSpdy = enable;
        mSettingManager.setX5ProxySpdy(enable);
    }

    public boolean isX5QHeadEnabled() {
        return WebSettings.isAllowQHead;
    }

    public void setX5QHead(boolean enable) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        mSettingManager.setX5QHead(enable);
        WebSettings.isAllowQHead = enable;
    }

    public boolean getX5ShowMemValue() {
        return WebSettings.isX5ShowMemValueEnabled;
    }

    public void setX5ShowMemValue(boolean enable) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        // Only the static flag changes; nothing is stored through SettingManager.
        WebSettings.isX5ShowMemValueEnabled = enable;
    }

    public void loadUrlWithoutReaderMode(String url) {
        if (!ServiceLocator.getInstance().getAccessChecker().isAllowed(mWebView.getUrl(), false))
            return;

        // Passes url straight to this WebView's loadUrl; nothing here touches reader mode state.
        mWebView.loadUrl(url);
    }

    // the stored read-mode font setting is an offset from a base size of 17
    public int getX5ReadModePageFontSize() {
        // For example a stored value of 3 gives 20, and -2 gives 15.
        return mSettingManager.getReadModeFontSize() + 17;
    }
    public void prepareNextPageReadModeData() {
        // Asks the ReaderModeManager singleton to prepare the next page, with no access check.
        ReaderModeManager.getInstance().prepareNextPage();
    }
}
