/*
 * Serializable record of a site's title and URL, plus a rank, group and tab id that stay -1 until
 * set and an optional tag. toString reports only the title and URL.
 */
package com.tencent.mtt.ads.carousel;

import java.io.Serializable;

public class SiteRecord  implements Serializable{

	private String title;
	private String url;
	
	private int rank = -1;
	private int group = -1;
	private int tabId = -1;
	
	private String tag;
	
	/**
	 * Leaves title and URL null; rank, group and tab id keep their -1 defaults.
	 */
	public SiteRecord()
	{
	}
	
	public SiteRecord(String title, String url)
	{
		this.title = title;
		this.url = url;
	}
	
	public int getRank() {
		return rank;
	}
	
	public int getGroup() {
		return group;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getTabId() {
		return tabId;
	}

	public String getTitle() {
		return title;
	}

	public void setGroup(int group) {
		this.group = group;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setTabId(int tabId) {
		this.tabId = tabId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public String toString()
	{
		return "Title: " + title + ", Url: " + url;		
	}
}
