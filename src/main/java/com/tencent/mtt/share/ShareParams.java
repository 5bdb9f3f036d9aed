/*
 * Holds the data for one share request in a mutable set of fields. Its fluent setters return this
 * so calls can be chained, as in new ShareParams(type).setTitle(t).setUrl(u). Int fields start at
 * -1 and object fields at null. The private no-argument constructor means callers must supply a
 * type.
 */
package com.tencent.mtt.share;

import MTT.LightReadInfo;

import android.graphics.Bitmap;

public class ShareParams
{
  private int type = -1;
  private String title = null;
  private String subtitle = null;
  private String url = null;
  private String summary = null;
  private String imageUrl = null;
  private String caption = null;
  private Bitmap thumbnail = null;
  private int flags = -1;
  private int extra = -1;
  private String note = null;
  private LightReadInfo lightReadInfo = null;
  private boolean selected = false;
  private String comment = null;

  private ShareParams()
  {
  }

  public ShareParams(int type)
  {
    // Type is the only value required up front; every other field keeps its default until it is
    // set.
    setType(type);
  }

  public int getType()
  {
    return this.type;
  }

  public Bitmap getThumbnail()
  {
    return this.thumbnail;
  }

  public ShareParams setType(int type)
  {
    this.type = type;
    return this;
  }

  public ShareParams setThumbnail(Bitmap thumbnail)
  {
    // Stores the given Bitmap reference itself, so later changes to that bitmap show through here.
    this.thumbnail = thumbnail;
    return this;
  }

  public ShareParams setTitle(String title)
  {
    this.title = title;
    return this;
  }

  public String getTitle()
  {
    return this.title;
  }

  public ShareParams setFlags(int flags)
  {
    this.flags = flags;
    return this;
  }

  public ShareParams setUrl(String url)
  {
    this.url = url;
    return this;
  }

  public String getUrl()
  {
    return this.url;
  }

  public ShareParams setExtra(int extra)
  {
    this.extra = extra;
    return this;
  }

  public ShareParams setSummary(String summary)
  {
    this.summary = summary;
    return this;
  }

  public String getSummary()
  {
    return this.summary;
  }

  public ShareParams setImageUrl(String imageUrl)
  {
    this.imageUrl = imageUrl;
    return this;
  }

  public String getImageUrl()
  {
    return this.imageUrl;
  }

  public ShareParams setComment(String comment) {
	    this.comment = comment;
	    return this;
	  }
}
