/*
 * Menu item whose icon and label follow the night mode setting: with night mode on it offers to
 * close it, otherwise to open it. The constructor and resetState both read the current setting.
 */
package com.tencent.mtt.ui.dialog;

import android.content.Context;
import android.view.View;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;

public class LightMenuItem extends OptionMenuItem {

	/**
	 * 创建一个夜间模式的选项菜单操作。
	 * @param context
	 * @param listener
	 */
	public LightMenuItem(Context context, View.OnClickListener listener) {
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
	 * R.string.close_light R.string.open_light
	 */
	public void updateIconAndText() {
		
		boolean nightMode = AppEngine.getInstance().getSettings().isNightMode();

		setIconResource(nightMode ? R.drawable.menu_light_on
				: R.drawable.menu_light_close);
		setTextResource(nightMode ? R.string.close_light
				: R.string.open_light);
	}
}
