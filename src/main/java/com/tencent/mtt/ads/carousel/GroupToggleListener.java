/*
 * Callback told which group toggled and its new expanded state.
 */
package com.tencent.mtt.ads.carousel;

public interface GroupToggleListener 
{
	public void onToggle(SiteGroupView group, boolean isExpanded);
}
