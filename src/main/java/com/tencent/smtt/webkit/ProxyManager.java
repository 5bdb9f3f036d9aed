/*
 * Batches sub-resource URLs into request packets, sends each packet as an encoded POST to a proxy
 * host, and later releases the frame loaders waiting on each URL with the response, a cached copy
 * or a plain load. The four-argument int sendHttpProxyRequest merges URLs into a RequestPacket
 * keyed by type, context hash and referer. A background ProxyReaper polls that queue every 200 ms
 * and signals the WebViewCore, while the no-argument sendHttpProxyRequest and clearProxy drain or
 * expire work. urlTable marks each URL as cache-served or network-pending, proxyListenerTable maps
 * each in-flight listener to its URLs, and loadListenerTable parks loaders until executeLoad or
 * executeLoadFromeMemory runs them. Separately, filter rules are converted to regular expressions
 * for native ad matching, and ad bookkeeping expires after five minutes.
 */
package com.tencent.smtt.webkit;

import MTT.HttpProxyRequest;
import MTT.ResourceContent;

import android.content.Context;

import com.qq.jce.wup.UniPacket;
import com.tencent.smtt.net.http.Apn;
import com.tencent.smtt.net.http.Headers;
import com.tencent.smtt.net.http.ISmttService;
import com.tencent.smtt.net.http.RequestQueue;
import com.tencent.smtt.os.FileUtils;
import com.tencent.smtt.util.MttLog;

