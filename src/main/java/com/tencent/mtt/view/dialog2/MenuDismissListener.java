/*
 * When the menu is dismissed, reports that a page is shown. If the home page is the current
 * content, it reports itself; otherwise a fixed event name goes to StatsReporter.
 */
package com.tencent.mtt.view.dialog2;

import android.content.DialogInterface;

import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.home.HomePage;

class MenuDismissListener implements DialogInterface.OnDismissListener {
	
    final MenuDialog menuDialog;

    MenuDismissListener(MenuDialog menu) {
        menuDialog = menu;
     }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
       if (AppEngine.getInstance().getPageManager().getPageView().getCurrentContent() instanceof HomePage) {
          HomePage.getInstance().reportPageShown();
       } else {
          StatsReporter.getInstance().report("\u6d4f\u89c8\u9875\u9762");
       }
    }
 }
