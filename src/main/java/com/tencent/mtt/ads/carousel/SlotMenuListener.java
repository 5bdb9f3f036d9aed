/*
 * Handles the two entries of a slot's long-press menu.
 */
package com.tencent.mtt.ads.carousel;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.view.dialog2.PopupMenuDialog;

class SlotMenuListener implements ClickListener {

	final SiteSlot slot;
	final PopupMenuDialog dialog;
	final StatCollector statistics;
	
	SlotMenuListener(SiteSlot slot, PopupMenuDialog menu, StatCollector sc) {
		
		this.slot = slot;
		this.dialog = menu;
		this.statistics = sc;
	}

	@Override
	public void onClick(ClickableControl clickItem) {
		// The menu is closed before acting. Entry 500 opens the slot's URL if it has an item, and
		// entry 800 replaces the item through SiteSlot.replaceItem; each records its own
		// statistic, even when the item is null.
		this.dialog.dismiss();
		
		switch(clickItem.actionId) {
		case 500:
			if (this.slot.item != null) {
				AppEngine.getInstance().openUrl(this.slot.item.getUrl(), (byte)7, 15);
			}
			this.statistics.countBehavior(379);
			break;
		case 800:
			this.slot.replaceItem();
			this.statistics.countBehavior(381);
			break;
		default:
			break;
		}
	}
}