import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class ProxyManager
{
  /**
   * Five minutes in milliseconds, the age past which clearAdUrls treats ad URL entries and AdInfo
   * records as expired.
   */
  private static final long AD_FILTRATE_TIME_OUT = 300000L;
  /**
   * Cap on resources per proxy packet, matching the literal 9 checked in realSendHttpProxyRequest.
   */
  private static final int MAX_CMWAP_RESOURCE_PACKET_COUNT = 9;
  private static final int PROXY_REAPER_CHECK_INTERVAL_TIME = 200;
  /**
   * Number of consecutive idle polls before the reaper exits: 150 polls of 200 ms is about 30
   * seconds with no queued packet.
   */
  private static final int PROXY_REAPER_EMPTY_CHECK_MAX = 150;
  /**
   * Three minutes; clearProxy fails any listener whose used time exceeds this.
   */
  private static final long PROXY_TIME_OUT = 180000L;
  /**
   * Values stored in urlTable: 1 means the URL is served from a fresh cache entry, 2 means it is
   * awaiting a proxy response; 3 is returned only for URLs not in the table.
   */
  public static final int TYPE_CACHE = 1;
  public static final int TYPE_NETWORK = 2;
  public static final int TYPE_NONE = 3;
  /**
   * Static, so it is shared by the single instance and its reaper; each getInstance(WebViewCore)
   * call replaces it, and the reaper sends nothing while it is null.
   */
  private static WebViewCore mWebViewCore;
  private static ProxyManager proxyManager;
  private static final Integer I_TYPE_CACHE = Integer.valueOf(1);
  private static final Integer I_TYPE_NETWORK = Integer.valueOf(2);
  /**
   * Source of UniPacket request ids, handed out in increasing order from 1.
   */
  private static int requestId = 1;
  private Hashtable<String, Integer> urlTable = new Hashtable<String, Integer>();
  private Hashtable<ProxyListener, ArrayList<String>> proxyListenerTable = new Hashtable<ProxyListener, ArrayList<String>>();
  /**
   * A URL can have several loaders waiting; all of them are released together when that URL
   * completes or fails.
   */
  private Hashtable<String, ArrayList<FrameLoader>> loadListenerTable = new Hashtable<String, ArrayList<FrameLoader>>();
  /**
   * Queued packets, keyed by the string from getRequPacketKey so URLs with the same type, context
   * and referer share one packet.
   */
  private Hashtable<String, RequestPacket> reqPacketTable = new Hashtable<String, RequestPacket>();
  /**
   * Keys are frame hash plus URL; values are the time the URL was recorded as an ad.
   */
  private Hashtable<String, Long> adUrlTable = new Hashtable<String, Long>();
  private Hashtable<Integer, ArrayList<AdInfo>> adRulesTable = new Hashtable<Integer, ArrayList<AdInfo>>();
  /**
   * Count of AdInfo records across adRulesTable, decremented as clearAdUrls removes expired ones.
   */
  int adRulesSize = 0;
  /**
   * Replaced on every send when the smtt service is available.
   */
  private String proxyUrl = "http://qpro.example:8080/";
  /**
   * Null when no reaper thread is running; the reaper clears it on exit so the next send starts a
   * fresh one.
   */
  private ProxyReaper proxyReaper = null;
  /**
   * Guards reqPacketTable and the expiry scan of proxyListenerTable, which the reaper thread reads
   * concurrently.
   */
  private Object proxyReaperLock = new Object();

  /**
   * Creates the shared instance on first use and leaves mWebViewCore as it is.
   */
  public static ProxyManager getInstance()
  {
    if (proxyManager == null)
      proxyManager = new ProxyManager();
    return proxyManager;
  }

  public static ProxyManager getInstance(WebViewCore webViewCore)
  {
    mWebViewCore = webViewCore;
    if (proxyManager == null)
      proxyManager = new ProxyManager();
    return proxyManager;
  }

  /**
   * Only the core reference is dropped; queued packets and pending URLs stay in their tables.
   */
  public void destoryResHoldByProxyManager()
  {
    mWebViewCore = null;
  }

  /**
   * Cache-marked URLs return false here, so a later batch checks the cache again instead of
   * skipping them.
   */
  public boolean containsRequest(String url)
  {
    boolean contains = false;
    Integer cacheType = this.urlTable.get(url);
    if ((cacheType != null) && (cacheType.intValue() == 2))
      contains = true;
    return contains;
  }

  public int getUrlCacheType(String url)
  {
    Integer cacheType = this.urlTable.get(url);
    if (cacheType != null)
      return cacheType.intValue();
    return 3;
  }

  /**
   * The URL is marked network-pending before the packet is sent, so a second batch arriving
   * meanwhile skips it.
   */
  private void putProxyListenerRequest(String url, ProxyListener proxyListener)
  {
    this.urlTable.put(url, I_TYPE_NETWORK);
    ArrayList<String> urls;
    if (this.proxyListenerTable.containsKey(proxyListener))
      urls = this.proxyListenerTable.get(proxyListener);
    else
      urls = new ArrayList<String>(2);
    urls.add(url);
    this.proxyListenerTable.put(proxyListener, urls);
  }

  /**
   * Switches the loader to cache mode 1 and parks it until the URL's proxied response or failure
   * arrives.
   */
  public void putFrameLoaderRequest(String url, FrameLoader frameLoader)
  {
    frameLoader.setCacheMode(1);
    ArrayList<FrameLoader> loaders;
    if (this.loadListenerTable.containsKey(url))
      loaders = this.loadListenerTable.get(url);
    else
      loaders = new ArrayList<FrameLoader>(2);
    loaders.add(frameLoader);
    this.loadListenerTable.put(url, loaders);
  }

  /**
   * Used on failure: each parked loader performs its own ordinary load, its frame's ad entry for
   * the URL is dropped, and the URL is forgotten even if no loader was waiting.
   */
  public void executeLoad(String url)
  {
    if (this.loadListenerTable.containsKey(url))
    {
      ArrayList<FrameLoader> loaders = this.loadListenerTable.get(url);
      for (int i = 0; i < loaders.size(); i++)
      {
        FrameLoader frameLoader = loaders.get(i);
        frameLoader.executeLoad();
        if (frameLoader.getLoadListener() != null)
          removeAdUrl(frameLoader.getLoadListener().getFrame(), url);
      }
      loaders.clear();
    }
    this.loadListenerTable.remove(url);
    this.urlTable.remove(url);
  }

  /**
   * With waiting loaders, a 200 status feeds each loader the data slice directly, while any other
   * status falls back to that loader's cache entry, such as a not-modified reply to the
   * conditional headers sent earlier; with no loaders, a GET response listener receives the status
   * and headers and stores the body only for 200.
   */
  public void executeLoadFromeMemory(String url, byte[] data, int offset, int length, Headers headers, short status, String headerString)
  {
    if (MttLog.isEnableLog())
      MttLog.v("===executeLoadFromeMemory: url=" + url);
    if (this.loadListenerTable.containsKey(url))
    {
      ArrayList<FrameLoader> loaders = this.loadListenerTable.get(url);
      // Returning here skips the removals below, leaving the URL in both tables.
      if (loaders == null)
        return;
      for (int i = 0; i < loaders.size(); i++)
      {
        FrameLoader frameLoader = loaders.get(i);
        LoadListener loadListener = frameLoader.getLoadListener();
        if (loadListener != null)
        {
          if (status == 200)
            new MemoryDataLoader(frameLoader.getLoadListener(), data, offset, length, headerString, status).load();
          else
          {
            // The lookup uses the loader's post identifier, so each loader reads the cache entry
            // matching its own request.
            CacheManager.CacheResult cacheResult = CacheManager.getCacheFile(url, frameLoader.getLoadListener().postIdentifier(), null);
            if (cacheResult != null)
              new CacheLoader(frameLoader.getLoadListener(), cacheResult).load();
          }
        }
      }
      loaders.clear();
    }
    else
    {
      ProxyListener responseListener = ProxyListener.getResponseListener("GET", url);
      responseListener.statusNoThread(0, 0, status, null);
      responseListener.headersNoThread(headers);
      if (status == 200)
        responseListener.saveCacheData(data, offset, length);
    }
    this.loadListenerTable.remove(url);
    this.urlTable.remove(url);
    if (MttLog.isEnableSaveHttpToFile())
      FileUtils.saveUrlData(url, data, offset, length);
  }

  /**
   * Fails every URL the listener carried by running its loaders normally, then forgets the
   * listener; unknown or null listeners are ignored.
   */
  public void handleFail(ProxyListener proxyListener)
  {
    if (proxyListener == null)
      return;
    ArrayList<String> urls = this.proxyListenerTable.get(proxyListener);
    if (urls == null)
      return;
    for (int i = 0; i < urls.size(); i++)
    {
      String url = urls.get(i);
      executeLoad(url);
    }
    this.proxyListenerTable.remove(proxyListener);
  }

  public void clearProxy()
  {
    if (MttLog.isEnableLog())
      MttLog.d("===ProxyReaper do PROXY_CLEAR");
    // Unlocked check avoids taking the lock when nothing is pending; the size is checked again
    // under the lock.
    if (this.proxyListenerTable.size() > 0)
    {
      ArrayList<ProxyListener> expiredListeners = new ArrayList<ProxyListener>();
      synchronized (this.proxyReaperLock)
      {
        if (this.proxyListenerTable.size() > 0)
        {
          Enumeration<ProxyListener> listeners = this.proxyListenerTable.keys();
          while (listeners.hasMoreElements())
          {
            ProxyListener proxyListener = listeners.nextElement();
            if (proxyListener.getUsedTime() > 180000L)
              expiredListeners.add(proxyListener);
          }
        }
      }
      // handleFail runs after the lock is released, so loader work does not hold up the reaper or
      // new queueing.
      for (int i = 0; i < expiredListeners.size(); i++)
      {
        ProxyListener proxyListener = expiredListeners.get(i);
        handleFail(proxyListener);
      }
    }
  }

  /**
   * Post-increment: the first call returns 1, the next 2.
   */
  private static int getRequestId()
  {
    int id = requestId;
    requestId = id + 1;
    return id;
  }

  private void startProxyReaper()
  {
    if (this.proxyReaper == null)
    {
      this.proxyReaper = new ProxyReaper();
      this.proxyReaper.start();
    }
  }

  /**
   * Bypasses the queue and sends the given list at once, though the reaper is still started.
   */
  public void sendHttpProxyRequest(Context context, byte type, String referer, ArrayList<String> urlList)
  {
    startProxyReaper();
    realSendHttpProxyRequest(context, type, referer, urlList);
  }

  /**
   * Resource types 2 and 3 map to packet type 1, every other type to 2; a URL whose key already
   * has a queued packet is appended to it, otherwise a one-URL packet is created.
   */
  public void sendHttpProxyRequest(int resType, Context context, String url, String referer)
  {
    startProxyReaper();
    synchronized (this.proxyReaperLock)
    {
      byte type = 2;
      if ((resType == 2) || (resType == 3))
        type = 1;
      String key = getRequPacketKey(type, context, referer);
      RequestPacket requestPacket;
      if (this.reqPacketTable.containsKey(key))
      {
        requestPacket = this.reqPacketTable.get(key);
        requestPacket.urlList.add(url);
      }
      else
      {
        requestPacket = new RequestPacket(type, context, url, referer);
      }
      this.reqPacketTable.put(key, requestPacket);
    }
  }

  /**
   * Removes one packet under the lock and sends it after releasing the lock; does nothing if the
   * queue is empty.
   */
  public void sendHttpProxyRequest()
  {
    if (MttLog.isEnableLog())
      MttLog.d("===ProxyReaper do PROXY_SEND");
    RequestPacket requestPacket = null;
    synchronized (this.proxyReaperLock)
    {
      if (this.reqPacketTable.size() > 0)
      {
        // Prefer a packet of type 1; otherwise the last one enumerated is sent
        Enumeration<RequestPacket> packets = this.reqPacketTable.elements();
        while (packets.hasMoreElements())
        {
          requestPacket = packets.nextElement();
          if (requestPacket.type == 1)
            break;
        }
      }
      // The key is recomputed from the packet's own fields, which yields the key it was stored
      // under.
      if (requestPacket != null)
        this.reqPacketTable.remove(requestPacket.getKey());
    }
    if (requestPacket != null)
    {
      Context context = requestPacket.mContext;
      byte type = requestPacket.type;
      String referer = requestPacket.referer;
      ArrayList<String> urlList = requestPacket.urlList;
      realSendHttpProxyRequest(context, type, referer, urlList);
    }
  }

  /**
   * Refreshes the proxy address, then makes one listener and packet per pass over the list, adding
   * only URLs that are neither pending nor freshly cached.
   */
  private void realSendHttpProxyRequest(Context context, byte type, String referer, ArrayList<String> urlList)
  {
    ISmttService smttService = RequestQueue.getISmttService();
    if (smttService != null)
    {
      URL proxyAddress = smttService.getQProxyAddress(Apn.M_APN_TYPE);
      this.proxyUrl = ("http://" + proxyAddress.getHost() + ":" + proxyAddress.getPort() + "/");
    }
    int index = 0;
    int sendCount = 0;
    // Example with 20 fresh URLs: passes send 9, 9 and 2 resources; a pass where every remaining
    // URL is skipped runs the index to the end and sends nothing.
    while (index < urlList.size())
    {
      if (MttLog.isEnableLog())
        MttLog.d("download SubResource, before constructing HttpProxyRequest");
      int packetCount = 0;
      HashMap<String, String> headers = new HashMap<String, String>();
      headers.put("q-proxy-type", "2");
      headers.put("Referer", referer);
      ProxyListener proxyListener = ProxyListener.getRequestListener(context, "POST", this.proxyUrl, headers, null);
      proxyListener.setReferer(referer);
      ArrayList<ResourceContent> resources = new ArrayList<ResourceContent>();
      // At most 9 resources go into one request packet
      for (; index < urlList.size(); index++)
      {
        String url = urlList.get(index);
        if (containsRequest(url))
          continue;
        CacheManager.CacheResult cacheResult = CacheManager.getCacheResult(url);
        // A fresh cache hit is marked type 1 and left out of the packet entirely.
        if ((cacheResult != null) && (!cacheResult.isExpired()))
        {
          this.urlTable.put(url, I_TYPE_CACHE);
          continue;
        }
        ResourceContent resourceContent = new ResourceContent();
        resourceContent.sURL = new ArrayList<String>(1);
        resourceContent.sURL.add(url);
        resourceContent.sCookie = CookieManager.getInstance().getCookie(url);
        // A stale entry with a validator turns the resource into a conditional request, so the
        // proxy can answer not-modified.
        if ((cacheResult != null) && ((cacheResult.etag != null) || (cacheResult.lastModified != null)))
        {
          resourceContent.sHeads = new HashMap<String, String>(2);
          if (cacheResult.etag != null)
            resourceContent.sHeads.put("If-None-Match", cacheResult.etag);
          if (cacheResult.lastModified != null)
            resourceContent.sHeads.put("If-Modified-Since", cacheResult.lastModified);
        }
        if (MttLog.isEnableLog())
          MttLog.v("===package url=" + url);
        resources.add(resourceContent);
        // Registering before sending lets handleFail and clearProxy find the URL under this
        // listener.
        putProxyListenerRequest(url, proxyListener);
        packetCount++;
        sendCount++;
        // Breaking skips the index increment, so the next pass starts on this same URL and skips
        // it because it is now network-pending.
        if (packetCount >= 9)
          break;
      }
      if (resources.size() != 0)
      {
        HttpProxyRequest httpProxyRequest = new HttpProxyRequest();
        httpProxyRequest.bResourceType = type;
        httpProxyRequest.sReferer = referer;
        httpProxyRequest.vResourceURLList = resources;
        UniPacket uniPacket = new UniPacket();
        // Servant name, function name and payload key are all the same string, and each packet
        // gets the next request id.
        uniPacket.setRequestId(getRequestId());
        uniPacket.setServantName("HttpProxyRequest");
        uniPacket.setFuncName("HttpProxyRequest");
        uniPacket.put("HttpProxyRequest", httpProxyRequest);
        proxyListener.setPostData(uniPacket.encode());
        proxyListener.sendRequest();
        if (MttLog.isEnableLog())
          MttLog.d("======download SubResource, sendCount=" + sendCount);
      }
    }
  }

  /**
   * Example: type 1, context hash 42, referer "r" gives "1#42r"; a null context gives "1#r", and a
   * null referer is appended as "null".
   */
  public String getRequPacketKey(byte type, Context context, String referer)
  {
    StringBuffer keyBuffer = new StringBuffer();
    keyBuffer.append(type).append('#').append(context != null ? (Object) Integer.valueOf(context.hashCode()) : "").append(referer);
    return keyBuffer.toString();
  }

  /**
   * The same URL in two frames gives two different keys.
   */
  private String getAdKey(BrowserFrame browserFrame, String url)
  {
    return String.valueOf(browserFrame.hashCode()) + url;
  }

  public void addAdUrl(BrowserFrame browserFrame, String url)
  {
    String key = getAdKey(browserFrame, url);
    Hashtable<String, Long> table = this.adUrlTable;
    Long now = Long.valueOf(System.currentTimeMillis());
    table.put(key, now);
  }

  /**
   * Valid rules are packed at the front of the array and count tells the native side how many to
   * read; for three rules where the middle one converts to null, it passes [r0, r2, null] with
   * count 2.
   */
  public void addAdRules(BrowserFrame browserFrame, ArrayList<String> rulesList)
  {
    String[] rules = new String[rulesList.size()];
    int count = 0;
    int i = 0;
    while (true)
    {
      if (i >= rules.length)
      {
        browserFrame.nativeSetADRules(rules, count);
        return;
      }
      if (MttLog.isEnableLog())
        MttLog.d("adblock", "the rules from backend " + i + ": " + rulesList.get(i));
      String rule = convertToRegexDomain(rulesList.get(i));
      if (MttLog.isEnableLog())
        MttLog.d("adblock", "the rules change by terminal " + i + ": " + rule);
      if (rule != null)
      {
        rules[count] = rule;
        count++;
      }
      i++;
    }
  }

  // Converts an adblock-style filter rule into a regular expression; returns null for unsupported rules
  private String convertToRegexDomain(String domain)
  {
    String result = null;
    StringBuffer buffer = new StringBuffer();
    int length = domain.length();
    int start = 0;
    if (domain.startsWith("||"))
    {
      buffer.append("^https?://(\\w+\\.)?");
      int dotIndex = domain.indexOf(".");
      // A "||" rule with no dot at all cannot be converted and yields null.
      if (dotIndex == -1)
        return result;
      buffer.append(domain.substring(2, dotIndex));
      buffer.append(".");
      start = dotIndex + 1;
    }
    int i = start;
    while (true)
    {
      if (i >= length)
      {
        result = buffer.toString();
        break;
      }
      char c = domain.charAt(i);
      // A literal "(.*)" group is kept as is; adding 3 here and 1 at the loop end skips all four
      // characters.
      if ((i + 3 < length) && (c == '(') && (domain.charAt(i + 1) == '.') && (domain.charAt(i + 2) == '*') && (domain.charAt(i + 3) == ')'))
      {
        buffer.append("(.*)");
        i += 3;
      }
      else if (c == '.')
      {
        buffer.append("\\.");
      }
      else if (c == '*')
      {
        // A wildcard becomes ".*".
        buffer.append('.').append(c);
      }
      else if (c == '^')
      {
        // The separator becomes a class matching any character other than a word character, dot,
        // hyphen or percent sign.
        buffer.append("[^\\w\\.\\-%]");
      }
      else if (c == '?')
      {
        buffer.append("\\?");
      }
      else
      {
        // At '$' the rest is options: "foo$script" gives "foo.*\.js$", "foo$third-party" gives
        // "foo", and "foo$image" gives null.
        if (c == '$')
        {
          // Options after '$': script rules match .js files, third-party rules keep the pattern, others are dropped
          String options = domain.substring(i + 1, length);
          if ((options.contains("script")) && (!options.contains("~script")))
          {
            buffer.append(".*\\.js$");
            result = buffer.toString();
            break;
          }
          if (options.contains("third-party"))
            result = buffer.toString();
          break;
        }
        buffer.append(c);
      }
      i++;
    }
    return result;
  }

  public boolean isAdUrl(BrowserFrame browserFrame, String url)
  {
    return isAdUrlByRegex(browserFrame, url);
  }

  private boolean isAdUrlByRegex(BrowserFrame browserFrame, String url)
  {
    // data: URLs are never treated as ads, so they are not passed to the native matcher.
    if (url.startsWith("data:"))
      return false;
    return browserFrame.nativeURLIsAD(url);
  }

  /**
   * Each removal also runs the expiry pass below.
   */
  public void removeAdUrl(BrowserFrame browserFrame, String url)
  {
    String key = getAdKey(browserFrame, url);
    this.adUrlTable.remove(key);
    clearAdUrls();
  }

  public void clearAdUrls()
  {
    long now;
    // Ad URL entries are pruned only once more than 100 exist; keys are collected first and
    // removed after iterating, because removing during iteration would break the iterator.
    if (this.adUrlTable.size() > 100)
    {
      ArrayList<String> expiredKeys = new ArrayList<String>();
      now = System.currentTimeMillis();
      Set<Map.Entry<String, Long>> entries = this.adUrlTable.entrySet();
      if ((entries != null) && (entries.size() > 0))
      {
        for (Map.Entry<String, Long> entry : entries)
        {
          String adKey = entry.getKey();
          long startTime = entry.getValue().longValue();
          if (now - startTime > 300000L)
            expiredKeys.add(adKey);
        }
      }
      for (int i = 0; i < expiredKeys.size(); i++)
        this.adUrlTable.remove(expiredKeys.get(i));
    }
    // Rule records are pruned only when more than 30 are counted; the count drops by one per
    // removal but never below zero, and lists left empty are removed after the loop.
    if (this.adRulesSize > 30)
    {
      now = System.currentTimeMillis();
      ArrayList<Integer> emptyRuleKeys = new ArrayList<Integer>();
      Set<Map.Entry<Integer, ArrayList<AdInfo>>> entries = this.adRulesTable.entrySet();
      if ((entries == null) || (entries.size() <= 0))
        return;
      for (Map.Entry<Integer, ArrayList<AdInfo>> entry : entries)
      {
        Integer ruleKey = entry.getKey();
        ArrayList<AdInfo> adInfoList = entry.getValue();
        ArrayList<AdInfo> expiredInfos = new ArrayList<AdInfo>();
        for (AdInfo adInfo : adInfoList)
        {
          if (now - adInfo.startTime > 300000L)
            expiredInfos.add(adInfo);
        }
        for (int i = 0; i < expiredInfos.size(); i++)
        {
          adInfoList.remove(expiredInfos.get(i));
          if (this.adRulesSize > 0)
            this.adRulesSize = (-1 + this.adRulesSize);
        }
        if (adInfoList.size() == 0)
          emptyRuleKeys.add(ruleKey);
      }
      for (int i = 0; i < emptyRuleKeys.size(); i++)
        this.adRulesTable.remove(emptyRuleKeys.get(i));
    }
  }

  /**
   * One ad rule with its compiled pattern, the rule text, and the creation time checked for the
   * five-minute expiry.
   */
  class AdInfo
  {
    Pattern pattern;
    String rule;
    long startTime;

    AdInfo()
    {
    }
  }

  // Periodically asks the WebViewCore to send queued packets or clear stale proxies; exits after 150 idle checks
  private class ProxyReaper extends Thread
  {
    private ProxyReaper()
    {
    }

    /**
     * Each poll, a queued packet resets the idle count and sends message 140; with only in-flight
     * listeners it sends 141 and still counts the poll as idle; with neither, it just counts; 150
     * counted polls end the thread.
     */
    public void run()
    {
      int check = 0;
      setName("ProxyReaper");
      synchronized (this)
      {
        while (check < 150)
        {
          try
          {
            // Waiting on the thread's own monitor acts as a 200 ms sleep; no code here notifies
            // it.
            wait(200L);
          }
          catch (InterruptedException e)
          {
            // an interrupted wait just proceeds with the next check
          }
          if (MttLog.isEnableLog())
            MttLog.d("===ProxyReaper check=" + check);
          RequestPacket requestPacket;
          int listenerCount;
          synchronized (ProxyManager.this.proxyReaperLock)
          {
            requestPacket = null;
            if (ProxyManager.this.reqPacketTable.size() > 0)
              requestPacket = ProxyManager.this.reqPacketTable.elements().nextElement();
            listenerCount = ProxyManager.this.proxyListenerTable.size();
          }
          if ((requestPacket == null) && (listenerCount == 0))
          {
            check++;
            continue;
          }
          if (requestPacket != null)
          {
            check = 0;
            if (MttLog.isEnableLog())
              MttLog.d("===ProxyReaper PROXY_SEND");
            if (ProxyManager.mWebViewCore != null)
              ProxyManager.mWebViewCore.sendMessage(140);
            continue;
          }
          check++;
          if (MttLog.isEnableLog())
            MttLog.d("===ProxyReaper PROXY_CLEAR");
          if (ProxyManager.mWebViewCore != null)
            ProxyManager.mWebViewCore.sendMessage(141);
        }
      }
      // Clearing the field lets startProxyReaper create a new thread on the next send.
      ProxyManager.this.proxyReaper = null;
      if (MttLog.isEnableLog())
        MttLog.d("===ProxyReaper exit");
    }
  }

  /**
   * A pending batch of URLs sharing one type, context and referer, waiting to go out as a single
   * proxy request.
   */
  class RequestPacket
  {
    String key;
    boolean isSendImmediately;
    Context mContext;
    String referer;
    /**
     * Creation time of the batch.
     */
    long startTime = System.currentTimeMillis();
    byte type;
    ArrayList<String> urlList;

    /**
     * Used when queueing: the batch starts with one URL and grows as more URLs with the same key
     * arrive.
     */
    public RequestPacket(byte type, Context context, String url, String referer)
    {
      this.type = type;
      this.mContext = context;
      this.referer = referer;
      this.urlList = new ArrayList<String>(5);
      this.urlList.add(url);
      this.isSendImmediately = false;
    }

    /**
     * Stores the caller's list as given and flags the batch for immediate sending.
     */
    public RequestPacket(byte type, Context context, String referer, ArrayList<String> urlList)
    {
      this.type = type;
      this.mContext = context;
      this.referer = referer;
      this.urlList = urlList;
      this.isSendImmediately = true;
    }

    public String getKey()
    {
      return ProxyManager.this.getRequPacketKey(this.type, this.mContext, this.referer);
    }
  }
}
