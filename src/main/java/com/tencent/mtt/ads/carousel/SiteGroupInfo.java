/*
 * Serializable description of one site group: title, icon type, initial expanded flag, position
 * and a raw list of items. parseType turns a type string into the numeric type code.
 */
package com.tencent.mtt.ads.carousel;

import com.tencent.mtt.device.TextUtils2;

import java.io.Serializable;
import java.util.List;

public class SiteGroupInfo implements Serializable
{
	private boolean expanded = false;
	private int iconType;
	private String title;
	private int position;
	/**
	 * Left untyped; the group view hands it straight to its content list when the group is first
	 * expanded.
	 */
	private List items;
	
	public SiteGroupInfo() {
		
	}
	
	public SiteGroupInfo(int iconType, boolean expanded) 
	{
		this.iconType = iconType;
		this.expanded = expanded;
	}
	
	public SiteGroupInfo(String s, int iconType, boolean expanded) 
	{
		this.title = s;
		this.iconType = iconType;
		this.expanded = expanded;
	}
	
	/**
	 * 解析类型
	 */
	public static int parseType(String type)
	{
		// Matching is case-insensitive; blank input and unknown strings both yield 0, and for
		// example "MTTWEB" yields 3.
		int t = 0;
		if(TextUtils2.isBlank(type))
		{
			return t;
		}
		if("mttsnapshot".equalsIgnoreCase(type))
		{
			t = 1;
		}
		else if("mttfavorite".equalsIgnoreCase(type))
		{
			t = 2;			
		}
		else if("mttweb".equalsIgnoreCase(type))
		{
			t = 3;
		}
		else if("MttPush".equalsIgnoreCase(type))
		{
			t = 4;
		}
		else if("mttimg".equalsIgnoreCase(type))
		{
			t = 5;
		}
		return t;
	}
	
	/**
	 * 获取位置
	 */
	public int getPosition() {
		return position;
	}
	
	/**
	 * 获取列表项
	 */
	public List getItems() {
		return items;
	}
	
	/**
	 * 设置位置
	 */
	public void setPosition(int position) {
		this.position = position;
	}
	
	/**
	 * 设置列表项
	 */
	public void setItems(List items) {
		this.items = items;
	}
	
	/**
	 * 是否展开
	 */
	public boolean isExpanded() {
		return expanded;
	}
	
	/**
	 * 图标类型
	 */
	public int getIconType() {
		return iconType;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
}
