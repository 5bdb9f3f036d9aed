/*
 * Handles a choice in a site's popup menu. It closes the menu and logs the press, then, by the
 * clicked item's action id, opens the entry's URL in the background, adds it as a speed-dial
 * entry, or creates a desktop shortcut, logging each. Ids 108 and 109 share the handlers of 104
 * and 105.
 */
package com.tencent.mtt.ads.carousel;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog2.PopupMenuDialog;

class SiteMenuListener implements ClickListener 
{
	final SiteItemView siteView;
	final PopupMenuDialog menu;
	final SiteRecord entry;
	
	SiteMenuListener(SiteItemView siteView, PopupMenuDialog menu, SiteRecord entry) 
	{
		this.siteView = siteView;
		this.menu = menu;
		this.entry = entry;
	}

	@Override
	public void onClick(ClickableControl widget) 
	{
		// Dismissed first, so the menu closes whichever action runs.
		menu.dismiss();
		StatsReporter.getInstance().report("长按站点呼出页");
		int actionId = widget.actionId;
		switch(actionId)
		{
			// 后台打开
			case 500:
			{
				if(entry != null)
				{
					AppEngine.getInstance().openUrl(entry.getUrl(), (byte) 5, 0xF);
				}
				StatsReporter.getInstance().report("导航页", "长按站点-Open in background", "", Long.valueOf(0L));
				break;
			}
			
			// 新增导航站点
			case 104:
			case 108:
			{
				EngineManager.getInstance().getStatCollector().countBehavior(28);
				// addUrlEntry returns 0 on success and 1 when the entry already exists; any other
				// value is shown as a failure.
				int result = AppEngine.getInstance().getSnapshotManager().addUrlEntry(entry.getTitle(), entry.getUrl(), null, null);
				// 成功添加一个新站点。
				if(result == 0)
				{
					ToastUtils.show(ResourceUtils.getString(R.string.speed_dial_add_success), 0);
				}
				// 站点已存在。
				else if(result == 1)
				{
					ToastUtils.show(ResourceUtils.getString(R.string.speed_dial_exist), 0);					
				}
				else {
					ToastUtils.show(ResourceUtils.getString(R.string.speed_dial_add_failed), 0);
				}
				StatsReporter.getInstance().report("导航页", "长按站点-Add Speed Dial", "", Long.valueOf(0L));
				break;
			}
			// 添加到桌面
			case 105:
			case 109:
			{
				EngineManager.getInstance().getStatCollector().countBehavior(29);
				AppEngine.getInstance().createShortcut(entry.getUrl(), entry.getTitle());
				StatsReporter.getInstance().report("导航页", "长按站点-Add to Desktop", "", Long.valueOf(0L));
				break;
			}
		}
		// Sent after every click, including ids that match no case.
		StatsReporter.getInstance().report("导航页");
	}
}
