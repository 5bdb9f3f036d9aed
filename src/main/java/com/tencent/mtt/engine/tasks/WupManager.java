/*
 * Central request hub. Every request kind (1 update check, 2 config, 8 statistics, 9 session
 * token, 11 proxy list, 12 login, 25 verify) is built in buildRequest, wrapped by packet() and
 * queued by post() as an UploadTask. The package-level handle and notify methods take the reply
 * bodies and decode them with replyOf. Persistent state sits in the ConfigStore prefs and is saved
 * after each reply that changes it. At start-up the calls chain: load() leads to a login,
 * handleLoginBytes asks for the config, and handleUpdate then asks for hot words. The loading
 * flag, with wait and notifyAll on this object, lets waitForLoad block until a login or config
 * reply has been handled.
 */
package com.tencent.mtt.engine.tasks;

import MTT.BookMark;
import MTT.BookMarksActionReq;
import MTT.ConfInfo;
import MTT.DynamicReq;
import MTT.DynamicRsp;
import MTT.HotWordInfo;
import MTT.HotWordsReq;
import MTT.IPListReq;
import MTT.IPListRsp;
import MTT.LoginReq;
import MTT.LoginRsp;
import MTT.PageBrowserReq;
import MTT.PageConfigReq;
import MTT.PageConfigRsp;
import MTT.ProfileBaseReq;
import MTT.STOperator;
import MTT.SearchReq;
import MTT.SearchTypeReq;
import MTT.SearchTypeRsp;
import MTT.SidInfo;
import MTT.SidRequest;
import MTT.StaticConfigReq;
import MTT.UpdateRsp;
import MTT.UserBase;
import MTT.UsrAction;
import MTT.VerifyReq;
import MTT.VerifyRsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import com.qq.jce.wup.UniPacket;
import com.qq.taf.jce.JceStruct;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.PvStatCache;
import com.tencent.mtt.engine.lifecycle.Loadable;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.task.UploadTask;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;

/**
 * The client of the program's own server: it keeps the user record (GUID, auth, QUA), logs in,
 * fetches the config (proxy mode and lists, own domains, search types), the proxy list of each
 * network type, the session token and the update info, and uploads the traffic totals. Requests
 * are UniPackets posted by UploadTask to the current base URL; the base URLs are the setting
 * "server" (comma-separated) of the preferences file "wup_settings", followed by the fallback
 * host, so runs and tests point the client at a server of their choice.
 */
public class WupManager implements Loadable {

   /**
    * Read only in the constructor; a changed value takes effect for a WupManager built afterwards.
    */
   public static final String SETTINGS_FILE = "wup_settings";
   public static final String SETTING_SERVER = "server";
   /**
    * Key of the push server base URL, which getKpushUrl returns.
    */
   public static final String SETTING_PUSH_SERVER = "push_server";
   /** Base URL of the web engine's core package download (X5CoreUpgrader). */
   public static final String SETTING_X5_CORE_SERVER = "x5core_server";
   /** Tried last; WupCallback stops retrying once a request to it fails. */
   static final String FALLBACK_URL = "http://backend.example:28000";
   /**
    * Used when push_server is not set.
    */
   static final String DEFAULT_PUSH_URL = "http://push.example:14000";
   /**
    * Reported in the QUA as PPVN.
    */
   static final String VERSION = "4.2.0";
   /**
    * Sent as UserBase.channel and LoginReq.channel, as the QUA's CO, and returned by getLcid.
    */
   static final String CHANNEL = "10000";

   /** DES key of the page-view statistics upload. */
   public static final String STAT_KEY = "pvstat42";
   /** Key of the login data cipher. */
   public static final byte[] LOGIN_KEY = { 0x33, 0x56, 0x1E, 0x4B, 0x7b, 0x5d, 0x11, 0x73, 0x3d, 0x37, 0x6F, 0x00, 0x0e, 0x5F, 0x3A, 0x70 };
   /** The session token the last sid request gave; SyncRunnable puts it into the user record. */
   public static String currentToken = "";

