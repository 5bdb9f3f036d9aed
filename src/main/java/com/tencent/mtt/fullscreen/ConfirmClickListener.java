/*
 * Button handler for the page-turn confirmation dialog built by NavBar.showConfirmDialog. Action
 * 100 turns on volume-key page turning and sets the current index to -1, so NavBar keeps its
 * on-screen buttons hidden. It then shows the full-screen toolbar, slides it up and closes the
 * dialog. Action 101 only closes the dialog.
 */
package com.tencent.mtt.fullscreen;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.view.dialog.ActionDialog;

class ConfirmClickListener implements ClickListener {
	final NavBar owner;
	final ActionDialog dialog;

	ConfirmClickListener(NavBar owner, ActionDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(ClickableControl control) {
		switch (control.actionId) {
		case 100:
			AppEngine.getInstance().getSettings()
					.setVolumeTurnPage(true);
			AppEngine.getInstance().getSettings()
					.setCurrentIndex(-1);
			AppEngine.getInstance().getFullScreenController()
					.setToolbarVisible(true);

			AppEngine.getInstance().getFullScreenController()
					.animateSlideUp();

			dialog.dismiss();
		case 101:
			dialog.dismiss();
			break;
		}
	}
}
