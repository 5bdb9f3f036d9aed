package com.tencent.mtt.suggest;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.engine.history.HistoryItem;

public class UrlMatchEntry
{
      private String keyword = null;
      private String url = null;
      private String normalizedUrl = null;
      public int type = 0;
      public int priority = -2;
      public int score = 0;
      
      public UrlMatchEntry()
      {
      }
      
      /**
       * Copies the keyword, type and URL, recomputing the normalized URL; priority and score keep
       * their defaults instead of the source's values.
       */
      public UrlMatchEntry(UrlMatchEntry entry)
      {
            keyword = entry.keyword;
            type = entry.type;
            setUrl(entry.url);
      }
      
      public UrlMatchEntry(HistoryItem hi)
      {
            keyword = hi.getName();
            type = 2;
            setUrl(hi.getUrl());
      }
      
      public UrlMatchEntry(String keyword, String url, int type)
      {
            this.keyword = keyword;
            this.type = type;
            setUrl(url);
      }
      
      private String stripPrefix(String url) 
      {
            String url2 = null;
            if(url.startsWith("www.")) {
            	url2 = url.substring(4);
            } else if(url.startsWith("wap.")) {
            	url2 = url.substring(4);
            } else if(url.startsWith("3g.")) {
            	url2 = url.substring(3);
            } else if(url.startsWith("m.")) {
            	url2 = url.substring(2);
            }
            return url2;
      }
      
      /**
       * Only the stored strings are lowercased; the key is used as given, so a key containing
       * uppercase letters never matches. The raw URL is checked only when no normalized URL
       * exists.
       */
      private boolean matchesKeyword(String key) 
      {
            boolean matches = false;
            if(!TextUtils2.isBlank(key)) {
                  if(normalizedUrl != null) {
                        if(normalizedUrl.toLowerCase().contains(key)) {
                              return true;
                        }
                  } else if(url != null && url.toLowerCase().contains(key)) {
                        return true;
                  }
                  
                  if(keyword != null && keyword.toLowerCase().contains(key)) {
                        matches = true;
                  }
            }
            return matches;
      }
      
      public int getType() 
      {
            return type;
      }
      
      public String getUrl() 
      {
            return url;
      }
      
      public void setType(int type)
      {
            this.type = type;
      }
      
      public void setUrl(String url)
      {
            this.url = url;
            // The normalized form is computed only for a non-blank URL.
            if(!TextUtils2.isBlank(url)) {
                  normalizedUrl = UrlUtils.normalizeUrl(url);
            }
      }
      
      public boolean isSameAs(UrlMatchEntry entry) 
      {
            boolean same = false;
            // An entry with a blank keyword is never the same as another. Type 3 entries match on
            // an equal keyword when the other entry has no URL; other types match on an equal
            // non-blank URL.
            if(entry != null && !TextUtils2.isBlank(keyword)) {
                  if(type == 3) {
                        same = keyword.equals(entry.getKeyword()) && TextUtils2.isBlank(entry.getUrl());
                  } else {
                        same = !TextUtils2.isBlank(url) && url.equals(entry.getUrl());
                  }
            }
            return same;
      }
      
      public boolean matches(String input) 
      {
            boolean matches = false;
            if(!TextUtils2.isBlank(input)) {
                  if(matchesKeyword(input)) {
                        matches = true;
                  } else {
                        // Example: with no URL and keyword "daily news", input "m.news" fails the
                        // first try, and the stripped "news" matches.
                        String strippedUrl = stripPrefix(input);
                        if(!TextUtils2.isBlank(strippedUrl)) {
                              if(matchesKeyword(strippedUrl)) {
                                    matches = true;
                              }
                        }
                  }
            }
            return matches;
      }
      
      public String getKeyword()
      {
      	return (keyword);
      }
      
      public void setKeyword(String s)
      {
      	keyword = s;
      }
}
