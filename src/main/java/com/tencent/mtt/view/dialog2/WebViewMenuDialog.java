/*
 * Ties a popup menu to the current tab's toolbar. Unless the page has video, show locks the
 * toolbar and brings it in if it is hidden; dismiss unlocks it and may hide it again. Both do this
 * before calling the superclass, and both skip the toolbar step when there is no current tab.
 */
package com.tencent.mtt.view.dialog2;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;
import com.tencent.mtt.engine.x5webview.TabPageView;

public class WebViewMenuDialog extends PopupMenuDialog {
	public WebViewMenuDialog(Context context, boolean dim, boolean vibrate) {
		super(context, dim, vibrate);
	}

	@Override
	public void dismiss() {
		if (AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() != null) {
			TabPageView tabPageView = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView();

			if (tabPageView != null && tabPageView.getToolbar() != null) {
				AnimatedToolbarView toolbarView = tabPageView.getToolbar();
				toolbarView.setLocked(false);

				// The toolbar is dismissed only when it is visible, the page stack is not locked,
				// the page has no video, and the web view has reached progress 100.
				if (toolbarView.getVisibility() == View.VISIBLE &&
						!PageStackView.isPageLocked() &&
						!tabPageView.hasVideo() &&
						tabPageView.getWebView() != null && tabPageView.getWebView().getProgress() == 100) {

					toolbarView.dismiss();
				}
			}
		}

		super.dismiss();
	}

	@Override
	public void show() {
		if (AppEngine.getInstance().getPageManager().getPageView().getCurrentTab() != null) {
			TabPageView tabPageView = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView();

			if (tabPageView != null && tabPageView.getToolbar() != null) {
				if (!tabPageView.hasVideo()) {
					AnimatedToolbarView toolbarView = tabPageView.getToolbar();
					toolbarView.setLocked(true);

					// A hidden toolbar is raised above its siblings and scheduled to show at its
					// top offset.
					if (toolbarView.getVisibility() != View.VISIBLE) {
						toolbarView.bringToFront();
						toolbarView.scheduleShow(true, toolbarView.getTopOffset(false));
					}
				}
			}
		}

		super.show();
	}
}
