/*
 * Menu item whose icon and label follow the fullscreen setting: in fullscreen it offers to exit,
 * otherwise to enter. The constructor and resetState both read the current setting, so a reset
 * picks up changes made elsewhere.
 */
package com.tencent.mtt.ui.dialog;

import android.content.Context;
import android.view.View;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;

public class FullscreenMenuItem extends OptionMenuItem {

	/**
	 * 创建一个全屏的选项菜单操作。
	 * @param context
	 * @param listener
	 */
	public FullscreenMenuItem(Context context, View.OnClickListener listener) {
		super(context, 0, 0, listener);
		updateIconAndText();
	}

	@Override
	public void resetState() {
		updateIconAndText();
		// Clears any pressed look left over from an earlier tap.
		setPressed(false);
	}

	/**
	 * 更新图标和文字。
	 * R.string.exit_fullscreen_model R.string.enter_fullscreen_model
	 */
	public void updateIconAndText() {
		
		boolean fullscreenMode = AppEngine.getInstance().getSettings().isFullscreen();

		setIconResource(fullscreenMode ? R.drawable.menu_fullscreen
				: R.drawable.menu_exitfullscreen);
		setTextResource(fullscreenMode ? R.string.exit_fullscreen_model
				: R.string.enter_fullscreen_model);
	}
}
