/*
 * Holds a list of sites read from a bundled asset and answers two lookups on it. The constructor
 * starts a LoaderThread that parses the asset into UrlMatchEntry items and then sets the loaded
 * flag; until then both lookups return null. matchSites returns entries whose match test accepts a
 * keyword, and suggestSites returns entries whose stored url starts with a prefix, each capped at
 * maxCount.
 */
package com.tencent.mtt.suggest;

import com.tencent.mtt.device.AssetUtils;
import com.tencent.mtt.device.DebugLog;
import com.tencent.mtt.device.StreamUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;

import java.io.InputStream;
import java.util.ArrayList;

public class SiteListLoader
{
  private ArrayList sites = null;
  private boolean loaded = false;
  
  public SiteListLoader()
  {
    new LoaderThread(this).start();
  }
  
  /**
   * Returns null when the asset cannot be opened, because the exception is swallowed.
   */
  private static InputStream openSiteList()
  {
    InputStream stream = null;
    if (stream == null) {
      try
      {
        stream = AppEngine.getInstance().getContext().getAssets().open(AssetUtils.resolveAssetPath("top500.dat"));
      }
      catch (Exception e) {}
    }
    return stream;
  }
  
  // Each line of the asset is "keyword;url"
  final void loadSites()
  {
    System.currentTimeMillis();
    this.sites = new ArrayList();
    InputStream stream = openSiteList();
    String content;
    try
    {
      // A null stream leaves bytes null, so the String constructor throws; content then becomes
      // null and the list stays empty.
      byte[] bytes = stream != null ? StreamUtils.toByteArray(stream) : null;
      content = new String(bytes, "UTF-8");
    }
    catch (Exception e)
    {
      DebugLog.logError("browser", e);
      content = null;
    }
    if ((content == null) || (content.length() == 0)) {
      return;
    }
    // Lines are split on CRLF only, so a line that keeps a bare LF joins the next one and usually
    // fails the two-part check.
    String[] lines = content.split("\r\n");
    if ((lines == null) || (lines.length < 1)) {
      return;
    }
    for (String line : lines) {
      if (!TextUtils2.isBlank(line))
      {
        String[] parts = line.split(";");
        if ((parts != null) && (parts.length == 2) && (!TextUtils2.isBlank(parts[0])) && (!TextUtils2.isBlank(parts[1])))
        {
          String url = parts[1].trim();
          if (url.startsWith("http://")) {
            url = url.substring("http://".length());
          }
          UrlMatchEntry entry = new UrlMatchEntry(parts[0].trim(), url.trim(), 6);
          this.sites.add(entry);
        }
      }
    }
  }
  
  final void setLoaded(boolean loaded)
  {
    this.loaded = true;
  }
  
  public ArrayList matchSites(String keyword, int maxCount)
  {
    ArrayList result = null;
    // A blank keyword, a maxCount under 1 or an unfinished load all give null, and so does a list
    // with no match.
    if ((!TextUtils2.isBlank(keyword)) && (maxCount >= 1) && (this.loaded))
    {
      ArrayList sites = this.sites;
      if ((sites != null) && (sites.size() >= 1))
      {
        System.currentTimeMillis();
        for (UrlMatchEntry entry : (ArrayList<UrlMatchEntry>)sites) {
          if (entry.matches(keyword))
          {
            if (result == null) {
              result = new ArrayList();
            }
            result.add(entry);
            if (result.size() >= maxCount) {
              return result;
            }
          }
        }
        return result;
      }
    }
    return result;
  }
  
  public ArrayList suggestSites(String prefix, int maxCount)
  {
    ArrayList result = null;
    if ((maxCount >= 1) && (this.loaded))
    {
      ArrayList sites = this.sites;
      if ((sites != null) && (sites.size() >= 1))
      {
        // A blank prefix accepts every entry, so the first maxCount sites in file order come back.
        boolean blank = TextUtils2.isBlank(prefix);
        System.currentTimeMillis();
        result = new ArrayList();
        for (UrlMatchEntry entry : (ArrayList<UrlMatchEntry>)sites)
        {
          String url = entry.getUrl();
          if ((!blank) && (!url.startsWith(prefix))) {
            continue;
          }
          UrlMatchEntry suggestion = new UrlMatchEntry();
          suggestion.setKeyword(entry.getKeyword());
          suggestion.setType(entry.getType());
          suggestion.setUrl("http://" + url);
          result.add(suggestion);
          if (result.size() >= maxCount) {
            break;
          }
        }
        // Unlike matchSites, an empty list rather than null comes back when the data is loaded but
        // nothing matches.
        return result;
      }
    }
    return result;
  }
}
