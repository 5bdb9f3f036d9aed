/*
 * Serializable holder for a list of items and an expanded flag; a new state starts collapsed and
 * keeps the list reference it was given.
 */
package com.tencent.mtt.ads.carousel;

import java.io.Serializable;
import java.util.List;

public class SiteListState implements Serializable {

	private List items;
	private boolean expanded;

	public SiteListState(List items)
	{
		this.expanded = false;
		this.items = items;
	}
	
	public List getItems()
	{
		return items;
	}
	
	public void setExpanded(boolean isExpand)
	{
		expanded = isExpand;
	}
	
	public boolean isExpanded()
	{
		return expanded;
	}
}