   private final Context context;
   private final ConfigStore prefs;
   /**
    * One shared object: getUserBase refreshes its guid and apn on each call and returns this same
    * instance every time.
    */
   private final UserBase userBase = new UserBase();
   /**
    * Told the verify outcome; notifyListeners copies the list under its lock, so a listener may
    * register others from its callback.
    */
   private final ArrayList<ResultListener> listeners = new ArrayList<ResultListener>();
   private final ArrayList<WupListener> stateListeners = new ArrayList<WupListener>();
   /**
    * The configured URLs in order, with FALLBACK_URL always last; never empty, so getBaseUrl
    * always finds an entry.
    */
   private final ArrayList<String> baseUrls = new ArrayList<String>();
   private final String pushUrl;
   /**
    * Index into baseUrls; it only grows, and stops at the last entry.
    */
   private int hostIndex = 0;
   /**
    * Built on first use, then reused unchanged.
    */
   private String qua;
   /**
    * True from refresh until markStateReady; volatile because isLoading and checkWupState read it
    * without the lock.
    */
   private volatile boolean loading = false;
   private boolean enabled = false;
   private UpdateRsp updateRsp;
   private UploadTask updateTask;
   private SearchTypeRsp searchTypeRsp;
   /**
    * Network type of the pending proxy-list request, -1 until one is made; onBytesReceived files
    * the reply under it.
    */
   private int ipListType = -1;
   /**
    * Time of the last session-token request in ms; 0 lets the first startSync through.
    */
   private long lastSyncTime = 0;
   /**
    * Incremented before use, so the first packet carries id 1.
    */
   private int requestId = 0;

   public WupManager() {
      // Takes the engine's context; the Context constructor lets other code pass its own.
      this(EngineManager.getInstance().getContext());
   }

