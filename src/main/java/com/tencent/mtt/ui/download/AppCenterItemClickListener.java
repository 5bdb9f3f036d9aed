/*
 * Handles clicks on the icon control that AppCenterItem.expandContent adds: it opens the owning
 * row's detail page and then passes behavior code 348 to the engine's stat collector.
 */
package com.tencent.mtt.ui.download;

import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;

class AppCenterItemClickListener implements ClickListener {
	  final AppCenterItem owner;
	  
	  AppCenterItemClickListener(AppCenterItem ctrl) {
	    this.owner=ctrl;
	  }
	  
	  @Override
	  public void onClick(ClickableControl c) {
	    owner.contentView.showDetailPage();
	    EngineManager.getInstance().getStatCollector().countBehavior(348);
	  }
	}
