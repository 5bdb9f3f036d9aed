/*
 * Pairs a drawable resource id with a title for one preset site.
 */
package com.tencent.mtt.engine.snapshot;

class SiteIconInfo
{
	public int iconResId;
	public String title;
	
	public SiteIconInfo(int iconResId, String title) {
		this.iconResId = iconResId;
		this.title = title;
	}
}