   WupManager(Context context) {
      this.context = context;
      SharedPreferences settings = context.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE);
      // Comma-separated, each entry trimmed and blanks skipped: " a , ,b" gives a then b, and an
      // unset setting adds nothing.
      for (String url : settings.getString(SETTING_SERVER, "").split(",")) {
         if (url.trim().length() > 0) {
            this.baseUrls.add(url.trim());
         }
      }
      // Added after the configured URLs, so incrementHost reaches it last.
      this.baseUrls.add(FALLBACK_URL);
      this.pushUrl = settings.getString(SETTING_PUSH_SERVER, DEFAULT_PUSH_URL);
      // The store sits in the app's private files directory; nothing is read from it until load().
      this.prefs = new ConfigStore(new File(context.getFilesDir(), "wup_config.dat"));
      this.userBase.channel = CHANNEL;
   }

   // ----- identity -----

   /** The QUA string: product, version, platform, device model, screen and OS level. */
   public String getUserAgent() {
      // & separates the fields, so any & in the model name is replaced by _ to keep the fields
      // apart.
      if (this.qua == null) {
         this.qua = "QV=2&PL=ADR&PR=QB&PPVN=" + VERSION + "&CO=" + CHANNEL + "&MO=" + Build.MODEL.replace('&', '_')
               + "&RL=" + getWidth() + "*" + getHeight() + "&OS=" + Build.VERSION.RELEASE + "&API=" + Build.VERSION.SDK_INT;
      }
      return this.qua;
   }

   /** The GUID as a hex string, "" before the first login. */
   public String getLanguage() {
      return toHex(this.prefs.guid);
   }

   /** The auth token (Q-Auth) as a hex string. */
   public String getLanguageId() {
      return toHex(this.prefs.auth);
   }

   /** The channel (LC) code. */
   public String getLcid() {
      return CHANNEL;
   }

   static String toHex(byte[] bytes) {
      StringBuilder sb = new StringBuilder();
      if (bytes != null) {
         for (byte b : bytes) {
            // High nibble then low nibble, lower case: byte 0xAB gives "ab", and byte -1 gives
            // "ff" because the mask drops the sign bits.
            sb.append(Character.forDigit((b >> 4) & 15, 16)).append(Character.forDigit(b & 15, 16));
         }
      }
      return sb.toString();
   }

   public UserBase getUserBase() {
      // Refreshed on every call, so a GUID from a later login and the current network go into each
      // request.
      this.userBase.guid = this.prefs.guid;
      this.userBase.apn = getApn();
      return this.userBase;
   }

   private String getApn() {
      try {
         ConnectivityManager cm = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
         if (info != null) {
            // The network's extra info when it has one, otherwise its type name.
            return info.getExtraInfo() != null ? info.getExtraInfo() : info.getTypeName();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      return "";
   }

   public ConfigStore getPrefs() {
      return this.prefs;
   }

   public ConfigStore getStartPageStore() {
      return this.prefs;
   }

   public SearchTypeRsp getSearchTypeRsp() {
      return this.searchTypeRsp;
   }

   public TelephonyManager getTelephonyManager() {
      return (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
   }

   public int getWidth() {
      DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
      return dm.widthPixels;
   }

   public int getHeight() {
      DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
      return dm.heightPixels;
   }

   /**
    * Fills mncMcc with {mnc, mcc} from the network operator and lacCid with {lac, cell id} from
    * the GSM cell; values that cannot be read are left as they are.
    */
   public void parseVersion(int[] mncMcc, String[] lacCid) {
      TelephonyManager tm = getTelephonyManager();
      if (tm == null) {
         return;
      }
      String op = tm.getNetworkOperator();
      if (op != null && op.length() > 3) {
         // The operator code is the MCC (3 digits) followed by the MNC: "31026" puts 310 into
         // index 1 and 26 into index 0.
         mncMcc[1] = Integer.parseInt(op.substring(0, 3));
         mncMcc[0] = Integer.parseInt(op.substring(3));
      }
      try {
         // Only GSM cells give lac and cid; with any other cell type lacCid is left unchanged.
         if (tm.getCellLocation() instanceof GsmCellLocation) {
            GsmCellLocation cell = (GsmCellLocation) tm.getCellLocation();
            lacCid[0] = String.valueOf(cell.getLac());
            lacCid[1] = String.valueOf(cell.getCid());
         }
      } catch (SecurityException e) {
         e.printStackTrace();
      }
   }

   // ----- hosts -----

   public String getBaseUrl() {
      // The URL at hostIndex; with no server setting it is FALLBACK_URL.
      return this.baseUrls.get(this.hostIndex);
   }

   /** Moves to the next base URL, staying on the last one. */
   public void incrementHost() {
      // With two configured URLs plus the fallback, the index goes 0, 1, 2 and then stays at 2.
      if (this.hostIndex < this.baseUrls.size() - 1) {
         this.hostIndex++;
      }
   }

   public String getWupUrl() {
      return getBaseUrl();
   }

   /** Where page-view statistics go. */
   public String getRequestUrl() {
      return getBaseUrl();
   }

   public String getKpushUrl() {
      return this.pushUrl;
   }

   /** Whether the host is one of the server's own domains, to which the Q-GUID/Q-Auth headers go. */
   public boolean isAllowedHost(URL url) {
      // A null URL counts as foreign.
      return url != null && isOwnHost(url.getHost());
   }

   /** Whether a page may use the browser's script extensions: own domains, and local pages when allowLocal. */
   public boolean isUrlAllowed(String url, boolean allowLocal) {
      if (url == null) {
         return false;
      }
      // Local schemes are decided by allowLocal alone, never by the domain list.
      if (url.startsWith("file:") || url.startsWith("qb:")) {
         return allowLocal;
      }
      try {
         // A string that does not parse as a URL throws and counts as not allowed.
         return isOwnHost(new URL(url).getHost());
      } catch (Exception e) {
         return false;
      }
   }

   private boolean isOwnHost(String host) {
      if (host == null) {
         return false;
      }
      // Case-insensitive suffix match on a dot boundary: with domain d, host d and host x.d match,
      // but host xd does not.
      host = host.toLowerCase();
      // Empty until the store is loaded or a config reply sets it; while it is empty, no host
      // counts as own.
      for (Object d : this.prefs.domains) {
         String domain = ((String) d).toLowerCase();
         if (host.equals(domain) || host.endsWith("." + domain)) {
            return true;
         }
      }
      return false;
   }

   public boolean isStatReportEnabled() {
      // Tests the 256 bit of flags, which applyLogin sets from the login's statValue.
      return (this.prefs.flags & 256) != 0;
   }

   // ----- proxy lists -----

   /** The proxy for the network type, or null when the list is empty. */
   public String getConfigValue(int networkType) {
      ArrayList list = this.prefs.proxies.get(networkType);
      // The current proxy is the head of the list; a network type with no list gives null.
      return list == null || list.isEmpty() ? null : (String) list.get(0);
   }

   /** A proxy failed with errorCode: it is dropped, so the next one of its list is used. */
   public void setConfigValue(int errorCode, String url) {
      // errorCode 0 means no failure, so nothing is removed.
      if (errorCode == 0 || url == null) {
         return;
      }
      // Iterates over a copy of the keys because emptied lists are removed from the map inside the
      // loop.
      for (Integer type : new ArrayList<Integer>(this.prefs.proxies.keySet())) {
         ArrayList list = this.prefs.proxies.get(type);
         // The URL is removed from every network type's list; a list left empty is dropped, so
         // requestConfigIfNeeded fetches that type again.
         if (list.remove(url) && list.isEmpty()) {
            this.prefs.proxies.remove(type);
         }
      }
      this.prefs.save();
   }

   /** Asks for the proxy list of the network type when none is stored. */
   public void requestConfigIfNeeded(int networkType) {
      if (!this.prefs.proxies.containsKey(networkType)) {
         // Remembered so that onBytesReceived knows which network type the reply belongs to.
         this.ipListType = networkType;
         sendRequest(11, null, false, null);
      }
   }

   /** Asks for the hot words of the search pages; the reply (kind 11) goes to the hot word store. */
   public void requestHotWords() {
      DynamicReq req = new DynamicReq();
      req.userBase = getUserBase();
      // Sent as kind 11, the same kind as the proxy-list request; onBytesReceived tells the
      // replies apart by their struct type.
      req.setHotWordsReq(new HotWordsReq());
      post(11, packet("hotword", "getHotWords", req), null, false, null);
   }

   /** Kind 11 replies: a proxy list (IPListRsp) or hot words (DynamicRsp). */
   void onBytesReceived(byte[] body) {
      Object rsp = replyOf(body, "rsp");
      // A proxy list is stored only after requestConfigIfNeeded has set ipListType; a reply
      // without a list changes nothing.
      if (rsp instanceof IPListRsp && ((IPListRsp) rsp).qProxyList != null && this.ipListType >= 0) {
         this.prefs.proxies.put(this.ipListType, ((IPListRsp) rsp).qProxyList);
         this.prefs.save();
      } else if (rsp instanceof DynamicRsp && ((DynamicRsp) rsp).hotRsp != null) {
         AppEngine.getInstance().getHotWordStore().saveHotWords(parseHotWords(((DynamicRsp) rsp).hotRsp.hotwords));
      }
   }

   /** The hot word text holds one word a line: "type|name|url"; malformed lines are skipped. */
   static ArrayList parseHotWords(String text) {
      ArrayList list = new ArrayList();
      if (text == null) {
         return list;
      }
      for (String line : text.split("\n")) {
         // The limit of 3 keeps any further | inside the url: "1|name|x|y" gives url "x|y", and
         // lines with fewer than three parts are skipped.
         String[] parts = line.split("\\|", 3);
         if (parts.length == 3) {
            try {
               HotWordInfo info = new HotWordInfo();
               // A non-numeric type skips only that line.
               info.setHotType(Integer.parseInt(parts[0].trim()));
               info.setHotWordName(parts[1]);
               info.setHotWordUrl(parts[2]);
               list.add(info);
            } catch (NumberFormatException e) {
               e.printStackTrace();
            }
         }
      }
      return list;
   }

   // ----- life cycle -----

   /**
    * Reads the stored state, then the start-up check: a client without GUID logs in (the login
    * then asks for the config), else the config is asked for at once.
    */
   @Override
   public void load() {
      // The stored state is read first, so the GUID test below sees the saved login.
      this.prefs.load();
      if (this.prefs.guid.length == 0) {
         refresh(false);
      } else {
         // The check runs on its own thread named wup_check, so this method returns at once.
         new WupCheckThread(this, "wup_check").start();
      }
   }

   public void addResultListener(ResultListener listener) {
      synchronized (this.listeners) {
         this.listeners.add(listener);
      }
   }

   private void notifyListeners(boolean success) {
      ArrayList<ResultListener> copy;
      // Snapshot taken under the lock, so callbacks run unlocked.
      synchronized (this.listeners) {
         copy = new ArrayList<ResultListener>(this.listeners);
      }
      for (ResultListener l : copy) {
         l.onLoadFinished(success);
      }
   }

   /** Told, with the server's base URL, each time a new config has been applied. */
   public void addListener(WupListener listener) {
      synchronized (this.stateListeners) {
         this.stateListeners.add(listener);
      }
   }

   /** Asks the server whether the stored user is known; the reply goes to the result listeners. */
   public void requestVerify() {
      sendRequest(25, null, false, null);
   }

   /**
    * The verify reply: listeners learn whether it succeeded; a server that does not know the user
    * (command 1), or a client without GUID, logs in again (the login then asks for the config),
    * else the config is asked for at once. With retry, a failed verify is sent once more.
    */
   void notifyResult(boolean success, byte[] body, boolean retry) {
      // A failed request and an undecodable reply both give null.
      VerifyRsp rsp = success ? (VerifyRsp) replyOf(body, "rsp") : null;
      // With retry set, a failure only re-sends the verify; listeners hear nothing until a later
      // reply.
      if (rsp == null && retry) {
         requestVerify();
         return;
      }
      // Listeners learn the outcome before the login or config request is queued.
      notifyListeners(rsp != null);
      // Command 1 or a missing GUID leads to a new login; otherwise the stored user is kept and
      // only the config is refreshed.
      if (rsp == null || rsp.command == 1 || this.prefs.guid.length == 0) {
         refresh(false);
      } else {
         requestConfig();
      }
   }

   /** Logs in (which then asks for the config); with stats the traffic totals go up too. */
   public void refresh(boolean stats) {
      // Set before the request is queued, so a waitForLoad that starts right after this call
      // already blocks.
      this.loading = true;
      sendRequest(12, null, false, null);
      if (stats) {
         // Kind 8 builds no packet when there is nothing to report, and sendRequest then posts
         // nothing.
         sendRequest(8, null, false, null);
      }
   }

   public boolean isLoading() {
      return this.loading;
   }

   void markStateReady() {
      // notifyAll wakes every waitForLoad caller; loading is cleared first so their loop does not
      // wait again.
      synchronized (this) {
         this.loading = false;
         notifyAll();
      }
   }

   /** Logs in again when the client still has no GUID, then writes the state. */
   public void checkWupState() {
      // Skipped while a login is running, so calls during start-up queue no second login.
      if (this.prefs.guid.length == 0 && !this.loading) {
         refresh(false);
      }
      // Saves even when no login was started.
      flush();
   }

   public void flush() {
      this.prefs.save();
   }

   /** Waits (at most 30 s) for a running login, then gives the profile header of user requests. */
   public ProfileBaseReq waitForLoad() {
      // The deadline is computed once, so spurious wake-ups do not stretch the 30 s.
      long end = System.currentTimeMillis() + 30000;
      synchronized (this) {
         while (this.loading && System.currentTimeMillis() < end) {
            try {
               // max(1, ...) avoids wait(0), which would wait with no time limit.
               wait(Math.max(1, end - System.currentTimeMillis()));
            } catch (InterruptedException e) {
               // An interrupt ends the wait early; the profile is still built, with whatever GUID
               // is stored at that moment.
               break;
            }
         }
      }
      ProfileBaseReq req = new ProfileBaseReq();
      req.setUserBase(getUserBase());
      // The token from the last successful sid reply, or the initial value before any.
      req.setSid(currentToken);
      return req;
   }

   void handleLoginBytes(byte[] body) {
      // null when the request failed or its return code was not 0.
      LoginRsp rsp = (LoginRsp) replyOf(body, "rsp");
      if (rsp != null) {
         applyLogin(rsp);
         // Handed to the download manager now, or once it exists.
         EngineManager.getInstance().setUpdateRsp(rsp.updateRsp);
         EngineManager.getInstance().applyPendingUpdate();
      }
      // Runs whether or not the login succeeded, so waiters never hang on a failed login; the
      // config request follows in both cases.
      markStateReady();
      requestConfig();
   }

   private void applyLogin(LoginRsp rsp) {
      // A missing or empty GUID in the reply keeps the stored one.
      if (rsp.guid != null && rsp.guid.length > 0) {
         if (this.prefs.guid.length == 0) {
            // The server gave this client its first GUID: a new user (MainActivity uploads the
            // first start's statistics on exit for one).
            AppEngine.getInstance().getSettingsStore().setNewUser(true);
         }
         this.prefs.guid = rsp.guid;
      }
      if (rsp.auth != null) {
         this.prefs.auth = rsp.auth;
      }
      // Replaced every time, even by 0, so one login can clear every flag, the stat-report bit
      // included.
      this.prefs.flags = rsp.statValue;
      // Kept only in memory; isForceUpdate reads it.
      this.updateRsp = rsp.updateRsp;
      // Saved at once, so a new GUID is on disk before the next flush.
      this.prefs.save();
   }

   public void requestConfig() {
      sendRequest(2, null, false, null);
   }

   /** The config reply (or its failure, with no body). */
   void handleUpdate(boolean success, byte[] body) {
      // With success false, everything except markStateReady is skipped.
      PageConfigRsp rsp = success ? (PageConfigRsp) replyOf(body, "rsp") : null;
      if (rsp != null) {
         if (rsp.confRsp != null && rsp.confRsp.confInfos != null) {
            // Each key/value pair updates one stored field; applyConf ignores unknown keys.
            for (Object o : rsp.confRsp.confInfos) {
               applyConf((ConfInfo) o);
            }
            // Stored so the next config request sends it back.
            this.prefs.confTime = rsp.confRsp.confTime;
         }
         if (rsp.domainRsp != null && rsp.domainRsp.vDomain != null) {
            // Replaces the whole domain list that isOwnHost checks.
            this.prefs.domains = rsp.domainRsp.vDomain;
         }
         if (rsp.getSearchTypeRsp() != null) {
            // Kept only in memory; its iSearchTypeTime goes into the next config request.
            this.searchTypeRsp = rsp.getSearchTypeRsp();
         }
         // Saved before any listener hears of the new config.
         this.prefs.save();
         ArrayList<WupListener> copy;
         synchronized (this.stateListeners) {
            copy = new ArrayList<WupListener>(this.stateListeners);
         }
         // Snapshot taken under the lock; each listener gets the base URL in use.
         for (WupListener l : copy) {
            l.onState(getBaseUrl());
         }
         // Hot words are fetched only after a config reply that decoded.
         requestHotWords();
      }
      // Also reached on failure, so waitForLoad returns after a failed config too.
      markStateReady();
   }

   private void applyConf(ConfInfo info) {
      String key = info.key;
      // A null value becomes "", so the list keys give an empty list.
      String value = info.value == null ? "" : info.value;
      if ("mode".equals(key)) {
         this.prefs.mode = Byte.parseByte(value);
      } else if ("version".equals(key)) {
         this.prefs.version = Integer.parseInt(value);
      } else if ("black".equals(key)) {
         this.prefs.blackDomainList = split(value);
      } else if ("white".equals(key)) {
         this.prefs.whiteUrlList = split(value);
      } else if ("heno".equals(key)) {
         this.prefs.henoList = split(value);
      } else if ("statPages".equals(key)) {
         this.prefs.statReportPages = split(value);
      }
   }

   private static ArrayList split(String value) {
      ArrayList list = new ArrayList();
      // Splits on | and drops empty pieces: "a||b|" gives [a, b].
      for (String s : value.split("\\|")) {
         if (s.length() > 0) {
            list.add(s);
         }
      }
      return list;
   }

   /** Asks for a fresh session token, at most once per minTTL seconds. */
   public void startSync(int minTTL) {
      long now = System.currentTimeMillis();
      // minTTL is in seconds and 1000L keeps the product in long; with 60, a call 59 999 ms after
      // the last request sends nothing.
      if (now - this.lastSyncTime >= minTTL * 1000L) {
         // The time is recorded before the request goes out, so even a failed request blocks
         // another one until minTTL has passed.
         this.lastSyncTime = now;
         sendRequest(9, null, false, null);
      }
   }

   /** The sid reply: the token is kept and a login carrying it goes out. */
   void handleSid(byte[] body) {
      SidInfo info = (SidInfo) replyOf(body, "rsp");
      // Needs code 0 and a token; otherwise the old token stays.
      if (info != null && info.code == 0 && info.token != null) {
         currentToken = info.token;
         // The follow-up runs on a new thread named wup_sync, so this reply handler returns at
         // once.
         new Thread(new SyncRunnable(this), "wup_sync").start();
      }
   }

   /**
    * Adds a favourite (title, url; source = where the page asked from) to the signed-in session's
    * bookmarks on the server ("bookmark.doBookMarksAction", one add action).
    */
   public void addFavorite(String title, String url, String refererUrl, String sid, int source) {
      BookMark mark = new BookMark();
      mark.setTitle(title);
      mark.setUrl(url);
      // source is narrowed to a byte, so values above 127 wrap.
      mark.setType((byte) source);
      UsrAction action = new UsrAction();
      action.bookMarkTo = mark;
      action.operation = 1;
      ProfileBaseReq profile = new ProfileBaseReq();
      profile.setUserBase(getUserBase());
      profile.setSid(sid);
      profile.setReqFrom(refererUrl);
      BookMarksActionReq req = new BookMarksActionReq();
      req.setProfile(profile);
      ArrayList actions = new ArrayList();
      actions.add(action);
      req.setActions(actions);
      // Posted as kind 0, which buildRequest never builds; with no listener given, its result goes
      // to a WupCallback.
      post(0, packet("bookmark", "doBookMarksAction", req), null, false, null);
   }

   // ----- update -----

   public void checkUpdate() {
      // Kept so that cancelUpdateCheck can cancel it; a new check replaces the reference without
      // cancelling the previous task.
      this.updateTask = sendRequest(1, null, false, null);
   }

   public void cancelUpdateCheck() {
      if (this.updateTask != null) {
         this.updateTask.cancel();
         this.updateTask = null;
      }
   }

   void handleUpdateBytes(byte[] body) {
      // The update check is a login request (kind 1), so its reply is a LoginRsp and also
      // refreshes the stored identity.
      LoginRsp rsp = (LoginRsp) replyOf(body, "rsp");
      if (rsp != null) {
         applyLogin(rsp);
      }
      // A reply that does not decode passes null, the same as notifyUpdate.
      EngineManager.getInstance().getUpdateManager().handleUpdateResponse(rsp == null ? null : rsp.updateRsp, false, false);
   }

   /** The update check failed. */
   void notifyUpdate() {
      EngineManager.getInstance().getUpdateManager().handleUpdateResponse(null, false, false);
   }

   /** Whether the last login said this version must be updated. */
   public boolean isForceUpdate() {
      return this.updateRsp != null && this.updateRsp.status == 2;
   }

   /** Whether an update is to be scheduled once the statistics went up. */
   public boolean getEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   /** The totals upload ended; when clear is set the sent totals and behaviour counts are dropped from the cache. */
   void onStat(boolean success, boolean clear) {
      PvStatCache data = EngineManager.getInstance().getStatCollector().getStatData();
      // Only a successful upload with clear set empties the cache; after a failure the totals stay
      // for the next attempt.
      if (success && clear && data != null) {
         data.totalStats.clear();
         data.userBehaviorPvs.clear();
         data.save();
      }
   }

   // ----- requests -----

   /**
    * Builds the packet of the request kind and posts it (to url when given), reporting to
    * listener, or to the callback of the kind when null.
    */
   UploadTask sendRequest(int kind, String url, boolean retry, TaskListener listener) {
      // Returns null without posting when the kind is unknown or has nothing to send (kind 8 with
      // empty statistics).
      UniPacket packet = buildRequest(kind);
      return packet == null ? null : post(kind, packet, url, retry, listener);
   }

   private UploadTask post(int kind, UniPacket packet, String url, boolean retry, TaskListener listener) {
      // Encoded now, so later changes to the request structs do not affect this task.
      UploadTask task = new UploadTask(packet.encode());
      task.setKind((byte) kind);
      task.setRequestName(packet.getServantName() + "." + packet.getFuncName());
      task.setUrl(url);
      task.setRetryOnFailure(retry);
      // Unless a listener was given, kind 8 results go to WupPrefs and every other kind to a new
      // WupCallback.
      task.addListener(listener != null ? listener : (kind == 8 ? new WupPrefs(this) : new WupCallback(this)));
      // Queued on the engine's task manager; the caller does not wait for the result.
      EngineManager.getInstance().getTaskManager().addTask(task);
      return task;
   }

   UniPacket buildRequest(int kind) {
      String servant;
      String func;
      JceStruct req;
      switch (kind) {
         case 1:
         case 12: {
            // The update check (1) and the login (12) send the same LoginReq; only the kind tells
            // their replies apart.
            LoginReq login = new LoginReq();
            login.userBase = getUserBase();
            // The stored GUID, empty on a first login.
            login.origGuid = this.prefs.guid;
            // The QUA, encrypted with the login key.
            byte[] crypt = CommonUtils.encryptData(getUserAgent().getBytes());
            // If encryption fails, an empty crypt is sent rather than null.
            login.crypt = crypt == null ? new byte[0] : crypt;
            login.width = getWidth();
            login.height = getHeight();
            login.channel = CHANNEL;
            servant = "login";
            func = "login";
            req = login;
            break;
         }
         case 2: {
            PageConfigReq config = new PageConfigReq();
            config.setUserBase(getUserBase());
            PageBrowserReq browser = new PageBrowserReq();
            // The stored start page version goes out as lastVersionMD5.
            browser.lastVersionMD5 = this.prefs.startPage;
            browser.width = getWidth();
            browser.height = getHeight();
            config.setBrowserReq(browser);
            config.setSearchReq(new SearchReq());
            StaticConfigReq statics = new StaticConfigReq();
            statics.confTime = this.prefs.confTime;
            config.setStaticConfigReq(statics);
            SearchTypeReq searchType = new SearchTypeReq();
            // 0 until a config reply has brought search types.
            searchType.iSearchTypeTime = this.searchTypeRsp == null ? 0 : this.searchTypeRsp.iSearchTypeTime;
            config.setSearchTypeReq(searchType);
            servant = "config";
            func = "getConfig";
            req = config;
            break;
         }
         case 8: {
            PvStatCache data = EngineManager.getInstance().getStatCollector().getStatData();
            // Nothing to report means no packet, so refresh(true) then sends only the login.
            if (data == null || (data.totalStats.isEmpty() && data.userBehaviorPvs.isEmpty())) {
               return null;
            }
            STOperator stat = new STOperator();
            stat.userBase = getUserBase();
            // Copies the cached totals into the request; onStat clears the cache only later.
            stat.totals = new ArrayList(data.totalStats.values());
            stat.userId = getLanguage();
            // Seconds since the epoch, as an int.
            stat.reportTime = (int) (System.currentTimeMillis() / 1000L);
            // The behaviour counts go with the totals, encoded as StatCollector encodes them.
            UniPacket packet = packet("stat", "reportTotal", stat);
            packet.put("behavior", EngineManager.getInstance().getStatCollector()
                  .encodeUserBehavior(new ArrayList(data.userBehaviorPvs.values()), data));
            return packet;
         }
         case 9: {
            SidRequest sid = new SidRequest();
            // Carries the current token, which is the initial value before any sid reply.
            sid.sid = currentToken;
            servant = "login";
            func = "getSid";
            req = sid;
            break;
         }
         case 11: {
            IPListReq ip = new IPListReq();
            // ipListType is cast to a byte; it holds the type that requestConfigIfNeeded set.
            ip.bServerType = (byte) this.ipListType;
            ip.stUB = getUserBase();
            servant = "proxy";
            func = "getIPList";
            req = ip;
            break;
         }
         case 25:
            servant = "login";
            func = "verify";
            req = new VerifyReq(getUserBase());
            break;
         default:
            // Unknown kinds build nothing, so sendRequest returns null.
            return null;
      }
      return packet(servant, func, req);
   }

   private UniPacket packet(String servant, String func, JceStruct req) {
      UniPacket packet = new UniPacket();
      packet.setEncodeName("UTF-8");
      // Each packet gets the next id.
      packet.setRequestId(++this.requestId);
      packet.setServantName(servant);
      packet.setFuncName(func);
      // Every request struct goes under the name "req"; replies are read back under "rsp".
      packet.put("req", req);
      return packet;
   }

   /** The named struct of a reply whose return code ("") is 0, else null. */
   static Object replyOf(byte[] body, String name) {
      // Bodies of four bytes or fewer are rejected before any decoding.
      if (body == null || body.length <= 4) {
         return null;
      }
      try {
         UniPacket packet = new UniPacket();
         packet.setEncodeName("UTF-8");
         packet.decode(body);
         Object code = packet.get("");
         // A missing or non-Integer return code counts as failure, the same as any non-zero code.
         if (!(code instanceof Integer) || ((Integer) code).intValue() != 0) {
            return null;
         }
         return packet.get(name);
      } catch (Exception e) {
         // Decode errors are logged and treated as no reply.
         e.printStackTrace();
         return null;
      }
   }
}
