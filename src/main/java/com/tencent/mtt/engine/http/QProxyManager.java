/*
 * Decides, for the embedded web engine's service interface, whether a request goes through a proxy
 * and which proxy address it uses, and supplies identity, login and reporting values to that
 * engine. Routing combines a mode from the synced config store, the user's auto-remove-ads
 * setting, a Wi-Fi-login flag, and black and white rule sets that refreshRules rebuilds whenever
 * the config version changes. The proxy address is chosen in this order: a test override, then a
 * manually set host and port, then the per-network config value, then a fixed default. Several
 * methods read settings, proxyConfig and statsReporter without a null check, so setSettings,
 * setProxyConfig and setStatsReporter must be called first. The report callbacks pack the proxy
 * type and config mode into flag bytes before passing them to the stats collector.
 */
package com.tencent.mtt.engine.http;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.AppPreferences;
import com.tencent.mtt.engine.tasks.ConfigStore;
import com.tencent.mtt.engine.x5webview.SessionCookieHelper;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.extension.PackagePlayer;
import com.tencent.mtt.extension.PlayerController;
import com.tencent.mtt.extension.PlayerSupportItem;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.device.PatternFilter;
import com.tencent.mtt.device.DebugLog;
import com.tencent.mtt.device.Md5Util;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.tab.HostController;
import com.tencent.smtt.export.interfaces.IHeaders;
import com.tencent.smtt.export.interfaces.ISmttService;
import com.tencent.smtt.export.interfaces.IX5WebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QProxyManager
        implements ISmttService
{
    /**
     * Created lazily by getInstance; one instance per process is shared by all callers.
     */
    private static QProxyManager instance = null;
    /**
     * When false, isUsedQProxy and getProxyType ignore the config mode and the black and white
     * rules and follow only the auto-remove-ads setting.
     */
    private static boolean customModeEnabled = false;
    /**
     * When true, isNeedHenoPlay reloads the Heno list from a file on external storage before
     * matching against it.
     */
    private static boolean loadHenoListFromFile = false;
    /**
     * When true, isNeedHenoPlay empties the Heno list before checking it, so the size check that
     * follows sees an empty list and returns false.
     */
    private static boolean clearHenoListBeforeUse = true;
    /**
     * Last network type seen; it is -2 until the constructor stores the current type.
     * getQProxyAddress compares against it so that a config request is issued only when the
     * network type changes.
     */
    private static int currentProxyMode = -2;
    /**
     * Supplies the mode, rule lists, version and per-network proxy values; it may be null, which
     * some methods check for.
     */
    com.tencent.mtt.engine.tasks.WupManager proxyConfig = null;


    com.tencent.mtt.engine.entrystat.StatCollector statsReporter = null;
    AppPreferences settings = null;
    /**
     * The last parsed config proxy URL and the string it came from, kept so getQProxyAddress can
     * reuse the URL while the string is unchanged.
     */
    URL cachedProxyUrl = null;
    String cachedProxyUrlString = null;
    /**
     * Config version the filters were last built from; -1 makes the first refreshRules call
     * rebuild them, unless the config version is itself -1.
     */
    public int proxyVersion = -1;
    /**
     * Holds exact URLs as lowercase keys with empty-string values; it is created on the first
     * setQProxyBlackUrl call.
     */
    Hashtable blackUrls = null;
    Hashtable whiteUrls = null;
    /**
     * Domains added at runtime through setQProxyBlackDomain, kept apart so that refreshRules can
     * add them back after it clears the filter.
     */
    Hashtable blackDomains = null;
    PatternFilter blackDomainFilter = new PatternFilter();
    PatternFilter whiteUrlFilter = new PatternFilter();
    private boolean needWifiLogin = false;

    /**
     * Reads the network state once, at creation. A network type of 4 marks Wi-Fi login as needed,
     * which makes isUsedQProxy return false while custom mode is on.
     */
    private QProxyManager()
    {
        NetworkState.update();
        currentProxyMode = NetworkState.type;
        if (NetworkState.type == 4) setNeedWIFILogin(true); else {
            setNeedWIFILogin(false);
        }
    }

    /**
     * Produces the proxy type used in page flow reports. Outside custom mode it is 1 when
     * auto-remove-ads is on and 0 otherwise. In custom mode it is the config mode, or 0 when the
     * config or its prefs are missing or the setting is off; for example, config mode 2 with the
     * setting on gives 2.
     */
    private byte getProxyType() {
        byte mode = 0;
        if (customModeEnabled) {
            if (proxyConfig == null) mode = 0; else if (proxyConfig.getPrefs() != null) mode = proxyConfig.getPrefs().getMode();
            if ((mode != 0) && (this.settings.isAutoRemoveAdsEnabled())) return mode;
            return 0;
        }
        if (this.settings.isAutoRemoveAdsEnabled()) return 1;

        return 0;
    }

    public static QProxyManager getInstance() {
        if (instance == null) {
            instance = new QProxyManager();
        }
        return instance;
    }

    /**
     * Reads fileName from the external storage root and adds each line not already in the list, in
     * file order. It returns without touching the list when storage is not mounted, and creates
     * the file empty first if it is missing.
     */
    private void loadListFromFile(String fileName, ArrayList list) {
        String sdCardState = Environment.getExternalStorageState();
        if (!sdCardState.equals("mounted")) return;
        File root = Environment.getExternalStorageDirectory();
        root.toString();
        String path = root + "/" + fileName;

        File hosts = new File(path);
        if (!hosts.exists()) {
            try {
                hosts.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        FileReader fin = null;
        try {
            fin = new FileReader(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        BufferedReader in = new BufferedReader(fin);
        // Clearing after the file is opened means the list's old contents are replaced, not
        // appended to.
        list.clear();
        try {
            String line = in.readLine();
            if (!list.contains(line)) list.add(line);
            while (line != null) {
                System.out.print(line);
                line = in.readLine();
                if (!list.contains(line)) list.add(line);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
                if (fin != null) fin.close();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Host matching is by pattern rules in the filters, whereas isBlackUrl and isWhiteUrl look up
     * whole URLs exactly.
     */
    private boolean isWhiteListed(String host) {
        return this.whiteUrlFilter.matches(host);
    }

    private boolean isNotBlackListed(String host) {
        return !this.blackDomainFilter.matches(host);
    }

    private boolean isBlackUrl(String url) {
        return (this.blackUrls != null) && (url != null) && (url.length() != 0) && (this.blackUrls.containsKey(url.toLowerCase()));
    }

    private boolean isWhiteUrl(String url) {
        return (this.whiteUrls != null) && (url != null) && (url.length() != 0) && (this.whiteUrls.containsKey(url.toLowerCase()));
    }

    /**
     * Parses the manual proxy port from the value the settings hold under getLastSearchText. A
     * non-numeric value throws NumberFormatException, which getQProxyAddress catches before it
     * falls back to the default address.
     */
    public int getProxyPort()
    {
        return Integer.parseInt(this.settings.getLastSearchText());
    }

    /**
     * The manual proxy host; hasProxyHost treats an empty string as no host.
     */
    public String getProxyHost() {
        return this.settings.getHomeUrl();
    }

    /**
     * Rebuilds both filters only when the config version differs from proxyVersion, so the
     * repeated calls from isUsedQProxy stay cheap. The black filter is refilled from the config
     * list and then from blackDomains, so runtime domains survive a config update; the white
     * filter comes only from config. Requires proxyConfig and its prefs to be non-null.
     * setQProxyBlackDomain is synchronized on the same instance, so a runtime add cannot fall
     * between the clear and the re-add.
     */
    public synchronized void refreshRules() {
        if (this.proxyVersion != this.proxyConfig.getPrefs().getVersion()) {
            this.proxyVersion = this.proxyConfig.getPrefs().getVersion();
            this.blackDomainFilter.clear();
            this.blackDomainFilter.addRules(this.proxyConfig.getPrefs().getBlackDomainList());
            if (this.blackDomains != null) {
                Enumeration blackUrlEnum = this.blackDomains.keys();
                while (blackUrlEnum.hasMoreElements()) {
                    String key = (String)blackUrlEnum.nextElement();
                    this.blackDomainFilter.addRule(key);
                }
            }

            this.whiteUrlFilter.clear();
            this.whiteUrlFilter.addRules(this.proxyConfig.getPrefs().getWhiteUrlList());
        }
    }

    public void setSettings(AppPreferences mSettings) {
        this.settings = mSettings;
    }

    public void setStatsReporter(com.tencent.mtt.engine.entrystat.StatCollector mStatsReporter) {
        this.statsReporter = mStatsReporter;
    }

    public void setProxyConfig(com.tencent.mtt.engine.tasks.WupManager mProxyConfig) {
        this.proxyConfig = mProxyConfig;
    }

    /**
     * True when a manual host is set; that host takes priority in getQProxyAddress.
     */
    public boolean hasProxyHost() {
        return !getProxyHost().equals("");
    }

    public String getCurrentUserAgentStr()
    {
        return null;
    }

    public String getCurrentWebHost()
    {
        return null;
    }

    /**
     * Returns the settings page-count value only while debug logging is on, and -1 otherwise.
     */
    public int getCustomImageQuality()
    {
            return DebugLog.isEnabled() ? this.settings.getPageCount() : -1;
    }

    /**
     * The GUID is the config's getLanguage value, or null when no config is set.
     */
    public String getGUID()
    {
            return this.proxyConfig != null ? this.proxyConfig.getLanguage() : null;
    }

    /**
     * Starts a sync on the config manager with minTTL; proxyConfig must already be set.
     */
    public void getIPList(int minTTL)
    {
        this.proxyConfig.startSync(minTTL);
    }

    public int getImageQualityInSuperFlowMode()
    {
        return 0;
    }

    public Map getLbsHeaders(String url)
    {
        return null;
    }

    /**
     * Always returns a three-element array holding uin, sid and the decoded nickname. All entries
     * stay null when there is no user-info JSON. A parse error or missing key leaves the remaining
     * entries null, so JSON with a uin but no sid yields [uin, null, null].
     */
    public String[] getLoginUserInfo()
    {
        String[] loginUserInfo = new String[3];
        String userInfoJson = SessionCookieHelper.getUserInfoJson();
        if (!TextUtils2.isBlank(userInfoJson)) {
            try {
                JSONObject qqinfo = new JSONObject(userInfoJson);
                loginUserInfo[0] = qqinfo.getString("uin");
                loginUserInfo[1] = qqinfo.getString("sid");
                loginUserInfo[2] = UrlUtils.decodeText((String)qqinfo.get("nickname"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return loginUserInfo;
    }

    /**
     * Hashes the GUID with MD5, turns the hex digest into bytes and folds it in half: byte i of
     * the second half is added to byte i of the first, keeping the low 8 bits. For a 16-byte
     * digest, bytes 0x70 and 0x95 at positions 0 and 8 sum to 0x105 and are stored as 0x05. The
     * result is 8 bytes, or 16 hex characters; any exception yields null.
     */
    public String getMd5GUID()
    {
        try
        {
            if ((this.proxyConfig == null) || (TextUtils.isEmpty(this.proxyConfig.getLanguage()))) {
                return null;
            }

            byte[] digest = TextUtils2.hexToBytes(Md5Util.md5(this.proxyConfig.getLanguage()));

            // fold the digest: add the second half onto the first half
            byte[] half = new byte[digest.length / 2];
            for (int i = 0; i < half.length; i++) {
                half[i] = ((byte)(digest[i] + digest[(half.length + i)]));
            }
            return TextUtils2.bytesToHex(half);
        }
        catch (Exception e) {
            e.printStackTrace();
        }return null;
    }

    /**
     * QAuth is the config's getLanguageId value, or null when no config is set.
     */
    public String getQAuth()
    {
        return this.proxyConfig != null ? this.proxyConfig.getLanguageId() : null;
    }

    /**
     * In the test environment a fixed address is returned. Otherwise the manual host and port win,
     * then the config value for networkType, then a fixed default. Any exception outside the test
     * branch, such as a bad port or a malformed config URL, falls through to the default.
     */
    public URL getQProxyAddress(int networkType)
    {
        URL qresult = null;
        if (AppEngine.getInstance().getSettingsStore().isTestEnvironment())
            try {
                qresult = new URL("http://203.0.113.50:8080" );
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        else {
            try
            {
                if (hasProxyHost()) {
                    String preURL = "http://" + getProxyHost() + ":" + String.valueOf(getProxyPort());
                    qresult = new URL(preURL);
                    this.cachedProxyUrl = qresult;
                    return qresult;
                }

                // currentProxyMode is updated before the request, so a later call with the same
                // network type does not ask for the config again.
                if (currentProxyMode != networkType)
                {
                    currentProxyMode = networkType;
                    this.proxyConfig.requestConfigIfNeeded(networkType);
                }

                String proxyurl = this.proxyConfig.getConfigValue(networkType);
                if ((proxyurl != null) && (proxyurl.length() > 0))
                {
                    // While the config string is unchanged the parsed URL is reused; a different
                    // string replaces both cached values.
                    if ((this.cachedProxyUrl != null) && (proxyurl.equals(this.cachedProxyUrlString)))
                    {
                        qresult = this.cachedProxyUrl;
                    }
                    else
                    {
                        this.cachedProxyUrl = new URL(proxyurl);
                        this.cachedProxyUrlString = proxyurl;
                        qresult = this.cachedProxyUrl;
                    }
                }
                // When the config has no value for this network type, qresult is still null here
                // and the default below is used.
                if (qresult != null) {
                    return qresult;
                }
            } catch (Exception e) {
            }
            try {
                qresult = new URL("http://proxy.example:8080");
            } catch (MalformedURLException e) {
            }
        }
        return qresult;
    }

    public String getQUA()
    {
        return this.proxyConfig != null ? this.proxyConfig.getUserAgent() : null;
    }

    public String getVideoActivityAction()
    {
        return null;
    }

    public String getVideoPlayerUA()
    {
        return null;
    }

    public String[] getWupProxyList()
    {
        return null;
    }

    /**
     * Reflects the static HttpConnection.sendQua flag.
     */
    public boolean isAllowQHead()
    {
        return HttpConnection.sendQua;
    }

    public boolean isEnableAutoRemoveAds()
    {
        return this.settings.isAutoRemoveAdsEnabled();
    }

    public boolean isFlashFullScreen()
    {
        return this.settings.isSyncEnabled();
    }

    public boolean isIgnoreHenoUpdate(String mime)
    {
        return PlayerController.isIgnoreHenoUpdate(mime);
    }

    /**
     * Returns true when the URL is HTTP, the SDK level is at least 8, and one of the config's Heno
     * regexes matches the whole URL ignoring case (flag 2 is Pattern.CASE_INSENSITIVE). Invalid
     * regexes are logged and skipped.
     */
    public boolean isNeedHenoPlay(String url)
    {
        if ((UrlUtils.isHttpUrl(url)) && (this.proxyConfig != null)) {
            ConfigStore prefs = this.proxyConfig.getPrefs();
            if (loadHenoListFromFile)
                loadListFromFile("heno_list.txt", prefs.henoList);
            if (clearHenoListBeforeUse) {
                prefs.henoList.clear();
            }
            // An empty list or an SDK below 8 means no Heno playback.
            if ((prefs == null) || (prefs.henoList == null) || (prefs.henoList.size() == 0)) {
                return false;
            }

            if (DeviceInfo.getSdkVersion() < 8) {
                return false;
            }

            Iterator iterator = prefs.henoList.iterator();
            while (iterator.hasNext()) {
                String regex = (String)iterator.next();
                Pattern pattern = null;
                try {
                    pattern = Pattern.compile(regex, 2);

                    if (pattern.matcher(url).matches())
                        return true;
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Gets the installed players and the controller's support item for mime. For each player whose
     * supported MIME equals mime ignoring case and that has an action, the result is recomputed by
     * comparing the support item's version with the player's version. The result is false when no
     * player matches, the URL is not HTTP or no config is set.
     */
    public boolean isNeedHenoUpdate(String url, String mime)
    {
        boolean result = false;
        if ((UrlUtils.isHttpUrl(url)) && (this.proxyConfig != null)) {
            List<PackagePlayer> list = AppEngine.getInstance().getPackageManager().getPlayers();
            PlayerController playerController =
                    AppEngine.getInstance().
                    getPluginEngine().
                    getPlayerController();
            PlayerSupportItem supportItem = playerController.getCanSupportItem(mime);
            // the last matching player decides
            for (PackagePlayer player : list) {
                String mimeType = player.getPlayerSupportMime();
                String playerAction = player.getPlayerAction();
                String playerVersion = player.getVersionName();
                if ((mimeType != null) && (playerAction != null) && (mimeType.equalsIgnoreCase(mime)) && (supportItem != null) && (supportItem.mVersionName != null)) {
                    result = PlayerController.isNeedUpdate(supportItem.mVersionName, playerVersion);
                }
            }
        }
        return result;
    }



    public boolean isNeedQHead(String url)
    {
        com.tencent.mtt.engine.tasks.WupManager prefs = this.proxyConfig;

        if (prefs != null)
            try {
                URL parsedUrl = null;
                if ((url.startsWith("http://")) || (url.startsWith("https://")))
                    parsedUrl = UrlUtils.parseUrl(url);
                else {
                    parsedUrl = UrlUtils.parseUrl("http://" + url);
                }
                return this.proxyConfig.isAllowedHost(parsedUrl);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

        return false;
    }

    public boolean isNeedVideoPlayer(String url)
    {
        return false;
    }

    public boolean isNeedWIFILogin()
    {
        return this.needWifiLogin;
    }

    public boolean isPageTransformationModeEnabled()
    {
        return false;
    }

    /**
     * False only when the config and its prefs exist and the mode is 0. In every other case,
     * including a missing config, it follows the auto-remove-ads setting.
     */
    public boolean isProxySettingEnabled()
    {
        if ((this.proxyConfig == null) || (this.proxyConfig.getPrefs() == null) || (this.proxyConfig.getPrefs().getMode() != 0))
        {
            return this.settings.isAutoRemoveAdsEnabled();
        }
        return false;
    }

    /**
     * Applies only when the config has stat reporting on and a page list is present. One trailing
     * slash is dropped and case is ignored, so "Host/p/" matches a listed "host/p".
     */
    public boolean isStatReportPage(String url)
    {
        boolean result = false;
        if ((url != null) && (!url.equals("")) && (this.proxyConfig != null) && (this.proxyConfig.isStatReportEnabled()) && (this.proxyConfig.getPrefs() != null) && (this.proxyConfig.getPrefs().statReportPages != null))
        {
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            ArrayList pageList = this.proxyConfig.getPrefs().statReportPages;
            for (int i = 0; i < pageList.size(); i++) {
                if (url.equalsIgnoreCase((String)pageList.get(i))) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * In custom mode the result is false while Wi-Fi login is needed, when the config mode is 0,
     * or when the URL is on the exact black list. With auto-remove-ads off, only white-listed
     * hosts or URLs use the proxy. With it on, mode 1 proxies any host not black-listed, and mode
     * 2 proxies main requests only for white-listed hosts or URLs and other requests for any host
     * not black-listed. Outside custom mode, and for other modes or thrown errors, the
     * auto-remove-ads setting decides.
     */
    public boolean isUsedQProxy(String url, boolean mainRequest)
    {
        boolean result = false;
        if (customModeEnabled) {
            try {
                if (this.needWifiLogin) return false;
                // Refreshing before each decision makes a config version change take effect on the
                // next request.
                refreshRules();
                byte mode=0;
                if (proxyConfig==null) mode=0;
                else {
                    if (proxyConfig.getPrefs()!=null) mode=proxyConfig.getPrefs().getMode();
                }
                if (mode == 0) return false;

                if (isBlackUrl(url))
                    return false;
                String host = CommonUtils.extractHost(url);

                if (!this.settings.isAutoRemoveAdsEnabled()) {
                    if ((isWhiteListed(host)) || (isWhiteUrl(url))) {
                        result = true;
                    }
                    return result;
                }

                if (mode == 1) {
                    return isNotBlackListed(host);
                } else if (mode == 2) {
                    if (mainRequest)
                        return (isWhiteListed(host)) || (isWhiteUrl(url));
                    else {
                        return isNotBlackListed(host);
                    }
                }
            }
            catch (Throwable e)
            {
            }
        }
        // other modes, errors and the non-custom case fall back to the global setting
        result = this.settings.isAutoRemoveAdsEnabled();
        return result;
    }

    public boolean isX5ProxySupportWebP()
    {
        return this.settings.isTrafficSaving();
    }

    /**
     * Passes the error code and URL to the config manager's setConfigValue; the method always
     * returns false.
     */
    public boolean notifyQProxyFailHandler(int errorCode, String url)
    {
        if (this.proxyConfig != null) {
            this.proxyConfig.setConfigValue(errorCode, url);
        }
        return false;
    }

    public boolean onReceivedHeaders(String url, IHeaders headers, IX5WebView iWebView)
    {
        HostController hc = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
        if ((hc != null) && (hc.getBrowserCore() instanceof TabPageView) && (((TabPageView)hc.getBrowserCore()).getWebView() != iWebView)) {
            // headers of other web views are not handled
        }
        return false;
    }

    /**
     * Forwards the metrics to the stats collector when one is set; route and dns are not passed
     * on.
     */
    public void onReportMetrics(String url, long total, long latency, int httpCode, String remoteip, boolean byproxy, String route, long dns)
    {
        if (this.statsReporter != null)
            this.statsReporter.recordPage(url, total, latency, httpCode, remoteip, byproxy);
    }

    /**
     * Packs a flag byte with the proxy type in bits 0-1 and the config mode in bits 2-3. Type 1
     * with mode 2 gives 1 | 8 = 9, and mode 5 keeps only its low two bits, adding 4. The billing
     * IP is the host of the current proxy address. Requires proxyConfig with prefs and
     * statsReporter to be set.
     */
    public void onReportPageTotalTimeV2(String url, long pageAliveTime, String localIpStr)
    {
        int networkType = NetworkState.type;
        byte proxyFlag = (byte)(getProxyType() & 0x3);

        byte feature = (byte)((byte)(this.proxyConfig.getPrefs().getMode() << 2) & 0xC);
        byte flags = (byte)(proxyFlag | feature);

        URL proxyUrl = getQProxyAddress(networkType);
        String billingIP = proxyUrl.getHost();
        this.statsReporter.recordFlow(url, billingIP, flags, pageAliveTime, localIpStr);
    }

    /**
     * The tag is the page URL for a proxied request without its own URL, the request URL for a
     * direct request, and empty otherwise. The mode is shifted into bits 2-3 and ORed with
     * httpcode, and the cast keeps the low 8 bits, so mode 1 with code 200 gives 0xC8 | 0x4 =
     * 0xCC.
     */
    public void onReportPerformanceV2(String pageUrl, String url, String remoteip, boolean useProxy, long start, long dns, long connect, long sent, long latency, long recv, long total, int bytes, int httpcode, String localIp, String byProxy, String accessid)
    {
        if (this.statsReporter != null) {
            String tag = "";
            if ((useProxy) && ((url == null) || (url.length() == 0))) {
                tag = pageUrl;
            }
            else if ((!useProxy) && (url != null))
                tag = url;
            byte type = 0;
            byte feature = (byte)(this.proxyConfig.getPrefs().getMode() << 2);
            type = (byte)(feature & 0xC);

            this.statsReporter.recordTask(tag, url, remoteip, (byte)(type | httpcode), useProxy, start, dns, connect, sent, latency, recv, total, bytes, localIp, byProxy, accessid);
        }
    }

    /**
     * Forwards the load result to recordRequest when a collector is set.
     */
    public void onReportResouceLoadError(String url, boolean hitCache, boolean isMain, boolean statusCode, long cfm)
    {
        if (this.statsReporter != null)
            this.statsReporter.recordRequest(url, hitCache, isMain, statusCode, cfm);
    }

    public void setIgnoreHenoUpdate(String mime, boolean ignore) {
        PlayerController.setIgnoreHenoUpdate(mime, ignore);
    }

    public void setNeedWIFILogin(boolean flag)
    {
        this.needWifiLogin = flag;
    }

    /**
     * Adds the lowercase domain to blackDomains and straight to the filter, so it applies at once
     * and, through refreshRules, after later config updates. Returns true for any non-empty input,
     * even one already present, and false for null or empty input.
     */
    public synchronized boolean setQProxyBlackDomain(String url)
    {
        boolean result = false;
        if ((url != null) && (url.length() != 0)) {
            if (this.blackDomains == null) {
                this.blackDomains = new Hashtable();
            }
            String tmpUrl = url.toLowerCase();
            if (!this.blackDomains.containsKey(tmpUrl)) {
                this.blackDomains.put(tmpUrl, "");
                this.blackDomainFilter.addRule(tmpUrl);
            }
            result = true;
        }
        return result;
    }

    /**
     * Adds an exact, lowercase black-list entry; a repeated URL overwrites itself, and any
     * non-empty URL returns true.
     */
    public boolean setQProxyBlackUrl(String url)
    {
        boolean result = false;
        if ((url != null) && (url.length() != 0)) {
            if (this.blackUrls == null) {
                this.blackUrls = new Hashtable();
            }
            this.blackUrls.put(url.toLowerCase(), "");
            result = true;
        }
        return result;
    }

    /**
     * Adds an exact, lowercase white-list entry, which isUsedQProxy checks together with the white
     * host filter; any non-empty URL returns true.
     */
    public boolean setQProxyWhiteUrl(String url) {
        boolean result = false;
        if ((url != null) && (url.length() != 0)) {
            if (this.whiteUrls == null) {
                this.whiteUrls = new Hashtable();
            }
            this.whiteUrls.put(url.toLowerCase(), "");
            result = true;
        }
        return result;
    }

    public void setQQCookies(String url, String keyValue, String domain, String path, int expires)
    {
        SessionCookieHelper.setCookie(url, keyValue, domain, path, expires);
    }

    public void showToast(int messageId, int duration) {
        ToastUtils.show(messageId, duration);
    }

    public void showToast(String messageStr, int duration)
    {
        ToastUtils.show(messageStr, duration);
    }

    public void updateUserBehaviorStatisticsDoubleTap()
    {
    }

    public void updateUserBehaviorStatisticsScale()
    {
    }
}
